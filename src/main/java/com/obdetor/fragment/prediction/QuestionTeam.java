/*
 * Shows a question title and lets the user pick one of a match's two teams with radio buttons,
 * keeping the chosen team's id and name for getQuestionData. onCreateView inflates and binds the
 * views and loads the match named by the match_id argument. It writes each team's id into its
 * button's tag and its name into the button's text, and stores the first team as the selection.
 * onCheckedChanged reads the checked button's tag back as the id and looks up the team's name in
 * the same match.
 */
package com.obdetor.fragment.prediction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obdetor.R;
import com.obdetor.data.entity.User;
import com.obdetor.dto.out.QuestionTeamOutDto;
import com.obdetor.models.match.FantasyMatch;
import com.obdetor.models.match.Team;
import com.obdetor.repository.MatchRepository;
import com.obdetor.repository.UserRepository;

public class QuestionTeam extends Fragment implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.question_team_group) RadioGroup teamList;
    @Bind(R.id.question_team_1) RadioButton team1;
    @Bind(R.id.question_team_2) RadioButton team2;

    FantasyMatch fantasyMatch = null;
    UserRepository userRepository = new UserRepository();
    Integer selectedTeamId;
    String selectedTeamName;
    /**
     * Field initializers run in declaration order, so userRepository already exists when this
     * runs.
     */
    User currentUser = userRepository.getUserModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_question_team, container, false);
        ButterKnife.bind(this, fragmentView);
        teamList.setOnCheckedChangeListener(this);
        TextView title = (TextView) fragmentView.findViewById(R.id.prediction_type_title);
        // The arguments must carry questionTitle and match_id, and the match must have at least
        // two teams, or the get(1) calls below fail.
        title.setText(getArguments().getString("questionTitle"));
        fantasyMatch = new MatchRepository().getMatch(getArguments().getString("match_id"));
        team1.setTag(fantasyMatch.getTeams().get(0).getId());
        team1.setText(fantasyMatch.getTeams().get(0).getName());
        team2.setTag(fantasyMatch.getTeams().get(1).getId());
        team2.setText(fantasyMatch.getTeams().get(1).getName());
        selectedTeamId = fantasyMatch.getTeams().get(0).getId();
        selectedTeamName = fantasyMatch.getTeams().get(0).getName();
        return fragmentView;
    }

    /**
     * Both fields are null until onCreateView runs, so calling this earlier gives a DTO with
     * nulls.
     */
    public QuestionTeamOutDto getQuestionData(){
        return new QuestionTeamOutDto(selectedTeamId, selectedTeamName);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) teamList.findViewById(checkedId);
        selectedTeamId = ((Integer) rb.getTag());
        selectedTeamName = fantasyMatch.getTeam(selectedTeamId).getName();
    }

}
