package com.obdetor.models.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A team taking part in a match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchTeam {
    Integer teamId;
}
