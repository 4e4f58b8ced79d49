/*
 * Binds the payment screen's list, loading panel and toolbar from the layout into the activity's
 * fields, and clears them again on unbind. Each lookup is required, so a layout without one of
 * these ids fails at bind time and names the field in the message.
 */
package com.obdetor.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.obdetor.R;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.payment_strategies_list, "field 'paymentStrategiesView'");
    target.paymentStrategiesView = finder.castView(view, R.id.payment_strategies_list, "field 'paymentStrategiesView'");
    view = finder.findRequiredView(source, R.id.loadingPanel, "field 'loadingPanel'");
    target.loadingPanel = view;
    view = finder.findRequiredView(source, R.id.toolbar_include, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_include, "field 'toolbar'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.paymentStrategiesView = null;
    target.loadingPanel = null;
    target.toolbar = null;
  }
}
