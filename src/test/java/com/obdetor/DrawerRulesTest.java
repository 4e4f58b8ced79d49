package com.obdetor;

import android.app.AlertDialog;

import com.obdetor.activity.RedeemActivity;
import com.obdetor.stubserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obdetor.DrawerScreensTest.enterMobile;
import static com.obdetor.DrawerScreensTest.nextDialog;
import static com.obdetor.DrawerScreensTest.open;
import static com.obdetor.DrawerScreensTest.tapAndConfirm;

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
        tapAndConfirm(a, 1);
        Harness.waitSnack(a, R.string.redeem_message_error_no_credits);
        ApiServer.reset();
        tapAndConfirm(a, 0);
        Harness.waitSnack(a, R.string.redeem_error_generic);
    }

    @Test
    public void mobileDialogMaps412BodyToItsStringAndOtherFailuresToSaveError() throws Exception {
        RedeemActivity a = open(R.id.menu_redeem, RedeemActivity.class);
        enterMobile(tapAndConfirm(a, 0), "1234");
        Harness.waitSnack(a, R.string.invalid_mobile_number);
        AlertDialog confirm = tapAndConfirm(a, 0);
        nextDialog(confirm);
        ApiServer.reset();
        enterMobile(confirm, "5550100");
        Harness.waitSnack(a, R.string.mobile_save_error);
    }
}
