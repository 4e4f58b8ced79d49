/*
 * Turns incoming cloud messages into a tappable notification about an upcoming match.
 * onMessageReceived drops messages without a sender and reads the text, title, numeric id and
 * match id. It builds a notification only when the type is notification, a starts_at time is
 * present and the show-notifications preference (on by default) is set. It appends a relative
 * start time to the text and passes everything to sendNotificationForSelectingTeam. That method
 * opens the match screen with its parent activities on the back stack.
 */
package com.obdetor.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.format.DateUtils;
import android.util.Log;

import com.obdetor.R;
import com.obdetor.activity.HomeActivity;
import com.obdetor.activity.UpcomingMatchActivity;
import com.obdetor.utils.ObjectUtils;
import com.google.android.gms.gcm.GcmListenerService;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        if(!ObjectUtils.isPresent(from)){
            return;
        }
        // Missing keys give null here; a null message still reaches the notification text as "null
        // starts ...".
        String message = data.getString("gcm.notification.message");
        String title = data.getString("gcm.notification.title");
        // Message data values arrive as strings. Messages without an id share notification id 0.
        Integer id = Integer.valueOf(data.getString("gcm.notification.id", "0"));
        String matchId = data.getString("match_id");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        if(data.keySet().contains("type") && "notification".equals(data.getString("type"))
                && sharedPref.getBoolean(getString(R.string.pref_show_notifications), true)
                && data.keySet().contains("starts_at")) {
            // starts_at holds epoch seconds, and multiplying by 1000 gives the milliseconds
            // DateTime expects; a non-numeric value throws NumberFormatException.
            DateTime startsAt = new DateTime(Long.valueOf(data.getString("starts_at"))*1000, DateTimeZone.UTC);
            DateTime startsAtLocalTime = startsAt.toDateTime(DateTimeZone.getDefault());
            DateTime currentLocalTime = new DateTime(DateTimeZone.getDefault());
            // The span is measured from now and rounded to minutes. In English, a start 30 minutes
            // ahead reads "In 30 minutes", which is lowercased to give "<message> starts in 30
            // minutes".
            CharSequence startsInString = DateUtils.getRelativeTimeSpanString(startsAtLocalTime.getMillis(),
                    currentLocalTime.getMillis(), DateUtils.MINUTE_IN_MILLIS);
            sendNotificationForSelectingTeam(id, title, message +" starts " +startsInString.toString().toLowerCase(), matchId);
        }
    }
    private void sendNotificationForSelectingTeam(Integer id, String title, String message, String matchId) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent matchIntent = new Intent(this, UpcomingMatchActivity.class);
        matchIntent.putExtra("match_id", matchId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // addParentStack adds the parent activities declared for UpcomingMatchActivity, so Back
        // from the match screen goes through them instead of leaving the app.
        stackBuilder.addParentStack(UpcomingMatchActivity.class);
        stackBuilder.addNextIntent(matchIntent);
        // The notification id as request code gives each notification its own match_id extra.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // With auto-cancel on, the notification is dismissed once the user taps it.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(resultPendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(id, notificationBuilder.build());
    }
}
