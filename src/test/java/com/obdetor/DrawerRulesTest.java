/*
 * Covers redeem and payment failure paths. Screens are opened through the drawer with
 * DrawerScreensTest's helpers, which tap a redeem row and walk the dialogs that follow; Harness
 * waits for results and snackbars. Mid-test, Harness.offline() and ApiServer.reset() make the next
 * requests fail, and each test asserts the message the user sees.
 */
package com.obdetor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obdetor.activity.PaymentActivity;
import com.obdetor.activity.RedeemActivity;
import com.obdetor.stubserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.obdetor.DrawerScreensTest.enterMobile;
import static com.obdetor.DrawerScreensTest.nextDialog;
import static com.obdetor.DrawerScreensTest.open;
import static com.obdetor.DrawerScreensTest.pick;
import static com.obdetor.DrawerScreensTest.tapAndConfirm;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DrawerRulesTest {

    @Before
    public void setUp() throws Exception {
        Harness.resetServer();
        Harness.signIn("ann@example.com", "Ann");
    }

    @Test
    public void redeemStatusesOtherThanSuccessAndMobileShowTheirMessages() throws Exception {
        RedeemActivity a = open(R.id.menu_redeem, RedeemActivity.class);
        // Row 1 is expected to end in the no-credits snackbar, a status other than success or the
        // mobile prompt.
        tapAndConfirm(a, 1);
        Harness.waitSnack(a, R.string.redeem_message_error_no_credits);
        // A second Redeem screen is opened while the server still answers, so its list loads
        // before going offline.
        RedeemActivity noReply = open(R.id.menu_redeem, RedeemActivity.class);
        Harness.waitFor(() -> ((ListView) noReply.findViewById(R.id.redeem_list)).getAdapter().getCount() == 2);
        Harness.offline();
        // Offline, the redeem request gets no reply and falls back to the generic error.
        tapAndConfirm(noReply, 0);
        Harness.waitSnack(noReply, R.string.redeem_error_generic);
        ApiServer.reset();
        // The first screen, still alive, is reused after the reset, and that reply also maps to
        // the generic error.
        tapAndConfirm(a, 0);
        Harness.waitSnack(a, R.string.redeem_error_generic);
    }

    @Test
    public void mobileDialogMaps412BodyToItsStringAndOtherFailuresToSaveError() throws Exception {
        RedeemActivity a = open(R.id.menu_redeem, RedeemActivity.class);
        // The expected outcome is a 412 whose error field names the invalid_mobile_number string
        // resource, resolved to its text in the snackbar.
        enterMobile(tapAndConfirm(a, 0), "1234");
        Harness.waitSnack(a, R.string.invalid_mobile_number);
        AlertDialog confirm = tapAndConfirm(a, 0);
        // The wait makes sure the mobile dialog is already showing before the reset, so only the
        // save request is hit by it.
        nextDialog(confirm);
        ApiServer.reset();
        enterMobile(confirm, "5550100");
        Harness.waitSnack(a, R.string.mobile_save_error);
    }

    @Test
    public void redeemConfirmedAfterRotationOrAnsweredAfterLeavingAsksForTheMobile() throws Exception {
        // A controller is kept instead of the activity so the test can recreate and stop it
        // mid-flow.
        ActivityController<RedeemActivity> c = Robolectric.buildActivity(RedeemActivity.class, pick(R.id.menu_redeem)).setup();
        ListView list = c.get().findViewById(R.id.redeem_list);
        Harness.waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog confirm = nextDialog(ShadowDialog.getLatestDialog());
        // Recreating while the confirm dialog is up simulates a rotation; the waits afterwards
        // require a new dialog to be shown again.
        c.recreate();
        confirm = nextDialog(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming after the rotation still leads to the mobile dialog, which is then dismissed.
        nextDialog(confirm).dismiss();
        tapAndConfirm(c.get(), 0);
        // The activity saves its state and stops before the reply arrives, yet the user-mobile
        // fragment must still be added.
        c.pause().saveInstanceState(new Bundle()).stop();
        Harness.waitFor(() -> c.get().getFragmentManager().findFragmentByTag("user-mobile") != null);
    }

    @Test
    public void failedPaymentStrategiesFetchHidesTheLoadingPanelAndSaysSo() throws Exception {
        // Resetting before PaymentActivity opens makes its strategies fetch fail from the start.
        ApiServer.reset();
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        Harness.waitSnack(a, R.string.generic_error_message);
        assertEquals(View.GONE, a.findViewById(R.id.loadingPanel).getVisibility());
    }
}
