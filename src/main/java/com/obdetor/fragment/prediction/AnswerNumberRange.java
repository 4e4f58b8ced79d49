/*
 * Shows four NumberRange views and reads their current minimum and maximum into one
 * AnswerNumberRangeOutDto. onCreateView inflates the layout and binds the fields through
 * ButterKnife. That binding has to happen before getAnswerData, because getAnswerData reads all
 * four views.
 */
package com.obdetor.fragment.prediction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obdetor.R;
import com.obdetor.dto.out.AnswerNumberRangeOutDto;
import com.obdetor.dto.out.NumberRangeOutDto;
import com.obdetor.view.NumberRange;

public class AnswerNumberRange extends Fragment {

	@Bind(R.id.answer_range_1)
	NumberRange numberRange1;

	@Bind(R.id.answer_range_2)
	NumberRange numberRange2;

	@Bind(R.id.answer_range_3)
	NumberRange numberRange3;

	@Bind(R.id.answer_range_4)
	NumberRange numberRange4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(R.layout.fragment_answer_number_range, container, false);
		// Binding is what sets numberRange1 to numberRange4; until it runs they stay null.
		ButterKnife.bind(this, fragmentView);
		return fragmentView;
	}

	/**
	 * Builds one NumberRangeOutDto per view, in order 1 to 4, from the values the views hold at
	 * call time. Nothing is cached, so each call reflects the current input.
	 */
	public AnswerNumberRangeOutDto getAnswerData() {

		return new AnswerNumberRangeOutDto(
				new NumberRangeOutDto(numberRange1.getMinValue(), numberRange1.getMaxValue()),
				new NumberRangeOutDto(numberRange2.getMinValue(), numberRange2.getMaxValue()),
				new NumberRangeOutDto(numberRange3.getMinValue(), numberRange3.getMaxValue()),
				new NumberRangeOutDto(numberRange4.getMinValue(), numberRange4.getMaxValue()));
	}
}
