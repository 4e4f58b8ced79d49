/*
 * Binds the question_player_list view of a QuestionPlayer to its playerList Spinner, failing in
 * bind if that view is missing, and clears the field in unbind.
 */
package com.obdetor.fragment.prediction;

import android.view.View;

import butterknife.ButterKnife;

import com.obdetor.R;

public class QuestionPlayer$$ViewBinder<T extends com.obdetor.fragment.prediction.QuestionPlayer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_player_list, "field 'playerList'");
    target.playerList = finder.castView(view, R.id.question_player_list, "field 'playerList'");
  }

  @Override public void unbind(T target) {
    target.playerList = null;
  }
}
