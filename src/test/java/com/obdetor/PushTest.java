/*
 * Checks push handling under Robolectric. message builds a push intent with a fixed title, text,
 * notification id 7 and match id 2. receive delivers it to MyGcmListenerService as a started
 * service, and the shadowed NotificationManager is then read back by notification id. One test
 * follows a notification's tap target into UpcomingMatchActivity, both before and after the match
 * is cached; the other sends four messages that must each be dropped.
 */
package com.obdetor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.obdetor.activity.UpcomingMatchActivity;
import com.obdetor.gcm.MyGcmListenerService;
import com.obdetor.repository.MatchRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * The tests look notifications up by the number in gcm.notification.id, so message id "7" is
     * read with getNotification(7); size() counts all notifications posted during the test.
     */
    ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void setUp() {
        Harness.resetServer();
    }

    /**
     * from and type are left out of the intent when null, which is how the second test builds its
     * missing-field cases. starts_at is in epoch seconds: now plus 9000 s, two and a half hours,
     * which the first test expects to read as "starts in 2 hours".
     */
    static Intent message(String from, String type, boolean startsAt) {
        Intent intent = new Intent().putExtra("gcm.notification.title", "Pick your XI").putExtra("gcm.notification.message", "Valley Lions Vs Coastal Kings")
                .putExtra("gcm.notification.id", "7").putExtra("match_id", "2");
        if (from != null) intent.putExtra("from", from);
        if (type != null) intent.putExtra("type", type);
        if (startsAt) intent.putExtra("starts_at", String.valueOf(System.currentTimeMillis() / 1000 + 9000));
        return intent;
    }

    static void receive(Intent message) {
        // Builds, creates and starts a new service instance with the message as its intent (flags
        // 0, start id 1).
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void matchNotificationOpensTheUpcomingMatch() throws Exception {
        Harness.signIn("ann@example.com", "Ann");
        // Tapped before Home has cached the match.
        receive(message("sender", "notification", true));
        // The content PendingIntent can carry a stack of intents; the last one is what opens on
        // tap.
        Intent[] uncached = shadowOf(notifications.getNotification(7).contentIntent).getSavedIntents();
        Robolectric.buildActivity(UpcomingMatchActivity.class, uncached[uncached.length - 1]).setup();
        HomeJourneyTest.launch();
        // Polls until Home's launch has stored match 2, so the next message for it is handled with
        // the match cached.
        Harness.waitFor(() -> new MatchRepository().getMatch("2") != null);
        // Same notification id 7, so the assertions on id 7 below read this later notification.
        receive(message("sender", "notification", true));
        // A second message for another match keeps its own tap target.
        receive(message("sender", "notification", true).putExtra("gcm.notification.id", "8").putExtra("match_id", "3"));
        Intent[] second = shadowOf(notifications.getNotification(8).contentIntent).getSavedIntents();
        assertEquals("3", second[second.length - 1].getStringExtra("match_id"));
        Notification n = notifications.getNotification(7);
        assertEquals("Pick your XI", shadowOf(n).getContentTitle().toString());
        // The text gains a start-time suffix worked out from starts_at, 9000 s ahead here.
        assertEquals("Valley Lions Vs Coastal Kings starts in 2 hours", shadowOf(n).getContentText().toString());
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        Intent open = stack[stack.length - 1];
        assertEquals(UpcomingMatchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("match_id"));
        // The activity takes its title from the opened intent's match; it equals the message text
        // without the suffix.
        assertEquals("Valley Lions Vs Coastal Kings", Robolectric.buildActivity(UpcomingMatchActivity.class, open).setup().get().getTitle().toString());
    }

    @Test
    public void noNotificationWithoutSenderTypeStartTimeOrWithThePreferenceOff() {
        receive(message(null, "notification", true));
        receive(message("sender", "other", true));
        receive(message("sender", "notification", false));
        // commit() writes synchronously, so the preference is off before the last message arrives;
        // each earlier message lacks one of sender, type or start time.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_show_notifications), false).commit();
        receive(message("sender", "notification", true));
        assertEquals(0, notifications.size());
    }
}
