/*
 * Binds QuestionTeam's radio group and two radio buttons to their views in the inflated layout,
 * and clears them again. Each lookup is required, so a missing id raises an error that names the
 * field. castView then assigns the view, typed to match the field.
 */
package com.obdetor.fragment.prediction;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.obdetor.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class QuestionTeam$$ViewBinder<T extends com.obdetor.fragment.prediction.QuestionTeam> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_team_group, "field 'teamList'");
    target.teamList = finder.castView(view, R.id.question_team_group, "field 'teamList'");
    view = finder.findRequiredView(source, R.id.question_team_1, "field 'team1'");
    target.team1 = finder.castView(view, R.id.question_team_1, "field 'team1'");
    view = finder.findRequiredView(source, R.id.question_team_2, "field 'team2'");
    target.team2 = finder.castView(view, R.id.question_team_2, "field 'team2'");
  }

  /**
   * Nulling the fields drops the fragment's references to the old view tree.
   */
  @Override public void unbind(T target) {
    target.teamList = null;
    target.team1 = null;
    target.team2 = null;
  }
}
