/*
 * Kinds of prediction question, named in lowercase snake case to match exactly.
 */
package com.obdetor.models;

public enum PredictionTypes {
    bowling_wicket_taker,
    team_fours,
    team_target
}
