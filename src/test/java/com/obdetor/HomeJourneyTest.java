/*
 * Drives HomeActivity under Robolectric against ApiServer, which setUp puts back to its seed
 * before each test. The tests cover the match lists shown from the local cache and then from the
 * server, the drawer menu and header for a signed-in user, swipe refresh and failed loads, the
 * unread-notification popup, the app-rater popup, sign-out, and push-token registration. Server
 * state is changed between launches with ApiServer.setMatchState. Harness.waitFor then runs the
 * main looper until the Retrofit replies have reached the views. The static helpers count section
 * rows, check drawer menu visibility, and launch home once any section has a row.
 */
package com.obdetor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.iid.InstanceID;
import com.obdetor.activity.HomeActivity;
import com.obdetor.activity.LoginActivity;
import com.obdetor.data.entity.User;
import com.obdetor.gcm.RegistrationIntentService;
import com.obdetor.repository.UserRepository;
import com.obdetor.stubserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static com.obdetor.Harness.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTest {
    /**
     * Container ids of the three home sections; each child view of a container is one match row,
     * which is what count measures.
     */
    static final int LIVE = R.id.live_matches_fragment_container, UPCOMING = R.id.upcoming_matches_fragment_container,
            CONCLUDED = R.id.concluded_matches_fragment_container;
    /**
     * The Robolectric application, used for shared preferences, popup lookups and started
     * services; the first test asserts it is an AndroidApplication.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts from the same seeded matches, and from a server without the user that
        // any earlier test created.
        Harness.resetServer();
    }

    /**
     * Child-view count of a section's LinearLayout; 0 when the section shows no match.
     */
    static int count(HomeActivity home, int id) {
        return ((LinearLayout) home.findViewById(id)).getChildCount();
    }

    /**
     * The sign-in group must be visible exactly when signed out, and the sign-out, credits and
     * notifications items exactly when signed in.
     */
    static void assertMenu(HomeActivity home, boolean signedIn) {
        Menu menu = ((NavigationView) home.findViewById(R.id.nvView)).getMenu();
        assertEquals(!signedIn, menu.findItem(R.id.group_sign_in).isVisible());
        for (int id : new int[]{R.id.group_sign_out, R.id.group_credits, R.id.menu_notifications}) {
            assertEquals(signedIn, menu.findItem(id).isVisible());
        }
    }

    /**
     * Returns once at least one list reply has been rendered in any section; Harness.waitFor fails
     * the test after 500 rounds without one.
     */
    static HomeActivity launch() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Harness.waitFor(() -> count(home, LIVE) + count(home, UPCOMING) + count(home, CONCLUDED) > 0);
        return home;
    }

    /**
     * Newest popup window shown anywhere in the app, or null if none has been shown yet.
     */
    PopupWindow latestPopup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void homeShowsCacheThenServerListsWithDrawerAndHeaderOfTheUserAndRefreshes() throws Exception {
        assertTrue(app instanceof AndroidApplication);
        // Signed out, the first launch fills the local match cache: one match in each section, per
        // the wait below.
        HomeActivity first = launch();
        assertMenu(first, false);
        Harness.waitFor(() -> count(first, LIVE) == 1 && count(first, UPCOMING) == 1 && count(first, CONCLUDED) == 1);
        Harness.signIn("ann@example.com", "Ann");
        // The cache still holds match 1 as live, so the next home can show the cached row before
        // the server list replaces it.
        ApiServer.setMatchState(1, "concluded");

        // Only create() runs here, and pending fragment transactions are executed so the section
        // containers exist; the rows read now can only come from the cache.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        HomeActivity home = controller.get();
        home.getFragmentManager().executePendingTransactions();
        assertEquals(1, count(home, LIVE));
        assertEquals("Harbour Hawks", text(((LinearLayout) home.findViewById(LIVE)).getChildAt(0), R.id.team_1_name));
        // Finishing the lifecycle starts the server fetch, after which match 1 leaves the live
        // section and concluded holds 2 rows.
        controller.start().postCreate(null).resume().visible();
        Harness.waitFor(() -> count(home, LIVE) == 0 && count(home, CONCLUDED) == 2);
        assertEquals("No live matches", text(home.getWindow().getDecorView(), R.id.live_matches_label));
        assertMenu(home, true);
        View header = ((NavigationView) home.findViewById(R.id.nvView)).getHeaderView(0);
        // Credits arrive asynchronously, so the header is read only after they show; a new user
        // has 0 fantasy points, 0 XP and level 1.
        Harness.waitFor(() -> "100".equals(text(header, R.id.user_credits)));
        assertEquals("Ann ann@example.com 0 0 1", text(header, R.id.user_name) + " " + text(header, R.id.user_email) + " "
                + text(header, R.id.user_total_fantasy_points) + " " + text(header, R.id.user_xp) + " " + text(header, R.id.user_level));
        // Index 1 is the second hit the tracker recorded; it must be the screen view of the home
        // screen.
        Map<String, String> hit = ((AndroidApplication) app).getDefaultTracker().getSentHits().get(1);
        assertEquals("screenview Image~HomeActivity", hit.get("hitType") + " " + hit.get("screenName"));

        ApiServer.setMatchState(1, "live");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        // No swipe gesture is simulated, so the listener stored in the layout's mListener field is
        // called directly; the refreshing flag is set at once and cleared only after the lists
        // come back.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue(swipe.isRefreshing());
        Harness.waitFor(() -> count(home, LIVE) == 1 && count(home, CONCLUDED) == 1 && !swipe.isRefreshing());
    }

    @Test
    public void failedListsHideTheLoadingPanelAndStopTheRefresh() throws Exception {
        Harness.signIn("ann@example.com", "Ann");
        // Resetting after sign-in drops the user from the server while the app still has it
        // stored, so the home requests for this user cannot succeed.
        ApiServer.reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Even on failure the loading panel must end up hidden, and a refresh must stop spinning.
        Harness.waitFor(() -> home.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        Harness.waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void unreadNotificationsPopUpOnceThenAreMarkedRead() throws Exception {
        User user = Harness.signIn("ann@example.com", "Ann");
        launch();
        // The popup is posted with a delay, so the looper clock is advanced by two seconds; idle()
        // alone runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Harness.waitFor(() -> latestPopup() != null);
        View popup = latestPopup().getContentView();
        assertEquals("Welcome", text(popup, R.id.popup_title));
        // The popup shows the first unread notification in full and counts the rest, here one
        // more.
        assertEquals("Pick your Fantasy XI for the upcoming match.\n\n and 1 more notifications", text(popup, R.id.popup_body));
        // Harness.unread fetches again on each round until the app has marked every shown
        // notification read.
        Harness.waitFor(() -> Harness.unread(user).isEmpty());
    }

    @Test
    public void appRaterPopsUpOnTheSeventhLaunchAfterThreeDaysAndRateOpensTheStore() throws Exception {
        // The rater keeps its launch count, first-launch time and opt-out flag in the "apprater"
        // preferences.
        SharedPreferences prefs = app.getSharedPreferences("apprater", 0);
        HomeActivity home = null;
        // After launch 1 the stored count is set to 5 and the first-launch time to four days ago
        // (4 × 86,400,000 ms), so the next two launches count as the 6th and 7th; each round first
        // asserts that no popup appeared on the launch before.
        for (int launch : new int[]{1, 6, 7}) {
            assertNull(latestPopup());
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            if (launch == 1) prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L)
                    .putLong("launch_count", 5).commit();
        }
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // Rate opens the store page for the app, sets dontshowagain so the popup does not return,
        // and dismisses it.
        popup.getContentView().findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=com.obdetor", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertFalse(popup.isShowing());
    }

    @Test
    public void signOutFromTheDrawerRestartsHomeSignedOutAndAMatchTapOpensLogin() throws Exception {
        Harness.signIn("ann@example.com", "Ann");
        HomeActivity home = launch();
        assertMenu(home, true);
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.menu_sign_out, 0);
        // Sign-out clears the stored user at once, then finishes home and starts a fresh
        // HomeActivity.
        assertFalse(new UserRepository().signedIn());
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent is replayed by hand, because Robolectric only records started
        // activities.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        assertMenu(again, false);
        Harness.waitFor(() -> count(again, UPCOMING) == 1);
        ((LinearLayout) again.findViewById(UPCOMING)).getChildAt(0).performClick();
        // Signed out, tapping a match leads to login instead of the match screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeRegistersThePushTokenOfTheSignedInUser() throws Exception {
        User user = Harness.signIn("ann@example.com", "Ann");
        boolean[] complete = new boolean[1];
        // The receiver is registered before home starts so the "registrationComplete" broadcast
        // cannot be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { complete[0] = true; }
        }, new IntentFilter("registrationComplete"));
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Starting the service is only recorded under Robolectric, so the test builds the service
        // from that intent and runs handleIntent itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        Harness.waitFor(() -> complete[0]);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
        // After registration the server holds exactly one device, tied to the signed-in user's id,
        // with the token the InstanceID returns.
        List<Map<String, Object>> devices = ApiServer.devices();
        assertEquals(1, devices.size());
        assertEquals((long) user.getId(), ((Number) devices.get(0).get("user_id")).longValue());
        assertEquals(InstanceID.getInstance(app).getToken("", "", null), devices.get(0).get("device_token"));
    }
}
