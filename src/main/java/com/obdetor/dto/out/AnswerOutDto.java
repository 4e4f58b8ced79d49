package com.obdetor.dto.out;

/**
 * Holds one outbound answer: its display title, its position from 1 to 4 in the prediction, and
 * its range as a JSON string.
 */
public class AnswerOutDto {
    String title;
    Integer sequence;
    String data;

    public AnswerOutDto(String title, Integer sequence, String data) {
        this.title = title;
        this.sequence = sequence;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getData() {
        return data;
    }
}
