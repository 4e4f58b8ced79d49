/*
 * Binds ContactUsActivity's four views by id through ButterKnife and fails if a required view is
 * absent or has the wrong type. It also wires the send button's click to sendFeedback. unbind
 * clears the same four fields so the activity no longer holds those views.
 */
package com.obdetor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obdetor.R;

public class ContactUsActivity$$ViewBinder<T extends ContactUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found, and the description string names the field
    // in that error.
    view = (View) finder.findRequiredView(source, R.id.feedback_edit, "field 'feedbackText'");
    target.feedbackText = (EditText) finder.castView(view, R.id.feedback_edit, "field 'feedbackText'");
    view = (View) finder.findRequiredView(source, R.id.feedback_switcher, "field 'viewSwitcher'");
    target.viewSwitcher = (ViewSwitcher) finder.castView(view, R.id.feedback_switcher, "field 'viewSwitcher'");
    view = (View) finder.findRequiredView(source, R.id.feedback_done_message, "field 'feedbackDone'");
    target.feedbackDone = (TextView) finder.castView(view, R.id.feedback_done_message, "field 'feedbackDone'");
    // This one view fills a field and also gets the click listener, which is why its description
    // names both.
    view = (View) finder.findRequiredView(source, R.id.send_feedback, "field 'sendFeedbackBtn' and method 'sendFeedback'");
    target.sendFeedbackBtn = (Button) finder.castView(view, R.id.send_feedback, "field 'sendFeedbackBtn'");
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, so a quick double tap calls sendFeedback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Once the fields are null, a later access fails at once instead of touching detached views.
    target.feedbackText = null;
    target.viewSwitcher = null;
    target.feedbackDone = null;
    target.sendFeedbackBtn = null;
  }
}
