/*
 * Shows the user's payment strategies in a list and opens the payment page for a tapped row in an
 * external viewer. onCreate binds views, reads the stored user, installs a touch listener that
 * turns taps into a view intent, and starts one background load of strategies. The result fills
 * the list through an adapter, and an error shows a snackbar. The subscription from that load is
 * kept so onDestroy can cancel it.
 */
package com.obdetor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obdetor.R;
import com.obdetor.adapter.PaymentStrategyRecyclerAdapter;
import com.obdetor.api.Urls;
import com.obdetor.data.entity.PaymentStrategy;
import com.obdetor.data.entity.User;
import com.obdetor.data.repository.PaymentRepository;
import com.obdetor.repository.UserRepository;
import com.obdetor.view.ViewHelper;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Lists the available payment strategies and opens an external payment page in the browser when
 * a row is tapped.
 */
public class PaymentActivity extends BaseActivity {

  @Bind(R.id.payment_strategies_list)
  RecyclerView paymentStrategiesView;
  @Bind(R.id.toolbar_include)
  Toolbar toolbar;
  @Bind(R.id.loadingPanel)
  View loadingPanel;

  @Inject PaymentRepository paymentRepository;
  /**
   * Set once in onCreate and cancelled in onDestroy, so a result arriving after the activity is
   * gone is not delivered to its views.
   */
  Subscription paymentStrategiesSubscription;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Assigned here directly, so the calls below use this new instance.
    paymentRepository = new PaymentRepository();
    // The same user is used both for the payment link and for the credentials of the strategy
    // request.
    final User user = new UserRepository().getUserModel();
    // Tells a tap from a scroll, so only a tap opens the payment page.
    final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
      @Override public boolean onSingleTapUp(MotionEvent e) {
        return true;
      }
    });

    // The listener sees each touch before the list does, so it can act on a tap without the rows
    // needing their own click handlers.
    paymentStrategiesView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Reads the credit amount from the tag of the text in the row under the touch; that tag
        // must hold an Integer or the cast fails.
        View row = rv.findChildViewUnder(e.getX(), e.getY());
        if (!tapDetector.onTouchEvent(e) || row == null) {
          return false;
        }
        TextView textView = (TextView) row.findViewById(R.id.text);
        Integer credits = (Integer) textView.getTag();
        // The link is built from the user id as text and the row's credits, for example id 42 and
        // 100 credits passed as "42" and 100.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Urls.makePaymentUrl(user.getId().toString(), credits)));
        startActivity(browserIntent);
        // Only the end of a tap is taken; other events still scroll the list.
        return true;
      }

      @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
      }

      @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
      }
    });

    // The request runs on a new thread and its result or error comes back on the main thread,
    // where the views may be touched.
    paymentStrategiesSubscription = paymentRepository
        .getPaymentStrategies(user.getEmail(), user.getAuthenticationToken())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<PaymentStrategy>>() {
          @Override
          public void call(List<PaymentStrategy> paymentStrategies) {
            // Both the success and the error path hide the panel, so it never stays up once the
            // request ends.
            loadingPanel.setVisibility(View.GONE);
            // The layout manager is set only when data arrives, so the list has none while
            // loading.
            paymentStrategiesView.setLayoutManager(new LinearLayoutManager(PaymentActivity.this));
            PaymentStrategyRecyclerAdapter adapter = new PaymentStrategyRecyclerAdapter(
                PaymentActivity.this, paymentStrategies);
            paymentStrategiesView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable error) {
            loadingPanel.setVisibility(View.GONE);
            // The third argument tells the helper whether the activity is still running.
            ViewHelper.showSnackBar(R.string.generic_error_message, paymentStrategiesView, !isFinishing());
          }
        });
  }

  @Override
  protected void onDestroy() {
    // The subscription is always created in onCreate, so it is non-null by the time onDestroy
    // runs.
    paymentStrategiesSubscription.unsubscribe();
    super.onDestroy();
  }

  /**
   * Carries no extras; the screen needs none because it reads the user from storage.
   */
  public static Intent getCallingIntent(Context context) {
    return new Intent(context, PaymentActivity.class);
  }
}
