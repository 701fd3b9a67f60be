/*
 * Starts SplashActivity after BehindLicence.begin and checks its configuration sync and launch ad
 * against the config records table in StandIns. The sync test waits for the version and
 * advertisement values in ConfigManager, and for a file fetched through a url_ record into
 * AccountStore. The ad test needs two starts: the first saves the picture, and the second opens
 * AdActivity, which is then left by skip, by timeout and by tapping the picture. The third test
 * backs out early and expects nothing to be started. lastStarted drains the started-intent queue
 * on each call, so later checks see only new launches.
 */
package com.wellebex.winner.application.hsactivity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.storage.AccountStore;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.data.config2.ConfigManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.BehindLicence;
import standin.StandIns;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/** The splash's config sync (function 300) against the stand-in gateway's records, begun behind the licence, and the launch ad it names (pictures are decoded as the device does). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @After
    public void endBehindLicence() {
        BehindLicence.end();
    }

    @Test
    public void configSyncFillsConfigManagerFromTheGatewaysRecords() throws InterruptedException {
        BehindLicence.begin();
        // Read before the splash starts, so the expected value comes straight from the server
        // table.
        Map<String, String> advertisement = standIns.data().table("config/records").first("key", "advertisement");

        // The activity is not kept because this test checks only the shared stores the sync fills.
        Robolectric.buildActivity(SplashActivity.class).setup();

        ConfigManager config = WinnerApplication.getInstance().getDataCache();
        // One 20-second deadline covers both waits below, so the second wait gets only the time
        // the first one left.
        long deadline = System.currentTimeMillis() + 20000;
        // Each pass runs whatever has been posted to the main looper, then sleeps so that work off
        // the main thread can move on.
        while (!"1".equals(config.getString("version")) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The polled condition is asserted again so that a timeout fails with a readable message.
        assertEquals("the records' version", "1", config.getString("version"));
        assertEquals(advertisement.get("value"), config.getString("advertisement"));
        // a url_* record names a file, which the sync fetches (function 303) and keeps
        AccountStore store = AccountStore.getInstance(WinnerApplication.getInstance());
        while (store.getString("url_agency_risk_str") == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The stored string is also the failure message, so a mismatch shows what was actually
        // kept.
        assertTrue(store.getString("url_agency_risk_str"), store.getString("url_agency_risk_str").startsWith("代理业务风险揭示书"));
    }

    @Test
    public void aSecondStartShowsTheLaunchAdWhichSkipsOrTimesOutToTheMainScreenAndOpensItsLink() throws InterruptedException {
        BehindLicence.begin();
        Map<String, String> link = standIns.data().table("config/records").first("key", "advert_page_link");
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the sync names the ad's picture, which is fetched from the HTTP stand-in for the next start
        File saved = new File(first.getFilesDir(), "advert/launch.png");
        // Twenty seconds for the sync and the picture download together.
        long deadline = System.currentTimeMillis() + 20000;
        while (!saved.isFile() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the ad's picture is saved", saved.isFile());
        // Two seconds of looper time let the first splash's delayed step run before the second
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The same two seconds for the second splash, which now finds the saved picture and starts
        // AdActivity instead of the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // lastStarted also drops the first splash's launches, so only the newest intent is
        // checked.
        Intent adIntent = lastStarted();
        assertEquals(AdActivity.class.getName(), adIntent.getComponent().getClassName());
        // The ad receives the saved file's path and the value of the advert_page_link record.
        assertEquals(saved.getPath(), adIntent.getStringExtra("save_image_path"));
        assertEquals(link.get("value"), adIntent.getStringExtra("target_web_url"));

        // Each of the three AdActivity instances below is built from the same intent to try one
        // way out.
        AdActivity skipped = Robolectric.buildActivity(AdActivity.class, adIntent).setup().get();
        skipped.findViewById(R.id.btn_skip).performClick();
        assertEquals(HsMainActivity.class.getName(), lastStarted().getComponent().getClassName());

        AdActivity waited = Robolectric.buildActivity(AdActivity.class, adIntent).setup().get();
        // Five seconds of looper time, with no click, must let the ad start the main screen and
        // finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(HsMainActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertTrue(waited.isFinishing());

        AdActivity tapped = Robolectric.buildActivity(AdActivity.class, adIntent).setup().get();
        // Tapping the picture starts a screen whose url extra is the configured link.
        tapped.findViewById(R.id.sdv_bd).performClick();
        assertEquals(link.get("value"), lastStarted().getStringExtra("url"));
    }

    @Test
    public void aSplashLeftBeforeItsDelayOpensNoNextScreen() {
        // the user backs out of the splash before its delay ends: neither the main screen nor the ad opens
        BehindLicence.begin();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the whole lifecycle is ended before the looper is advanced past the
        // splash's delay.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null means no intent was started at all, since lastStarted returns the first one it
        // pops.
        assertNull(lastStarted());
    }

    /** The screen the app started last (the shadow answers the newest first); the ones before it are dropped. */
    private static Intent lastStarted() {
        // Each getNextStartedActivity call pops one intent; the loop empties the rest so that the
        // next call sees only later launches.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
        return last;
    }
}
