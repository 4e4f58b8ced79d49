/*
 * Shows the signed-in user's notifications as a plain text list, fetched on create and on each
 * pull-to-refresh. fetchNotifications reads the stored user and calls the API with that user's
 * email, token and id. On success it rewrites notificationList in place, which the ArrayAdapter
 * displays, then hides the loading panel, stops the spinner and marks the notifications read. A
 * scroll listener enables pull-to-refresh only while the first visible row's top is not scrolled
 * above the list's edge.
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
import com.obdetor.models.Notification;
import com.obdetor.repository.UserRepository;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.view.ViewHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NotificationActivity extends AppCompatActivity {

    private ListAdapter mAdapter;

    AbsListView mListView;
    View loadingPanel;
    SwipeRefreshLayout swipeView;
    Tracker mTracker;
    /**
     * The backing list shared with mAdapter. It is cleared and refilled rather than replaced, so
     * the adapter shows the new rows after notifyDataSetChanged.
     */
    private ArrayList<String> notificationList = new ArrayList<String>();
    User userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        mAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, notificationList);

        mListView = (AbsListView) findViewById(R.id.notifications_list);
        mListView.setAdapter(mAdapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_include);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingPanel = findViewById(R.id.loadingPanel);
        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        fixScrollWithListView();
        setupSwipeToRefresh();
        fetchNotifications();

        // Obtain the shared Tracker instance.
        AndroidApplication application = (AndroidApplication) getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void fetchNotifications() {
        // The user is reread on every fetch and kept in a field so the success callback can pass
        // the same user to markAsRead.
        userModel = new UserRepository().getUserModel();
        AndroidApplication.getAPI().getAllUserNotifications(userModel.getEmail(),
                userModel.getAuthenticationToken(), userModel.getId().toString(),
                new retrofit.Callback<List<Notification>>() {
            @Override
            public void success(List<Notification> notifications, Response response) {
                notificationList.clear();
                for(Notification notification: notifications) {
                    // Each row shows the title and body on two lines; a title "Goal" with body
                    // "2-1" becomes the text "Goal\n2-1".
                    notificationList.add(String.format("%s\n%s", notification.getTitle(),
                            notification.getBody()));
                }
                if(ObjectUtils.isPresent(loadingPanel)) {
                    loadingPanel.setVisibility(View.GONE);
                }
                ((ArrayAdapter) mAdapter).notifyDataSetChanged();
                swipeView.setRefreshing(false);
                // Notifications are marked read only after a successful fetch, and nothing waits
                // on that call's outcome.
                NotificationActivity.markAsRead(userModel);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                loadingPanel.setVisibility(View.GONE);
                swipeView.setRefreshing(false);
                ViewHelper.showSnackBar(R.string.generic_error_message, mListView, !isFinishing());
            }
        });
    }

    /**
     * Static and free of view access, so it needs only the user's email, token and id. Success
     * does nothing, and failure prints the error message to standard error.
     */
    public static void markAsRead(User user) {
        AndroidApplication.getAPI().markNotificationsAsRead(user.getEmail(),
                user.getAuthenticationToken(), user.getId().toString(), "", new retrofit.Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(ObjectUtils.isPresent(error))
                            System.err.println(error.getMessage());
                    }
                });
    }

    private void setupSwipeToRefresh() {
        swipeView.setColorSchemeResources(R.color.obdetor_blue, android.R.color.holo_blue_light);
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set explicitly before refetching; both fetch callbacks turn it
                // off again.
                swipeView.setRefreshing(true);
                fetchNotifications();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view under this name is sent on every resume, which relies on onCreate having
        // already set mTracker.
        mTracker.setScreenName("Image~NotificationActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    private void fixScrollWithListView() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Returns the top offset of the first visible child, or 0 for an empty list so that
            // refreshing stays enabled.
            private int getChildViewTop() {
                if (mListView == null || mListView.getChildCount() == 0) {
                    return 0;
                }
                return mListView.getChildAt(0).getTop();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // A negative top means the first visible row is partly scrolled off, which
                // disables refresh. For example, a top of -40 disables it and a top of 0 enables
                // it.
                swipeView.setEnabled(getChildViewTop() >= 0);
            }
        });
    }
}
