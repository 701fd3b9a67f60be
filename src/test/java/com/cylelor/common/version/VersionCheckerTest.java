package com.cylelor.common.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.cylelor.ui.activities.ConfigureActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/**
 * The version check the main screen schedules (GET api/version/check_version): a version newer than
 * the one the check sends is offered over the screen on duty, and "yes" opens its package's address.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @Test
    public void aNewerVersionIsOfferedAndOpensItsPackage() throws InterruptedException {
        // Row 0 of the upgrade table is the one the check's answer is taken from; its androidUrl
        // is compared below.
        Map<String, String> newest = standIns.data().table("http/config/upgrade").rows().get(0);
        String offered = newest.get("newestVersion");
        // The dialog appearing shows that 8.0.0 counts as newer than the version the check sends.
        newest.put("newestVersion", "8.0.0");
        try {
            Robolectric.buildActivity(ConfigureActivity.class).setup();

            VersionChecker.getInstance().scheduleCheck();
            // Five virtual seconds run the scheduled check. The loop then gives the answer up to
            // 10 s of real time, idling after each sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            long deadline = System.currentTimeMillis() + 10000;
            while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("the newer version is offered", offer);
            // The message must carry the version exactly as written into the table.
            assertEquals("检测到最新版本8.0.0, 是否更新?", shadowOf(offer).getMessage().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work the click posted before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(newest.get("androidUrl"), opened.getDataString());
        } finally {
            // Restores the row even if an assertion failed.
            newest.put("newestVersion", offered);
        }
    }
}
