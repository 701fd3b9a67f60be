package com.wellebex.winner.application.hsactivity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylelor.app.storage.AccountStore;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.config2.ConfigManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BehindLicence;
import standin.StandIns;

import java.io.IOException;
import java.util.Map;

/** The splash's config sync (function 300) against the stand-in gateway's records, begun behind the licence. */
@RunWith(RobolectricTestRunner.class)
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
        Map<String, String> advertisement = standIns.data().table("config/records").first("key", "advertisement");

        Robolectric.buildActivity(SplashActivity.class).setup();

        ConfigManager config = WinnerApplication.getInstance().getDataCache();
        long deadline = System.currentTimeMillis() + 20000;
        while (!"1".equals(config.getString("version")) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("the records' version", "1", config.getString("version"));
        assertEquals(advertisement.get("value"), config.getString("advertisement"));
        // a url_* record names a file, which the sync fetches (function 303) and keeps
        AccountStore store = AccountStore.getInstance(WinnerApplication.getInstance());
        while (store.getString("url_agency_risk_str") == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(store.getString("url_agency_risk_str"), store.getString("url_agency_risk_str").startsWith("代理业务风险揭示书"));
    }
}
