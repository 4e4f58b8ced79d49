/*
 * Describes one player offered for a fantasy team: the player model, its playing team id and name,
 * and its points, with unknown JSON properties skipped.
 */
package com.obdetor.dto.in;

import com.obdetor.models.Player;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CompositionInDto {
    Player player;
    Integer playingTeamId;
    String playingTeamName;
    Integer points;

    public Player getPlayer() {
        return player;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getPlayingTeamId() {
        return playingTeamId;
    }

    public String getPlayingTeamName() {
        return playingTeamName;
    }
}
