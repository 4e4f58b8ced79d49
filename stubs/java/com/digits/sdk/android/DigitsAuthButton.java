// Stand-in for the Digits sign-in button: a click signs in the phone number the device reports
// (TelephonyManager line 1 number); with none, the callback gets a failure.
package com.digits.sdk.android;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class DigitsAuthButton extends Button {
    private AuthCallback callback;
    private int authTheme;

    public DigitsAuthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                authenticate();
            }
        });
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    public void setAuthTheme(int authTheme) {
        this.authTheme = authTheme;
    }

    private void authenticate() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = telephonyManager.getLine1Number();
        if (TextUtils.isEmpty(phoneNumber)) {
            callback.failure(new DigitsException("The device reports no phone number"));
            return;
        }
        // The user id is the number's digits, so one number always signs in as the same user.
        DigitsSession session = new DigitsSession(Long.valueOf(phoneNumber.replaceAll("\\D", "")), phoneNumber);
        Digits.getSessionManager().setActiveSession(session);
        callback.success(session, phoneNumber);
    }
}
