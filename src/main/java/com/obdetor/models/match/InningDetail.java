/*
 * Holds one innings as Jackson reads it from a server reply. The boxed types matter: a property
 * missing from the JSON leaves its field null rather than 0 or false, so readers must check for
 * null before unboxing.
 */
package com.obdetor.models.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One innings: batting team, totals, the header score text and the players' figures.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InningDetail {
    Integer inningsNo;
    Integer battingTeamId;
    Integer runs;
    Integer wickets;
    /**
     * Overs stay as the text the server sent and are never parsed into a number here.
     */
    String oversPlayed;
    Integer playersBat;
    String score;
    /**
     * Null when the reply has no players; each entry's bat flag tells whether that player batted.
     */
    List<InningPlayer> players;

    public Integer getInningsNo() {
        return inningsNo;
    }

    public Integer getBattingTeamId() {
        return battingTeamId;
    }

    public Integer getRuns() {
        return runs;
    }

    public Integer getWickets() {
        return wickets;
    }

    public String getOversPlayed() {
        return oversPlayed;
    }

    public Integer getPlayersBat() {
        return playersBat;
    }

    public String getScore() {
        return score;
    }

    public List<InningPlayer> getPlayers() {
        return players;
    }
}
