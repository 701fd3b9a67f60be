/*
 * Tests for OpenAccountActivity's phone step, checking that bad input is refused before anything
 * reaches the StandIns tables. setUp builds the activity, posts StepNavigation("phone") on the
 * default EventBus and waits with Tries.settle, then keeps the view of the fragment in
 * container_main. Each test types into that view's fields, clicks, settles again and checks both
 * the view and the StandIns tables. One StandIns instance serves the whole class.
 */
package com.jalvirex.mobile.account.open.fragment.checkphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.cylelor.app.Tries;
import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.xf.R;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.event.StepNavigation;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import standin.StandIns;

import java.io.IOException;

/**
 * The phone step's checks before anything is sent: a mobile number must be 11 digits starting with
 * 1 before a code is asked for, and a referee must be a phone number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckPhoneFragmentTest {

    /**
     * Static, so every test in the class reads the same tables; it is opened in startStandIns and
     * closed in stopStandIns.
     */
    private static StandIns standIns;
    private ActivityController<OpenAccountActivity> controller;
    private View screen;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @Before
    public void setUp() {
        // As the application's start does: the login sends the device id AppSettings reads.
        AppSettings.getInstance().init(RuntimeEnvironment.getApplication());
        // Robolectric's setup() runs the activity through create, start and resume, so its
        // fragment manager is usable at once.
        controller = Robolectric.buildActivity(OpenAccountActivity.class).setup();
        EventBus.getDefault().post(new StepNavigation("phone"));
        // The fragment is looked up only after settling, so the switch asked for by the event has
        // happened by then.
        Tries.settle();
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.container_main);
        // Kept for type() and the clicks, so each test stays on the phone step's own views.
        screen = shown.getView();
    }

    @After
    public void tearDown() {
        // Each test builds a new activity, so this one is torn down in lifecycle order.
        controller.pause().stop().destroy();
    }

    /**
     * Sets the text directly, with no key events, so any check runs only when a button is clicked.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aNumberThatIsNotElevenDigitsFromOneGetsNoCode() {
        // Each value breaks one rule: ten digits, eleven digits starting with 2, and a letter as
        // the eleventh character.
        for (String phone : new String[]{"1380013800", "23800138000", "1380013800a"}) {
            type(R.id.et_phone, phone);
            screen.findViewById(R.id.tv_send).performClick();
            Tries.settle();

            // The number is the failure message, so a failing case names itself.
            assertEquals(phone, View.VISIBLE, screen.findViewById(R.id.tv_phone_error).getVisibility());
            // tv_send stays enabled after a refused click, so the next number in the loop can be
            // tried.
            assertTrue(screen.findViewById(R.id.tv_send).isEnabled());
        }
        // Checked once after the loop: an empty kh/captchas table means none of the three clicks
        // asked for a code.
        assertTrue(standIns.data().table("kh/captchas").rows().isEmpty());
    }

    @Test
    public void aRefereeThatIsNoPhoneNumberStopsTheLogin() {
        // A valid mobile number and a six-digit code leave the five-digit referee as the only
        // thing that can fail.
        type(R.id.et_phone, "13800138000");
        type(R.id.et_captcha, "654321");
        type(R.id.et_referee, "12345");
        screen.findViewById(R.id.tv_next).performClick();
        Tries.settle();

        assertEquals("推荐人格式不正确", ShadowToast.getTextOfLatestToast());
        // With no applicant row for this number, the login did not go through.
        assertNull(standIns.data().table("kh/applicants").first("mobile", "13800138000"));
    }
}
