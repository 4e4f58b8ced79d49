/*
 * The three lists that matches are grouped into: live, upcoming and concluded.
 */
package com.obdetor.utils;

public enum MatchListType {
  LIVE, UPCOMING, CONCLUDED
}
