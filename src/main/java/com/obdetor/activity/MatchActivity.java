/*
 * Screen that looks up a match in the local repository by the "match_id" intent extra and uses its
 * name as the title when found. It also takes the application's shared analytics tracker, and its
 * base context is wrapped by Calligraphy.
 */
package com.obdetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdetor.AndroidApplication;
import com.obdetor.models.match.FantasyMatch;
import com.obdetor.repository.MatchRepository;
import com.google.android.gms.analytics.Tracker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MatchActivity extends AppCompatActivity {

    private FantasyMatch fantasyMatch;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fantasyMatch = new MatchRepository().getMatch(getIntent().getStringExtra("match_id"));
        // A match opened from a push before Home has cached it keeps the default title.
        if (fantasyMatch != null) setTitle(fantasyMatch.getMatchName());

        // Obtain the shared Tracker instance.
        AndroidApplication application = (AndroidApplication) getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context lets Calligraphy apply its configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
