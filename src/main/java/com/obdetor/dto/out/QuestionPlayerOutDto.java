package com.obdetor.dto.out;

import com.obdetor.dto.DataJson;

/**
 * Question data for a player question; sent as a JSON string inside the question.
 */
public class QuestionPlayerOutDto extends DataJson {
    Long playerId;
    String playerName;

    public QuestionPlayerOutDto(Long playerId, String playerName) {
        this.playerId = playerId;
        this.playerName = playerName;
    }

    public Long getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }
}
