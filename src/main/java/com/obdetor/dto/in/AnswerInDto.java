/*
 * Holds one answer of a received prediction (id, title, sequence, picture), read from JSON with
 * unknown properties ignored.
 */
package com.obdetor.dto.in;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerInDto {
    Long id;
    String title;
    Integer sequence;
    String picture;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getPicture() {
        return picture;
    }
}
