package com.obdetor.models.match;

import com.obdetor.models.Player;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

/**
 * One player's points: the total, the points per scoring rule and the user's role for the player.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayerPoints {
    Player player;
    Integer playerTotal;
    HashMap<String, Integer> fantasyPoints;
    UserSelection userSelection;

    public Player getPlayer() {
        return player;
    }

    public Integer getPlayerTotal() {
        return playerTotal;
    }

    public HashMap<String, Integer> getFantasyPoints() {
        return fantasyPoints;
    }

    public UserSelection getUserSelection() {
        return userSelection;
    }
}
