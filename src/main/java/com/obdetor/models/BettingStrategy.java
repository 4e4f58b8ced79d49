/*
 * Read-only record of one betting strategy: id, title, credits, multiplier, a virtual flag and a
 * strategy type; unknown JSON properties are ignored when it is read.
 */
package com.obdetor.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BettingStrategy {
    Integer id;
    String title;
    Integer credits;
    Integer multiplier;
    Boolean isVirtual;
    BettingStrategyType strategyType;
    public BettingStrategy(){}

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getCredits() {
        return credits;
    }

    public Integer getMultiplier() {
        return multiplier;
    }

    public Boolean getIsVirtual() {
        return isVirtual;
    }

    public BettingStrategyType getStrategyType() {
        return strategyType;
    }

    /**
     * Builds a strategy that carries only its id; every other field stays null.
     */
    public BettingStrategy(Integer id) {
        this.id = id;
    }
}
