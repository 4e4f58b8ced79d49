/*
 * Holds one player pick in a fantasy team: player id, points and three role flags. It is read from
 * JSON in FantasyCompositionInDto and sent in FantasySelectionOutDto.
 */
package com.obdetor.dto.out;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSelectionDto {

    Long playerId;
    Integer points;
    Boolean isCaptain;
    Boolean isViceCaptain;
    Boolean isStarPlayer;

    /**
     * The no-argument constructor lets Jackson create an instance before filling it from JSON.
     */
    public UserSelectionDto() {
    }

    public UserSelectionDto(Long playerId, Integer points, Boolean isCaptain, Boolean isViceCaptain, Boolean isStarPlayer) {
        this.playerId = playerId;
        this.points = points;
        this.isCaptain = isCaptain;
        this.isViceCaptain = isViceCaptain;
        this.isStarPlayer = isStarPlayer;
    }

    public Long getPlayerId() {
        return playerId;
    }

    public Integer getPoints() {
        return points;
    }

    /**
     * Getters named getIsCaptain and the like give the JSON properties isCaptain, isViceCaptain
     * and isStarPlayer.
     */
    public Boolean getIsCaptain() {
        return isCaptain;
    }

    public Boolean getIsViceCaptain() {
        return isViceCaptain;
    }

    public Boolean getIsStarPlayer() {
        return isStarPlayer;
    }
}
