/*
 * Carries the winning credit from a betting result, ignoring unknown JSON properties.
 */
package com.obdetor.dto.in;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BettingResultInDto {
    Integer winningCredit;

    public Integer getWinningCredit() {
        return winningCredit;
    }
}
