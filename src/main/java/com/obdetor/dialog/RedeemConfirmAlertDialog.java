/*
 * Confirmation dialog for a redeem. The host activity is cast to the listener when the dialog
 * attaches, so a wrong host fails at once. OK forwards to the listener; Cancel only closes the
 * dialog.
 */
package com.obdetor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obdetor.R;

/**
 * Asks the user to confirm a redeem; the text is the "message" argument. The hosting activity
 * must implement {@link RedeemConfirmAlertListener} to hear the confirmation.
 */
public class RedeemConfirmAlertDialog extends DialogFragment {

    /** This activity must implement RedeemConfirmAlertListener.*/
    public interface RedeemConfirmAlertListener {
        public void onDialogPositiveClick(DialogFragment dialog);
    }

    /** The listener. */
    RedeemConfirmAlertListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrown with a message naming the activity, so the missing interface is clear in
            // the crash.
            mListener = (RedeemConfirmAlertListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RedeemConfirmAlertListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The "message" argument must be set before the dialog is shown; with no arguments
        // getArguments returns null and this throws.
        builder.setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Passes the dialog itself, so the activity can tell which dialog fired
                        // and read its arguments.
                        mListener.onDialogPositiveClick(RedeemConfirmAlertDialog.this);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener is not told about a cancel.
                        dismiss();
                    }
                });
        return builder.create();
    }
}
