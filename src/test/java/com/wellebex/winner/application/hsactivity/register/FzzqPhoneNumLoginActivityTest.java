/*
 * Drives the phone login screen end to end against the servers StandIns starts. It types the phone
 * number, asks for a code, reads the code the server stored for that number, tries a wrong code
 * and then the right one. StandIns lives for the whole class, while each test opens its own
 * BehindLicence window and closes it afterwards. After activation the test checks the flow store's
 * registration flag, certificate and telephone. It then checks that the watch list account holds
 * the same token and has received the locally configured stock list.
 */
package com.wellebex.winner.application.hsactivity.register;

import static org.junit.Assert.assertEquals;
import static standin.WatchScreens.clickText;
import static standin.WatchScreens.edits;
import static standin.WatchScreens.waitFor;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BehindLicence;
import standin.StandIns;
import standin.WatchScreens;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** The older phone login: the code (210 on the older stack) and the activation with it, then the watch list's activation. */
@RunWith(RobolectricTestRunner.class)
public class FzzqPhoneNumLoginActivityTest {

    /**
     * This number is typed into the screen and is also the lookup key in the server's phone and
     * watch list tables, so the two uses must match.
     */
    private static final String PHONE = "13755550000";

    private static StandIns standIns;

    @BeforeClass
    public static void start() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stop() throws IOException {
        standIns.close();
    }

    @After
    public void leave() {
        BehindLicence.end();
    }

    @Test
    public void activatesThePhoneWithTheCodeItWasSent() throws Exception {
        BehindLicence.begin();
        WatchScreens.connect();
        // Seeded before the screen opens so that there is a local watch list to merge; the cloud
        // record must hold this same string at the end.
        WinnerApplication.getInstance().getFlowStore().setConfig("my_stocks", "4353-600000");
        FzzqPhoneNumLoginActivity screen = Robolectric.buildActivity(FzzqPhoneNumLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FzzqPhoneNumLoginActivity.class)).setup().get();
        List<EditText> edits = edits(screen.getWindow().getDecorView());
        edits.get(0).setText(PHONE);
        clickText(screen.getWindow().getDecorView(), "获取验证码");
        // A one-element array lets the lambda below store the row it finds, since a lambda can
        // only capture effectively final locals.
        Map<String, String>[] phone = new Map[1];
        // Polls until the server has a row for this number with a non-empty code; the row is
        // looked up again on each pass.
        waitFor(() -> (phone[0] = standIns.data().table("phone/phones").first("mobile", PHONE)) != null
                && !phone[0].get("code").isEmpty());

        // a wrong code: the gateway's refusal shows on this screen
        edits.get(1).setText(phone[0].get("code").equals("000000") ? "111111" : "000000");
        clickText(screen.getWindow().getDecorView(), "激活");
        // The wrong code is 000000, or 111111 when the real code happens to be 000000, so it never
        // equals the sent code; the wait needs an alert whose message is exactly the refusal text.
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && "验证码错误，请重新输入".equals(String.valueOf(org.robolectric.Shadows.shadowOf(
                        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Dismissed before the second attempt so that the refusal dialog does not stay over the
        // screen.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().dismiss();

        edits.get(1).setText(phone[0].get("code"));
        clickText(screen.getWindow().getDecorView(), "激活");
        // Activation finishes asynchronously, and is_registed turning to the string true is the
        // signal the asserts below rely on.
        waitFor(() -> "true".equals(WinnerApplication.getInstance().getFlowStore().getConfig("is_registed")));
        assertEquals(phone[0].get("vc_certificate"), WinnerApplication.getInstance().getFlowStore().getConfig("user_cert"));
        assertEquals(PHONE, WinnerApplication.getInstance().getFlowStore().getUserTelephone());
        // the watch list's cloud account is activated, and the list on this phone merged into it (MyStockDownLoadUtil)
        waitFor(() -> !TextUtils.isEmpty(WinnerApplication.getInstance().getFlowStore().getToken()));
        Map<String, String> cloud = standIns.data().table("mystock/users").first("mobile", PHONE);
        assertEquals(WinnerApplication.getInstance().getFlowStore().getToken(), cloud.get("activeToken"));
        // This is waited for rather than asserted, so the upload of the local list may finish
        // after the token is stored; the value must equal the one seeded at the start.
        waitFor(() -> "4353-600000".equals(cloud.get("stocks")));
    }
}
