package com.obdetor.models.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The role flags the user gave a selected player.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSelection {
    Boolean isCaptain;
    Boolean isViceCaptain;
    Boolean isStarPlayer;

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
