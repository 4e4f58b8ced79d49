/*
 * Kinds of betting strategy; valueOf matches these lowercase names case-sensitively.
 */
package com.obdetor.models;

public enum  BettingStrategyType {
    ad,
    survey,
    credits
}
