/*
 * Walks each sign-in route from Home's drawer to a signed-in Home. openLogin reaches LoginActivity
 * through the intent Home starts, and enterName fills the name dialog that the email and mobile
 * routes show. awaitHome then waits for LoginActivity to finish and checks the stored user and
 * Home's menu. Device accounts, the phone number and Google sign-in results come from Robolectric
 * shadows, and Harness.resetServer() runs before every test.
 */
package com.obdetor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.obdetor.activity.HomeActivity;
import com.obdetor.activity.LoginActivity;
import com.obdetor.data.entity.User;
import com.obdetor.repository.UserRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInJourneyTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Harness.resetServer();
    }

    /** Home drawer "Sign in" -> LoginActivity. */
    static LoginActivity openLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.menu_sign_in, 0);
        // The menu action only records a start request on Home's shadow; LoginActivity is built
        // here from that recorded intent.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Types the name into the name dialog and presses OK, which is only enabled past 2 characters. */
    static void enterName(String name) {
        // Runs pending main-looper work so the dialog has been shown before getLatestAlertDialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        EditText input = (EditText) dialog.findViewById(R.id.editText);
        assertFalse(ok.isEnabled());
        // Two characters sit exactly at the limit, so OK must still be disabled here.
        input.setText("Al");
        assertFalse(ok.isEnabled());
        input.setText(name);
        assertTrue(ok.isEnabled());
        ok.performClick();
    }

    /** Waits for Home to be started signed in as this email and returns it. */
    static User awaitHome(Activity login, String email) throws Exception {
        // LoginActivity finishes once sign-in completes; only then is the Home intent it started
        // read.
        Harness.waitFor(() -> login.isFinishing());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The user is read from UserRepository rather than from the intent, so this checks what
        // sign-in stored.
        User user = new UserRepository().getUserModel();
        assertEquals(email, user.getEmail());
        HomeJourneyTest.assertMenu(Robolectric.buildActivity(HomeActivity.class, home).setup().get(), true);
        return user;
    }

    @Test
    public void emailSignInWithADeviceAccountAndName() throws Exception {
        LoginActivity noAccounts = openLogin();
        // With no device accounts the email container is hidden, and loginUser(null) answers with
        // a toast instead of signing in.
        assertEquals(View.GONE, noAccounts.findViewById(R.id.login_with_email_container).getVisibility());
        noAccounts.loginUser(null);
        assertEquals("Choose an email for login", ShadowToast.getTextOfLatestToast());

        // The login screen is reopened after adding the account, because the first LoginActivity
        // was built while none existed.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
        LoginActivity login = openLogin();
        View container = login.findViewById(R.id.login_with_email_container);
        assertEquals("ann@example.com", ((TextView) ((ViewGroup) login.findViewById(R.id.emailList)).getChildAt(0)).getText().toString());
        ((ViewGroup) container).getChildAt(1).performClick();
        enterName("Ann Smith");
        assertEquals("Ann Smith", awaitHome(login, "ann@example.com").getName());
    }

    @Test
    public void googleSignInCreatesTheUserAndAFailedResultShowsASnackbar() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.sign_in_button).performClick();
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.getAction());
        // A cancelled result shows the generic error snackbar, and the same screen can start
        // sign-in again below.
        shadowOf(login).receiveResult(request, Activity.RESULT_CANCELED, null);
        Harness.waitSnack(login, R.string.generic_error_message);

        login.findViewById(R.id.sign_in_button).performClick();
        request = shadowOf(login).getNextStartedActivityForResult().intent;
        // The id token extra holds an email, and the test expects the name "gus", the part before
        // the @.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "gus@example.com"));
        assertEquals("gus", awaitHome(login, "gus@example.com").getName());
    }

    @Test
    public void mobileSignInThroughDigitsAsksTheNameAndCreatesTheUser() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+1 555 0100");
        LoginActivity login = openLogin();
        login.findViewById(R.id.auth_button).performClick();
        enterName("Mo Bile");
        User user = awaitHome(login, "mobile-15550100@users.local");
        assertEquals("Mo Bile", user.getName());
    }
}
