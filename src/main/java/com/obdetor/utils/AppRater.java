/*
 * Decides on each launch whether to ask the user to rate the app. The private "apprater"
 * preferences hold a launch counter, the first-launch time and a flag that stops prompting for
 * good. appLaunched updates these values. Once there have been at least seven launches and three
 * days, it hands its unsaved editor to showRateDialog. That method shows a centred popup whose
 * buttons write through the same editor and commit. Rating or declining sets the flag, while
 * asking for a reminder resets the count.
 */
package com.obdetor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdetor.R;

public class AppRater {
    private final static String APP_PNAME = "com.obdetor";// Package Name

    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 7;//Min number of launches

    public static void appLaunched(Context context, ViewGroup anyView) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        // Get date of first launch
        Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no launch has been recorded yet, so the current time becomes the
        // first-launch time.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }

        // Wait at least n days before opening
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, or three days, which fits in an int
            // before it is added to the long.
            if (System.currentTimeMillis() >= dateFirstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(context, anyView, editor);
            }
        }

        // Runs right after showRateDialog returns, because the popup only registers listeners and
        // does not wait for a click. A later button then commits again through the same editor.
        editor.apply();
    }

    public static void showRateDialog(final Context context, ViewGroup anyView, final SharedPreferences.Editor editor) {

        // anyView is both the parent used for inflation and the view whose window the popup is
        // shown in, so it must already be attached.
        final PopupWindow popupWindow = new PopupWindow(context);

        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the popup_layout.xml
        View popupView = layoutInflater.inflate(R.layout.popup_rate_us, anyView, false);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        Button rateButton = (Button) popupView.findViewById(R.id.btn_rate);
        Button remindButton = (Button) popupView.findViewById(R.id.btn_remind);
        Button noThanksButton = (Button) popupView.findViewById(R.id.btn_no_thanks);
        ImageView closePopup = (ImageView) popupView.findViewById(R.id.close_popup);

        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME));
                try {
                    // These flags keep the store page out of this app's back stack and open it as
                    // a separate task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app: the same listing on the store's web page.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + APP_PNAME)));
                }
                editor.putBoolean("dontshowagain", true);
                editor.commit();

                popupWindow.dismiss();
            }
        });


        remindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reset keeps date_firstlaunch, so the next prompt comes after seven more
                // launches, since the three days have already passed.
                editor.putLong("launch_count", 0);
                editor.commit();

                popupWindow.dismiss();
            }
        });

        noThanksButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                popupWindow.dismiss();
            }
        });

        closePopup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing only dismisses the popup and leaves the counters alone, so the prompt
                // comes back on the next launch that meets both thresholds.
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(popupView);
        popupWindow.showAtLocation(anyView, Gravity.CENTER, 0, 0);
    }
}
