/*
 * Carries the id of the betting strategy chosen when placing a bet.
 */
package com.obdetor.dto.out;

public class PlaceBetOutDto {
    Integer bettingStrategyId;
    public PlaceBetOutDto(Integer bettingStrategyId) {
        this.bettingStrategyId = bettingStrategyId;
    }

    public Integer getBettingStrategyId() {
        return bettingStrategyId;
    }
}
