/*
 * Shows one prediction for a match and lets the user lock or delete it after a yes/no confirm. The
 * match and prediction ids come from the launching intent and go into every request with the
 * stored user's email and token. The load fills the title, status, betting credits and four
 * answers. Lock and delete replace the activity with a new one for the same ids, so the screen
 * reloads from the server. Each screen resume is sent to the analytics tracker, and fonts come
 * from a wrapped base context.
 */
package com.obdetor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.data.entity.User;
import com.obdetor.dto.in.PredictionInDto;
import com.obdetor.repository.UserRepository;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.view.ViewHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PredictionActivity extends AppCompatActivity {

  @Bind(R.id.prediction_item_title) TextView title;
  @Bind(R.id.prediction_display_status) TextView status;
  @Bind(R.id.answer_text_1) TextView answerText1;
  @Bind(R.id.answer_text_2) TextView answerText2;
  @Bind(R.id.answer_text_3) TextView answerText3;
  @Bind(R.id.answer_text_4) TextView answerText4;
  @Bind(R.id.prediction_item_lock) Button lockButton;
  @Bind(R.id.prediction_item_delete) Button deleteButton;
  @Bind(R.id.winning_credits) TextView winningCredits;
  @Bind(R.id.earning_credits) TextView earningCredits;
  @Bind(R.id.format_winning_credits) TextView formatWinningCredit;
  @Bind(R.id.betting_container) LinearLayout bettingContainer;

  /**
   * Set at the end of onCreate and used in onResume, which runs after it.
   */
  Tracker mTracker;

  /**
   * Read before loadPrediction because every request needs its email and token.
   */
  User userModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prediction);
    ButterKnife.bind(this);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    userModel = new UserRepository().getUserModel();
    loadPrediction();

    // Obtain the shared Tracker instance.
    AndroidApplication application = (AndroidApplication) getApplication();
    // The tracker is taken from the application object, so every activity using it shares one
    // instance.
    mTracker = application.getDefaultTracker();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Sent on every resume, so coming back to the screen counts as another view.
    mTracker.setScreenName("Image~PredictionActivity");
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  private void loadPrediction() {
    // A missing prediction_id extra becomes 0, and a missing match_id extra becomes null, and both
    // are sent as they are.
    AndroidApplication.getAPI().getPrediction(userModel.getEmail(),
        userModel.getAuthenticationToken(), getIntent().getStringExtra("match_id"),
        getIntent().getLongExtra("prediction_id", 0), new Callback<PredictionInDto>() {
          @Override public void success(PredictionInDto predictionInDto, Response response) {
            title.setText(predictionInDto.getTitle());
            status.setText(predictionInDto.getDisplayStatus());
            // The betting block is shown only when the bet has an id; otherwise it is removed from
            // the layout.
            if (ObjectUtils.isPresent(predictionInDto.getBet().getId())) {
              bettingContainer.setVisibility(View.VISIBLE);
              winningCredits.setText(predictionInDto.getWinningCredit().toString());
              // Earned credits are the winning credits times the bet multiplier, for example 50
              // times 3 gives 150.
              earningCredits.setText(String.valueOf(predictionInDto.getWinningCredit()*predictionInDto.getBet().getMultiplier()));
              // The view's current text, from the layout, is used as the format string with the
              // multiplier as its argument; loadPrediction runs once per activity, so that text is
              // still the layout's own.
              formatWinningCredit.setText(String.format(formatWinningCredit.getText().toString(),predictionInDto.getBet().getMultiplier()));
            } else {
              bettingContainer.setVisibility(View.GONE);
            }
            // The answers are filled only when exactly four come back; with any other count the
            // four views keep their layout text.
            if (predictionInDto.getAnswers().size() == 4) {
              answerText1.setText(predictionInDto.getAnswers().get(0).getTitle());
              answerText2.setText(predictionInDto.getAnswers().get(1).getTitle());
              answerText3.setText(predictionInDto.getAnswers().get(2).getTitle());
              answerText4.setText(predictionInDto.getAnswers().get(3).getTitle());
            }
          }

          @Override public void failure(RetrofitError error) {
            ViewHelper.showSnackBar(R.string.generic_error_message, PredictionActivity.this.title,
                (!isFinishing()));
          }
        });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home closes the screen; any other item goes to the superclass.
    boolean retval = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
        retval = super.onOptionsItemSelected(item);
    }
    return retval;
  }

  /**
   * Yes goes to lockPrediction through dialogClickListener; no does nothing.
   */
  @OnClick(R.id.prediction_item_lock) public void lockPredictionClick() {
    new AlertDialog.Builder(this).setMessage(R.string.are_you_sure)
        .setPositiveButton(R.string.yes, dialogClickListener)
        .setNegativeButton(R.string.no, dialogClickListener)
        .show();
  }

  @OnClick(R.id.prediction_item_delete) public void deletePredictionClick() {
    // Yes goes to the delete listener, while no reuses the lock listener, whose negative branch
    // does nothing.
    new AlertDialog.Builder(this).setMessage(R.string.are_you_sure)
        .setPositiveButton(R.string.yes, dialogClickListenerDelete)
        .setNegativeButton(R.string.no, dialogClickListener)
        .show();
  }

  DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    @Override public void onClick(DialogInterface dialog, int which) {
      switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
          lockPrediction();
          break;

        case DialogInterface.BUTTON_NEGATIVE:
          break;
      }
    }
  };

  /**
   * Differs from dialogClickListener only in its positive action, which deletes instead of
   * locking.
   */
  DialogInterface.OnClickListener dialogClickListenerDelete = new DialogInterface.OnClickListener() {
    @Override public void onClick(DialogInterface dialog, int which) {
      switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
          deletePrediction();
          break;

        case DialogInterface.BUTTON_NEGATIVE:
          break;
      }
    }
  };

  /**
   * On success the screen is rebuilt so the locked state comes from a fresh load; on failure the
   * current views stay as they were.
   */
  private void lockPrediction() {
    AndroidApplication.getAPI()
        .lockPrediction(userModel.getEmail(), userModel.getAuthenticationToken(),
            getIntent().getStringExtra("match_id"), getIntent().getLongExtra("prediction_id", 0),
            new Callback<Response>() {
              @Override public void success(Response result, Response ignored) {
                reloadActivity();
              }

              @Override public void failure(RetrofitError error) {
                ViewHelper.showSnackBar(R.string.generic_error_message,
                    PredictionActivity.this.title, (!isFinishing()));
              }
            });
  }

  private void deletePrediction() {
    AndroidApplication.getAPI()
        .deletePrediction(userModel.getEmail(), userModel.getAuthenticationToken(),
            getIntent().getStringExtra("match_id"), getIntent().getLongExtra("prediction_id", 0),
            new Callback<Response>() {
              @Override public void success(Response result, Response ignored) {
                reloadActivity();
              }

              @Override public void failure(RetrofitError error) {
                ViewHelper.showSnackBar(R.string.generic_error_message,
                    PredictionActivity.this.title, (!isFinishing()));
              }
            });
  }

  /**
   * Copies both ids into the new intent so the new instance loads the same prediction. The
   * prediction_id default of 0 is copied through unchanged.
   */
  private void reloadActivity() {
    Intent intent = new Intent(this, PredictionActivity.class);
    intent.putExtra("match_id", getIntent().getStringExtra("match_id"));
    intent.putExtra("prediction_id", getIntent().getLongExtra("prediction_id", 0));

    finish();
    startActivity(intent);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context so views inflated by this activity get the font library's handling.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }
}
