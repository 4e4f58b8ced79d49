/*
 * Supplies four fixed tabs for a live match: scorecard, predictions, fantasy XI and leaderboard,
 * in that order. getPageTitle and getItem use the same position mapping. Each fragment built gets
 * a new Bundle carrying the match id as a string under "match_id" and the match parcel itself
 * under "match".
 */
package com.obdetor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obdetor.R;
import com.obdetor.fragment.FantasyPointsFragment;
import com.obdetor.fragment.LeaderboardFragment;
import com.obdetor.fragment.ScorecardFragment;
import com.obdetor.fragment.prediction.PredictionsFragment;
import com.obdetor.models.parcels.MatchParcel;

public class LiveMatchPagerAdapter extends FragmentPagerAdapter {

    private final Parcelable match;
    private final Context context;

    public LiveMatchPagerAdapter(FragmentManager fm, Parcelable match,Context context) {
        super(fm);
        this.match = match;
        this.context = context;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0: return context.getString(R.string.title_scorecard);
            case 1: return context.getString(R.string.title_predictions);
            case 2: return context.getString(R.string.title_fantasy_xi);
            // Position 3, and any value above it, falls to the leaderboard title, matching the
            // default branch in getItem.
            default: return context.getString(R.string.title_activity_leaderboard);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle args = new Bundle();

        // The cast requires the match passed to the constructor to be a MatchParcel; any other
        // Parcelable throws ClassCastException here.
        args.putString("match_id", ((MatchParcel) match).getId().toString());
        args.putParcelable("match", match);

        switch (position) {
            case 0:
                fragment = new ScorecardFragment();
                fragment.setArguments(args);
                break;
            case 1:
                fragment = new PredictionsFragment();
                fragment.setArguments(args);
                break;
            case 2:
                fragment = new FantasyPointsFragment();
                fragment.setArguments(args);
                break;
            default:
                fragment = new LeaderboardFragment();
                fragment.setArguments(args);
                break;
        }

        return fragment;
    }
}
