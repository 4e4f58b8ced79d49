/*
 * Backs a multi-select player list for building an eleven-player fantasy team, drawing row
 * contents from the static PlayerSelections store by position rather than from the adapter's own
 * item list. onItemSelect toggles a player in two parallel lists: selected list positions, which
 * colour rows in getView, and selected player ids, which drive worth, validation and the payload.
 * isValidSelection checks the ids against count, per-team, budget and role rules in a fixed order
 * and leaves a message for getLastValidationMessage. getSelectionPayLoad turns the ids into the
 * outbound DTO.
 */
package com.obdetor.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obdetor.R;
import com.obdetor.dto.FantasyCompositionOutDto;
import com.obdetor.dto.PlayerSelections;
import com.obdetor.dto.out.FantasySelectionOutDto;
import com.obdetor.dto.out.UserSelectionDto;
import com.obdetor.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiSelectListAdapter<T> extends ArrayAdapter<T> implements ListAdapter {
    private final Activity context;
    /**
     * Selected player ids; getSelectedItems returns this same list object and setSelectedItems
     * replaces it with the caller's list, so caller and adapter share it.
     */
    private ArrayList<Long> mSelected = new ArrayList<>();
    /**
     * Selected list positions, kept apart from the ids; the two lists stay in step only if callers
     * pass a position and a player that belong together.
     */
    private ArrayList<Integer> mSelectedPositions = new ArrayList<>();
    /**
     * Role ids are set by callers and cleared by resetRole; only captain and vice-captain take
     * part in isValidSelection.
     */
    private Long captainPlayerId;
    private Long viceCaptainPlayerId;
    private Long starPlayerId;
    private Integer maxSelectionLimit;
    private String lastValidationMessage;
    public MultiSelectListAdapter(Activity context, int resource, int textViewResourceId, List<T> objects) {
        super(context,resource,textViewResourceId,objects);
        this.context = context;
    }

    public void setCaptainPlayerId(Long id) {
        captainPlayerId = id;
    }

    public void setViceCaptainPlayerId(Long id) {
        viceCaptainPlayerId = id;
    }

    public void setStarPlayerId(Long id) {
        starPlayerId = id;
    }

    public  ArrayList<Long> getSelectedItems() {
        return mSelected;
    }

    public void setSelectedItems(ArrayList<Long> selectedItems) {
        mSelected = selectedItems;
    }

    public void setSelectedPositions(ArrayList<Integer> selectedPositions) {
        mSelectedPositions = selectedPositions;
    }

    public void onItemSelect(AdapterView<?> parent, View v, Integer pos, Long id, PlayerSelections.PlayerSelectionItem player) {
        if(mSelectedPositions.contains(pos)) {
            // pos is an Integer, so this calls remove(Object) and removes that value rather than
            // the element at that index.
            mSelectedPositions.remove(pos);
        } else {
            mSelectedPositions.add(pos);
        }

        if(mSelected.contains(player.playerId)) {
            // Also remove(Object), on a Long id; any role the player held is then cleared so a
            // deselected player cannot stay captain, vice-captain or star.
            mSelected.remove(player.playerId);
            resetRole(player.playerId); // Reset if the removed player held a role
            v.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            mSelected.add(player.playerId);
            v.setBackgroundColor(Color.parseColor("#3fa9f5"));
        }

        // Child 0 of the row is the name view, as laid out in getView; its header line is redrawn
        // after the toggle.
        TextView playerNameText = (TextView)((LinearLayout)v).getChildAt(0);
        playerNameText.setText(player.playerHeaderLine());
    }

    /**
     * Sums each selected id's points as read from PlayerSelections; an empty selection is worth 0.
     */
    public Integer selectionWorth() {
        Integer totalWorth = 0;
        for(Long id: mSelected) {
            totalWorth += PlayerSelections.getItem(id).points;
        }
        return totalWorth;
    }

    public Boolean isValidSelection() {
        // Checks run in order and stop at the first failure: with 9 selected the message is
        // "Please select 2 more players.", with 13 it is "Please remove 2 players.". Only exactly
        // 11 reaches the team, budget and role checks, and only passing all of them returns true;
        // a star player is not required.
        Boolean lessThanElevenPlayers = (mSelected.size() < 11);
        Boolean moreThanElevenPlayers = (mSelected.size() > 11);

        if (lessThanElevenPlayers) {
            lastValidationMessage = "Please select " + (11 - mSelected.size()) + " more players.";
        } else if (moreThanElevenPlayers) {
            lastValidationMessage = "Please remove " + (mSelected.size() - 11) + " players.";
        } else if(!validTeamComposition()) {
            lastValidationMessage = "Maximum of only 7 players from a team.";
        } else if(!withinBudget()) {
            lastValidationMessage = "You have exceeded your budget.";
        } else if (this.isCaptainViceCaptainSelected()) {
            lastValidationMessage = "Click 'Save' to finalize your selection.";
            return true;
        } else {
            lastValidationMessage = "Tap on a player to choose Silver & Gold Players.";
        }

        return false;
    }

    public String getLastValidationMessage() {
        return lastValidationMessage;
    }

    public FantasyCompositionOutDto getSelectionPayLoad(String matchId) {
        FantasyCompositionOutDto fantasyCompositionOutDto = null;

        try {
            JSONObject fantasySelectionPayload = new JSONObject();
            fantasySelectionPayload.put("match_id",matchId);

            PlayerSelections.PlayerSelectionItem selectedPlayer ;
            UserSelectionDto userSelection ;
            List<UserSelectionDto> userSelections = new ArrayList<>();

            // Role flags come from PlayerSelections, not from this adapter's captain, vice-captain
            // and star fields.
            for(Long id: mSelected) {
                selectedPlayer = PlayerSelections.getItem(id);
                userSelection = new UserSelectionDto(id
                                                                    ,selectedPlayer.points
                                                                    ,PlayerSelections.isCaptain(selectedPlayer.playerId)
                                                                    ,PlayerSelections.isViceCaptain(selectedPlayer.playerId)
                                                                    ,PlayerSelections.isStarPlayer(selectedPlayer.playerId));
                userSelections.add(userSelection);
            }

            FantasySelectionOutDto fantasySelectionOutDto = new FantasySelectionOutDto(matchId,userSelections);
            fantasyCompositionOutDto = new FantasyCompositionOutDto(fantasySelectionOutDto);

        } catch (JSONException e) {
            // On a JSONException the error is printed and the method returns null instead of a
            // DTO.
            System.err.println(e.getMessage());
        }

        return  fantasyCompositionOutDto;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        PlayerSelections.PlayerSelectionItem player = PlayerSelections.getPlayerInPosition(position);

        LinearLayout twoLineListView;

        if(rowView == null) {
            LayoutInflater inflater =  context.getLayoutInflater();
            // Inflated with no parent, so the layout root's own layout params are not applied.
            twoLineListView = (LinearLayout)inflater.inflate(R.layout.layout_player_list, null);
        } else {
            twoLineListView = (LinearLayout)rowView;
        }

        // The colour is set on every call, so a recycled row never keeps the previous occupant's
        // highlight.
        if(mSelectedPositions.contains(position)) {
            twoLineListView.setBackgroundColor(Color.parseColor("#3fa9f5"));
        } else {
            twoLineListView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        TextView playerNameText = (TextView)twoLineListView.getChildAt(0);
        TextView playerTeamNameText = (TextView)twoLineListView.getChildAt(1);
        playerNameText.setText(player.playerHeaderLine());
        playerTeamNameText.setText(player.playerDetailLine());
        playerNameText.setTextColor(ContextCompat.getColor(context, R.color.black));
        playerTeamNameText.setTextColor(ContextCompat.getColor(context, R.color.black));
        return twoLineListView;
    }

    private Boolean validTeamComposition () {
        // No more than 7 players from a given team
        HashMap<Integer, Integer> playersPerTeam = new HashMap<>();
        PlayerSelections.PlayerSelectionItem player;

        // Counts selected players per playing team id; for example, 8 from one team and 3 from
        // another gives a count of 8, which makes this return false.
        for(Long id: mSelected) {
            player = PlayerSelections.getItem(id);

            if(playersPerTeam.containsKey(player.playingTeamId)) {
                playersPerTeam.put(player.playingTeamId,playersPerTeam.get(player.playingTeamId) + 1);
            } else {
                playersPerTeam.put(player.playingTeamId, 1);
            }
        }

        Collection<Integer> values = playersPerTeam.values();
        for(Integer count : values) {
            if(count > 7) return false;
        }

        return true;
    }

    private Boolean withinBudget() {
        // Requires setMaxSelectionLimit to have been called, since a null limit cannot be unboxed
        // for this comparison.
        return (selectionWorth() <= maxSelectionLimit);
    }

    private Boolean isCaptainViceCaptainSelected () {
        return (ObjectUtils.isPresent(captainPlayerId) && ObjectUtils.isPresent(viceCaptainPlayerId));
    }

    public void setMaxSelectionLimit(Integer amount) {
        maxSelectionLimit = amount;
    }

    public void resetRole(Long playerId) {
        // A role field that is null never equals the id, so only roles this player actually holds
        // are cleared; playerId itself must be non-null.
        if(playerId.equals(captainPlayerId)) {
            captainPlayerId = null;
        }

        if(playerId.equals(viceCaptainPlayerId)) {
            viceCaptainPlayerId = null;
        }

        if(playerId.equals(starPlayerId)) {
            starPlayerId = null;
        }
    }

    public Boolean isAlreadySelected(int position) {
        // Answers by list position, not by player id.
        return mSelectedPositions.contains(position);
    }

}
