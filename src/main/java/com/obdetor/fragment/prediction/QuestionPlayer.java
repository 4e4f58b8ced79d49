/*
 * Lets the user pick one player of a match from a spinner and returns the pick as a
 * QuestionPlayerOutDto. onCreateView sets the title from the "questionTitle" argument and requests
 * the players for the "match_id" argument. Each player becomes a SpinnerWithId built from its name
 * and id. Selection events copy the chosen item's id and text into two fields, which
 * getQuestionData reads.
 */
package com.obdetor.fragment.prediction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.adapter.SpinnerWithId;
import com.obdetor.data.entity.User;
import com.obdetor.dto.out.QuestionPlayerOutDto;
import com.obdetor.models.Player;
import com.obdetor.repository.UserRepository;
import com.obdetor.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuestionPlayer extends Fragment implements AdapterView.OnItemSelectedListener {

	/**
	 * As field initializers, these read the stored user once, when the fragment object is
	 * constructed.
	 */
	UserRepository userRepository = new UserRepository();
	User currentUser = userRepository.getUserModel();

	Long selectedPlayerId;
	String selectedPlayerName;

	@Bind(R.id.question_player_list)
	Spinner playerList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {

		final View fragmentView = inflater.inflate(R.layout.fragment_question_player, container, false);
		ButterKnife.bind(this, fragmentView);
		playerList.setOnItemSelectedListener(this);

		TextView title = (TextView) fragmentView.findViewById(R.id.prediction_type_title);
		title.setText(getArguments().getString("questionTitle"));

		AndroidApplication.getAPI().getMatchPlayers(currentUser.getEmail(), currentUser.getAuthenticationToken(),
				getArguments().getString("match_id"), new Callback<List<Player>>() {

			// The list belongs to the callback object, so players accumulate in it across the
			// loop.
			List<SpinnerWithId> list = new ArrayList<>();

			@Override
			public void success(List<Player> players, Response response) {

				// A new ArrayAdapter is built and set once per player inside the loop, and the
				// last one, holding every player, is the one that remains. An empty reply sets no
				// adapter at all.
				for (Player player : players) {
					list.add(new SpinnerWithId(player.getName(), player.getId()));


					ArrayAdapter<SpinnerWithId> adapter = new ArrayAdapter<SpinnerWithId>(fragmentView.getContext(),
							android.R.layout.simple_spinner_item, list);
					playerList.setAdapter(adapter);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				error.printStackTrace();
				ViewHelper.showSnackBar(R.string.generic_error_message, fragmentView, isAdded());
			}
		});

		return fragmentView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		// Every item the adapter holds is a SpinnerWithId, so the cast holds for any position.
		SpinnerWithId item = (SpinnerWithId) parent.getItemAtPosition(pos);
		selectedPlayerId = (Long) item.id;
		// The item's toString is the same text ArrayAdapter shows in the spinner.
		selectedPlayerName = item.toString();
	}

	/**
	 * Nothing is cleared here, so the last selection is kept.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Returns whatever was selected last; both values are null if onItemSelected has never run.
	 */
	public QuestionPlayerOutDto getQuestionData() {
		return new QuestionPlayerOutDto(selectedPlayerId, selectedPlayerName);
	}
}
