package com.obdetor.data.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A credits pack that can be bought; unknown server fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentStrategy {
    String name;
    Integer credits;

    public String getName() {
        return name;
    }

    public Integer getCredits() {
        return credits;
    }
}
