/*
 * Holds the outbound question of a prediction: its title, the prediction type id, and data that is
 * a DataJson object already serialized to a string.
 */
package com.obdetor.dto.out;

public class QuestionOutDto {
    String title;
    Integer predictionTypeId;
    String data;

    public QuestionOutDto(String title, Integer predictionTypeId, String data) {
        this.title = title;
        this.predictionTypeId = predictionTypeId;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPredictionTypeId() {
        return predictionTypeId;
    }

    public String getData() {
        return data;
    }
}
