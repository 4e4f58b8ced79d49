package com.obdetor;

import android.app.AlertDialog;

import com.obdetor.activity.RedeemActivity;
import com.obdetor.api.Urls;
import com.obdetor.stubserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obdetor.DrawerScreensTest.enterMobile;
import static com.obdetor.DrawerScreensTest.nextDialog;
import static com.obdetor.DrawerScreensTest.open;
import static com.obdetor.DrawerScreensTest.tapAndConfirm;
import static com.obdetor.DrawerScreensTest.waitSnack;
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
        tapAndConfirm(a, 1);
        waitSnack(a, R.string.redeem_message_error_no_credits);
        ApiServer.reset();
        tapAndConfirm(a, 0);
        waitSnack(a, R.string.redeem_error_generic);
    }

    @Test
    public void mobileDialogMaps412BodyToItsStringAndOtherFailuresToSaveError() throws Exception {
        RedeemActivity a = open(R.id.menu_redeem, RedeemActivity.class);
        enterMobile(tapAndConfirm(a, 0), "1234");
        waitSnack(a, R.string.invalid_mobile_number);
        AlertDialog confirm = tapAndConfirm(a, 0);
        nextDialog(confirm);
        ApiServer.reset();
        enterMobile(confirm, "5550100");
        waitSnack(a, R.string.mobile_save_error);
    }

    @Test
    public void urlsBuildTheRulesAndPaymentAddressesOnBaseUrl() {
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        assertEquals(base + "/documentation/rules", Urls.rulesUrl());
        assertEquals(base + "/payments/make_payment?user_id=7&amount=500", Urls.makePaymentUrl("7", 500));
    }
}
