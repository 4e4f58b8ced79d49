// Stand-in for the Google sign-in button (Google Play services): a frame holding one button
// label; the frame takes the clicks and the label shows its pressed state.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

public class SignInButton extends FrameLayout {

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        Button label = new Button(context);
        label.setClickable(false);
        label.setFocusable(false);
        label.setDuplicateParentStateEnabled(true);
        label.setText("Sign in");
        addView(label);
    }
}
