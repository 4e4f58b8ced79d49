/*
 * Builds one prediction from a question fragment and an answer fragment chosen by intent extras,
 * plus duration, lock and innings inputs, and posts it to the API for a match.
 * PredictionTypesActivity supplies the extras: the match id and parcel, fragment class names,
 * question title and template, prediction type id and whether innings apply. A tap on the create
 * button checks which fragment pair is shown and takes the question data and its player or team
 * name. It then reads the durations and innings and sends the assembled request. The reply appears
 * as a snackbar: saved, already exists, invalid answer set, or a generic error.
 */
package com.obdetor.activity.prediction;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.data.entity.User;
import com.obdetor.dto.DataJson;
import com.obdetor.dto.PredictionDtoConstructor;
import com.obdetor.dto.out.AnswerNumberRangeOutDto;
import com.obdetor.dto.out.PredictionDuration;
import com.obdetor.dto.out.PredictionOutDto;
import com.obdetor.dto.out.QuestionPlayerOutDto;
import com.obdetor.dto.out.QuestionTeamOutDto;
import com.obdetor.fragment.prediction.AnswerNumberRange;
import com.obdetor.fragment.prediction.QuestionPlayer;
import com.obdetor.fragment.prediction.QuestionTeam;
import com.obdetor.models.parcels.MatchParcel;
import com.obdetor.repository.UserRepository;
import com.obdetor.utils.ConstantUtils;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.view.ViewHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreatePredictionActivity extends AppCompatActivity {

    /**
     * Set in onCreate, either newly created or found in the restored fragment manager.
     * createPrediction decides what to send from their runtime types.
     */
    Fragment questionFragment;
    Fragment answerFragment;

    @Bind(R.id.fab_create_prediction)
    FloatingActionButton createButton;

    @Bind(R.id.question_innings)
    RadioGroup questionInnings;

    @Bind(R.id.question_innings_container)
    LinearLayout questionInningsContainer;

    @Bind(R.id.start_duration_text)
    EditText startDuration;

    @Bind(R.id.end_duration_text)
    EditText endDuration;

    @Bind(R.id.start_duration_spinner)
    Spinner startDurationType;

    @Bind(R.id.end_duration_spinner)
    Spinner endDurationType;

    @Bind(R.id.lock_when_match_starts)
    CheckBox lockWhenMatchStarts;

    MatchParcel match;

    User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_prediction);
        // Must run before handleInningsSelector and before any click, since the bound fields stay
        // null until then.
        ButterKnife.bind(this);
        currentUser = new UserRepository().getUserModel();
        // The same bundle, holding the match id and question title, is set as arguments on both
        // new fragments.
        Bundle questionInitArgs = new Bundle();
        questionInitArgs.putString("match_id", getIntent().getExtras().getString("match_id"));
        questionInitArgs.putString("questionTitle", getIntent().getExtras().getString("questionTitle"));
        // Fragment names arrive as simple class names. For example, "QuestionPlayer" resolves to
        // com.obdetor.fragment.prediction.QuestionPlayer. A name with no such class makes
        // instantiate throw.
        if (savedInstanceState != null) {
            // A recreated activity gets its fragments back from the fragment manager.
            questionFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_question_container);
            answerFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_answer_container);
        } else {
            questionFragment = Fragment.instantiate(this, "com.obdetor.fragment.prediction." + getIntent().getStringExtra("questionFragment"));
            answerFragment = Fragment.instantiate(this, "com.obdetor.fragment.prediction." + getIntent().getStringExtra("answerFragment"));
            questionFragment.setArguments(questionInitArgs);
            answerFragment.setArguments(questionInitArgs);
            // Each fragment goes into its own container in a separate commit.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_question_container, questionFragment).commit();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_answer_container, answerFragment).commit();
        }
        handleInningsSelector();
    }

    /**
     * The innings row is shown only for a test match when the caller passed showInnings true. With
     * no match parcel, its visibility is left as the layout sets it.
     */
    private void handleInningsSelector() {
        match = getIntent().getExtras().getParcelable("match");
        if (match != null) {
            if (match.isTestMatch() && getIntent().getBooleanExtra("showInnings", false)) {
                questionInningsContainer.setVisibility(View.VISIBLE);
            } else {
                questionInningsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only two pairings are handled: a player or team question with a number range answer. For any
     * other pairing a tap does nothing. The player or team name later fills the question template.
     */
    @OnClick(R.id.fab_create_prediction)
    public void createPrediction() {
        if (questionFragment instanceof QuestionPlayer && answerFragment instanceof AnswerNumberRange) {
            QuestionPlayerOutDto questionData = ((QuestionPlayer) questionFragment).getQuestionData();
            createPrediction(questionData, questionData.getPlayerName());
        } else if (questionFragment instanceof QuestionTeam && answerFragment instanceof AnswerNumberRange) {
            QuestionTeamOutDto questionData = ((QuestionTeam) questionFragment).getQuestionData();
            createPrediction(questionData, questionData.getTeamName());
        }
    }

    /**
     * Durations are parsed before anything else, so invalid text stops here with a snackbar and no
     * request is sent.
     */
    private void createPrediction(DataJson questionData, String objectName) {
        PredictionDuration predictionDuration;
        try {
            predictionDuration = getPredictionDuration();
        } catch (NumberFormatException e) {
            ViewHelper.showSnackBar(R.string.invalid_duration, createButton, !isFinishing());
            return;
        }
        AnswerNumberRangeOutDto answerData = ((AnswerNumberRange) answerFragment).getAnswerData();
        // objectName is put into the template by String.format; for example, template "%s runs"
        // with team name "Blue" gives "Blue runs". The prediction type id falls back to 0 when the
        // extra is missing. The innings value is read from the radio group even when its container
        // is hidden.
        PredictionOutDto predictionOutDto = PredictionDtoConstructor.constructPrediction(predictionDuration, questionData, answerData,
                String.format(getIntent().getStringExtra("questionTemplate"), objectName), getIntent().getIntExtra("predictionTypeId", 0), getSelectedInnings());
        AndroidApplication.getAPI()
                .createPrediction(currentUser.getEmail(),
                        currentUser.getAuthenticationToken(),
                        getIntent().getExtras().getString("match_id"),
                        predictionOutDto, new Callback<Response>() {
                            @Override
                            public void success(Response json, Response response) {
                                ViewHelper.showSnackBar(R.string.prediction_save_success, createButton, !isFinishing());
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A failure with no HTTP response skips both status checks and
                                // shows the generic message. 409 shows the already-exists message,
                                // and the expectation-failed status shows the invalid answer set
                                // message.
                                if (ObjectUtils.isPresent(error.getResponse()) && error.getResponse().getStatus() == 409) {
                                    ViewHelper.showSnackBar(R.string.prediction_exists_already, createButton, !isFinishing());
                                } else if (ObjectUtils.isPresent(error.getResponse()) && error.getResponse().getStatus() == ConstantUtils.HTTP_EXPECTATION_FAILED) {
                                    ViewHelper.showSnackBar(R.string.invalid_answerset, createButton, !isFinishing());
                                } else {
                                    ViewHelper.showSnackBar(R.string.generic_error_message, createButton, !isFinishing());
                                }
                            }
                        });
    }

    /**
     * Parses the tag of the checked radio button as a byte, so tag "2" gives 2. A button must be
     * checked, and its tag must be a whole number from -128 to 127.
     */
    private Byte getSelectedInnings() {
        return Byte.valueOf(findViewById(questionInnings.getCheckedRadioButtonId()).getTag().toString());
    }

    /**
     * The lock flag comes from the checkbox, and each unit is sent as its spinner's selected item
     * converted to text. A start field holding "5" becomes the Integer 5.
     */
    @NonNull
    private PredictionDuration getPredictionDuration() {
        // Both duration fields must hold integer text. Integer.valueOf throws
        // NumberFormatException on empty or non-numeric input, which createPrediction reports.
        return new PredictionDuration(lockWhenMatchStarts.isChecked(),
                Integer.valueOf(startDuration.getText().toString()),
                String.valueOf(startDurationType.getSelectedItem()),
                Integer.valueOf(endDuration.getText().toString()),
                String.valueOf(endDurationType.getSelectedItem()));
    }
}
