/*
 * Lets the user pick players for one match from a list the server sends, give out captain,
 * vice-captain and star roles, and save the picks. onCreate loads the stored user and builds the
 * multi-select adapter over the static PlayerSelections items. onCreateView requests the match
 * composition, refills PlayerSelections, restores earlier picks and roles, and attaches the
 * adapter. Tapping an unselected row selects it; tapping a selected row opens a popup, and
 * onMenuItemClick applies the choice to the row saved from that tap. refreshUI redraws the status
 * views after each change, and saveSelection posts the adapter's payload.
 */
package com.obdetor.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.adapter.MultiSelectListAdapter;
import com.obdetor.data.entity.User;
import com.obdetor.dto.FantasyCompositionOutDto;
import com.obdetor.dto.PlayerSelections;
import com.obdetor.dto.in.CompositionInDto;
import com.obdetor.dto.in.FantasyCompositionInDto;
import com.obdetor.dto.out.UserSelectionDto;
import com.obdetor.models.Player;
import com.obdetor.repository.UserRepository;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlayerSelectionFragment extends Fragment implements AdapterView.OnItemClickListener,
        PopupMenu.OnMenuItemClickListener {

    /**
     * Besides the rows, it tracks the selected ids and positions, the role holders and the
     * selection limit that the load callback pushes into it.
     */
    private MultiSelectListAdapter<PlayerSelections.PlayerSelectionItem> mAdapter;
    private ProgressBar mProgress;
    private AbsListView mListView;
    private ViewPager mViewPager;
    private TextView mProgressText;
    private TextView mProgressPendingText;
    private TextView mValidationText;
    private Button mSaveButton;

    /**
     * Set by onItemClick before any popup opens, so onMenuItemClick knows which player and row
     * view to update.
     */
    private Integer lastClickedPosition;
    private View lastClickedView;
    View fragmentView;
    /**
     * Supplies the email and token sent with both API calls; it is loaded in onCreate, which runs
     * before onCreateView.
     */
    User user;

    /**
     * Creates a new instance of this fragment with an empty argument bundle.

     * @return A new instance of fragment PlayerSelectionFragment.
     */
    public static PlayerSelectionFragment newInstance() {
        PlayerSelectionFragment fragment = new PlayerSelectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = new UserRepository().getUserModel();

        // Rows use the platform's one-line item layout with text1 as the text view.
        mAdapter = new MultiSelectListAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, android.R.id.text1, PlayerSelections.ITEMS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_player_selection, container, false);
        mProgress = (ProgressBar) fragmentView.findViewById(R.id.selection_limit_progress);
        mProgressText = (TextView) fragmentView.findViewById(R.id.selection_limit_progress_text);
        mProgressPendingText = (TextView) fragmentView.findViewById(R.id.selection_limit_pending_text);
        mValidationText = (TextView) fragmentView.findViewById(R.id.validation_message);
        mSaveButton = (Button) fragmentView.findViewById(R.id.save_selection);

        mListView = (AbsListView) fragmentView.findViewById(android.R.id.list);
        // The pager is looked up in the hosting activity, not in this layout, so the activity must
        // hold a ViewPager with id pager.
        mViewPager = (ViewPager) getActivity().findViewById(R.id.pager);
        mListView.setOnItemClickListener(this);

        final View loadingPanel = fragmentView.findViewById(R.id.loadingPanel);
        final LinearLayout linearPlayerSelectionLayout = (LinearLayout) fragmentView.findViewById(R.id.player_selection_list_layout);


        // The match id comes from the "match_id" argument; the views below are filled only from
        // the callback.
        AndroidApplication.getAPI().getMatchCompositions(user.getEmail(), user.getAuthenticationToken(), getArguments().getString("match_id"),
                new Callback<FantasyCompositionInDto>() {
                    @Override
                    public void success(FantasyCompositionInDto fantasyCompositionInDto, Response response) {
                        // Emptying the static list first keeps a repeat load from appending a
                        // second copy of the players.
                        PlayerSelections.clearItems();

                        ArrayList<Long> userSelectedPlayerIds = new ArrayList<>();
                        ArrayList<Integer> userSelectedPositions = new ArrayList<>();
                        List<CompositionInDto> compositions = fantasyCompositionInDto.getComposition();
                        List<UserSelectionDto> userSelections = fantasyCompositionInDto.getSelections();
                        Double selectionLimit = fantasyCompositionInDto.getLimit();

                        Long captainPlayerId = null;
                        Long viceCaptainPlayerId = null;
                        Long starPlayerId = null;

                        // If several saved selections carry the same role flag, the last one in
                        // the list wins, since each match overwrites the variable.
                        for (UserSelectionDto userSelection : userSelections) {
                            userSelectedPlayerIds.add(userSelection.getPlayerId());
                            if (userSelection.getIsCaptain()) {
                                captainPlayerId = userSelection.getPlayerId();
                            }
                            if (userSelection.getIsViceCaptain()) {
                                viceCaptainPlayerId = userSelection.getPlayerId();
                            }
                            if (userSelection.getIsStarPlayer()) {
                                starPlayerId = userSelection.getPlayerId();
                            }
                        }

                        // i is the row index; it becomes the item's string id and, for players
                        // picked earlier, an entry in userSelectedPositions. Example: picked
                        // players in third and fifth place give positions 2 and 4.
                        int i = 0;
                        for (CompositionInDto composition : compositions) {
                            Player player = composition.getPlayer();
                            Integer points = composition.getPoints();
                            Long playerId = player.getId();

                            // When no player holds a role the id is null, and equals with null
                            // gives false, so no row gets that flag.
                            PlayerSelections.PlayerSelectionItem item = new PlayerSelections.PlayerSelectionItem(String.valueOf(i),
                                    playerId, composition.getPlayingTeamId(), composition.getPlayingTeamName(),
                                    player.getName(), points, playerId.equals(captainPlayerId),
                                    playerId.equals(viceCaptainPlayerId), playerId.equals(starPlayerId));

                            PlayerSelections.addItem(item);
                            if (userSelectedPlayerIds.contains(playerId)) {
                                userSelectedPositions.add(i);
                            }
                            i++;
                        }

                        if (ObjectUtils.isPresent(captainPlayerId)) {
                            PlayerSelections.markAsCaptain(captainPlayerId);
                            mAdapter.setCaptainPlayerId(captainPlayerId);
                        }
                        if (ObjectUtils.isPresent(viceCaptainPlayerId)) {
                            PlayerSelections.markAsViceCaptain(viceCaptainPlayerId);
                            mAdapter.setViceCaptainPlayerId(viceCaptainPlayerId);
                        }
                        if (ObjectUtils.isPresent(starPlayerId)) {
                            PlayerSelections.markAsStarPlayer(starPlayerId);
                            mAdapter.setStarPlayerId(starPlayerId);
                        }

                        // intValue truncates the limit, so 100.5 becomes 100, and that whole
                        // number caps both the progress bar and the adapter.
                        mProgress.setMax(selectionLimit.intValue());
                        mAdapter.setMaxSelectionLimit(selectionLimit.intValue());
                        loadingPanel.setVisibility(View.GONE);
                        linearPlayerSelectionLayout.setVisibility(View.VISIBLE);
                        // refreshUI at the end of this callback re-enables the button only if the
                        // adapter judges the restored selection valid.
                        mSaveButton.setEnabled(false);
                        mAdapter.setSelectedItems(userSelectedPlayerIds);
                        mAdapter.setSelectedPositions(userSelectedPositions);

                        // The adapter is attached only once all its state is set; refreshUI also
                        // needs the new progress max to work out the pending worth.
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        refreshUI();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the loading panel is not hidden and the list layout is not
                        // shown.
                        ViewHelper.showSnackBar(R.string.generic_error_message, mListView,
                                ObjectUtils.isPresent(getActivity()) && isAdded());
                        error.printStackTrace();
                    }
                });

        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(String id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saving the position and view before branching lets a popup opened below act on this row
        // later.
        lastClickedPosition = position;
        lastClickedView = view;

        // A selected row is never toggled here; it can only change through the popup.
        if (mAdapter.isAlreadySelected(position)) {
            showPopup(view);
        } else {
            mAdapter.onItemSelect(parent, view, position, id, PlayerSelections.getPlayerInPosition(position));
            refreshUI();
        }
    }

    /**
     * Rebuilds every status view from the adapter's state, so it must run after each change to
     * picks or roles. Example: with max 100, a selection worth 85 and 6 players, the texts read
     * "85 (6)" and "15 (5)".
     */
    private void refreshUI() {
        final Integer selectionWorth = mAdapter.selectionWorth();
        final Integer pendingWorth = mProgress.getMax() - selectionWorth;

        // The bar animates from its current value to the new worth over half a second, slowing
        // toward the end.
        final ObjectAnimator animation = ObjectAnimator.ofInt(mProgress, "progress", selectionWorth);
        animation.setDuration(500); // 0.5 second
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();

        mProgressText.setText(String.format("%s (%d)", selectionWorth.toString(), mAdapter.getSelectedItems().size()));
        mProgressPendingText.setText(String.format("%s (%d)", pendingWorth.toString(), 11 - mAdapter.getSelectedItems().size()));
        // The text colour reads the button state, so setEnabled must come first: white when valid,
        // red otherwise.
        mSaveButton.setEnabled(mAdapter.isValidSelection());
        mValidationText.setText(mAdapter.getLastValidationMessage());
        mValidationText.setTextColor(mSaveButton.isEnabled() ? Color.WHITE : Color.RED);
    }

    @OnClick(R.id.save_selection)
    public void saveSelection(View view) {
        // Disabling first stops a second tap from sending the payload again while the request is
        // pending; both callbacks enable the button again.
        mSaveButton.setEnabled(false);
        FantasyCompositionOutDto selectionPayLoad = mAdapter.getSelectionPayLoad(getArguments().getString("match_id"));

        AndroidApplication.getAPI().composeMatch(user.getEmail(), user.getAuthenticationToken(), getArguments().getString("match_id"),
                selectionPayLoad, new Callback<Response>() {
            @Override
            public void success(Response body, Response response) {
                ViewHelper.showSnackBar(R.string.save_selection_success, mListView,
                        ObjectUtils.isPresent(getActivity()) && isAdded());
                mSaveButton.setEnabled(true);
                // A successful save moves the activity's pager to page 1 with a smooth scroll.
                mViewPager.setCurrentItem(1, true);
            }

            @Override
            public void failure(RetrofitError error) {
                mSaveButton.setEnabled(true);
                // The status is read only when the failure carries a response; 412 gets its own
                // message, and any other failure gets the generic one plus a stack trace.
                if (ObjectUtils.isPresent(error.getResponse()) && error.getResponse().getStatus() == 412) {
                    ViewHelper.showSnackBar(R.string.save_selection_match_started, mListView,
                            ObjectUtils.isPresent(getActivity()) && isAdded());
                } else {
                    ViewHelper.showSnackBar(R.string.generic_error_message, mListView,
                            ObjectUtils.isPresent(getActivity()) && isAdded());
                    error.printStackTrace();
                }
            }
        });
    }

    public void showPopup(View v) {
        // A fresh popup is built for each tap, anchored to the tapped row.
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        Menu menu = popup.getMenu();
        inflater.inflate(R.menu.player_selection_popup_menu, menu);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // In this class showPopup is called only from onItemClick, which sets lastClickedPosition
        // first.
        PlayerSelections.PlayerSelectionItem player = PlayerSelections.getPlayerInPosition(lastClickedPosition);
        switch (item.getItemId()) {
            case R.id.choose_captain:
                PlayerSelections.markAsCaptain(player.playerId);
                // Each role branch runs in the same order: mark the player in PlayerSelections,
                // call resetRole on the adapter, set the adapter's holder id, rewrite the row
                // header, then notify and refresh.
                mAdapter.resetRole(player.playerId);
                mAdapter.setCaptainPlayerId(player.playerId);
                ((TextView) ((LinearLayout) lastClickedView).getChildAt(0)).setText(player.playerHeaderLine());
                // The header rewrite above assumes the row is a LinearLayout whose first child is
                // a TextView; notifyDataSetChanged redraws the other rows.
                mAdapter.notifyDataSetChanged();
                refreshUI();
                return true;
            case R.id.choose_vice_captain:
                PlayerSelections.markAsViceCaptain(player.playerId);
                mAdapter.resetRole(player.playerId);
                mAdapter.setViceCaptainPlayerId(player.playerId);
                ((TextView) ((LinearLayout) lastClickedView).getChildAt(0)).setText(player.playerHeaderLine());
                mAdapter.notifyDataSetChanged();
                refreshUI();
                return true;
            case R.id.choose_star_player:
                PlayerSelections.markAsStarPlayer(player.playerId);
                mAdapter.resetRole(player.playerId);
                mAdapter.setStarPlayerId(player.playerId);
                ((TextView) ((LinearLayout) lastClickedView).getChildAt(0)).setText(player.playerHeaderLine());
                mAdapter.notifyDataSetChanged();
                refreshUI();
                return true;
            case R.id.deselect_player:
                // Deselection calls the adapter's select handler again with the saved view and
                // position, passing null parent and id, then clears the player's role in
                // PlayerSelections and the adapter.
                mAdapter.onItemSelect(null, lastClickedView, lastClickedPosition, null, player);
                PlayerSelections.resetRoleFor(player.playerId);
                mAdapter.resetRole(player.playerId);
                refreshUI();
                return true;
            default:
                return false;
        }
    }
}
