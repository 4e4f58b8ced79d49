/*
 * Notification categories; the constant names are lowercase and match input exactly.
 */
package com.obdetor.models;

public enum NotificationType {
    welcome,
    xp,
    fp,
    level,
    credits,
    redeem,
    award,
    no_award,
    correct_answer,
    badge
}
