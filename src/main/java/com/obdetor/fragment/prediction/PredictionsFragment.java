/*
 * Lists the predictions for one match, named by the "match_id" argument, and lets the user place a
 * credits bet on one of them. onCreateView binds the views, loads the stored user and calls
 * fetchPredictions. That call fills a RecyclerView through a PredictionRecyclerViewAdapter wrapped
 * in an ad-inserting adapter, and each swipe-to-refresh repeats it. showBettingStrategies, given a
 * prediction id, opens a popup of strategy titles; onItemClick takes the picked one, and placeBet
 * sends it, then shows a result popup or a status-specific snack bar. The fields
 * selectedPredictionId, resultBettingStrategies, selectedBettingStrategy and popupWindow carry
 * state across these callbacks, so they run in that order.
 */
package com.obdetor.fragment.prediction;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avocarrot.androidsdk.AvocarrotInstreamRecyclerView;
import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.activity.prediction.PredictionTypesActivity;
import com.obdetor.adapter.PredictionRecyclerViewAdapter;
import com.obdetor.data.entity.User;
import com.obdetor.decorators.SpacesItemDecoration;
import com.obdetor.dto.in.BettingResultInDto;
import com.obdetor.dto.in.PredictionInDto;
import com.obdetor.dto.out.PlaceBetOutDto;
import com.obdetor.models.BettingStrategy;
import com.obdetor.models.BettingStrategyType;
import com.obdetor.repository.UserRepository;
import com.obdetor.utils.ConstantUtils;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PredictionsFragment extends Fragment  implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, View.OnClickListener {

    /**
     * Passed to startActivityForResult; onActivityResult does not compare requestCode against it.
     */
    private static final int NEW_PREDICTION_REQUEST = 1;

    @Bind(R.id.swipe_container_predictions)
    SwipeRefreshLayout swipeView;

    @Bind(R.id.predictions_container)
    FrameLayout frameLayout;

    /**
     * predictionsView and viewSwitcher are looked up by hand in onCreateView rather than bound by
     * ButterKnife.
     */
    RecyclerView predictionsView;
    /**
     * Replaced by a new instance on each successful fetch. placeBet's success handler marks the
     * chosen strategy on it, so a fetch must have succeeded before a bet does.
     */
    private PredictionRecyclerViewAdapter adapter;

    /**
     * Holds the popup opened last. The strategy list popup is dismissed through this field in
     * placeBet's callbacks before the success popup is assigned to it.
     */
    PopupWindow popupWindow;
    ViewSwitcher viewSwitcher;
    /**
     * Read once in onCreateView; its email and authentication token go with every API request in
     * this class.
     */
    User userModel;
    /**
     * Filled from the strategies reply in list order, so a position in the popup list indexes
     * straight into it.
     */
    List<BettingStrategy> resultBettingStrategies;
    BettingStrategy selectedBettingStrategy;
    Long selectedPredictionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Each pull calls fetchPredictions again, which builds a fresh adapter and wrapper.
     */
    private void setupSwipeToRefresh() {
        swipeView.setColorSchemeResources(R.color.obdetor_blue,
                android.R.color.holo_blue_light);

        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchPredictions();
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_predictions, container, false);
        ButterKnife.bind(this, fragmentView);

        predictionsView = (RecyclerView) fragmentView.findViewById(R.id.predictions_list);
        viewSwitcher = (ViewSwitcher) fragmentView.findViewById(R.id.predictions_view_switcher);
        // Alpha 0 keeps the dimming foreground invisible until a popup raises it to 220.
        frameLayout.getForeground().setAlpha(0);

        // This layout manager is replaced with a new one on each successful fetch.
        predictionsView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        predictionsView.addItemDecoration(new SpacesItemDecoration(10));

        // Must be set before fetchPredictions, which reads the user's email and token.
        userModel = new UserRepository().getUserModel();
        setupSwipeToRefresh();
        fetchPredictions();

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Turns the refresh spinner on, then asks for the predictions of the current match id. Success
     * swaps in a new adapter and shows either the list or the empty view. Failure stops the
     * spinner and shows the generic message.
     */
    private void fetchPredictions() {
        swipeView.setRefreshing(true);
        AndroidApplication.getAPI().getPredictions(userModel.getEmail(), userModel.getAuthenticationToken(),
                getArguments().getString("match_id"), new Callback<List<PredictionInDto>>() {
            @Override
            public void success(final List<PredictionInDto> predictionsResponse,
                                final Response response) {

                // The reply can arrive after the fragment has left its activity. In that case the
                // whole reply is dropped, including turning the spinner off.
                if (ObjectUtils.isPresent(getActivity()) && isAdded()) {
                    adapter = new PredictionRecyclerViewAdapter(PredictionsFragment.this,
                            userModel, getArguments().getString("match_id"), predictionsResponse);

                    swipeView.setRefreshing(false);
                    // wraps the predictions adapter so that ads are inserted between items
                    AvocarrotInstreamRecyclerView instreamAdapter = new AvocarrotInstreamRecyclerView(adapter,getActivity(),
                            getString(R.string.avocarrot_api_key),getString(R.string.avocarrot_placement_id));

                    instreamAdapter.setSandbox(false);
                    instreamAdapter.setLogger(true,"ALL");
                    instreamAdapter.setFrequency(2,8);
                    predictionsView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    predictionsView.setAdapter(instreamAdapter);
                    adapter.notifyDataSetChanged();
                    // An empty result shows the ViewSwitcher's empty view, any other the list.
                    viewSwitcher.setDisplayedChild(predictionsResponse.isEmpty() ? 1 : 0);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                swipeView.setRefreshing(false);
                // predictionsView serves as the snack bar's anchor view; the third argument passes
                // whether the fragment is still attached.
                ViewHelper.showSnackBar(R.string.generic_error_message, predictionsView,
                        ObjectUtils.isPresent(getActivity()) && isAdded());
            }
        });
    }

    @OnClick(R.id.new_prediction)
    public void onClickCreatePrediction(View view) {
        Intent intent = new Intent(view.getContext(), PredictionTypesActivity.class);
        intent.putExtra("match_id", getArguments().getString("match_id"));
        // getParcelable is generic, so the cast picks the Parcelable overload of putExtra.
        intent.putExtra("match", (Parcelable) getArguments().getParcelable("match"));
        startActivityForResult(intent, NEW_PREDICTION_REQUEST);
    }

    /**
     * Stores the prediction id so that placeBet can apply the strategy picked in onItemClick to
     * it. A failed request shows the generic message and no popup opens, nor does a reply that
     * arrives after the fragment has left its activity.
     */
    public void showBettingStrategies(final Long predictionId) {
        this.selectedPredictionId = predictionId;
        AndroidApplication.getAPI().getBettingStrategies(userModel.getEmail(),
                userModel.getAuthenticationToken(), new Callback<List<BettingStrategy>>() {
            @Override
            public void success(List<BettingStrategy> bettingStrategies, Response response) {
                // Without an attached activity, the popup's context and inflater are unavailable,
                // so the reply is ignored.
                if (!ObjectUtils.isPresent(getActivity()) || !isAdded()) {
                    return;
                }
                // Titles are added in the same order as resultBettingStrategies, so onItemClick
                // can map a position back to its strategy.
                List<String> result = new ArrayList<String>();
                resultBettingStrategies = bettingStrategies;
                for (BettingStrategy bettingStrategy : bettingStrategies) {
                    result.add(bettingStrategy.getTitle());
                }

                popupWindow = new PopupWindow(getActivity());
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext()
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.popup_betting_strategy,
                        predictionsView, false);
                ListView strategyList = (ListView) popupView.findViewById(R.id.betting_strategy_list);
                // With simple_list_item_2 and text1, each row shows only the title; the second
                // line stays empty.
                ListAdapter strategyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_2,
                        android.R.id.text1, result);
                strategyList.setAdapter(strategyAdapter);
                // onItemClick receives the pick and decides whether a bet is placed.
                strategyList.setOnItemClickListener(PredictionsFragment.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(0.5f);
                }
                popupWindow.setAnimationStyle(-1);
                // Focusable lets the popup's list take input instead of the screen behind it.
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);

                // The popup is 80% of the screen width, truncated. For example, a 1080 px wide
                // screen gives an 864 px popup.
                popupWindow.setWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.8f));
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(popupView);

                // A foreground alpha of 220 out of 255 dims the list behind the popup; onDismiss
                // sets it back to 0.
                frameLayout.getForeground().setAlpha(220);

                popupWindow.setOnDismissListener(PredictionsFragment.this);

                // getView() is the fragment's root and serves only as the window anchor; CENTER
                // with offsets 0,0 places the popup mid-screen.
                popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            }

            @Override
            public void failure(RetrofitError error) {
                ViewHelper.showSnackBar(R.string.generic_error_message, frameLayout,
                        ObjectUtils.isPresent(getActivity()) && isAdded());
            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores the match id returned by the child activity in the arguments, which later fetches
        // and bets read.
        getArguments().putString("match_id", data.getStringExtra("match_id"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes resultBettingStrategies directly, which holds because the list adapter
        // was filled in the same order.
        selectedBettingStrategy = resultBettingStrategies.get(position);
        boolean showMessage = isAdded() && !getActivity().isFinishing();
        // Only credits strategies are sent to the server. Any other type shows the
        // unknown-challenge message and leaves the strategy popup open.
        if (BettingStrategyType.credits.equals(selectedBettingStrategy.getStrategyType())) {
            placeBet();
        } else {
            ViewHelper.showSnackBar(R.string.unknown_challenge_type, frameLayout,
                    showMessage);
        }
    }

    /**
     * Bets selectedBettingStrategy on selectedPredictionId in the current match. Both outcomes
     * start by dismissing the strategy popup held in popupWindow.
     */
    private void placeBet() {
        AndroidApplication.getAPI().placeBet(userModel.getEmail(), userModel.getAuthenticationToken(),
                getArguments().getString("match_id"), selectedPredictionId, new PlaceBetOutDto(selectedBettingStrategy.getId()),
                new Callback<BettingResultInDto>() {
            @Override
            public void success(final BettingResultInDto bettingResultInDto, Response response) {
                // Dismissing calls onDismiss, which clears the dimming before the result popup
                // raises it again.
                popupWindow.dismiss();
                // The adapter is updated before the attachment check, so it records the strategy
                // even when no popup follows.
                adapter.setBettingStrategy(selectedPredictionId, selectedBettingStrategy);
                // The result popup needs the activity; a fragment that has left it shows none.
                if (!ObjectUtils.isPresent(getActivity()) || !isAdded()) {
                    return;
                }
                popupWindow = new PopupWindow(getActivity());
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext()
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.popup_betting_success,
                        predictionsView, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(0.5f);
                }
                popupWindow.setAnimationStyle(-1);
                popupWindow.setFocusable(true);

                popupWindow.setWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.8f));
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(popupView);

                TextView winDetails = (TextView) popupView.findViewById(R.id.format_win_details);
                Button okayButton = (Button) popupView.findViewById(R.id.btn_okay);
                TextView currentWC = (TextView) popupView.findViewById(R.id.format_current_wc);

                // The layout texts serve as format patterns: the multiplier fills winDetails and
                // the winning credit fills currentWC. Each text in the layout must therefore hold
                // one placeholder matching its value.
                winDetails.setText(String.format(winDetails.getText().toString(), selectedBettingStrategy.getMultiplier()));
                currentWC.setText(String.format(currentWC.getText().toString(), bettingResultInDto.getWinningCredit()));
                // The okay button routes to onClick, which dismisses this popup.
                okayButton.setOnClickListener(PredictionsFragment.this);

                frameLayout.getForeground().setAlpha(220);
                popupWindow.setOnDismissListener(PredictionsFragment.this);
                popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            }

            @Override
            public void failure(RetrofitError error) {
                popupWindow.dismiss();
                boolean canShow = isAdded() && ObjectUtils.isPresent(getActivity());
                // Without an HTTP response, as on a network failure, there is no status to read,
                // so only the generic message applies.
                if (ObjectUtils.isPresent(error.getResponse())) {
                    switch (error.getResponse().getStatus()) {
                        // Status 412 shows the already-placed message and HTTP_FAILED_DEPENDENCY
                        // the no-credits message; any other status gets the generic one.
                        case 412:
                            ViewHelper.showSnackBar(R.string.placed_bet_already, frameLayout, canShow);
                            break;
                        case ConstantUtils.HTTP_FAILED_DEPENDENCY:
                            ViewHelper.showSnackBar(R.string.place_betting_no_credits, frameLayout, canShow);
                            break;
                        default:
                            ViewHelper.showSnackBar(R.string.generic_error_message, frameLayout, canShow);
                            break;
                    }
                } else {
                    ViewHelper.showSnackBar(R.string.generic_error_message, frameLayout, canShow);
                }
            }
        });
    }

    @Override
    public void onDismiss() {
        // Both popups register this listener, so dismissing either one removes the dimming.
        frameLayout.getForeground().setAlpha(0);
    }

    @Override
    public void onClick(View view) {
        // Only btn_okay is handled; any other view routed here does nothing.
        switch (view.getId()) {
            case R.id.btn_okay:
                popupWindow.dismiss();
                break;
        }
    }
}
