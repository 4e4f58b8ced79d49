/*
 * Shows one match as a tappable card with team names and scores, a status label, the user's rank,
 * the result and the match number. onCreate loads the match from MatchRepository by the id in the
 * arguments and reads which list (upcoming, live or concluded) it belongs to. onCreateView fills
 * the card from those two values. A tap is forwarded with the match and list type to the hosting
 * activity, which must implement OnFragmentInteractionListener.
 */
package com.obdetor.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetor.R;
import com.obdetor.models.match.FantasyMatch;
import com.obdetor.models.match.FantasyPoints;
import com.obdetor.models.match.FantasySelection;
import com.obdetor.models.match.Match;
import com.obdetor.repository.MatchRepository;
import com.obdetor.utils.MatchListType;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.view.MatchScore;

import java.util.List;

public class MatchWidgetFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key for the match id; the list type uses the literal key "matchListType".
     */
    private static final String paramMatchId = "matchId";
    private OnFragmentInteractionListener mListener;
    private FantasyMatch fantasyMatch;
    private MatchListType matchListType;

    /**
     * Created with each fragment instance and used only in onCreate.
     */
    private MatchRepository matchRepository = new MatchRepository();

    public MatchWidgetFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String matchId = getArguments().getString(paramMatchId);
            // valueOf throws when the stored name is not a MatchListType constant, and a missing
            // name fails as well.
            matchListType = MatchListType.valueOf(getArguments().getString("matchListType"));
            // Without arguments, fantasyMatch and matchListType stay null, and onCreateView's
            // catch block absorbs the exceptions that follow.
            fantasyMatch = matchRepository.getMatch(matchId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_match_widget, container, false);
        TextView team1Name, team2Name, team1Score, team2Score, matchLabel, matchRank, matchStatus, matchNumber;

        // Any exception while filling the card is printed and not rethrown. The view is still
        // returned, with whatever fields were set before the failure.
        try {
            team1Name = (TextView) fragmentView.findViewById(R.id.team_1_name);
            team2Name = (TextView) fragmentView.findViewById(R.id.team_2_name);
            team1Score = (TextView) fragmentView.findViewById(R.id.team_1_score);
            team2Score = (TextView) fragmentView.findViewById(R.id.team_2_score);
            matchLabel = (TextView) fragmentView.findViewById(R.id.match_label);
            matchRank = (TextView) fragmentView.findViewById(R.id.fantasy_match_rank);
            matchStatus = (TextView) fragmentView.findViewById(R.id.match_status);
            matchNumber = (TextView) fragmentView.findViewById(R.id.match_number);

            fragmentView.setOnClickListener(this);

            // build must run before the getters read team names and scores.
            MatchScore matchScore = new MatchScore(fantasyMatch);
            matchScore.build();
            team1Name.setText(matchScore.getTeam1Name());
            team2Name.setText(matchScore.getTeam2Name());
            team1Score.setText(matchScore.getTeam1Score());
            team2Score.setText(matchScore.getTeam2Score());

            matchLabel.setText(getMatchLabel());
            matchLabel.setBackgroundColor(ContextCompat.getColor(getActivity(), getMatchLabelColor()));

            // The rank is shown only when both the points object and its rank exist; otherwise the
            // view is removed from the layout.
            if(ObjectUtils.isPresent(fantasyMatch.getFantasyPoints()) && ObjectUtils.isPresent(fantasyMatch.getFantasyPoints().getRank())) {
                matchRank.setText(getRankLabel(fantasyMatch.getFantasyPoints().getRank()));
            } else {
                matchRank.setVisibility(View.GONE);
            }

            if(ObjectUtils.isPresent(fantasyMatch.getMatch().getResultStatus())) {
                matchStatus.setText(fantasyMatch.getMatch().getResultStatus());
            } else {
                matchStatus.setVisibility(View.GONE);
            }

            // A null or an empty number both hide the view.
            if(!ObjectUtils.isPresent(fantasyMatch.getMatch().getNumber()) || fantasyMatch.getMatch().getNumber().isEmpty()) {
                matchNumber.setVisibility(View.GONE);
            } else {
                matchNumber.setText(fantasyMatch.getMatch().getNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragmentView;
    }

    private int getMatchLabelColor(){
        // Orange is used only for an upcoming match whose label is the "choose your XI" text,
        // which means two or fewer selections; every other case is blue. This compares label text,
        // so both methods must use the same string resource.
        return matchListType == MatchListType.UPCOMING && getFantasySelectionLabel().equals(getActivity().getString(R.string.choose_your_xi)) ? R.color.match_status_orange: R.color.obdetor_blue;
    }

    private String getRankLabel(Long rank) {
        // For rank 7 this gives "RANK - 7".
        return String.format("RANK - %s", rank);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails on attach, not on the first tap, if the host activity lacks the listener
            // interface.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a tap after detach is ignored by onClick's null check.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            mListener.onFragmentInteraction(fantasyMatch.getMatch(), matchListType);
        }
    }

    private String getMatchLabel() {
        String matchLabel = "";

        // Live and concluded matches both show points, while upcoming ones show the selection
        // prompt.
        switch (matchListType) {
            case UPCOMING:
                matchLabel = getFantasySelectionLabel();
                break;
            case LIVE:
                matchLabel = getPointsLabel();
                break;
            case CONCLUDED:
                matchLabel = getPointsLabel();
                break;
        }

        return matchLabel;
    }

    private String getFantasySelectionLabel() {
        String fantasySelectionLabel;
        List<FantasySelection> fantasySelections = fantasyMatch.getFantasySelections();

        // Three or more selections count as a chosen XI. Null, empty, one or two selections prompt
        // the user to choose.
        if (ObjectUtils.isPresent(fantasySelections) && fantasySelections.size() > 2) {
            fantasySelectionLabel = getActivity().getString(R.string.change_your_xi);
        } else {
            fantasySelectionLabel = getActivity().getString(R.string.choose_your_xi);
        }

        return fantasySelectionLabel;
    }

    private String getPointsLabel() {
        // Defaults to 0, so a match with no fantasy points reads "POINTS - 0".
        Integer fantasyPoints = 0;
        FantasyPoints fp = fantasyMatch.getFantasyPoints();

        if (ObjectUtils.isPresent(fp)) {
            fantasyPoints = fp.getTotalPoints();
        }

        return String.format("POINTS - %s", fantasyPoints);
    }

    /**
     * Implemented by the hosting activity, which receives the tapped card's match and the list it
     * came from.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Match match, MatchListType matchListType);
    }
}
