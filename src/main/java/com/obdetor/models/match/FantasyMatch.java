/*
 * Bundles a match with its teams, fantasy selections and points, and derives a team lookup and a
 * display name from the team list.
 */
package com.obdetor.models.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FantasyMatch {
    private Match match;
    private List<Team> teams;
    private List<FantasySelection> fantasySelections;
    private FantasyPoints fantasyPoints;

    public Match getMatch() {
        return match;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public List<FantasySelection> getFantasySelections() {
        return fantasySelections;
    }

    public FantasyPoints getFantasyPoints() {
        return fantasyPoints;
    }
    /**
     * Linear search using equals, so boxed ids above the Integer cache still match by value.
     * Returns null when no team has the id, and expects every team id to be non-null.
     */
    public Team getTeam(Integer teamId){
        Team team = null;
        for(Team  t : teams){
            if( t.getId().equals(teamId)) {
                team = t;
                break;
            }
        }
        return team;
    }

    public String getMatchName(){
        List<Team> teamsList = getTeams();
        String matchName = "Match";
        // Only exactly two teams produce a name: teams A and B give "A Vs B", while one or three
        // teams leave "Match".
        if(teamsList.size() == 2){
            String team1Str = teamsList.get(0).getName();
            String team2Str = teamsList.get(1).getName();
            matchName = String.format("%s Vs %s", team1Str, team2Str);
        }
        return matchName;
    }
}
