/*
 * Keeps the player picks of one fantasy team in static, process-wide storage: a list in insertion
 * order and a map keyed by each item's string id, both filled by addItem and emptied by
 * clearItems. The captain, vice-captain and star roles live in three static player ids rather than
 * in the items, so each role belongs to at most one player, and every item's toString reads those
 * ids to label itself.
 */
package com.obdetor.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerSelections {

    public static class PlayerSelectionItem {
        public String id;
        public Long playerId;
        public Integer playingTeamId;
        public String playingTeamName;
        public String playerName;
        public Integer points;
        /**
         * These flags are stored as passed; role labels and the is* checks read the static ids
         * instead.
         */
        public Boolean isCaptain;
        public Boolean isViceCaptain;
        public Boolean isStarPlayer;

        public PlayerSelectionItem(String id, Long playerId, Integer playingTeamId,
                                   String playingTeamName, String playerName, Integer points, Boolean isCaptain,
                                   Boolean isViceCaptain, Boolean isStarPlayer) {

            this.id = id;
            this.playerId = playerId;
            this.playingTeamId = playingTeamId;
            this.playingTeamName = playingTeamName;
            this.playerName = playerName;
            this.points = points;
            this.isCaptain = isCaptain;
            this.isViceCaptain = isViceCaptain;
            this.isStarPlayer = isStarPlayer;
        }

        @Override
        public String toString() {
            // Example: playerName "X", points 50 and captainPlayerId equal to this playerId give
            // "X - 50 (Gold Player)"; with no role the text ends in a space.
            return playerName + " - " + points + " " + playingRole(playerId);
        }

        public String playerHeaderLine() {
            return toString();
        }

        public String playerDetailLine() {
            return playingTeamName;
        }

        /**
         * Compares the argument, not this item's own playerId, with each static role id and clears
         * every role it holds.
         */
        public void resetRole(Long playerId) {
            if (playerId.equals(captainPlayerId)) {
                captainPlayerId = null;
            }
            if (playerId.equals(viceCaptainPlayerId)) {
                viceCaptainPlayerId = null;
            }
            if (playerId.equals(starPlayerId)) {
                starPlayerId = null;
            }
        }

        private String playingRole(Long playerId) {
            // Captain is checked first, then vice-captain, then star.
            return playerId.equals(captainPlayerId) ? "(Gold Player)" :
                    (playerId.equals(viceCaptainPlayerId) ? "(Silver Player)" :
                            (playerId.equals(starPlayerId) ? "(Platinum Player)" : ""));
        }
    }

    public static List<PlayerSelectionItem> ITEMS = new ArrayList<PlayerSelectionItem>();

    public static Map<String, PlayerSelectionItem> ITEM_MAP = new HashMap<String, PlayerSelectionItem>();
    
    private static Long captainPlayerId;
    private static Long viceCaptainPlayerId;
    private static Long starPlayerId;

    /**
     * A duplicate id replaces the map entry while the list keeps both items.
     */
    public static void addItem(PlayerSelectionItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

    /**
     * Scans the map values linearly and returns the first match, or null when none matches or the
     * map is empty.
     */
    public static PlayerSelectionItem getItem(Long playerId) {
        PlayerSelectionItem item = null;
        for (PlayerSelectionItem playerSelectionItem : ITEM_MAP.values()) {
            if (playerSelectionItem.playerId.equals(playerId)) {
                item = playerSelectionItem;
                break;
            }
        }
        return item;
    }

    public static void clearItems() {
        ITEMS.clear();
        ITEM_MAP.clear();
        captainPlayerId = viceCaptainPlayerId = starPlayerId = null;
    }

    /**
     * The map is keyed by the string id, so position 3 finds the item whose id is "3", or null.
     */
    public static PlayerSelectionItem getPlayerInPosition(Integer position){
        return ITEM_MAP.get(String.valueOf(position));
    }

    public static Boolean isCaptain(Long playerId) {
        return playerId.equals(captainPlayerId);
    }

    public static Boolean isViceCaptain(Long playerId) {
        return playerId.equals(viceCaptainPlayerId);
    }

    public static Boolean isStarPlayer(Long playerId) {
        return playerId.equals(starPlayerId);
    }

    public static void resetRoleFor(Long playerId) {
        PlayerSelectionItem player = getItem(playerId);
        player.resetRole(playerId);
    }
    
    public static void markAsCaptain(Long playerId){
        // playerId must belong to an added item; otherwise getItem yields null and resetRole
        // throws NullPointerException.
        PlayerSelectionItem player = getItem(playerId);
        // Clearing first keeps one role per player: if player 7 was vice-captain, markAsCaptain(7)
        // nulls viceCaptainPlayerId and then sets captainPlayerId to 7, and any earlier captain
        // loses the role by being overwritten.
        player.resetRole(playerId);
        captainPlayerId = playerId;
    }

    public static void markAsViceCaptain(Long playerId) {
        PlayerSelectionItem player = getItem(playerId);
        player.resetRole(playerId);
        viceCaptainPlayerId = playerId;
    }

    public static void markAsStarPlayer(Long playerId) {
        PlayerSelectionItem player = getItem(playerId);
        player.resetRole(playerId);
        starPlayerId = playerId;
    }
}
