/*
 * Shows a match's predictions as rows, each with a title, a status label, an optional bet status
 * and four answer radio buttons coloured by the correct and the marked answer. Binding stores the
 * row position on each radio group and each answer's id on its button, so the one shared answer
 * listener can find the prediction and post the chosen answer to the server. On success the
 * listener records the answer on the prediction and asks the fragment to show betting strategies
 * for it. Tapping a title opens PredictionActivity with the match id and the prediction id from
 * the title's tag, and setBettingStrategy lets callers attach a strategy to a prediction by id.
 */
package com.obdetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.activity.PredictionActivity;
import com.obdetor.data.entity.User;
import com.obdetor.dto.in.PredictionInDto;
import com.obdetor.dto.in.PredictionStatus;
import com.obdetor.dto.out.MarkedAnswerDto;
import com.obdetor.fragment.prediction.PredictionsFragment;
import com.obdetor.models.BettingStrategy;
import com.obdetor.utils.ConstantUtils;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.view.ViewHelper;

import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PredictionRecyclerViewAdapter extends RecyclerView.Adapter<PredictionRecyclerViewAdapter.CustomViewHolder> implements View.OnClickListener {

    private List<PredictionInDto> predictionInDtoList;
    private PredictionsFragment mFragment;
    private User user;
    private String matchId;
    View view;

    //Called when the user selects an answer radio button.
    View.OnClickListener answerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked button's parent is the radio group, whose tag setItem set to the row
            // position, so it indexes straight into predictionInDtoList.
            final RadioGroup parent = (RadioGroup) view.getParent();
            final PredictionInDto currentPrediction = predictionInDtoList.get((Integer) parent.getTag());
            // Dims the group while the request is in flight; every success and failure branch sets
            // alpha back to 1.0.
            parent.setAlpha(0.4f);

            Answers.getInstance().logCustom(new CustomEvent("Predictions")
                    .putCustomAttribute("Match Id", matchId));
            // Answer id stored on the button by setItem under tag_key_answer_id.
            final Long markedAnswer = (Long) view.getTag(R.string.tag_key_answer_id);

            AndroidApplication.getAPI().markAnswer(user.getEmail(), user.getAuthenticationToken(), matchId,
                    new MarkedAnswerDto(markedAnswer), new Callback<Response>() {
                        @Override
                        public void success(Response result, Response response) {
                            parent.setAlpha(1.0f);
                            // The local prediction takes the marked answer only after the server
                            // accepts it, so a later rebind shows it as marked.
                            currentPrediction.setMarkedAnswer(markedAnswer);
                            mFragment.showBettingStrategies(currentPrediction.getId());
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // With no HTTP response, such as when the request never reached the
                            // server, the else branch shows the generic message instead of reading
                            // a status.
                            if (ObjectUtils.isPresent(error.getResponse())) {
                                switch (error.getResponse().getStatus()) {
                                    case 412:
                                        // Here view is the clicked radio button passed to onClick,
                                        // which shadows the adapter's view field, so the snackbar
                                        // is anchored to that button.
                                        ViewHelper.showSnackBar(R.string.prediction_locked_for_answer, view, 0, ObjectUtils.isPresent(mFragment));
                                        parent.setAlpha(1.0f);
                                        break;
                                    // A failed-dependency status means the prediction is locked
                                    // because of betting, as distinct from the 412 case above.
                                    case ConstantUtils.HTTP_FAILED_DEPENDENCY:
                                        ViewHelper.showSnackBar(R.string.prediction_locked_with_betting, view, 0, ObjectUtils.isPresent(mFragment));
                                        parent.setAlpha(1.0f);
                                        break;
                                    default:
                                        ViewHelper.showSnackBar(R.string.generic_error_message, view, ObjectUtils.isPresent(mFragment));
                                        parent.setAlpha(1.0f);
                                        error.printStackTrace();
                                }
                            } else {
                                ViewHelper.showSnackBar(R.string.generic_error_message, view, ObjectUtils.isPresent(mFragment));
                                parent.setAlpha(1.0f);
                                error.printStackTrace();
                            }
                        }
                    });
        }
    };

    public PredictionRecyclerViewAdapter(PredictionsFragment fragment, User user, String matchId, List<PredictionInDto> predictions) {
        this.predictionInDtoList = predictions;
        this.mFragment = fragment;
        this.user = user;
        this.matchId = matchId;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Also stored in the view field, which therefore holds the most recently inflated row.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_prediction, parent, false);
        return CustomViewHolder.newInstance(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {
        PredictionInDto prediction = predictionInDtoList.get(position);
        // The position passed here becomes the radio group's tag that answerClickListener reads
        // back; the title click is routed to this adapter's onClick.
        customViewHolder.setItem(prediction, mFragment.getContext(), answerClickListener, position);
        customViewHolder.title.setOnClickListener(this);
    }

    /**
     * An id with no matching prediction is ignored, and the adapter is not notified of the change.
     */
    public void setBettingStrategy(Long predictionId, BettingStrategy bettingStrategy) {
        PredictionInDto prediction = findPrediction(predictionId);
        if (prediction != null) {
            prediction.setBet(bettingStrategy);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return predictionInDtoList != null ? predictionInDtoList.size() : 0;
    }

    @Override
    public void onClick(View view) {

        // Only the title view is handled; its tag holds the prediction id that setItem stored.
        switch (view.getId()) {
            case R.id.prediction_row_title:
                Intent intent = new Intent(mFragment.getActivity(), PredictionActivity.class);
                intent.putExtra("match_id", matchId);
                intent.putExtra("prediction_id", (Long) view.getTag());
                mFragment.startActivity(intent);
                break;
        }
    }

    /**
     * Linear search returning the first prediction whose id equals the given one, or null if none
     * does; each prediction's getId must be non-null because equals is called on it.
     */
    private PredictionInDto findPrediction(Long id) {
        for (PredictionInDto prediction : predictionInDtoList) {
            if (prediction.getId().equals(id)) {
                return prediction;
            }
        }
        return null;
    }

    /**
     * Caches the row's child views so binding does not repeat findViewById.
     */
    public static final class CustomViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView predictionStatus;
        private final RadioGroup radioGroup;
        private final RadioButton radioButton1;
        private final RadioButton radioButton2;
        private final RadioButton radioButton3;
        private final RadioButton radioButton4;
        private final RadioButton templateRadio;
        private final TextView betStatus;


        public static CustomViewHolder newInstance(View itemView) {
            RadioButton templateRadioButton = (RadioButton) itemView.findViewById(R.id.template_radio);
            TextView titleTextView = (TextView) itemView.findViewById(R.id.prediction_row_title);
            TextView predictionStatusTextView = (TextView) itemView.findViewById(R.id.prediction_status);
            RadioGroup answerRadioGroup = (RadioGroup) itemView.findViewById(R.id.answer_radio_group);
            RadioButton answerRadioButton1 = (RadioButton) itemView.findViewById(R.id.answer_radio_1);
            RadioButton answerRadioButton2 = (RadioButton) itemView.findViewById(R.id.answer_radio_2);
            RadioButton answerRadioButton3 = (RadioButton) itemView.findViewById(R.id.answer_radio_3);
            RadioButton answerRadioButton4 = (RadioButton) itemView.findViewById(R.id.answer_radio_4);
            TextView betStatusView = (TextView) itemView.findViewById(R.id.bet_status);

            return new CustomViewHolder(itemView, titleTextView, predictionStatusTextView, answerRadioGroup, answerRadioButton1,
                    answerRadioButton2, answerRadioButton3, answerRadioButton4, templateRadioButton, betStatusView);
        }

        private CustomViewHolder(View itemView, TextView title, TextView predictionStatus, RadioGroup radioGroup,
                                 RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4,
                                 RadioButton templateRadioButton, TextView betStatus) {
            super(itemView);
            this.title = title;
            this.predictionStatus = predictionStatus;
            this.radioGroup = radioGroup;
            this.radioButton1 = radioButton1;
            this.radioButton2 = radioButton2;
            this.radioButton3 = radioButton3;
            this.radioButton4 = radioButton4;
            this.templateRadio = templateRadioButton;
            this.betStatus = betStatus;
        }

        /**
         * Resets first because recycled rows still carry the colours and visibility set for an
         * earlier prediction.
         */
        public void setItem(PredictionInDto itemModel, Context context, View.OnClickListener answerClickListener, int position) {
            resetItem(context);
            this.title.setText(itemModel.getTitle());
            this.title.setTag(itemModel.getId());
            this.radioGroup.setTag(position);
            // getDisplayStatus must be non-null, since it is upper-cased here and compared below.
            this.predictionStatus.setText(itemModel.getDisplayStatus().toUpperCase());

            // Bet status is shown only when present; otherwise it stays hidden from resetItem.
            if (ObjectUtils.isPresent(itemModel.getBetStatus())) {
                this.betStatus.setVisibility(View.VISIBLE);
                this.betStatus.setText(itemModel.getBetStatus());
            }

            // Only a locked status changes the label colour; any other keeps the blue set in
            // resetItem.
            if (itemModel.getDisplayStatus().equalsIgnoreCase(PredictionStatus.locked.toString())) {
                this.predictionStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.prediction_status_locked));
            }

            List<RadioButton> radioButtons = Arrays.asList(radioButton1, radioButton2, radioButton3, radioButton4);

            // Fills exactly four buttons, so each prediction needs at least four answers or get(j)
            // throws; answers past the fourth are not shown.
            for (int j = 0; j < radioButtons.size(); j++) {
                RadioButton radioButton = radioButtons.get(j);
                radioButton.setText(itemModel.getAnswers().get(j).getTitle());
                radioButton.setTag(R.string.tag_key_answer_id, itemModel.getAnswers().get(j).getId());
                // Correct and marked gives green and checked, correct only gives green unchecked,
                // marked only gives blue checked, anything else transparent unchecked; for answers
                // 10 to 13 with correct 11 and marked 12, button 2 is green unchecked and button 3
                // blue checked.
                if ((itemModel.getAnswers().get(j).getId()).equals(itemModel.getCorrectAnswerId()) && itemModel.getAnswers().get(j).getId().equals(itemModel.getMarkedAnswer())) {
                    radioButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_green_light));
                    radioButton.setChecked(true);
                } else {
                    if ((itemModel.getAnswers().get(j).getId()).equals(itemModel.getCorrectAnswerId())) {
                        radioButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_green_light));
                        radioButton.setChecked(false);
                    } else if (itemModel.getAnswers().get(j).getId().equals(itemModel.getMarkedAnswer())) {
                        radioButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_blue_light));
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        radioButton.setChecked(false);
                    }
                }

                //Answerable predictions get black, clickable buttons; the rest are greyed out.
                if (itemModel.getCanAnswer()) {
                    // setButtonTintList exists only from Lollipop, so older devices keep the
                    // default tint; both states use the same colour, so the tint does not change
                    // on checking.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList colorList = new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_checked}

                                },
                                new int[]{
                                        Color.parseColor("#000000"),
                                        Color.parseColor("#000000")
                                }
                        );
                        radioButton.setButtonTintList(colorList);
                    }
                    radioButton.setClickable(true);
                    radioButton.setOnClickListener(answerClickListener);
                    // This drawable replaces the background colour set above, so the green and
                    // blue highlights stay visible only on predictions that cannot be answered.
                    radioButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_background));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList colorList = new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_checked}

                                },
                                new int[]{
                                        Color.GRAY,
                                        Color.GRAY
                                }
                        );
                        radioButton.setButtonTintList(colorList);
                    }

                    // A listener attached in an earlier binding of this recycled button stays set,
                    // but the button receives no clicks while not clickable.
                    radioButton.setClickable(false);
                }

            }

        }

        /**
         * Restores the defaults that setItem only changes conditionally: blue status background
         * and hidden bet status.
         */
        private void resetItem(Context context) {
            this.predictionStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.obdetor_blue));
            this.betStatus.setVisibility(View.GONE);
        }
    }

}
