/*
 * Holds a FantasyMatch and, once build() has run, the two team names and score texts shown for it.
 * build() orders the teams by who batted in the first and second innings and lets getScoreOfTeam
 * merge each team's innings into one string. Before build() runs, every getter except
 * getFantasyMatch returns null.
 */
package com.obdetor.view;

import com.obdetor.models.match.FantasyMatch;
import com.obdetor.models.match.InningDetail;
import com.obdetor.models.match.Match;
import com.obdetor.models.match.Team;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MatchScore {
    private FantasyMatch fantasyMatch;

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public String getTeam1Score() {
        return team1Score;
    }

    public String getTeam2Score() {
        return team2Score;
    }

    /**
     * Set only by build(). The score fields stay null while fewer than two innings exist.
     */
    String team1Name;
    String team2Name;
    String team1Score;
    String team2Score;

    public FantasyMatch getFantasyMatch() {
        return fantasyMatch;
    }

    public MatchScore(FantasyMatch fantasyMatch) {
        this.fantasyMatch = fantasyMatch;
    }

    public void build() {
        List<Team> teams = this.fantasyMatch.getTeams();
        Match match = this.fantasyMatch.getMatch();
        List<InningDetail> inningDetails = match.getInnings();
        // With fewer than two innings, the names come from positions 0 and 1 of the teams list, so
        // that list needs at least two entries.
        if (inningDetails.size() < 2) {
            team1Name = teams.get(0).getName();
            team2Name = teams.get(1).getName();
        } else {
            InningDetail inningDetail1 = inningDetails.get(0);
            InningDetail inningDetail2 = inningDetails.get(1);
            // team1 is whoever batted in the first innings, not whoever is first in the teams
            // list.
            Team team1 = this.fantasyMatch.getTeam(inningDetail1.getBattingTeamId());
            Team team2 = this.fantasyMatch.getTeam(inningDetail2.getBattingTeamId());
            team1Name = team1.getName();
            team2Name = team2.getName();
            team1Score = getScoreOfTeam(inningDetails, inningDetail1.getBattingTeamId());
            team2Score = getScoreOfTeam(inningDetails, inningDetail2.getBattingTeamId());
        }
    }

    /**
     * Joins every innings batted by teamId, in list order. For example, 250/10 (80.2) followed by
     * 120/3 (40) gives "250/10 (80.2) & 120/3 (40)".
     */
    private String getScoreOfTeam(List<InningDetail> inningDetails, Integer teamId) {
        List<String> scores = new ArrayList<>();
        for (InningDetail inningDetail : inningDetails) {
            // equals compares the Integer values. Using == would compare boxed references and miss
            // equal ids outside the cached range.
            if (inningDetail.getBattingTeamId().equals(teamId)) {
                // When getPlayersBat() is 0 the overs are left out, giving only runs/wickets.
                if (0 == inningDetail.getPlayersBat()) {
                    scores.add(String.format("%d/%d", inningDetail.getRuns(), inningDetail.getWickets()));
                } else
                    scores.add(String.format("%d/%d (%s)", inningDetail.getRuns(), inningDetail.getWickets(), inningDetail.getOversPlayed()));
            }
        }

        // A team with no matching innings gets an empty string.
        return StringUtils.join(scores, " & ");
    }
}
