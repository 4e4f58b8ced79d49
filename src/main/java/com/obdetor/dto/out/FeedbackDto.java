package com.obdetor.dto.out;

/**
 * Request body carrying the user's feedback message.
 */
public class FeedbackDto {
    String message;

    public FeedbackDto(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
