/*
 * Supplies the two pages of an upcoming match: position 0 gives the player selection fragment and
 * any other position the predictions fragment, with tab titles from string resources. Each page
 * gets a new bundle holding the match id as a string and the match parcel itself.
 */
package com.obdetor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obdetor.R;
import com.obdetor.fragment.PlayerSelectionFragment;
import com.obdetor.fragment.prediction.PredictionsFragment;
import com.obdetor.models.parcels.MatchParcel;

public class UpcomingMatchPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final Parcelable match;

    public UpcomingMatchPagerAdapter(
            FragmentManager fm, Parcelable match, Context context) {
        super(fm);
        this.match = match;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at two, so the pager only asks for positions 0 and 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? context.getString(R.string.title_fantasy_xi) :
                context.getString(R.string.title_predictions);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // The parcel must be a MatchParcel or this cast throws; the "match_id" string is its id's
        // toString.
        bundle.putString("match_id", ((MatchParcel) match).getId().toString());
        bundle.putParcelable("match", match);
        if (position == 0) {
            fragment = new PlayerSelectionFragment();
            fragment.setArguments(bundle);
        } else {
            fragment = new PredictionsFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
