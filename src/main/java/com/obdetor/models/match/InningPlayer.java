package com.obdetor.models.match;

import com.obdetor.models.Player;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A player's batting figures in one innings; bat is false for players who did not bat.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InningPlayer {
    Player player;
    Boolean bat;
    Integer batRuns;
    Integer batBalls;
    Boolean batNotOut;

    public Player getPlayer() {
        return player;
    }

    public Boolean getBat() {
        return bat;
    }

    public Integer getBatRuns() {
        return batRuns;
    }

    public Integer getBatBalls() {
        return batBalls;
    }

    public Boolean getBatNotOut() {
        return batNotOut;
    }
}
