/*
 * One leaderboard row pairing a user with a rank and a score; unknown JSON properties are ignored,
 * and only getters are exposed.
 */
package com.obdetor.models;

import com.obdetor.data.entity.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Leaderboard {

    Integer rank;
    Integer score;
    User user;

    public Integer getRank() {
        return rank;
    }

    public Integer getScore() {
        return score;
    }

    public User getUser() {
        return user;
    }

    public Leaderboard(){}
}
