/*
 * Binds the prediction screen's twelve views into the activity and wires the lock and delete
 * buttons to its click methods. Every view is looked up as required and cast to the field's type,
 * so a missing id or wrong view type fails at bind time. The description string names the field,
 * so the error points at it. The lock and delete buttons get both a field and a click handler in
 * the same step.
 */
package com.obdetor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obdetor.R;

public class PredictionActivity$$ViewBinder<T extends PredictionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prediction_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.prediction_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.prediction_display_status, "field 'status'");
    target.status = finder.castView(view, R.id.prediction_display_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.answer_text_1, "field 'answerText1'");
    target.answerText1 = finder.castView(view, R.id.answer_text_1, "field 'answerText1'");
    view = finder.findRequiredView(source, R.id.answer_text_2, "field 'answerText2'");
    target.answerText2 = finder.castView(view, R.id.answer_text_2, "field 'answerText2'");
    view = finder.findRequiredView(source, R.id.answer_text_3, "field 'answerText3'");
    target.answerText3 = finder.castView(view, R.id.answer_text_3, "field 'answerText3'");
    view = finder.findRequiredView(source, R.id.answer_text_4, "field 'answerText4'");
    target.answerText4 = finder.castView(view, R.id.answer_text_4, "field 'answerText4'");
    // The description names both the field and the method, since a missing view breaks both the
    // binding and the click wiring.
    view = finder.findRequiredView(source, R.id.prediction_item_lock, "field 'lockButton' and method 'lockPredictionClick'");
    target.lockButton = finder.castView(view, R.id.prediction_item_lock, "field 'lockButton'");
    // The debouncing listener drops a click that comes right after one it already handled, so a
    // quick double tap opens only one confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.lockPredictionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.prediction_item_delete, "field 'deleteButton' and method 'deletePredictionClick'");
    target.deleteButton = finder.castView(view, R.id.prediction_item_delete, "field 'deleteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.deletePredictionClick();
      }
    });
    // The three credit fields and the container are bound unconditionally, even though the
    // activity may hide the container.
    view = finder.findRequiredView(source, R.id.winning_credits, "field 'winningCredits'");
    target.winningCredits = finder.castView(view, R.id.winning_credits, "field 'winningCredits'");
    view = finder.findRequiredView(source, R.id.earning_credits, "field 'earningCredits'");
    target.earningCredits = finder.castView(view, R.id.earning_credits, "field 'earningCredits'");
    view = finder.findRequiredView(source, R.id.format_winning_credits, "field 'formatWinningCredit'");
    target.formatWinningCredit = finder.castView(view, R.id.format_winning_credits, "field 'formatWinningCredit'");
    view = finder.findRequiredView(source, R.id.betting_container, "field 'bettingContainer'");
    target.bettingContainer = finder.castView(view, R.id.betting_container, "field 'bettingContainer'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the buttons.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.status = null;
    target.answerText1 = null;
    target.answerText2 = null;
    target.answerText3 = null;
    target.answerText4 = null;
    target.lockButton = null;
    target.deleteButton = null;
    target.winningCredits = null;
    target.earningCredits = null;
    target.formatWinningCredit = null;
    target.bettingContainer = null;
  }
}
