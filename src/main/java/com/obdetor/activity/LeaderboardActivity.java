/*
 * Shows users as "name - fantasy points" rows, fetched from the leaderboard endpoint when the
 * screen is created and on each pull-to-refresh. The rows are written into leaderboardList, which
 * the ArrayAdapter wraps, so notifyDataSetChanged redraws from that same list without a new
 * adapter. A scroll listener enables the refresh gesture only while the first child row of the
 * list sits at or below its top edge.
 */
package com.obdetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.data.entity.User;
import com.obdetor.utils.ObjectUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LeaderboardActivity extends AppCompatActivity {
    View loadingPanel;
    AbsListView mListView;
    SwipeRefreshLayout swipeView;
    private ListAdapter mAdapter;
    /**
     * Shared with the adapter: its contents are replaced in place and the field is never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<String> leaderboardList = new ArrayList<>();
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, leaderboardList);
        mListView = (AbsListView) findViewById(R.id.fantasy_leaderboard_list);
        mListView.setAdapter(mAdapter);
        loadingPanel = findViewById(R.id.loadingPanel);
        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_include);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without this listener, any downward drag in the list could start a refresh even when the
        // list is scrolled away from the top.
        fixScrollWithListView();
        setupSwipeToRefresh();
        fetchLeaderboard();

        //Get a Tracker.
        AndroidApplication application = (AndroidApplication) getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void fetchLeaderboard() {
        AndroidApplication.getAPI().getLeaderboard(new Callback<List<User>>() {
            @Override
            public void success(List<User> users, Response response) {
                // Cleared first so a refresh replaces the rows rather than appending to them; a
                // user named Ann with 120 points becomes the row "Ann - 120".
                leaderboardList.clear();
                for (User user: users) {
                    leaderboardList.add(String.format("%s - %d", user.getName(), user.getFantasyPoints()));
                }
                if(ObjectUtils.isPresent(loadingPanel)) loadingPanel.setVisibility(View.GONE);
                ((ArrayAdapter)mAdapter).notifyDataSetChanged();
                swipeView.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the previous rows stay and only the spinners stop.
                error.printStackTrace();
                if(ObjectUtils.isPresent(loadingPanel)) loadingPanel.setVisibility(View.GONE);
                swipeView.setRefreshing(false);
            }
        });
    }

    private void setupSwipeToRefresh() {
        swipeView.setColorSchemeResources(R.color.obdetor_blue, android.R.color.holo_blue_light);
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull starts a fresh request, and either callback stops the spinner.
                swipeView.setRefreshing(true);
                fetchLeaderboard();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Name of the screen.
        mTracker.setScreenName("Image~LeaderboardActivity");

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void fixScrollWithListView() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // do nothing
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, a first row scrolled 15 px above the top has a top of -15, so
                // refresh is turned off. An empty list counts as 0, so refresh stays on.
                int topRowVerticalPosition = (mListView == null || mListView.getChildCount() == 0) ? 0 : mListView.getChildAt(0).getTop();
                swipeView.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }
}
