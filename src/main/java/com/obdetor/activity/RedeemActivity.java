/*
 * Shows the redeem strategies fetched from the API and redeems the one the user confirms. A row
 * tap finds the strategy by the row's tag, stores it in clickedItem and opens a confirm dialog
 * showing its credit cost. The confirm callback then sends the redeem request for clickedItem. The
 * reply's HTTP status picks a snackbar message, or, for the failed-dependency status, opens a
 * mobile number dialog whose success callback sends the same request again. clickedItem is the one
 * piece of state these steps share, and it survives recreation through the saved instance state.
 */
package com.obdetor.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.adapter.ListWithImageAdapter;
import com.obdetor.data.entity.User;
import com.obdetor.dialog.MobileNumberInputDialog;
import com.obdetor.dialog.RedeemConfirmAlertDialog;
import com.obdetor.dto.out.RedeemOutDto;
import com.obdetor.models.RedeemStrategy;
import com.obdetor.repository.UserRepository;
import com.obdetor.utils.ConstantUtils;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.view.ViewHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RedeemActivity extends AppCompatActivity
    implements RedeemConfirmAlertDialog.RedeemConfirmAlertListener, MobileNumberInputDialog.MobileNumberAlertListener {

  private ListWithImageAdapter mAdapter;

  /**
   * Changed only by clear and addAll in fetchRedeemStrategies, so the object handed to the adapter
   * in onCreate stays the same and notifyDataSetChanged is enough to show new rows.
   */
  private List<RedeemStrategy> redeemList = new ArrayList<>();
  /**
   * Set when a row is tapped and read by onDialogPositiveClick, so the redeem request uses the
   * last strategy whose id matched a tapped row. Kept in the saved state, for a confirm or mobile
   * dialog that is restored with the activity.
   */
  RedeemStrategy clickedItem = null;
  User currentUser;
  UserRepository userRepository;

  AbsListView mListView;
  View loadingPanel;

  Tracker mTracker;

  /**
   * currentUser must be loaded before fetchRedeemStrategies, which reads its email and token. The
   * list stays empty until that request succeeds.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_redeem);

    userRepository = new UserRepository();
    currentUser = userRepository.getUserModel();
    // Restored before any row can be tapped, so a confirm or mobile dialog recreated with the
    // activity still finds a strategy to redeem.
    if (savedInstanceState != null) {
      clickedItem = (RedeemStrategy) savedInstanceState.getSerializable("clickedItem");
    }
    mAdapter = new ListWithImageAdapter(this, redeemList);
    mListView = (AbsListView) findViewById(R.id.redeem_list);
    mListView.setAdapter(mAdapter);
    loadingPanel = findViewById(R.id.loadingPanel);
    mListView.setOnItemClickListener(onClickRedeem());
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    fetchRedeemStrategies();
    mTracker = ((AndroidApplication) getApplication()).getDefaultTracker();
  }

  /**
   * Wraps the base context with Calligraphy so views inflated by this activity get the library's
   * font handling.
   */
  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("clickedItem", clickedItem);
  }

  /**
   * A screen view hit is sent on every resume, not only on create, so returning to this screen
   * counts again. The screen name is set first because the hit takes the tracker's current name.
   */
  @Override public void onResume() {
    super.onResume();
    mTracker.setScreenName("Image~RedeemActivity");
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  /**
   * Each row's view tag must hold the strategy id as an Integer; the cast fails for any other tag
   * type.
   */
  @NonNull private AdapterView.OnItemClickListener onClickRedeem() {
    return new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RedeemConfirmAlertDialog redeemConfirmAlertDialog = new RedeemConfirmAlertDialog();
        Bundle bundle = new Bundle();
        String message = getConfirmMessage((Integer) view.getTag());
        bundle.putString("message", message);
        redeemConfirmAlertDialog.setArguments(bundle);
        redeemConfirmAlertDialog.show(getFragmentManager(), "redeem-confirm");
      }


      // Scans redeemList in order and stops at the first id match, so with duplicate ids the
      // earlier strategy wins. For a strategy costing 50 credits, the redeem_confirm string is
      // formatted with 50.
      @NonNull private String getConfirmMessage(Integer id) {
        String message = null;
        for (RedeemStrategy mRedeemList : redeemList) {
          if (mRedeemList.getId().equals(id)) {
            clickedItem = mRedeemList;
            message =
                String.format(getString(R.string.redeem_confirm), mRedeemList.getCredits());
            break;
          }
        }
        return message;
      }
    };
  }

  /**
   * Both outcomes hide the loading panel. A failure leaves the current list untouched and shows a
   * generic snackbar.
   */
  private void fetchRedeemStrategies() {
    AndroidApplication.getAPI()
        .getRedeemsList(currentUser.getEmail(), currentUser.getAuthenticationToken(),
            new Callback<List<RedeemStrategy>>() {
              @Override public void success(List<RedeemStrategy> redeemStrategies, Response response) {
                redeemList.clear();
                redeemList.addAll(redeemStrategies);

                if (ObjectUtils.isPresent(loadingPanel)) {
                  loadingPanel.setVisibility(View.GONE);
                }

                mAdapter.notifyDataSetChanged();
              }

              @Override public void failure(RetrofitError error) {
                error.printStackTrace();
                loadingPanel.setVisibility(View.GONE);
                ViewHelper.showSnackBar(R.string.generic_error_message, mListView, !isFinishing());
              }
            });
  }

  /**
   * Reads clickedItem, so a row tap or restored state must have set it before this runs. The
   * dialog argument is not used, which lets onSaveMobileSuccess call this with null.
   */
  @Override public void onDialogPositiveClick(DialogFragment dialog) {
    AndroidApplication.getAPI()
        .redeem(currentUser.getEmail(), currentUser.getAuthenticationToken(),
            new RedeemOutDto(clickedItem.getId()), new Callback<Response>() {
              @Override public void success(Response response, Response response2) {
                // Successful and failed replies both go through handleRedeemResponse, so the
                // message depends only on the status code.
                handleRedeemResponse(response.getStatus());
              }

              @Override public void failure(RetrofitError error) {
                // Only failures carrying an HTTP response reach the status switch. A failure with
                // no response shows the generic error.
                if (ObjectUtils.isPresent(error) && ObjectUtils.isPresent(error.getResponse())) {
                  handleRedeemResponse(error.getResponse().getStatus());
                } else {
                  ViewHelper.showSnackBar(R.string.redeem_error_generic, mListView, !isFinishing());
                }
              }
            });
  }

  /**
   * Maps a status to exactly one outcome. 200 shows success and 412 shows the no-credits message;
   * any other status, including another 2xx such as 201, shows the generic redeem error.
   */
  private void handleRedeemResponse(int status) {
    switch (status) {
      case 200:
        ViewHelper.showSnackBar(R.string.redeem_message_success, mListView,
            !isFinishing());
        break;
      case 412:
        ViewHelper.showSnackBar(R.string.redeem_message_error_no_credits, mListView,
            !isFinishing());
        break;
      case ConstantUtils.HTTP_FAILED_DEPENDENCY:
        // The user has no mobile number yet; ask for one before redeeming
        MobileNumberInputDialog mobileNumberInputDialog = new MobileNumberInputDialog();
        // The mobile dialog gets what it needs to save the number on its own: the user's email,
        // id, token and the network country code.
        Bundle bundle = new Bundle();
        bundle.putString("userEmail", currentUser.getEmail());
        bundle.putString("userId", currentUser.getId().toString());
        bundle.putString("authToken", currentUser.getAuthenticationToken());
        bundle.putString("countryCode", currentCountryCode());
        mobileNumberInputDialog.setArguments(bundle);
        // The reply may come after the state was saved, so the dialog is added allowing state loss.
        getFragmentManager().beginTransaction().add(mobileNumberInputDialog, "user-mobile").commitAllowingStateLoss();
        break;
      default:
        ViewHelper.showSnackBar(R.string.redeem_error_generic, mListView,
            !isFinishing());
        break;
    }
  }

  /**
   * Resends the redeem for the same clickedItem once the number is saved. If the server again
   * answers with the failed-dependency status, a new mobile dialog opens.
   */
  @Override public void onSaveMobileSuccess(DialogFragment dialog) {
    ViewHelper.showSnackBar(R.string.hold_on, mListView, !isFinishing());
    onDialogPositiveClick(null);
  }

  /**
   * Only reports the message id supplied by the dialog; no redeem is sent.
   */
  @Override public void onSaveMobileFailure(DialogFragment dialog, int messageId) {
    ViewHelper.showSnackBar(messageId, mListView, !isFinishing());
  }

  /**
   * Uses the country of the current mobile network, upper-cased, so "in" becomes "IN".
   */
  private String currentCountryCode() {
    TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    return manager.getNetworkCountryIso().toUpperCase();
  }
}
