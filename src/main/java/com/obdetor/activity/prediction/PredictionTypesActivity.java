/*
 * Lists the prediction types fetched from the API, grouped under category headers, and opens
 * CreatePredictionActivity for the type the user taps. Only types whose type string is in
 * supportedTypes are shown. Each row carries its type's id, which the click handler uses to find
 * the type again and pick the question and answer fragment names. The create screen gets the match
 * from this activity's intent plus the type's id, title, template and an innings flag. A 401 reply
 * flips the view switcher instead of showing an error, and leaving returns RESULT_OK with the
 * match id.
 */
package com.obdetor.activity.prediction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.adapter.ListWithHeaderAdapter;
import com.obdetor.behavior.CreatePredictionActivityTemplate;
import com.obdetor.data.entity.User;
import com.obdetor.models.prediction.PredictionType;
import com.obdetor.repository.UserRepository;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PredictionTypesActivity extends AppCompatActivity {
    private ListWithHeaderAdapter mAdapter;

    /**
     * Maps each category to the titles of its supported types. It is rebuilt on each successful
     * fetch.
     */
    private Map<String, List<String>> mData = new HashMap<>();

    private List<PredictionType> predictionTypes;

    private List<String> supportedTypes = Arrays.asList("batting_runs", "bowling_wickets", "team_wickets", "team_score");

    private ListView mListView;

    private ViewSwitcher mViewSwitcher;

    User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prediction_types);
        mListView = (ListView) findViewById(R.id.prediction_types_list);
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.view_switch_create_prediction);
        mAdapter = new ListWithHeaderAdapter(this);
        mListView.setAdapter(mAdapter);
        currentUser = new UserRepository().getUserModel();
        AndroidApplication.getAPI()
                .getPredictionTypes(currentUser.getEmail(),
                        currentUser.getAuthenticationToken(), new Callback<List<PredictionType>>() {
                    @Override
                    public void success(List<PredictionType> responseList, Response response) {
                        predictionTypes = responseList;
                        // Cleared first because groupByCategory only appends to mData.
                        mData.clear();
                        Map<String, List<String>> result = groupByCategory();
                        // HashMap keys have no fixed order, so the order of category sections is
                        // not guaranteed.
                        for (String category : result.keySet()) {
                            mAdapter.addSectionHeaderItem(category);
                            for (String predictionType : result.get(category)) {
                                // getId finds the id by title, so two types with the same title
                                // both get the first one's id.
                                mAdapter.addItem(predictionType, getId(predictionType));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A 401 switches the ViewSwitcher to its next child. Other failures,
                        // including those with no response at all, show a generic snackbar.
                        if (ObjectUtils.isPresent(error.getResponse()) && error.getResponse().getStatus() == 401) {
                            mViewSwitcher.showNext();
                        } else {
                            ViewHelper.showSnackBar(R.string.generic_error_message, mListView, !isFinishing());
                            error.printStackTrace();
                        }
                    }
                });
        mListView.setOnItemClickListener(onClickPredictionType());
    }

    /**
     * Linear scan by title; returns null when no type has that title.
     */
    private Integer getId(String item) {
        for (PredictionType type : predictionTypes)
            if (type.getTitle().equals(item)) return type.getId();
        return null;
    }

    /**
     * Linear scan by id; returns null when none matches.
     */
    private PredictionType findById(Integer id) {
        for (PredictionType type : predictionTypes)
            if (type.getId().equals(id)) return type;
        return null;
    }

    private AdapterView.OnItemClickListener onClickPredictionType() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id from the adapter is narrowed to int and boxed, so findById compares
                // it with Integer.equals.
                PredictionType selectedType = findById((int) id);
                CreatePredictionActivityTemplate activityTemplate = getActivityTemplate(selectedType.getType());
                Intent createPredictionActivityIntent = new Intent(view.getContext(), CreatePredictionActivity.class);
                createPredictionActivityIntent.putExtra("match_id", getIntent().getStringExtra("match_id"));
                createPredictionActivityIntent.putExtra("match", (Parcelable) getIntent().getParcelableExtra("match"));
                createPredictionActivityIntent.putExtra("predictionTypeId", selectedType.getId());
                createPredictionActivityIntent.putExtra("questionFragment", activityTemplate.getQuestionFragment());
                createPredictionActivityIntent.putExtra("questionTitle", selectedType.getTitle());
                createPredictionActivityIntent.putExtra("questionTemplate", selectedType.getTemplate());
                createPredictionActivityIntent.putExtra("answerFragment", activityTemplate.getAnswerFragment());
                // Innings are offered for every category except "match", so "batting" gives true.
                // CreatePredictionActivity also requires a test match before showing them.
                createPredictionActivityIntent.putExtra("showInnings", !selectedType.getCategory().equals("match"));
                startActivity(createPredictionActivityIntent);
            }
        };
    }

    /**
     * Types whose type string is not in supportedTypes are skipped. For example, a batting_runs
     * type in "batting", a team_score type in "match" and a batting_fours type give {"batting":
     * [first title], "match": [second title]}.
     */
    private Map<String, List<String>> groupByCategory() {
        for (PredictionType item : predictionTypes) {
            if (supportedTypes.contains(item.getType())) {
                String category = item.getCategory();
                createIfKeyDoesNotExist(category);
                List<String> list = mData.get(category);
                list.add(item.getTitle());
                mData.put(category, list);
            }
        }
        return mData;
    }

    private void createIfKeyDoesNotExist(String category) {
        if (!mData.containsKey(category)) {
            mData.put(category, new ArrayList<String>());
        }
    }

    /**
     * Returns simple fragment class names, which CreatePredictionActivity prefixes with its
     * fragment package. Any type not listed here yields null.
     */
    private CreatePredictionActivityTemplate getActivityTemplate(String predictionType) {
        CreatePredictionActivityTemplate activityTemplate = null;
        switch (predictionType) {
            case "batting_runs":
            case "batting_fours":
            case "batting_sixes":
            case "bowling_wickets":
                activityTemplate = new CreatePredictionActivityTemplate("QuestionPlayer", "AnswerNumberRange");
                break;
            case "team_wickets":
            case "team_score":
                activityTemplate = new CreatePredictionActivityTemplate("QuestionTeam", "AnswerNumberRange");
                break;
        }
        return activityTemplate;
    }

    /**
     * The home arrow goes through onBackPressed, so it sets the same result as the back key.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override public void onBackPressed () {
        // The result is set before super.onBackPressed finishes the activity, so it carries the
        // match_id this activity was started with.
        setResultWithOriginalBundle();
        super.onBackPressed();
    }

    private void setResultWithOriginalBundle() {
        Intent intent = new Intent();
        intent.putExtra("match_id", getIntent().getStringExtra("match_id"));
        setResult(RESULT_OK, intent);
    }
}
