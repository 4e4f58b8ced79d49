/*
 * Signs a user in by one of three routes: Google Sign-In, Digits phone authentication, or an email
 * account found on the device. The Google route shows a progress dialog, starts the sign-in
 * intent, and in onActivityResult posts the returned ID token to the backend. The Digits and email
 * routes first ask for a name in a shared dialog and then post through postLoginCallback. Every
 * successful route ends in createUser, which stores the User, resets the push-token flag and opens
 * HomeActivity. The progress dialog pd is shared between clickGoogleSignIn and the Google
 * callbacks that dismiss it.
 */
package com.obdetor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.digits.sdk.android.AuthCallback;
import com.digits.sdk.android.Digits;
import com.digits.sdk.android.DigitsAuthButton;
import com.digits.sdk.android.DigitsException;
import com.digits.sdk.android.DigitsSession;
import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.data.entity.DigitsUser;
import com.obdetor.data.entity.IdTokenDto;
import com.obdetor.data.entity.User;
import com.obdetor.dto.out.UserOutDto;
import com.obdetor.gcm.QuickstartPreferences;
import com.obdetor.repository.UserRepository;
import com.obdetor.utils.ObjectUtils;
import com.obdetor.utils.SystemAccounts;
import com.obdetor.view.ViewHelper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener
{
    private static final String TAG = "LoginActivity";
    /**
     * Request code attached to the Google sign-in intent; onActivityResult handles only results
     * carrying it.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Created on each Google sign-in click and null before the first one, hence the presence
     * checks before every dismiss.
     */
    ProgressDialog pd;

    @Bind(R.id.terms_link)
    TextView termsText;

    @Bind(R.id.sign_in_button)
    SignInButton googleSignIn;

    @Bind(R.id.login_with_email_container)
    LinearLayout loginWithEmailContainer;

    @Bind(R.id.auth_button)
    DigitsAuthButton digitsAuthButton;

    @Bind(R.id.emailList)
    RadioGroup emailListRadioGroup;

    /**
     * Set by the radio group listener; loginUser will not continue while it is null or empty.
     */
    private String selectedEmail;

    private GoogleApiClient mGoogleApiClient;
    SharedPreferences sharedPreferences ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Show back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Binding must follow setContentView because the views are found in the inflated layout.
        // It must also precede setGoogleButtonText and every other use of the bound fields below.
        ButterKnife.bind(this);

        // Any active Digits session is cleared each time this screen is created, so a previous
        // phone sign-in is not carried over.
        Digits.getSessionManager().clearActiveSession();

        setGoogleButtonText();
        // Passing this key to requestIdToken is what lets handleSignInResult read an ID token from
        // the account.
        String googleSignInKey = getString(R.string.release_google_web_client_key);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("profile"))
                .requestIdToken(googleSignInKey)
                .build();
        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle and sends unresolved connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        setupCallbackForDigits();

        Set<String> emailAddresses = new SystemAccounts().getEmailAddress();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        emailListRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The buttons added below get ids equal to their insertion index, so
                // getChildAt(checkedId) returns the checked button. For example, checking the
                // third address gives id 2 and child 2.
                selectedEmail = ((RadioButton)radioGroup.getChildAt(checkedId)).getText().toString();
            }
        });

        // With no device accounts, the whole email sign-in section is hidden.
        if(emailAddresses.size() == 0) {
            loginWithEmailContainer.setVisibility(View.GONE);
        } else {
            int index = 0;
            for(String emailAddress: emailAddresses) {
                RadioButton newRadioButton = new RadioButton(this);
                newRadioButton.setText(emailAddress);
                // Ids start at 0 and follow the insertion index, which the lookup in the listener
                // above depends on; the order is the Set's iteration order.
                newRadioButton.setId(index);
                LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                emailListRadioGroup.addView(newRadioButton, index, layoutParams);
                index++;
            }
            ((RadioButton)(emailListRadioGroup.getChildAt(0))).setChecked(true);

        }

        // LinkMovementMethod makes the anchor in the HTML text respond to taps; without it the
        // link would render but not open.
        termsText.setClickable(true);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(Html.fromHtml(
            "By signing up, you agree to our <a href='http://app-site.example/terms-and-conditions'>Terms and Conditions</a>"
        ));
    }

    private void setupCallbackForDigits() {
        digitsAuthButton.setCallback(new AuthCallback() {
            @Override
            public void success(final DigitsSession session, String phoneNumber) {
                // Runs when OK is pressed in the name dialog. The EditText is found by its id, its
                // trimmed text is taken as the name, and it is sent with the Digits session id and
                // phone number.
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        EditText editText = (EditText) alertDialog.findViewById(R.id.editText);
                        signInDigitsUser(session.getId(), editText.getText().toString().trim(), session.getPhoneNumber());
                    }
                };
                getInfoAsDialog("We just need your name!", onClickListener);
            }

            @Override
            public void failure(DigitsException exception) {
                ViewHelper.showSnackBar(R.string.generic_error_message, termsText, !isFinishing());
                Log.d("Digits", "Sign in with Digits failure", exception);
            }
        });
        digitsAuthButton.setText("Sign In with Mobile Number");
        digitsAuthButton.setAuthTheme(android.R.style.Theme_Material);
        digitsAuthButton.setTextSize(12);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.sign_in_button)
    public void clickGoogleSignIn(View button) {
        pd = new ProgressDialog(this);
        pd.setTitle("Sign In With Google");
        pd.setMessage("Please wait...");
        pd.setCancelable(true);
        pd.show();
        // The result returns through onActivityResult under RC_SIGN_IN, and pd stays up until
        // handleSignInResult dismisses it or the user cancels it.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code go only to the superclass.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        // A cancelled or failed Google sign-in takes the else branch and shows the generic error.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // Only the account's ID token is posted, and the User the API returns is what
            // createUser stores.
            AndroidApplication.getAPI().createGoogleUser(new IdTokenDto(acct.getIdToken()),
            new retrofit.Callback<User>() {
                @Override
                public void success(User user, Response response) {
                    // pd is cancelable, so it may already be gone. It is dismissed only if present
                    // and still showing.
                    if(ObjectUtils.isPresent(pd) && pd.isShowing())
                        pd.dismiss();
                    createUser(user);
                }

                @Override
                public void failure(RetrofitError error) {
                    if(ObjectUtils.isPresent(pd) && pd.isShowing())
                        pd.dismiss();
                    ViewHelper.showSnackBar(R.string.generic_error_message, googleSignIn, !isFinishing());
                }
            });
        } else {
            if(ObjectUtils.isPresent(pd) && pd.isShowing())
                pd.dismiss();
            ViewHelper.showSnackBar(R.string.generic_error_message, googleSignIn, !isFinishing());
        }
    }



    /**
     * Requires a selected address before asking for a name. Because the first address is
     * pre-checked whenever the list is shown, the toast appears only when no selection was ever
     * made.
     */
    public void loginUser(View view) {
        if(selectedEmail == null || "".equals(selectedEmail)) {
            Toast.makeText(this, "Choose an email for login", Toast.LENGTH_SHORT).show();
        } else {
            askForName();
        }
    }

    private void askForName() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                EditText editText = (EditText) alertDialog.findViewById(R.id.editText);
                // The trimmed name from the dialog is paired with the address currently held in
                // selectedEmail.
                signInUser(selectedEmail, editText.getText().toString().trim());
            }
        };
        getInfoAsDialog("We just need your name!", onClickListener);
    }

    private void signInUser(String email, String name) {
        AndroidApplication.getAPI().createUser("YOUR_API_SECRET", new UserOutDto(email, name), postLoginCallback());
    }

    @NonNull
    private retrofit.Callback<User> postLoginCallback() {
        return new retrofit.Callback<User>() {
            @Override
            public void success(User user, Response response) {
                createUser(user);
            }

            @Override
            public void failure(RetrofitError error) {
                ViewHelper.showSnackBar(R.string.generic_error_message, termsText, !isFinishing());
                error.printStackTrace();
            }
        };
    }

    private void signInDigitsUser(Long id, String name, String mobile) {
        AndroidApplication.getAPI().createDigitsUser("YOUR_API_SECRET",
                new DigitsUser(id, name, mobile), postLoginCallback());
    }

    /**
     * Shows a name prompt whose OK button starts disabled and is enabled only once the field holds
     * at least three characters. Callers read the value in their own OK listener.
     */
    private void getInfoAsDialog(String text, DialogInterface.OnClickListener onClickListener) {
        final EditText input = new EditText(this);
        // The callers' OK listeners locate this field through the dialog by R.id.editText, so this
        // id is required.
        input.setId(R.id.editText);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(text)
                .setView(input)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        final AlertDialog dialog = alertDialogBuilder.create();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            private void handleText() {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // The length is checked before trimming, so spaces count. For example, "Al" keeps
                // OK disabled, while "Ali" or "A  " enables it.
                if(input.getText().toString().length() <= 2)
                    positiveButton.setEnabled(false);
                else
                    positiveButton.setEnabled(true);
            }

            public void afterTextChanged(Editable s) {handleText(); }
        });
        // Disabling OK in onShow acts once the dialog's buttons exist, so an empty field cannot be
        // submitted; the text watcher re-enables the button later.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setEnabled(false);
            }
        });
        dialog.show();
    }

    private void createUser(User user) {
        UserRepository userRepository = new UserRepository();
        userRepository.createUser(user);
        // Marks the push token as not sent for the newly stored user.
        sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();

        // Finishing removes the login screen from the back stack, so going back from HomeActivity
        // does not return here.
        finish();
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Reached through enableAutoManage when the Google API client cannot connect.
        ViewHelper.showSnackBar(R.string.generic_error_message, googleSignIn, !isFinishing());
    }

    protected void setGoogleButtonText() {
        // Relabels the first TextView child of the sign-in button and stops there; if it has no
        // TextView child, nothing changes.
        for(int i = 0; i < googleSignIn.getChildCount(); i++) {
            View v = googleSignIn.getChildAt(i);
            if(v instanceof TextView) {
                TextView tv = (TextView)v;
                tv.setText("Sign In With Google");
                break;
            }
        }
    }
}
