/*
 * A DialogFragment that collects a country code and a phone number and sends them to the
 * profile-update API. It reads the user's email, auth token, id and preselected country code from
 * its arguments Bundle. The positive button stays disabled until more than three characters are
 * typed. When the call finishes, the result goes to the attached activity through
 * MobileNumberAlertListener. On a 412 response, the body is parsed into a ValidationError and
 * mapped to a string resource; every other failure reports a generic save error.
 */
package com.obdetor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.dto.out.UserMobileOutDto;
import com.obdetor.models.ValidationError;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.utils.ResourceUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Dialog that asks user for their mobile phone number and saves it to the
 * user profile. The hosting activity must implement
 * {@link MobileNumberAlertListener} to receive the result.
 */
public class MobileNumberInputDialog extends DialogFragment {

    /** This activity must implement MobileNumberAlertListener.*/
    public interface MobileNumberAlertListener {
        public void onSaveMobileSuccess(DialogFragment dialog);
        /**
         * errorMessage is a string resource id, either mapped from the server's error text or
         * R.string.mobile_save_error.
         */
        public void onSaveMobileFailure(DialogFragment dialog, int errorMessage);
    }

    /** The listener. */
    MobileNumberAlertListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails fast when the dialog is attached, rather than later when a callback
            // runs. The message names the offending activity.
            mListener = (MobileNumberAlertListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MobileNumberAlertListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the string array
        final List<String> countryCodes = Arrays.asList(getResources()
                .getStringArray(R.array.country_code_list));

        // The view is inflated with no parent because AlertDialog supplies its own container
        // through setView.
        final LinearLayout dialogView = (LinearLayout) getActivity()
                .getLayoutInflater().inflate(R.layout.dialog_mobile, null);

        // Find views by child position
        final Spinner country = (Spinner) dialogView.getChildAt(0);
        // Views are found by position, so the layout must keep the Spinner first and the EditText
        // second.
        final EditText mobileNumber = (EditText) dialogView.getChildAt(1);
        final Context context = dialogView.getContext();

        //get the current selected country code from dialog bundle
        final int countryCodePosition = countryCodes.indexOf(
               getArguments().getString("countryCode"));
        // indexOf returns -1 when the "countryCode" argument is missing or not in the list, and
        // the spinner then keeps its default selection.
        if(countryCodePosition != -1)
            country.setSelection(countryCodePosition);

        builder
                .setView(dialogView)
                .setTitle(R.string.ask_mobile_number)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Get the string array
                        String[] countryCode = getResources()
                                .getStringArray(R.array.country_code_list);
                        // Indexing the array by the spinner position assumes the spinner lists the
                        // same entries in the same order as country_code_list.
                        String countryCodeSelected = countryCode[country.getSelectedItemPosition()];

                        // The arguments Bundle must hold "userEmail", "authToken" and "userId".
                        // The number text is parsed into a long for the request body.
                        AndroidApplication.getAPI().updateUserProfile(getArguments().getString("userEmail"),
                                getArguments().getString("authToken"),
                                getArguments().getString("userId"),
                                new UserMobileOutDto(
                                        Long.parseLong(mobileNumber.getText().toString()),
                                        countryCodeSelected),
                                new Callback<Response>() {
                                    @Override
                                    public void success(Response response,
                                                        Response response2) {

                                        // The response content is not read; any success simply
                                        // notifies the listener.
                                        mListener.onSaveMobileSuccess(MobileNumberInputDialog.this);

                                    }

                                    @Override
                                    public void failure(RetrofitError retrofitError) {
                                        // 412: the server rejected the number with a validation error
                                        if(ObjectUtils.isPresent(retrofitError.getResponse())
                                                && retrofitError.getResponse().getStatus() ==
                                                412) {

                                            // The raw body bytes are read through TypedByteArray
                                            // and decoded into a String before JSON parsing.
                                            String body = new String(((TypedByteArray)retrofitError
                                                    .getResponse().getBody()).getBytes());
                                            try {
                                                final ValidationError validationError =
                                                        AndroidApplication.getObjectMapper()
                                                        .readValue(body, ValidationError.class);

                                                // ResourceUtils turns the server's error text into a
                                                // string resource id using the dialog view's
                                                // context.
                                                mListener.onSaveMobileFailure(MobileNumberInputDialog.this,
                                                        ResourceUtils.getResourceStringId(
                                                                validationError.getError(), context));
                                            } catch (IOException e) {
                                                // If the 412 body can't be parsed, the listener
                                                // still gets the generic error, so the failure is
                                                // never silently dropped.
                                                e.printStackTrace();
                                                mListener.onSaveMobileFailure(MobileNumberInputDialog.this,
                                                        R.string.mobile_save_error);
                                            }

                                        }
                                        else {

                                            // This covers errors with no response at all, such as
                                            // network failures, and any status other than 412.
                                            mListener.onSaveMobileFailure(MobileNumberInputDialog.this,
                                                    R.string.mobile_save_error);
                                        }

                                    }

                                }
                        );
                    }})
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Cancel only closes the dialog and notifies no listener.
                        dismiss();

                    }});

        // The dialog is built before the watcher and show listener are attached, because both need
        // to reach its positive button.
        final AlertDialog alertDialog = builder.create();

        mobileNumber.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                // The button is disabled before each edit and re-enabled by afterTextChanged once
                // the text is long enough.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }

            public void afterTextChanged(Editable s) {
                // More than three characters are needed. For example, "1234" enables the button,
                // while deleting back to "123" disables it again.
                if(s.length() > 3)
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                else
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        });

        // The positive button starts disabled when the dialog appears, because the number field is
        // empty until the watcher sees enough input.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ((AlertDialog)dialogInterface).getButton(
                        AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        });

        return alertDialog;
    }
}
