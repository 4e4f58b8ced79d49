package com.obdetor.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A player as sent by the server; unknown fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Player {
    Long id;
    String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
