/*
 * Drives drawer destinations of HomeActivity under Robolectric against ApiServer. pick selects a
 * menu item and captures the intent it started; open checks that intent's target class and builds
 * the activity. The other static helpers tap redeem rows, wait for successive dialogs, search view
 * trees, fake touches and trigger pull-to-refresh, and DrawerRulesTest reuses them. Each test
 * starts from a reset server, signs users in through Harness and polls for asynchronous results
 * with Harness.waitFor.
 */
package com.obdetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obdetor.activity.ContactUsActivity;
import com.obdetor.activity.HomeActivity;
import com.obdetor.activity.LeaderboardActivity;
import com.obdetor.activity.LoginActivity;
import com.obdetor.activity.NotificationActivity;
import com.obdetor.activity.PaymentActivity;
import com.obdetor.activity.PreferencesActivity;
import com.obdetor.activity.RedeemActivity;
import com.obdetor.activity.WebViewActivity;
import com.obdetor.data.entity.User;
import com.obdetor.stubserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @Before
    public void setUp() {
        Harness.resetServer();
    }

    /** Selects the drawer item on a new Home and returns the intent it started. */
    static Intent pick(int menuId) {
        // Each call builds a fresh HomeActivity, and the menu item is passed to selectDrawerItem
        // directly, so opening the drawer and clicking are not simulated.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(menuId));
        // This is null when the item started nothing, and open would then fail on getComponent.
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends Activity> T open(int menuId, Class<T> type) {
        Intent next = pick(menuId);
        // This fails fast when the item leads elsewhere, for example to LoginActivity while signed
        // out.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // The private listener is read by reflection and called, which runs the same refresh a
        // finished pull would, without playing the gesture. NoSuchFieldException is thrown if the
        // field is absent.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    /** The next dialog shown after prev, once it is showing. */
    static AlertDialog nextDialog(Dialog prev) throws Exception {
        // prev is compared by identity, so passing the dialog that is already showing waits for a
        // newer one. A dismissed dialog does not count, and a non-AlertDialog makes the cast
        // throw.
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != prev && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the row and confirms; returns the confirm dialog. */
    static AlertDialog tapAndConfirm(RedeemActivity a, int position) throws Exception {
        ListView list = a.findViewById(R.id.redeem_list);
        // The helper requires the list to hold exactly two rows before tapping.
        Harness.waitFor(() -> list.getAdapter().getCount() == 2);
        // A freshly built row view is passed in, and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The dialog current before the tap is passed so that the wait ends only when the confirm
        // dialog appears.
        AlertDialog confirm = nextDialog(ShadowDialog.getLatestDialog());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return confirm;
    }

    /** Types the number into the mobile dialog shown after prev and presses OK. */
    static void enterMobile(Dialog prev, String digits) throws Exception {
        AlertDialog mobile = nextDialog(prev);
        // The first EditText found depth-first in the dialog is taken as the number field.
        find(mobile.getWindow().getDecorView(), EditText.class).setText(digits);
        mobile.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * This is a depth-first search that returns v itself when it matches, the first matching
     * descendant in child order, or null.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void leaderboardListsNameAndPointsAndRefreshes() throws Exception {
        Harness.signIn("ann@example.com", "Ann");
        LeaderboardActivity a = open(R.id.menu_fantasy_leaderboard, LeaderboardActivity.class);
        ListView list = a.findViewById(R.id.fantasy_leaderboard_list);
        Harness.waitFor(() -> list.getAdapter().getCount() == 1);
        // Each row reads name, dash, points, and a newly signed-in user has 0 points.
        assertEquals("Ann - 0", list.getAdapter().getItem(0));
        Harness.signIn("bob@example.com", "Bob");
        // Signing Bob in does not update the list until a refresh, after which Bob appears second.
        refresh(a.findViewById(R.id.swipe_container));
        Harness.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Bob - 0", list.getAdapter().getItem(1));
    }

    /** A finger put down on the view, moved down by dy and lifted. */
    static void touch(View v, float x, float y, float dy) {
        // The events are 10 ms apart with metaState 0; with dy 0 only down and up are sent, which
        // makes a plain tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dy != 0) v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void buyCreditsOpensThePaymentPageOfTheTappedStrategy() throws Exception {
        // While signed out, Buy credits routes to the login screen instead.
        assertEquals(LoginActivity.class.getName(), pick(R.id.menu_buy_credits).getComponent().getClassName());
        User user = Harness.signIn("ann@example.com", "Ann");
        PaymentActivity a = open(R.id.menu_buy_credits, PaymentActivity.class);
        RecyclerView rv = a.findViewById(R.id.payment_strategies_list);
        // The wait counts laid-out row views, not adapter items.
        Harness.waitFor(() -> rv.getChildCount() == 2);
        View row = rv.getChildAt(1);
        assertEquals("500 credits", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // Earlier intents are cleared so the next check sees only what the touches started.
        shadowOf(a).clearNextStartedActivities();
        // A 100-pixel downward drag counts as a scroll, so no row opens.
        touch(rv, row.getLeft() + 5, row.getTop() + 5, 100);
        assertNull(shadowOf(a).getNextStartedActivity());
        touch(rv, row.getLeft() + 5, row.getTop() + 5, 0);
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The amount comes from the tapped row, which shows 500 credits, and the user id from the
        // signed-in user.
        assertEquals(a.getString(R.string.base_url) + "/payments/make_payment?user_id=" + user.getId() + "&amount=500", browser.getDataString());
    }

    static long picassoThreads() {
        // Threads are matched by the exact name Picasso-Dispatcher across the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void redeemAsksForMobileOn424ThenRetriesAndSucceeds() throws Exception {
        Harness.signIn("ann@example.com", "Ann");
        long threads = picassoThreads();
        open(R.id.menu_redeem, RedeemActivity.class);
        RedeemActivity a = open(R.id.menu_redeem, RedeemActivity.class);
        // Opening Redeem twice may add at most one dispatcher thread, so the second screen must
        // not start a Picasso dispatcher of its own.
        assertTrue(picassoThreads() - threads < 2);
        ListView list = a.findViewById(R.id.redeem_list);
        Harness.waitFor(() -> list.getAdapter().getCount() == 2);
        // The logo belongs to a freshly built row view, so the test waits until its image load
        // fills it.
        ImageView logo = list.getAdapter().getView(0, null, list).findViewById(R.id.redeem_icon);
        // Picasso delivers its batch 200 ms later on the host clock.
        Harness.waitFor(() -> {
            // Each poll advances the main looper's clock by 250 ms, which covers that delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return logo.getDrawable() != null;
        });
        AlertDialog confirm = tapAndConfirm(a, 0);
        // Row 0 costs 50 credits, and the confirm text names that price.
        assertEquals("Redeem 50 credits?", shadowOf(confirm).getMessage().toString());
        AlertDialog mobile = nextDialog(confirm);
        EditText number = find(mobile.getWindow().getDecorView(), EditText.class);
        // OK stays disabled while the field is empty and for 555, and becomes enabled for the
        // seven digits 5550100.
        assertFalse(mobile.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        number.setText("555");
        assertFalse(mobile.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        number.setText("5550100");
        assertTrue(mobile.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        mobile.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.waitSnack(a, R.string.redeem_message_success);
        // After success, ApiServer reports a balance of 50 credits for ann.
        assertEquals(Long.valueOf(50), ApiServer.credits("ann@example.com"));
    }

    @Test
    public void rulesShowTheRulesPageWithItsTitle() {
        WebViewActivity a = open(R.id.menu_rules, WebViewActivity.class);
        // The WebView is expected to be the activity's content view itself, the only child of the
        // content frame.
        WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(a.getString(R.string.base_url) + "/documentation/rules", shadowOf(web).getLastLoadedUrl());
        assertEquals("Rules and FAQ", a.getTitle().toString());
    }

    @Test
    public void preferencesSwitchStoresShowNotifications() throws Exception {
        PreferencesActivity a = open(R.id.menu_preferences, PreferencesActivity.class);
        Harness.waitFor(() -> a.findViewById(android.R.id.list) != null);
        ListView list = a.findViewById(android.R.id.list);
        // Row 0 is tapped as the show-notifications switch; it starts true and must read false
        // afterwards.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a)
                .getBoolean(a.getString(R.string.pref_show_notifications), true));
    }

    @Test
    public void contactUsSendsFeedbackOnceAndShowsDoneOrError() throws Exception {
        Harness.signIn("ann@example.com", "Ann");
        // The same screen is exercised twice, first with the server answering and then after a
        // reset so the send fails.
        for (String outcome : new String[]{"done", "error"}) {
            ContactUsActivity a = open(R.id.menu_contact_us, ContactUsActivity.class);
            if (outcome.equals("error")) ApiServer.reset();
            ((EditText) a.findViewById(R.id.feedback_edit)).setText("Great app");
            a.findViewById(R.id.send_feedback).performClick();
            // The button stays disabled both right after the tap and once the result shows, so the
            // feedback can be sent only once.
            assertFalse(a.findViewById(R.id.send_feedback).isEnabled());
            ViewSwitcher switcher = a.findViewById(R.id.feedback_switcher);
            // Child 1 of the switcher is the result message that replaces the form.
            Harness.waitFor(() -> switcher.getDisplayedChild() == 1);
            assertFalse(a.findViewById(R.id.send_feedback).isEnabled());
            String shown = ((TextView) a.findViewById(R.id.feedback_done_message)).getText().toString();
            if (outcome.equals("done")) {
                assertEquals("Thank you! We got your message.", shown);
                // ApiServer recorded the feedback under the message key.
                assertEquals("Great app", ApiServer.feedback().get(0).get("message"));
            } else {
                assertEquals("There was an error in sending the message. Please try again later.", shown);
            }
        }
    }

    @Test
    public void notificationsListAllMarkThemReadAndRefresh() throws Exception {
        User user = Harness.signIn("ann@example.com", "Ann");
        NotificationActivity a = open(R.id.menu_notifications, NotificationActivity.class);
        ListView list = a.findViewById(R.id.notifications_list);
        Harness.waitFor(() -> list.getAdapter().getCount() == 2);
        // Each row shows the title and the body separated by a newline.
        assertEquals("Welcome\nPick your Fantasy XI for the upcoming match.", list.getAdapter().getItem(0));
        // Showing the list marks every notification read, so the user's unread list must become
        // empty.
        Harness.waitFor(() -> Harness.unread(user).isEmpty());
        refresh(a.findViewById(R.id.swipe_container));
        Harness.waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipe_container)).isRefreshing());
        // Read notifications are still listed after the refresh, so the count stays at 2.
        assertEquals(2, list.getAdapter().getCount());
    }
}
