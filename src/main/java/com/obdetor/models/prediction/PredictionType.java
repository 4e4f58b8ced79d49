package com.obdetor.models.prediction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A kind of prediction question. template is a format string whose placeholder takes the player
 * or team name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PredictionType {
    Integer id;
    String title;
    String type;
    String category;
    String template;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getTemplate() {
        return template;
    }
}
