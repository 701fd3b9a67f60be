package com.cylelor.trade.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.AppUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

import static standin.WatchScreens.clickText;
import static standin.WatchScreens.edits;
import static standin.WatchScreens.toast;
import static standin.WatchScreens.waitFor;

import java.io.IOException;
import java.util.List;

/** "1-3": a phone asks the gateway (210) for a code, registers with it, and activates its watch list. */
@RunWith(RobolectricTestRunner.class)
public class RegisterMobileActivityTest {

    private static final String PHONE = "13912345678";

    /**
     * Shared by both tests and the class hooks; its data tables are read to learn what the gateway
     * sent and stored.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void start() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stop() throws IOException {
        standIns.close();
    }

    @Test
    public void registersWithTheCodeTheGatewaySentAfterAWrongOneIsRefused() throws Exception {
        com.cylelor.app.Tries.newProcess();
        standin.WatchScreens.connect();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.navigate(host, "1-3");
        // Navigation only starts an activity from the host, so the screen is taken from the next
        // started intent and then built from that same intent.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(RegisterMobileActivity.class.getName(), opened.getComponent().getClassName());
        RegisterMobileActivity screen = Robolectric.buildActivity(RegisterMobileActivity.class, opened).setup().get();

        // The first two EditTexts under the main container, in the order edits() returns them, are
        // taken as the phone and code fields.
        List<EditText> edits = edits(screen.findViewById(R.id.main_container));
        EditText phone = edits.get(0);
        EditText code = edits.get(1);
        phone.setText(PHONE);
        clickText(screen.getWindow().getDecorView(), "获取验证码");
        waitFor(() -> "已发送验证码".equals(toast()));
        String sent = standIns.data().table("phone/phones").first("mobile", PHONE).get("code");
        assertEquals(6, sent.length());

        // Picks a code sure to differ from the sent one: if the gateway sent "000000" the test
        // types "111111", otherwise "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        clickText(screen.getWindow().getDecorView(), "验证手机");
        // the counter's refusal, shown as the app shows an error text: an alert on the screen
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("验证码错误，请重新输入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused code must leave the screen open, so the user can retry on it.
        assertTrue(!screen.isFinishing());

        code.setText(sent);
        clickText(screen.getWindow().getDecorView(), "验证手机");
        // Finishing the screen is the sign that the right code was accepted.
        waitFor(screen::isFinishing);
        String cert = standIns.data().table("phone/phones").first("mobile", PHONE).get("vc_certificate");
        assertEquals(cert, WinnerApplication.getInstance().getFlowStore().getConfig("user_cert"));
        assertEquals("true", WinnerApplication.getInstance().getFlowStore().getConfig("is_registed"));
        assertEquals(PHONE, WinnerApplication.getInstance().getFlowStore().getUserTelephone());
        // then the watch list is activated for the phone: its active token is kept
        waitFor(() -> !android.text.TextUtils.isEmpty(WinnerApplication.getInstance().getFlowStore().getToken()));
        assertNotNull(standIns.data().table("mystock/users").first("activeToken", WinnerApplication.getInstance().getFlowStore().getToken()));
    }

    @Test
    public void thePhoneCodeAndSubmitRowsKeepTheirOwnGaps() throws Exception {
        com.cylelor.app.Tries.newProcess();
        standin.WatchScreens.connect();
        // Built without an intent, since this test only measures layout.
        RegisterMobileActivity screen = Robolectric.buildActivity(RegisterMobileActivity.class).setup().get();
        LinearLayout container = screen.findViewById(R.id.main_container);
        // Expected top margins in dp for children 0, 1 and 2 of the main container; each is
        // converted with dpToPx before being compared with the pixel margin, so 16 becomes
        // dpToPx(16).
        int[] gaps = {16, 8, 12};
        for (int i = 0; i < gaps.length; i++) {
            assertEquals(AppUtils.dpToPx(gaps[i]), ((LinearLayout.LayoutParams) container.getChildAt(i).getLayoutParams()).topMargin);
        }
    }
}
