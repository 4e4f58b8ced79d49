package com.obdetor.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.obdetor.R;
import com.obdetor.adapter.UpcomingMatchPagerAdapter;
import com.obdetor.models.match.FantasyMatch;
import com.obdetor.models.parcels.MatchParcel;
import com.obdetor.repository.MatchRepository;
import com.google.android.gms.analytics.HitBuilders;

/**
 * An upcoming match: Fantasy XI selection and predictions tabs. Also opened from a push
 * notification, which carries only "match_id"; the "match" parcel is then rebuilt from the
 * cached match, or from the id alone when the match is not cached yet.
 */
public class UpcomingMatchActivity extends MatchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Parcelable match = getIntent().getParcelableExtra("match");
        if (match == null) {
            FantasyMatch cached = new MatchRepository().getMatch(getIntent().getStringExtra("match_id"));
            match = cached != null ? cached.getMatch().getParcel() : new MatchParcel(Long.valueOf(getIntent().getStringExtra("match_id")), null, null);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new UpcomingMatchPagerAdapter(getSupportFragmentManager(), match, this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName("Image~UpcomingMatchActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
