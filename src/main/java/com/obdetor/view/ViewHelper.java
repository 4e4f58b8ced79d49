/*
 * Shows a Snackbar with a white message on a gradient background, but only when show is true.
 */
package com.obdetor.view;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.obdetor.R;

public class ViewHelper {
    public static void showSnackBar(int messageId, View contextView, int showLength, Boolean show) {
        // A null show throws NullPointerException when it is unboxed.
        if (show) {
            Snackbar snack = Snackbar.make(contextView, contextView.getContext().getString(messageId), showLength);
            View view = snack.getView();
            view.setBackground(ContextCompat.getDrawable(contextView.getContext(), R.drawable.snackbar_background_gradient));
            ((TextView) view.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
            snack.show();
        }
    }

    /**
     * Defaults to LENGTH_INDEFINITE, so the message stays until it is dismissed or replaced.
     */
    public static void showSnackBar(int messageId, View contextView, Boolean show) {
        showSnackBar(messageId, contextView, Snackbar.LENGTH_INDEFINITE, show);
    }
}
