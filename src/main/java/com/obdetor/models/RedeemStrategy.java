package com.obdetor.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One way to redeem credits; logo is a path relative to the API base url.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RedeemStrategy implements Serializable {
    Integer id;
    String name;
    String description;
    Integer credits;
    String logo;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getCredits() {
        return credits;
    }

    public String getLogo() {
        return logo;
    }
}
