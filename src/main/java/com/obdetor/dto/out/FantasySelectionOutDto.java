/*
 * Sends a user's fantasy picks for one match; the constructor's selections list is stored and read
 * back under the name compositions.
 */
package com.obdetor.dto.out;

import java.util.List;

public class FantasySelectionOutDto {
    String matchId;
    List<UserSelectionDto> compositions;

    public FantasySelectionOutDto(String matchId, List<UserSelectionDto> selections) {
        this.matchId = matchId;
        this.compositions = selections;
    }

    public String getMatchId(){
        return matchId;
    }

    public List<UserSelectionDto> getCompositions() {
        return compositions;
    }
}
