/*
 * Connects NumberRange's min and max fields to the EditTexts with ids answer_range_min and
 * answer_range_max under source, and nulls them again on unbind.
 */
package com.obdetor.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obdetor.R;

public class NumberRange$$ViewBinder<T extends NumberRange> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the view is missing.
    view = (View) finder.findRequiredView(source, R.id.answer_range_min, "field 'min'");
    target.min = (EditText) finder.castView(view, R.id.answer_range_min, "field 'min'");
    view = (View) finder.findRequiredView(source, R.id.answer_range_max, "field 'max'");
    target.max = (EditText) finder.castView(view, R.id.answer_range_max, "field 'max'");
  }

  @Override public void unbind(T target) {
    target.min = null;
    target.max = null;
  }
}
