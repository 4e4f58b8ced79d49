/*
 * Match format labels; the constant names are uppercase and match input exactly.
 */
package com.obdetor.models.match;

public enum MatchTypeDesc {
    T20, TEST, ODI, T20I, OTHER
}
