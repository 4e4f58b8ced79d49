/*
 * Home screen that lists live, upcoming and concluded matches as widget fragments. Each list is
 * drawn first from the local match cache and then from one of three server calls, whose callbacks
 * replace that list's container and rewrite its cache. onCreate reads the stored user once, and
 * loggedIn, which is true when that user has an id, then decides which drawer groups show, whether
 * profile and notification calls run, and where a tapped match or drawer item leads. The drawer
 * header is inflated by setupDrawerContent before fetchUserProfile runs, so the profile callback
 * has a header to fill. For a logged-in user, each onResume schedules an unread-notification check
 * that shows the first notification in a timed popup.
 */
package com.obdetor.activity;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.api.API;
import com.obdetor.api.Urls;
import com.obdetor.data.entity.User;
import com.obdetor.fragment.MatchWidgetFragment;
import com.obdetor.gcm.QuickstartPreferences;
import com.obdetor.gcm.RegistrationIntentService;
import com.obdetor.models.Notification;
import com.obdetor.models.match.FantasyMatch;
import com.obdetor.models.match.Match;
import com.obdetor.repository.MatchRepository;
import com.obdetor.utils.AppRater;
import com.obdetor.utils.MatchListType;
import com.obdetor.utils.ObjectUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends BaseActivity implements MatchWidgetFragment.OnFragmentInteractionListener {
    private final static String TAG = "HomeActivity";
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    User currentUser;
    MatchRepository matchRepository;
    API api;
    ObjectMapper mapper;
    Toolbar toolbar;
    NavigationView nvDrawer;
    DrawerLayout mDrawerLayout;
    SwipeRefreshLayout swipeView;
    View loadingPanel;
    TextView liveMatchesLabel;
    TextView upcomingMatchesLabel;
    TextView concludedMatchesLabel;
    /**
     * Set once in onCreate and not updated later; signing out restarts the activity so that this
     * value and the drawer are rebuilt.
     */
    Boolean loggedIn;
    ActionBarDrawerToggle mDrawerToggle;
    String mActivityTitle;
    /**
     * Header inflated by buildDrawerMenuAndHeader; buildHeaderView reads its text views, so it
     * must be set before the profile callback runs.
     */
    LinearLayout navHeader;
    /**
     * Last popup shown by showPopupNotification, kept so onDestroy can dismiss it.
     */
    PopupWindow notificationPopup;
    Tracker mTracker;
    private BroadcastReceiver mRegistrationBroadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        liveMatchesLabel = (TextView) findViewById(R.id.live_matches_label);
        upcomingMatchesLabel = (TextView) findViewById(R.id.upcoming_matches_label);
        concludedMatchesLabel = (TextView) findViewById(R.id.concluded_matches_label);
        mActivityTitle = getTitle().toString();
        matchRepository = new MatchRepository();

        // The user is read once here, and the rest of the activity works on this object.
        currentUser = userRepository.getUserModel();
        userRepository.setUserLogging();
        // A missing id counts as logged out, and the profile, notification and authenticated match
        // calls are then skipped or sent with empty credentials.
        loggedIn = ObjectUtils.isPresent(currentUser.getId());
        loadingPanel = findViewById(R.id.loadingPanel);
        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mapper = AndroidApplication.getObjectMapper();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        nvDrawer = (NavigationView) findViewById(R.id.nvView);
        api = AndroidApplication.getAPI();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the action bar before setupDrawerToggle, because the toggle is built
        // around it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mDrawerToggle = setupDrawerToggle();
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Runs before fetchUserProfile so that navHeader exists when the profile success callback
        // calls buildHeaderView.
        setupDrawerContent(nvDrawer);
        setupSwipeToRefresh();
        fetchUserProfile();
        // Cached widgets show at once; each list's network callback later clears that container
        // and refills it, so cached rows are replaced rather than duplicated.
        showMatchesFromCache();
        fetchAndRenderMatchList();

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
            }
        };

        // The registration service starts only when Play services are available; when they are
        // not, checkPlayServices may instead show a dialog or finish the activity.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        //Get a Tracker.
        AndroidApplication application = (AndroidApplication) getApplication();
        mTracker = application.getDefaultTracker();

        //Popup the app rater (if required).
        findViewById(R.id.toolbar).post(new Runnable() {
            @Override
            public void run() {
                AppRater.appLaunched(HomeActivity.this, toolbar);
            }
        });
    }

    /**
     * Called from every onResume, so each return to this screen schedules a new check after a 2000
     * ms delay; logged-out users get none.
     */
    private void setupPullNotifications() {
        if(loggedIn)
            toolbar.postDelayed(new Runnable() {
                public void run() {
                    pullNotifications();
                }
            }, 2000);
    }

    /**
     * Only the first unread notification is shown. With 3 unread, the body becomes the first body
     * followed by a blank line and "and 2 more notifications". NotificationActivity.markAsRead is
     * called with the current user only when at least one notification arrived, and an empty list
     * does nothing.
     */
    private void pullNotifications() {
        AndroidApplication.getAPI().getUnreadUserNotifications(currentUser.getEmail(),
                currentUser.getAuthenticationToken(),
                currentUser.getId().toString(),
                new Callback<List<Notification>>() {
                    @Override
                    public void success(List<Notification> notifications, Response response) {
                        if(notifications.size() > 0) {
                            Notification firstNotification = notifications.get(0);
                            String body = firstNotification.getBody();
                            if(notifications.size() > 1) {
                                body = String.format("%s\n\n and %d more notifications", body, notifications.size() - 1);
                            }
                            showPopupNotification(firstNotification.getTitle(), body);
                            NotificationActivity.markAsRead(currentUser);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(ObjectUtils.isPresent(error)) System.err.println(error.getMessage());
                    }
                });
    }

    private void showPopupNotification(String title, String body) {
        // The network callback can arrive after finish(); without this guard a window would be
        // shown for an activity that is going away.
        if(isFinishing()) return;

        LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_notification, null);
        TextView titleTextView = (TextView)popupView.findViewById(R.id.popup_title);
        TextView bodyTextView = (TextView)popupView.findViewById(R.id.popup_body);

        titleTextView.setText(title);
        bodyTextView.setText(body);

        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The popup does not take focus, so key and touch input keeps reaching the activity
        // underneath.
        popupWindow.setFocusable(false);
        // Elevation exists only from Lollipop on, so older devices get the popup without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(toolbar.getContext(), R.color.popup_background)));

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // The toolbar only supplies the window token; Gravity.TOP with zero offsets pins the popup
        // to the top edge at full width.
        popupWindow.showAtLocation(toolbar, Gravity.TOP, 0, 0);
        notificationPopup = popupWindow;
        // The popup dismisses itself after 6000 ms, or when the activity is destroyed.
        popupView.postDelayed(new Runnable() {
            public void run() {
                // While the activity is finishing this skips dismiss, which is left to onDestroy.
                if(!isFinishing()) popupWindow.dismiss();
            }
        }, 6000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the font library act on every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Each list is rebuilt from the match ids cached under its type name. Any exception clears all
     * three cached lists, so the next start shows nothing until the server answers; widgets
     * already added before the exception stay on screen.
     */
    private void showMatchesFromCache() {
        try {
            addMatchWidgetFragments(matchRepository.getMatchesOfType(MatchListType.LIVE.name()), R.id.live_matches_fragment_container, MatchListType.LIVE.name());
            addMatchWidgetFragments(matchRepository.getMatchesOfType(MatchListType.UPCOMING.name()), R.id.upcoming_matches_fragment_container, MatchListType.UPCOMING.name());
            addMatchWidgetFragments(matchRepository.getMatchesOfType(MatchListType.CONCLUDED.name()), R.id.concluded_matches_fragment_container, MatchListType.CONCLUDED.name());
        } catch(Exception e) {
            System.err.println("Exception while showing matches from cache. Stacktrace follows: " + Arrays.toString(e.getStackTrace()));
            matchRepository.clearMatchesOfType(MatchListType.LIVE.name());
            matchRepository.clearMatchesOfType(MatchListType.UPCOMING.name());
            matchRepository.clearMatchesOfType(MatchListType.CONCLUDED.name());
        }
    }

    /**
     * Adds one widget per id in list order; an empty list adds nothing.
     */
    private void addMatchWidgetFragments(List<Long> matchIds, int containerId, String matchListType) {
        for (Long matchId : matchIds) {
            addMatchWidgetFragment(containerId, matchId.toString(), matchListType);
        }
    }

    /**
     * Only the four numeric fields are copied onto the stored user, so name and email keep their
     * local values. The header is filled only on success; a failure is just logged.
     */
    private void fetchUserProfile() {
        if(loggedIn) {
            api.getUserProfile(currentUser.getEmail(),
                    currentUser.getAuthenticationToken(),
                    currentUser.getId().toString(),
                    new Callback<User>() {
                        @Override
                        public void success(User profile, Response response) {
                            currentUser.setCredits(profile.getCredits());
                            currentUser.setFantasyPoints(profile.getFantasyPoints());
                            currentUser.setExperiencePoints(profile.getExperiencePoints());
                            currentUser.setLevel(profile.getLevel());
                            buildHeaderView();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            System.err.println(error.toString());
                        }
                    });
        }
    }

    /**
     * Needs mDrawerLayout and the toolbar to be assigned already, as onCreate does before calling
     * this.
     */
    private ActionBarDrawerToggle setupDrawerToggle() {
        return new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so the receiver is active only while the
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

        //Name of the screen.
        mTracker.setScreenName("Image~HomeActivity");

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setupPullNotifications();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (ObjectUtils.isPresent(notificationPopup)) notificationPopup.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toolbar's drawer indicator with the drawer's restored open or closed state
        // once creation is complete.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // The toggle must be told about configuration changes so its indicator matches the new
        // layout.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private void setupSwipeToRefresh() {
        // Progress spinner colours, cycled while refreshing.
        swipeView.setColorSchemeResources(R.color.obdetor_blue, android.R.color.holo_blue_light);
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each of the three list callbacks calls setRefreshing(false), so the spinner
                // stops at the first list that returns.
                swipeView.setRefreshing(true);
                fetchUserProfile();
                fetchAndRenderMatchList();
            }
        });
    }

    /**
     * Logged-out users send empty email and token strings. The three requests are independent and
     * may return in any order, and each callback writes only to its own container, cache type and
     * label.
     */
    private void fetchAndRenderMatchList() {
        String email = "";
        String authToken = "";
        if (loggedIn) {
            email = currentUser.getEmail();
            authToken = currentUser.getAuthenticationToken();
        }
        api.getLiveMatches(email, authToken, getResponse(R.id.live_matches_fragment_container, R.string.live_matches, R.string.no_live_matches, liveMatchesLabel, MatchListType.LIVE.name()));
        api.getUpcomingMatches(email, authToken, getResponse(R.id.upcoming_matches_fragment_container, R.string.upcoming_matches, R.string.no_upcoming_matches, upcomingMatchesLabel, MatchListType.UPCOMING.name()));
        api.getConcludedMatches(email, authToken, getResponse(R.id.concluded_matches_fragment_container, R.string.concluded_matches, R.string.no_concluded_matches, concludedMatchesLabel, MatchListType.CONCLUDED.name()));
    }

    @NonNull
    private Callback<List<FantasyMatch>> getResponse(final int containerId, final int titleLabelId, final int noMatchesLabelId, final TextView titleLabelView, final String matchListType) {
        return new Callback<List<FantasyMatch>>() {
            @Override
            public void success(List<FantasyMatch> matches, Response response) {
                clearLinearLayout(containerId);
                // Cleared even when the new list is empty, so the cache never keeps matches that
                // the server no longer returns.
                matchRepository.clearMatchesOfType(matchListType);
                if (matches.size() > 0) {
                    titleLabelView.setText(titleLabelId);
                    for (FantasyMatch fantasyMatch : matches) {
                        try {
                            matchRepository.addMatch(fantasyMatch.getMatch().getId(), matchListType, mapper.writeValueAsString(fantasyMatch));
                            addMatchWidgetFragment(containerId, String.valueOf(fantasyMatch.getMatch().getId()), matchListType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    titleLabelView.setText(noMatchesLabelId);
                }
                loadingPanel.setVisibility(View.GONE);
                swipeView.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                System.err.println(error.toString());
                loadingPanel.setVisibility(View.GONE);
                swipeView.setRefreshing(false);
            }
        };
    }

    private void addMatchWidgetFragment(int containerId, String matchId, String matchListType) {
        // Server callbacks can arrive while the activity is finishing, and this guard stops a
        // fragment being added to it then.
        if(isFinishing()) return;

        MatchWidgetFragment matchFragment = new MatchWidgetFragment();
        Bundle bundle = new Bundle();
        // The widget receives the id as a string together with the list type name, which it hands
        // back through onFragmentInteraction.
        bundle.putString("matchId", matchId);
        bundle.putString("matchListType", matchListType);
        matchFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets a callback arriving after the state has been saved still
        // commit, instead of throwing.
        fragmentTransaction.add(containerId, matchFragment).commitAllowingStateLoss();
    }

    @Override
    public void onFragmentInteraction(Match match, MatchListType matchListType) {
        if (loggedIn) {
            switch (matchListType) {
                case UPCOMING:
                    navigateToPlayerSelection(match);
                    break;
                case CONCLUDED:
                case LIVE:
                    navigateToMatchActivity(match);
                    break;
                default:
                    break;
            }
        } else {
            navigateToLogin();
        }
    }

    private void navigateToMatchActivity(Match match) {
        Intent liveMatchIntent = new Intent(this, LiveMatchActivity.class);
        // Both target screens get the match parcel and its id as a string under the same extra
        // keys.
        liveMatchIntent.putExtra("match", match.getParcel());
        liveMatchIntent.putExtra("match_id", String.valueOf(match.getId()));
        startActivity(liveMatchIntent);
    }

    private void navigateToPlayerSelection(Match match) {
        Intent upcomingMatchIntent = new Intent(this, UpcomingMatchActivity.class);
        upcomingMatchIntent.putExtra("match", match.getParcel());
        upcomingMatchIntent.putExtra("match_id", String.valueOf(match.getId()));
        startActivity(upcomingMatchIntent);
    }

    private void navigateToLogin() {
        final Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button press to open or close the drawer; any other item goes
        // to the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    private void clearLinearLayout(int id) {
        // The container id must point at a LinearLayout; the cast fails for any other view type.
        LinearLayout linearLayout = (LinearLayout) findViewById(id);
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }
    }

    /**
     * Groups that do not apply to the current login state are hidden. A fresh header is inflated
     * and added each time, and buildHeaderView depends on it; a logged-out user's is removed again.
     */
    private void buildDrawerMenuAndHeader() {
        Menu menu = nvDrawer.getMenu();
        List<MenuItem> menusToHide = new ArrayList<>();
        // Inflated with no parent, so the header's own root attributes decide its size.
        navHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nav_header, null);
        nvDrawer.addHeaderView(navHeader);
        if (loggedIn) {
            menusToHide.add(menu.findItem(R.id.group_sign_in));
        } else {
            menusToHide.add(menu.findItem(R.id.group_sign_out));
            menusToHide.add(menu.findItem(R.id.group_credits));
            menusToHide.add(menu.findItem(R.id.menu_notifications));
            nvDrawer.removeHeaderView(navHeader);
        }
        for (MenuItem item : menusToHide) {
            item.setVisible(false);
        }


        menu.findItem(R.id.menu_version).setTitle("Version 1.3.7");
    }

    private void setupDrawerContent(NavigationView navigationView) {
        buildDrawerMenuAndHeader();

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        selectDrawerItem(menuItem);
                        return true;
                    }
                });
    }

    /**
     * Leaderboard, rules, preferences and sign-in open for anyone. Buy credits, redeem, contact
     * and notifications need a logged-in user and otherwise open login. Every choice closes the
     * drawer afterwards.
     */
    public void selectDrawerItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_fantasy_leaderboard:
                navigator.navigateToLeaderboardActivity(this);
                break;
            case R.id.menu_buy_credits:
                if (loggedIn) {
                    navigator.navigateToPaymentActivity(this);
                } else {
                    navigateToLogin();
                }
                break;
            case R.id.menu_redeem:
                if (loggedIn) {
                    Intent redeemIntent = new Intent(getApplicationContext(), RedeemActivity.class);
                    startActivity(redeemIntent);
                } else {
                    navigateToLogin();
                }
                break;
            case R.id.menu_rules:
                Intent rulesIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                rulesIntent.putExtra("url", Urls.rulesUrl());
                rulesIntent.putExtra("title", "Rules and FAQ");
                startActivity(rulesIntent);
                break;
            case R.id.menu_preferences:
                Intent preferenceIntent = new Intent(getApplicationContext(), PreferencesActivity.class);
                startActivity(preferenceIntent);
                break;
            case R.id.menu_sign_in:
                navigateToLogin();
                break;
            case R.id.menu_sign_out:
                // After logout the activity restarts with its own intent, so onCreate reads the
                // now logged-out user and rebuilds the drawer and the lists.
                userRepository.logoutUser();
                finish();
                startActivity(getIntent());
                break;
            case R.id.menu_contact_us:
                if (loggedIn) {
                    Intent contactUsIntent = new Intent(getApplicationContext(), ContactUsActivity.class);
                    startActivity(contactUsIntent);
                } else {
                    navigateToLogin();
                }
                break;
            case R.id.menu_notifications:
                if(loggedIn) {
                    Intent notificationIntent = new Intent(getApplicationContext(), NotificationActivity.class);
                    startActivity(notificationIntent);
                } else {
                    navigateToLogin();
                }
                break;
            default:
                break;
        }
        // Close the navigation drawer
        mDrawerLayout.closeDrawers();
    }

    /**
     * Reads the views of navHeader, so buildDrawerMenuAndHeader must have run first. It is only
     * called from the profile success callback, after the four numeric fields have been copied
     * onto currentUser.
     */
    public void buildHeaderView() {
        TextView userName, userEmail, userFantasyPoints, userCredits, userXP, userLevel;
        userName = (TextView) navHeader.findViewById(R.id.user_name);
        userEmail = (TextView) navHeader.findViewById(R.id.user_email);
        userFantasyPoints = (TextView) navHeader.findViewById(R.id.user_total_fantasy_points);
        userCredits = (TextView) navHeader.findViewById(R.id.user_credits);
        userXP = (TextView) navHeader.findViewById(R.id.user_xp);
        userLevel = (TextView) navHeader.findViewById(R.id.user_level);
        userName.setText(currentUser.getName());
        userEmail.setText(currentUser.getEmail());
        userFantasyPoints.setText(String.format("%d", currentUser.getFantasyPoints()));
        userCredits.setText(String.format("%d", currentUser.getCredits()));
        userXP.setText(String.format("%d", currentUser.getExperiencePoints()));
        userLevel.setText(String.format("%d", currentUser.getLevel()));
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-recoverable error shows the
     * platform dialog and returns false; any other error logs and finishes the activity, and also
     * returns false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

}
