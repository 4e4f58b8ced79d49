package com.obdetor.dto.out;

import com.obdetor.dto.DataJson;

/**
 * Question data for a team question; sent as a JSON string inside the question.
 */
public class QuestionTeamOutDto extends DataJson {
    Integer teamId;
    String teamName;

    public QuestionTeamOutDto(Integer teamId, String teamName) {
        this.teamId = teamId;
        this.teamName = teamName;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }
}
