/*
 * Shows a ranked leaderboard table for either one match or the match's whole series, switched by
 * two toggle buttons. Tapping a row opens that player's fantasy points screen. The view is bound
 * with ButterKnife, the match toggle starts checked, and its leaderboard loads first; each toggle
 * click unchecks the other and fires the matching request. Both callbacks pass the list to
 * updateLeaderboard, which clears the table and rebuilds a header, gap rows and one row per entry.
 * The logged-in user, read once in onCreate, supplies the request credentials and marks their own
 * row.
 */
package com.obdetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.activity.FantasyPointsActivity;
import com.obdetor.data.entity.User;
import com.obdetor.models.Leaderboard;
import com.obdetor.models.parcels.MatchParcel;
import com.obdetor.repository.UserRepository;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.view.ViewHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeaderboardFragment extends Fragment {
    @Bind(R.id.match_leaderboard)
    ToggleButton matchLeaderboardBtn;
    @Bind(R.id.series_leadberboard)
    ToggleButton seriesLeaderboardBtn;
    @Bind(R.id.leaderboard_table)
    TableLayout leaderboardTable;

    /**
     * Taken from the "match" argument in onCreateView. Its id and series id select the
     * leaderboards, and it is passed on when a row is tapped.
     */
    MatchParcel match;
    private User user;
    /**
     * Kept so the callbacks can reach a context and show snackbars after onCreateView has
     * returned.
     */
    private View fragmentView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.user = new UserRepository().getUserModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        // Must run before the toggles and table are used below, because the bound fields are null
        // until then.
        ButterKnife.bind(this, fragmentView);
        // Checking the match toggle before the first load lets its success callback pass the
        // isChecked test.
        matchLeaderboardBtn.setChecked(true);
        // Read before loadMatchLeaderboard, which dereferences match.
        match = getArguments().getParcelable("match");
        loadMatchLeaderboard();


        return fragmentView;
    }

    /**
     * Each success rebuilds the whole table, unless the other toggle has been checked since the
     * request went out.
     */
    private void loadMatchLeaderboard() {
        AndroidApplication.getAPI().getMatchLeaderboard(user.getEmail(), user.getAuthenticationToken(), match.getId().toString(), new Callback<List<Leaderboard>>() {
            @Override
            public void success(List<Leaderboard> leaderboards, Response response) {
                if (matchLeaderboardBtn.isChecked()) updateLeaderboard(leaderboards, fragmentView, user);
            }

            @Override
            public void failure(RetrofitError error) {
                // An error leaves the table as it was and shows a generic snackbar if the fragment
                // is still attached.
                ViewHelper.showSnackBar(R.string.generic_error_message, fragmentView, ObjectUtils.isPresent(getActivity()) && isAdded());
                error.printStackTrace();
            }
        });
    }

    private void loadSeriesLeaderboard() {
        // Mirrors loadMatchLeaderboard but is keyed by the series id instead of the match id.
        // Results are applied only while the series toggle is checked.
        AndroidApplication.getAPI().getSeriesLeaderboard(user.getEmail(), user.getAuthenticationToken(), match.getSeriesId(), new Callback<List<Leaderboard>>() {
            @Override
            public void success(List<Leaderboard> leaderboards, Response response) {
                if (seriesLeaderboardBtn.isChecked()) updateLeaderboard(leaderboards, fragmentView, user);
            }

            @Override
            public void failure(RetrofitError error) {
                ViewHelper.showSnackBar(R.string.generic_error_message, fragmentView, ObjectUtils.isPresent(getActivity()) && isAdded());
                error.printStackTrace();
            }
        });
    }

    private void updateLeaderboard(List<Leaderboard> leaderboards, View fragmentView, User user) {
        // A callback can arrive after the fragment has left its activity. getString and
        // ContextCompat.getColor below need it attached, so a late result is dropped.
        if (ObjectUtils.isPresent(getActivity()) && isAdded()) {
            TextView columnHeaderUserName = new TextView(fragmentView.getContext());
            TextView columnHeaderRank = new TextView(fragmentView.getContext());
            TextView columnHeaderPoints = new TextView(fragmentView.getContext());

            columnHeaderRank.setText(getString(R.string.rank));
            columnHeaderUserName.setText(getString(R.string.name));
            columnHeaderPoints.setText(getString(R.string.points));


            TableRow headerRow = new TableRow(fragmentView.getContext());
            headerRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            // The column weights 2.0, 5.5 and 2.5 add up to this sum of 10, giving rank, name and
            // points 20, 55 and 25 percent of the row. Each column has width 0, so the weights
            // alone decide the split.
            headerRow.setWeightSum(10);

            columnHeaderRank.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2.0f));
            columnHeaderRank.setGravity(Gravity.CENTER);
            columnHeaderUserName.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 5.5f));
            columnHeaderPoints.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2.5f));
            columnHeaderPoints.setGravity(Gravity.RIGHT);

            columnHeaderRank.setPadding(5, 5, 5, 5);
            columnHeaderUserName.setPadding(5, 5, 5, 5);
            columnHeaderPoints.setPadding(5, 5, 20, 5);

            headerRow.addView(columnHeaderRank);
            headerRow.addView(columnHeaderUserName);
            headerRow.addView(columnHeaderPoints);

            // Clear the previous leaderboard before adding the header and the new rows
            leaderboardTable.removeAllViews();
            leaderboardTable.addView(headerRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // Counts every added row, gap rows included, to alternate the background; the header
            // is not counted.
            int count = 0;
            // Null for the first entry, so no gap row can come before it.
            Leaderboard prevLeaderboard = null;
            for (Leaderboard leaderboard : leaderboards) {
                // A rank more than one past the previous rank gets a "..." row before its own row.
                // Ranks 1,2,3,10,11 render as 1,2,3,"...",10,11. A tied rank (3,3) shows both rows.
                if (ObjectUtils.isPresent(prevLeaderboard) && leaderboard.getRank() - prevLeaderboard.getRank() > 1) {
                    TextView rankTextView = new TextView(fragmentView.getContext());
                    TextView userNameTextView = new TextView(fragmentView.getContext());
                    TextView pointsTextView = new TextView(fragmentView.getContext());

                    userNameTextView.setText("...");
                    userNameTextView.setGravity(Gravity.CENTER);

                    TableRow tr = new TableRow(fragmentView.getContext());
                    tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tr.setPadding(0, 0, 0, 20);

                    tr.addView(rankTextView);
                    tr.addView(userNameTextView);
                    tr.addView(pointsTextView);

                    leaderboardTable.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    count++;
                }
                // The entry's own row, after any "..." row.
                {
                    TextView userNameTextView = new TextView(fragmentView.getContext());
                    TextView rankTextView = new TextView(fragmentView.getContext());
                    TextView pointsTextView = new TextView(fragmentView.getContext());

                    rankTextView.setText(String.format("%d", leaderboard.getRank()));
                    userNameTextView.setText(leaderboard.getUser().getName());
                    pointsTextView.setText(String.format("%d", leaderboard.getScore()));

                    TableRow tr = new TableRow(fragmentView.getContext());
                    tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tr.setWeightSum(10);

                    rankTextView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2.0f));
                    rankTextView.setGravity(Gravity.CENTER);
                    rankTextView.setTextSize(17);
                    rankTextView.setPadding(5, 5, 5, 5);

                    userNameTextView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 5.5f));
                    userNameTextView.setTextSize(17);
                    userNameTextView.setPadding(5, 5, 5, 5);

                    pointsTextView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2.5f));
                    pointsTextView.setGravity(Gravity.END);
                    pointsTextView.setTextSize(17);
                    pointsTextView.setPadding(5, 5, 20, 5);

                    tr.addView(rankTextView);
                    tr.addView(userNameTextView);
                    tr.addView(pointsTextView);

                    // Odd counts get the pressed-list tint. Example: ranks 1, 2, 3 and 10 are
                    // drawn at counts 0, 1, 2 and 4, with the gap row using 3, so only rank 2 is
                    // tinted.
                    if (count % 2 == 1) {
                        tr.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.list_background_pressed));
                    }
                    // Set after the stripe, so the logged-in user's row is blue whatever its
                    // position. The ids are compared with equals.
                    if (leaderboard.getUser().getId().equals(user.getId()))
                        tr.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.obdetor_blue));

                    // Each row carries its own entry's user, so a tap opens that user's points.
                    tr.setOnClickListener(getClickListenerForRow(leaderboard.getUser()));
                    leaderboardTable.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                }
                count++;
                prevLeaderboard = leaderboard;
            }
        }
    }

    @NonNull
    private View.OnClickListener getClickListenerForRow(final User user) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // match_id and user_id are the argument keys FantasyPointsFragment reads.
                bundle.putString("match_id", match.getId().toString());
                bundle.putLong("user_id", user.getId());
                bundle.putString("user_name", user.getName());
                bundle.putParcelable("match", match);
                FantasyPointsFragment fantasyPointsFragment = new FantasyPointsFragment();
                fantasyPointsFragment.setArguments(bundle);

                Intent intent = new Intent(getActivity().getApplicationContext(), FantasyPointsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
    }

    @OnClick(R.id.match_leaderboard)
    void matchChecked() {
        // A ToggleButton flips its own checked state before the click reaches this method, so a
        // tap on the already checked toggle would uncheck it. Setting both states keeps exactly
        // one toggle checked.
        matchLeaderboardBtn.setChecked(true);
        seriesLeaderboardBtn.setChecked(false);
        // Reloads even when the match toggle was already checked, rebuilding the table from fresh
        // data.
        loadMatchLeaderboard();
    }

    @OnClick(R.id.series_leadberboard)
    void seriesChecked() {
        // Same as matchChecked, with the roles of the two toggles swapped.
        matchLeaderboardBtn.setChecked(false);
        seriesLeaderboardBtn.setChecked(true);
        loadSeriesLeaderboard();
    }
}
