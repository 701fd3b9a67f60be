package com.jalvirex.mobile.account.open.fragment.checkphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.xf.R;
import com.jalvirex.mobile.account.open.LocalKhServer;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.confirminfo.DepartmentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/**
 * The phone step: a mobile number must be 11 digits starting with 1 before a captcha is asked
 * for; the captcha, phone and referee go to login/captcha/verify, and the server's location is the
 * next step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckPhoneFragmentTest {

    private LocalKhServer server;
    private ActivityController<OpenAccountActivity> controller;
    private OpenAccountActivity activity;
    private View screen;

    @Before
    public void setUp() throws Exception {
        server = new LocalKhServer();
        // As the application's start does: the login sends the device id AppSettings reads.
        AppSettings.getInstance().init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(OpenAccountActivity.class).setup();
        activity = controller.get();
        EventBus.getDefault().post(new StepNavigation("phone"));
        screen = shown().getView();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private Fragment shown() throws InterruptedException {
        LocalKhServer.waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aNumberThatIsNotElevenDigitsFromOneGetsNoCaptcha() throws Exception {
        for (String phone : new String[]{"1380013800", "23800138000", "1380013800a"}) {
            type(R.id.et_phone, phone);
            screen.findViewById(R.id.tv_send).performClick();
            LocalKhServer.settle();

            assertEquals(phone, View.VISIBLE, screen.findViewById(R.id.tv_phone_error).getVisibility());
            assertTrue(screen.findViewById(R.id.tv_send).isEnabled());
        }
        assertTrue(server.paths().isEmpty());
    }

    @Test
    public void theCaptchaIsSentForAValidNumberAndItsCheckLeadsToTheServersNextStep() throws Exception {
        server.reply("/api/login/captcha", "{\"code\":200,\"status\":\"success\",\"info\":null}");
        server.reply("/api/login/captcha/verify",
                "{\"code\":200,\"status\":\"success\",\"token\":\"t-1\",\"location\":\"office\",\"info\":{}}");

        type(R.id.et_phone, "13800138000");
        screen.findViewById(R.id.tv_send).performClick();
        // The countdown locks the button as the request goes out.
        assertFalse(screen.findViewById(R.id.tv_send).isEnabled());
        LocalKhServer.waitFor(() -> server.paths().contains("/api/login/captcha"));

        assertEquals("13800138000", server.sent("/api/login/captcha", "mobile"));

        type(R.id.et_captcha, "654321");
        type(R.id.et_referee, "13900139000");
        screen.findViewById(R.id.tv_next).performClick();
        LocalKhServer.waitFor(() -> shownQuietly() instanceof DepartmentFragment);

        assertEquals("13800138000", server.sent("/api/login/captcha/verify", "mobile"));
        assertEquals("654321", server.sent("/api/login/captcha/verify", "captcha"));
        assertEquals("13900139000", server.sent("/api/login/captcha/verify", "broker"));
        assertTrue(shown() instanceof DepartmentFragment);
    }

    @Test
    public void aRefereeThatIsNoPhoneNumberStopsTheLogin() throws Exception {
        type(R.id.et_phone, "13800138000");
        type(R.id.et_captcha, "654321");
        type(R.id.et_referee, "12345");
        screen.findViewById(R.id.tv_next).performClick();
        LocalKhServer.settle();

        assertEquals("推荐人格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(server.sent("/api/login/captcha/verify", "mobile"));
    }

    private Fragment shownQuietly() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }
}
