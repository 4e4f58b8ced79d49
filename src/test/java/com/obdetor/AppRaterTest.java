/*
 * Tests AppRater's rating popup rules under Robolectric. Each launch seeds the apprater
 * preferences with a launch count and a first-launch time, calls appLaunched and detects a new
 * popup by comparing the latest popup window before and after the call. Clicking the popup's
 * buttons then shows what each choice writes back to the preferences and, for the rate button,
 * which activity starts.
 */
package com.obdetor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.obdetor.utils.AppRater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout root = new FrameLayout(activity);
    SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);

    @Before
    public void setUp() {
        activity.setContentView(root);
    }

    /** One launch after the given count and days since the first launch; returns the popup it showed, or null. */
    PopupWindow launch(long countBefore, int days) {
        // The extra minute puts the elapsed time just past whole days, so days 3 means 3 days and
        // 60 s ago and never sits on an exact boundary.
        prefs.edit().putLong("launch_count", countBefore).putLong("date_firstlaunch", System.currentTimeMillis() - days * 86400000L - 60000).commit();
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRater.appLaunched(activity, root);
        PopupWindow after = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The same object before and after means no popup was shown, and the null lets assertNull
        // express that.
        return after == before ? null : after;
    }

    void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        // Every button is also required to close the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void popupNeedsSevenLaunchesAndThreeDaysAndEachButtonStoresItsChoice() {
        // Count 5 becomes 6, which is below seven launches, so no popup appears.
        assertNull(launch(5, 4));
        // Seven launches after only 2 days still show nothing, and the stored count of 7 shows
        // that appLaunched counts the launch before it checks.
        assertNull(launch(6, 2));
        assertEquals(7, prefs.getLong("launch_count", 0));

        // Remind me later starts the count again from 0.
        click(launch(6, 3), R.id.btn_remind);
        assertEquals(0, prefs.getLong("launch_count", -1));
        // Closing keeps the incremented count of 7 and does not opt the user out.
        click(launch(6, 3), R.id.close_popup);
        assertEquals(7, prefs.getLong("launch_count", -1));
        assertFalse(prefs.getBoolean("dontshowagain", false));
        click(launch(9, 3), R.id.btn_no_thanks);
        assertTrue(prefs.getBoolean("dontshowagain", false));
        // Once dontshowagain is set, even 30 days show nothing, and the count stays at 9 because
        // counting stops as well.
        assertNull(launch(9, 30));
        assertEquals(9, prefs.getLong("launch_count", 0));
        // None of the three buttons above started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateWithoutAStoreAppOpensTheStoreWebPage() {
        // With checkActivities on, starting an intent that no activity resolves fails. Only the
        // web URL is registered, so the rate button has to fall back to the store web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.obdetor"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(launch(6, 3), R.id.btn_rate);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("dontshowagain", false));
    }
}
