/*
 * Registers this device for push messages. onHandleIntent runs on a worker thread, fetches the
 * instance token and posts it with the stored user's credentials. Success, failure and any
 * exception all end in registrationDone. That method records the result in default preferences and
 * only then broadcasts locally, so receivers read the new flag.
 */
package com.obdetor.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.data.entity.User;
import com.obdetor.models.UserDevice;
import com.obdetor.repository.UserRepository;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Gets this device's push token and registers it with the server for the signed-in user. The
 * outcome is stored under SENT_TOKEN_TO_SERVER and announced with a REGISTRATION_COMPLETE
 * local broadcast.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        // TAG also names the service's worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token: " + token);
            // Any exception thrown before the request goes out, such as from reading the stored
            // user, is caught below and counted as a failure.
            sendRegistrationToServer(token);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            registrationDone(false);
        }
    }

    private void sendRegistrationToServer(String token) {
        User user = new UserRepository().getUserModel();
        AndroidApplication.getAPI().createUserDevice(user.getEmail(), user.getAuthenticationToken(),
                new UserDevice(token), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        registrationDone(true);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        // A network or server error is recorded as not sent, so a later run can
                        // try again.
                        registrationDone(false);
                    }
                });
    }

    private void registrationDone(boolean sentToServer) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // apply updates the in-memory preferences at once, so a receiver that reads the flag on
        // this broadcast sees the new value.
        sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, sentToServer).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
    }
}
