package com.cylelor.utilities.level2.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.WatchScreens.waitFor;

import android.app.Activity;
import android.os.Looper;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.WatchScreens;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

/** The Level-2 sign-in's refusals as the app maps them: a phone the counter never registered is illegal, a login taken over on another device is kicked off. */
@RunWith(RobolectricTestRunner.class)
public class Level2CertificationTest {

    private static StandIns standIns;

    @BeforeClass
    public static void start() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stop() throws IOException {
        standIns.close();
    }

    private static Level2Certification signIn(String phone) throws Exception {
        WatchScreens.connect();
        WinnerApplication app = WinnerApplication.getInstance();
        app.getFlowStore().setConfig("user_telephone", phone);
        app.getFlowStore().setConfig("is_registed", "true");
        Level2Certification.getOrCreate(app).reset();
        Level2Certification certification = Level2Certification.getOrCreate(app);
        certification.login();
        return certification;
    }

    @Test
    public void aPhoneTheCounterNeverRegisteredIsIllegalAndLevel2StaysShut() throws Exception {
        Level2Certification certification = signIn("13600000000");
        waitFor(() -> certification.getState() == CertificationStatus.ILLEGAL);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openLevel2Order(host);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.illegal_mobile_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceWithNoPhoneIsUnregistered() throws Exception {
        // as the main screen signs a new user in: no phone yet, so no "illegal" state with the HTTP status as its message
        Level2Certification certification = signIn("");
        waitFor(() -> certification.getState() == CertificationStatus.UNREGISTERED);
    }

    @Test
    public void aRefusedRegistrationDoesNotStayPending() throws Exception {
        // the counter refuses to register a phone it never registered (HTTP 400)
        WatchScreens.connect();
        WinnerApplication app = WinnerApplication.getInstance();
        app.getFlowStore().setConfig("user_telephone", "13600000000");
        Level2Certification.getOrCreate(app).reset();
        Level2Certification certification = Level2Certification.getOrCreate(app);
        certification.register();
        waitFor(() -> certification.getState() == CertificationStatus.UNKNOWN);
    }

    @Test
    public void aLoginTakenOverOnAnotherDeviceIsKickedOffAtTheNextRefresh() throws Exception {
        // a phone with seven days of Level-2 left
        standIns.data().table("level2/orders").add(Map.of("mobile", "13900000001", "productId", "P7",
                "duration", "7天", "beginDate", LocalDate.now().toString(), "endDate", LocalDate.now().plusDays(6).toString()));
        Level2Certification certification = signIn("13900000001");
        waitFor(() -> certification.getState() == CertificationStatus.SUCCESS);

        // the same phone signs in on another device
        HttpURLConnection other = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIns.HTTP_PORT + "/api/level2/user/login").openConnection();
        other.setRequestMethod("POST");
        other.setRequestProperty("Op-Station", "XF2,MP:13900000001,MAC:00-11-22-33-44-55,uuid/imei:other,OS:Android,Ver:5.3.0,IP:0.0.0.0");
        other.setDoOutput(true);
        other.getOutputStream().close();
        assertEquals(200, other.getResponseCode());

        // this one's refresh, due after the login's 300 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        waitFor(() -> certification.getState() == CertificationStatus.KICKOFF);
    }
}
