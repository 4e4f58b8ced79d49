/*
 * Shows a match scorecard as one InningScoreView per innings, fetched for the match id held in the
 * fragment arguments. onCreateView binds the views, loads the stored user, sets up pull-to-refresh
 * and starts the first fetch, and each later pull runs that same fetch. Each successful response
 * rebuilds the container from scratch.
 */
package com.obdetor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.data.entity.User;
import com.obdetor.models.match.InningDetail;
import com.obdetor.models.match.Match;
import com.obdetor.repository.UserRepository;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.view.InningScoreView;
import com.obdetor.view.ViewHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class ScorecardFragment extends Fragment {

    /**
     * Supplies the email and token for each scorecard request and is set before the first fetch.
     */
    private User userModel;

    @Bind(R.id.swipe_container_scorecard) SwipeRefreshLayout swipeView;
    @Bind(R.id.scorecard_container) LinearLayout scorecardContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_scorecard, container, false);
        // Binding has to come first: setupSwipeToRefresh and fetchScorecard use swipeView, and the
        // success callback uses scorecardContainer.
        ButterKnife.bind(this, fragmentView);
        userModel = new UserRepository().getUserModel();
        setupSwipeToRefresh();
        fetchScorecard();
        return fragmentView;
    }

    private void setupSwipeToRefresh() {
        // The spinner cycles between the app's blue and the platform's light holo blue.
        swipeView.setColorSchemeResources(R.color.obdetor_blue, android.R.color.holo_blue_light);

        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ScorecardFragment.this.fetchScorecard();
            }
        });
    }

    private void fetchScorecard() {
        // The spinner is switched on here for every fetch, and each callback that reaches the
        // views switches it off.
        swipeView.setRefreshing(true);

        AndroidApplication.getAPI().getMatchScorecard(
                userModel.getEmail(), userModel.getAuthenticationToken(), getArguments().getString("match_id"),
                new Callback<Match>() {
                    @Override
                    public void success(Match match, Response response) {
                        // If the fragment has left its activity, the response is dropped before
                        // any view is touched, and the spinner is left on.
                        if (!ObjectUtils.isPresent(getActivity()) || !isAdded()) {
                            return;
                        }

                        swipeView.setRefreshing(false);
                        List<InningDetail> innings = match.getInnings();

                        // A refresh replaces the innings views. Only the last innings shows its
                        // second child; with two innings, only i = 1 does.
                        scorecardContainer.removeAllViews();
                        // An empty innings list leaves the container empty.
                        for (int i = 0; i < innings.size(); i++) {
                            InningDetail inningDetail = innings.get(i);
                            InningScoreView inningScoreView = new InningScoreView(getActivity(), inningDetail);
                            if (i == innings.size() - 1) {
                                inningScoreView.getChildAt(1).setVisibility(View.VISIBLE);
                            }
                            scorecardContainer.addView(inningScoreView);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the existing innings views stay in place; the spinner stops,
                        // and the snackbar call is told whether the fragment is still attached.
                        swipeView.setRefreshing(false);
                        ViewHelper.showSnackBar(R.string.generic_error_message, swipeView,
                                ObjectUtils.isPresent(getActivity()) && isAdded());
                    }
                });
    }
}
