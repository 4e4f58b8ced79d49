package com.obdetor.models.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One player of the user's saved XI for a match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FantasySelection {
    Long playerId;

    public Long getPlayerId() {
        return playerId;
    }
}
