/*
 * Finds the swipe_container_scorecard and scorecard_container views in the source, failing if
 * either is missing. It casts them and stores them in the fragment's swipeView and
 * scorecardContainer fields.
 */
package com.obdetor.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obdetor.R;

public class ScorecardFragment$$ViewBinder<T extends ScorecardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container_scorecard, "field 'swipeView'");
    target.swipeView = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container_scorecard, "field 'swipeView'");
    view = finder.findRequiredView(source, R.id.scorecard_container, "field 'scorecardContainer'");
    target.scorecardContainer = (LinearLayout) finder.castView(view, R.id.scorecard_container, "field 'scorecardContainer'");
  }

  @Override public void unbind(T target) {
    // Clearing both fields drops the fragment's references to the views.
    target.swipeView = null;
    target.scorecardContainer = null;
  }
}
