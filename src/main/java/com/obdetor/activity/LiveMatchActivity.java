/*
 * Shows a match in pager-backed tabs. The "match" parcel from the intent goes to the pager
 * adapter, and the tab strip is tied to the pager so tabs and swipes stay in step. Each resume
 * reports a screen view to the analytics tracker.
 */
package com.obdetor.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.obdetor.R;
import com.obdetor.adapter.LiveMatchPagerAdapter;
import com.google.android.gms.analytics.HitBuilders;

/**
 * A live or concluded match: scorecard, predictions, Fantasy XI points and leaderboard tabs.
 * Needs "match_id" and the "match" parcel.
 */
public class LiveMatchActivity extends MatchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, or findViewById returns null.
        setContentView(R.layout.activity_match);

        Parcelable match = getIntent().getParcelableExtra("match");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new LiveMatchPagerAdapter(getSupportFragmentManager(), match, this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName("Image~LiveMatchActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
