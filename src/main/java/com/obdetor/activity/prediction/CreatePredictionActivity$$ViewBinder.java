/*
 * Connects CreatePredictionActivity's eight annotated view fields to views in its layout, and
 * routes clicks on the create button to createPrediction. bind looks up each id in source, casts
 * the view to the field's type and assigns it. unbind sets the same eight fields back to null.
 */
package com.obdetor.activity.prediction;

import android.view.View;

import butterknife.ButterKnife;

import com.obdetor.R;

public class CreatePredictionActivity$$ViewBinder<T extends com.obdetor.activity.prediction.CreatePredictionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent, and the quoted text names the field in the
   * message. A layout missing any of these views therefore fails at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The create button view is used twice: it is stored in the field and also gets the click
    // listener below.
    view = finder.findRequiredView(source, R.id.fab_create_prediction, "field 'createButton' and method 'createPrediction'");
    target.createButton = finder.castView(view, R.id.fab_create_prediction, "field 'createButton'");
    // ButterKnife's debouncing listener ignores clicks that follow the first until its posted
    // re-enable runs on the main thread, so a quick double tap does not call createPrediction
    // twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.createPrediction();
      }
    });
    view = finder.findRequiredView(source, R.id.question_innings, "field 'questionInnings'");
    target.questionInnings = finder.castView(view, R.id.question_innings, "field 'questionInnings'");
    view = finder.findRequiredView(source, R.id.question_innings_container, "field 'questionInningsContainer'");
    target.questionInningsContainer = finder.castView(view, R.id.question_innings_container, "field 'questionInningsContainer'");
    view = finder.findRequiredView(source, R.id.start_duration_text, "field 'startDuration'");
    target.startDuration = finder.castView(view, R.id.start_duration_text, "field 'startDuration'");
    view = finder.findRequiredView(source, R.id.end_duration_text, "field 'endDuration'");
    target.endDuration = finder.castView(view, R.id.end_duration_text, "field 'endDuration'");
    view = finder.findRequiredView(source, R.id.start_duration_spinner, "field 'startDurationType'");
    target.startDurationType = finder.castView(view, R.id.start_duration_spinner, "field 'startDurationType'");
    view = finder.findRequiredView(source, R.id.end_duration_spinner, "field 'endDurationType'");
    target.endDurationType = finder.castView(view, R.id.end_duration_spinner, "field 'endDurationType'");
    view = finder.findRequiredView(source, R.id.lock_when_match_starts, "field 'lockWhenMatchStarts'");
    target.lockWhenMatchStarts = finder.castView(view, R.id.lock_when_match_starts, "field 'lockWhenMatchStarts'");
  }

  /**
   * After unbind, any code that reads these fields sees null.
   */
  @Override public void unbind(T target) {
    target.createButton = null;
    target.questionInnings = null;
    target.questionInningsContainer = null;
    target.startDuration = null;
    target.endDuration = null;
    target.startDurationType = null;
    target.endDurationType = null;
    target.lockWhenMatchStarts = null;
  }
}
