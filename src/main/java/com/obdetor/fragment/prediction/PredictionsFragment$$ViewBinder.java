/*
 * Wires a PredictionsFragment to its inflated views. It fills swipeView and frameLayout by id, and
 * it attaches a click listener to the new_prediction view that forwards to
 * onClickCreatePrediction. unbind clears only the two fields; the click listener stays set on its
 * view.
 */
package com.obdetor.fragment.prediction;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obdetor.R;

public class PredictionsFragment$$ViewBinder<T extends com.obdetor.fragment.prediction.PredictionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container_predictions, "field 'swipeView'");
    target.swipeView = finder.castView(view, R.id.swipe_container_predictions, "field 'swipeView'");
    view = finder.findRequiredView(source, R.id.predictions_container, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.predictions_container, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.new_prediction, "method 'onClickCreatePrediction'");
    // DebouncingOnClickListener drops a click that follows another before it has reset, so a quick
    // double tap calls onClickCreatePrediction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCreatePrediction(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.swipeView = null;
    target.frameLayout = null;
  }
}
