/*
 * Holds a match's details, teams and innings, builds a MatchParcel from its id, type and series,
 * and returns its innings sorted by inning number.
 */
package com.obdetor.models.match;

import com.obdetor.models.parcels.MatchParcel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Match {
    Long id;
    DateTime startDate;
    Integer matchType;
    String name;
    String number;
    String resultStatus;
    Long seriesId;
    MatchTypeDesc matchTypeDesc;
    List<MatchTeam> teams;
    List<InningDetail> innings;

    public Long getId() {
        return id;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public Integer getMatchType() {
        return matchType;
    }

    public MatchTypeDesc getMatchTypeDesc() {
        return matchTypeDesc;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public Long getSeriesId() {
        return seriesId;
    }

    public List<MatchTeam> getTeams() {
        return teams;
    }

    public MatchParcel getParcel(){
        return new MatchParcel(id, matchTypeDesc, seriesId);
    }

    public List<InningDetail> getInnings() {
        // Sorting runs on every call and reorders the stored list in place, so callers receive the
        // field's own list.
        sortInnings();
        return innings;
    }

    public Match(){}

    public void sortInnings() {
        // Requires a non-null innings list with non-null inning numbers. Innings numbered 2, 1
        // come back as 1, 2, and equal numbers keep their order because Collections.sort is
        // stable.
        Collections.sort(innings, new Comparator<InningDetail>() {
            @Override
            public int compare(InningDetail o1, InningDetail o2) {
                return o1.getInningsNo().compareTo(o2.getInningsNo());
            }
        });
    }
}
