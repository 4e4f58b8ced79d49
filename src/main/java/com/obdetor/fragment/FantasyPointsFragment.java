/*
 * Fetches one user's fantasy points for a match and shows them as an expandable list with the
 * match total. onCreateView sends the request using the match id from the fragment arguments and a
 * user id chosen by fantasyPointsUser. The success callback turns each player's entry into a group
 * label and a list of per-rule lines, stores them in mFantasyPoints and builds the adapter from
 * that map. An empty player list flips the view switcher instead. The loading panel is hidden on
 * both success and failure.
 */
package com.obdetor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.adapter.FantasyExpandableListAdapter;
import com.obdetor.data.entity.User;
import com.obdetor.models.Player;
import com.obdetor.models.match.FantasyPoints;
import com.obdetor.models.match.PlayerPoints;
import com.obdetor.models.match.UserSelection;
import com.obdetor.repository.UserRepository;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.utils.StringUtils;
import com.obdetor.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FantasyPointsFragment extends Fragment {

    /**
     * Maps each group label to that player's per-rule lines. Insertion order follows the server's
     * player order, and the adapter's group list copies that order. The map is emptied before each
     * rebuild.
     */
    private LinkedHashMap<String, List<String>> mFantasyPoints;
    private FantasyExpandableListAdapter mAdapter;
    private ExpandableListView mListView;
    private TextView fantasyTotalView;
    private ViewSwitcher viewSwitcher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFantasyPoints = new LinkedHashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fantasy_points, container, false);
        // Read from the repository each time the view is created. Its email and token authenticate
        // the request, and its id is the fallback user.
        User user = new UserRepository().getUserModel();
        mListView = (ExpandableListView) view.findViewById(R.id.fantasy_points_list);
        fantasyTotalView = (TextView) view.findViewById(R.id.fantasy_total);
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.fantasy_xi_view_switcher);
        final View loadingPanel = view.findViewById(R.id.loadingPanel);

        loadingPanel.setVisibility(View.VISIBLE);

        AndroidApplication.getAPI().getMatchFantasyPoints(user.getEmail(), user.getAuthenticationToken(), getArguments().getString("match_id"), fantasyPointsUser(user), new Callback<FantasyPoints>() {
            @Override
            public void success(FantasyPoints fantasyPoints, Response response) {
                List<PlayerPoints> playerPointsArray = fantasyPoints.getPlayerPoints();
                // With no players, the list, total and adapter are left untouched and the switcher
                // moves to its next child.
                if (playerPointsArray.isEmpty()) {
                    viewSwitcher.showNext();
                } else {
                    mFantasyPoints.clear();

                    for (int i = 0; i < playerPointsArray.size(); i++) {
                        String playerRole = "";
                        PlayerPoints playerPoints = playerPointsArray.get(i);
                        Integer playerTotal = playerPoints.getPlayerTotal();
                        Player player = playerPoints.getPlayer();
                        HashMap<String, Integer> playerFantasyPoints = playerPoints.getFantasyPoints();

                        List<String> playerPointsByRule = new ArrayList<String>();

                        // The rules come from a HashMap, so their lines appear in no fixed order.
                        // Each line reads like "Title - 4 POINTS", with the rule name passed
                        // through StringUtils.titleize.
                        for (Map.Entry<String, Integer> pair : playerFantasyPoints.entrySet()) {
                            String ruleName = pair.getKey();
                            Integer point = pair.getValue();
                            playerPointsByRule.add(String.format("%s - %d POINTS", StringUtils.titleize(ruleName), point));
                        }
                        if (ObjectUtils.isPresent(playerPoints.getUserSelection())) {
                            UserSelection userSelection = playerPoints.getUserSelection();
                            playerRole = playingRole(userSelection);
                        }
                        // Label example: a captain named A with 42 points gives "A - 42 POINTS
                        // (Gold Player)". With no role the label ends in a space. Players with
                        // identical labels share one key, and the later list replaces the earlier
                        // one.
                        mFantasyPoints.put(player.getName() + " - " + playerTotal + " POINTS " + playerRole, playerPointsByRule);
                    }

                    mAdapter = new FantasyExpandableListAdapter(getActivity(), mFantasyPoints, new ArrayList<String>(mFantasyPoints.keySet()));
                    mListView.setAdapter(mAdapter);
                    fantasyTotalView.setText(String.format("Total Fantasy Points for this Match - %d", fantasyPoints.getTotalPoints()));
                }
                loadingPanel.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                loadingPanel.setVisibility(View.GONE);
                // The last argument tells the helper whether the fragment is still attached to an
                // activity.
                ViewHelper.showSnackBar(R.string.generic_error_message, mListView, ObjectUtils.isPresent(getActivity()) && isAdded());
                error.printStackTrace();
            }
        });

        return view;
    }

    private Long fantasyPointsUser(User user) {
        // Bundle.getLong returns 0 when the key is absent, so a missing or zero user_id falls back
        // to the logged-in user's id.
        long userId = getArguments().getLong("user_id");
        if(userId == 0)
            userId = user.getId();
        return userId;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private String playingRole(UserSelection userSelection) {
        // Captain takes precedence over vice-captain, which takes precedence over star player. A
        // selection with none of the three flags gets an empty role.
        return userSelection.getIsCaptain() ?
                "(Gold Player)" :
                userSelection.getIsViceCaptain() ?
                        "(Silver Player)" :
                        userSelection.getIsStarPlayer() ?
                                "(Platinum Player)" :
                                "";
    }

}
