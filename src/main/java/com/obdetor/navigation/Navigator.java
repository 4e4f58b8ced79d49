/*
 * Starts the payment and leaderboard screens from a given Context, as an injectable singleton
 * through javax.inject. A null context makes either method do nothing.
 */
package com.obdetor.navigation;

import android.content.Context;
import android.content.Intent;

import com.obdetor.activity.LeaderboardActivity;
import com.obdetor.activity.PaymentActivity;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Navigator {
    @Inject
    public Navigator() {}

    /**
     * Goes to the payment page.
     *
     * @param context A Context needed to open the destiny activity.
     */
    public void navigateToPaymentActivity(Context context) {
        if (context != null) {
            Intent intentToLaunch = PaymentActivity.getCallingIntent(context);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateToLeaderboardActivity(Context context) {
        if (context != null) {
            // The intent is built here, while the payment screen gets its intent from
            // PaymentActivity's own factory.
            Intent intent = new Intent(context, LeaderboardActivity.class);
            context.startActivity(intent);
        }
    }
}
