/*
 * A pair of EditTexts for a numeric minimum and maximum. ButterKnife binds them once inflation
 * finishes, and their text is read back as Integers that are null when blank.
 */
package com.obdetor.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obdetor.R;
import com.obdetor.utils.ObjectUtils;

public class NumberRange extends LinearLayout {

    @Bind(R.id.answer_range_min)
    EditText min;
    @Bind(R.id.answer_range_max)
    EditText max;

    public NumberRange(Context context) {
        super(context);
    }

    public NumberRange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberRange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Integer getMinValue() {
        return parseEditText(min);
    }

    public Integer getMaxValue() {
        return parseEditText(max);
    }

    /**
     * Returns null when ObjectUtils.isPresent rejects the text or the text is empty; otherwise
     * returns Integer.valueOf. "42" gives 42, while "4a" or a lone "-" throws
     * NumberFormatException.
     */
    public Integer parseEditText(EditText editText) {
        Editable val = editText.getText();
        return ObjectUtils.isPresent(val) && val.toString().length() != 0 ? Integer.valueOf(val.toString()) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the children exist only after inflation. An instance
        // created without inflating keeps min and max null.
        ButterKnife.bind(this);
    }
}
