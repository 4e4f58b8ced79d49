package com.obdetor.utils;

public class StringUtils {

    /**
     * Turns a snake_case name into words with capital initials: "batting_runs" gives
     * "Batting Runs".
     */
    public static String titleize(String name) {
        StringBuilder result = new StringBuilder();
        for (String word : name.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return result.toString();
    }
}
