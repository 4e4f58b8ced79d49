/*
 * Receives the data for building a fantasy team in one JSON body: the players on offer, the user's
 * existing picks, the teams and a numeric limit, with unknown properties skipped.
 */
package com.obdetor.dto.in;

import com.obdetor.dto.out.UserSelectionDto;
import com.obdetor.models.match.Team;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FantasyCompositionInDto {
    List<CompositionInDto> composition;
    /**
     * The same UserSelectionDto type is later sent back inside FantasySelectionOutDto.
     */
    List<UserSelectionDto> selections;
    List<Team> teams;
    Double limit;

    public List<CompositionInDto> getComposition() {
        return composition;
    }

    public List<UserSelectionDto> getSelections() {
        return selections;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public Double getLimit() {
        return limit;
    }
}
