/*
 * Carries the id of the chosen redeem strategy, set once and read through its getter.
 */
package com.obdetor.dto.out;

public class RedeemOutDto {
    public Integer getRedeemStrategyId() {
        return redeemStrategyId;
    }

    Integer redeemStrategyId;

    public RedeemOutDto(Integer redeemStrategyId) {
        this.redeemStrategyId = redeemStrategyId;
    }
}
