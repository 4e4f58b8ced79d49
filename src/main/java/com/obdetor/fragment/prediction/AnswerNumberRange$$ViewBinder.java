/*
 * Fills the four NumberRange fields of an AnswerNumberRange from the views with ids answer_range_1
 * to answer_range_4 under source, then clears them again in unbind. Each lookup goes through
 * findRequiredView, so a missing view makes bind fail instead of leaving a field null.
 */
package com.obdetor.fragment.prediction;

import android.view.View;

import butterknife.ButterKnife;

import com.obdetor.R;

public class AnswerNumberRange$$ViewBinder<T extends com.obdetor.fragment.prediction.AnswerNumberRange> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.answer_range_1, "field 'numberRange1'");
    target.numberRange1 = finder.castView(view, R.id.answer_range_1, "field 'numberRange1'");
    view = finder.findRequiredView(source, R.id.answer_range_2, "field 'numberRange2'");
    target.numberRange2 = finder.castView(view, R.id.answer_range_2, "field 'numberRange2'");
    view = finder.findRequiredView(source, R.id.answer_range_3, "field 'numberRange3'");
    target.numberRange3 = finder.castView(view, R.id.answer_range_3, "field 'numberRange3'");
    view = finder.findRequiredView(source, R.id.answer_range_4, "field 'numberRange4'");
    target.numberRange4 = finder.castView(view, R.id.answer_range_4, "field 'numberRange4'");
  }

  /**
   * After this runs, all four fields are null, so getAnswerData must not be called until the
   * fragment is bound again.
   */
  @Override public void unbind(T target) {
    target.numberRange1 = null;
    target.numberRange2 = null;
    target.numberRange3 = null;
    target.numberRange4 = null;
  }
}
