/*
 * Hooks the save_selection view found in the source to the fragment's saveSelection method through
 * a click listener that ignores rapid repeat taps. unbind does nothing because no view fields are
 * stored.
 */
package com.obdetor.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obdetor.R;

public class PlayerSelectionFragment$$ViewBinder<T extends PlayerSelectionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.save_selection, "method 'saveSelection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveSelection(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
