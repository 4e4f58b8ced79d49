/*
 * Binds the leaderboard fragment's two toggle buttons and its table from the given source. Each
 * toggle's click is routed to matchChecked or seriesChecked through a debouncing listener. unbind
 * clears the same three fields, so they stay null until bind runs again.
 */
package com.obdetor.fragment;

import android.view.View;
import android.widget.TableLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obdetor.R;

public class LeaderboardFragment$$ViewBinder<T extends LeaderboardFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not found, and the quoted text names the field and
        // method in that error.
        view = finder.findRequiredView(source, R.id.match_leaderboard, "field 'matchLeaderboardBtn' and method 'matchChecked'");
        target.matchLeaderboardBtn = finder.castView(view, R.id.match_leaderboard, "field 'matchLeaderboardBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.matchChecked();
            }
        });
        view = finder.findRequiredView(source, R.id.series_leadberboard, "field 'seriesLeaderboardBtn' and method 'seriesChecked'");
        target.seriesLeaderboardBtn = finder.castView(view, R.id.series_leadberboard, "field 'seriesLeaderboardBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.seriesChecked();
            }
        });
        view = finder.findRequiredView(source, R.id.leaderboard_table, "field 'leaderboardTable'");
        target.leaderboardTable = finder.castView(view, R.id.leaderboard_table, "field 'leaderboardTable'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay set on the views.
        target.matchLeaderboardBtn = null;
        target.seriesLeaderboardBtn = null;
        target.leaderboardTable = null;
    }
}
