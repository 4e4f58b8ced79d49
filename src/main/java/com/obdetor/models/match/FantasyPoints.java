package com.obdetor.models.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One user's fantasy points for one match: the total, the rank and each player's points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FantasyPoints {
    Integer totalPoints;
    Long rank;
    List<PlayerPoints> playerPoints;

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public Long getRank() {
        return rank;
    }

    public List<PlayerPoints> getPlayerPoints() {
        return playerPoints;
    }
}
