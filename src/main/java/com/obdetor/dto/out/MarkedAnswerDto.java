package com.obdetor.dto.out;

/**
 * Request body naming the answer the user marked.
 */
public class MarkedAnswerDto {
    Long answerId;

    public MarkedAnswerDto(Long answerId) {
        this.answerId = answerId;
    }

    public Long getAnswerId() {
        return answerId;
    }
}
