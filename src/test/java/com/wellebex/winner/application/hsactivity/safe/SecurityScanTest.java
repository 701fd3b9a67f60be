package com.wellebex.winner.application.hsactivity.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The security assistant (1-31) on the Trend Micro stand-in, whose engine is unavailable: a quick
 * scan (1-31-1) starts and is cancelled at once, so the assistant can start another and shows the
 * date of the last one; the pattern update (1-31-3) reports that its check failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class SecurityScanTest {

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
    public void endTry() {
        Tries.end();
    }

    @Test
    public void aScanOnAnUnavailableEngineEndsAndTheUpdateCheckFails() {
        HsMainActivity main = Tries.mainScreen();
        ActivityNavigator.navigateTo(main, "1-31");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SafeActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<SafeActivity> assistant = Robolectric.buildActivity(SafeActivity.class, opened).setup();
        assertEquals(View.GONE, assistant.get().findViewById(R.id.safe_time).getVisibility());

        assistant.get().findViewById(R.id.safe_scanner_quick).performClick();
        Intent scan = shadowOf(assistant.get()).getNextStartedActivity();
        assertEquals(SafeScannerActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(0, scan.getIntExtra("type", -1));
        assistant.pause();
        ActivityController<SafeScannerActivity> scanner = Robolectric.buildActivity(SafeScannerActivity.class, scan).setup();
        assertTrue("the cancelled scan ends", Tries.until(() -> !ScanManager.getInstance(scanner.get()).isScanning(0)));
        scanner.pause().stop().destroy();

        // back on the assistant: the date of the scan, and a full scan may start
        assistant.resume();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) assistant.get().findViewById(R.id.safe_time)).getText().toString());
        Tries.nextTap();
        assistant.get().findViewById(R.id.safe_scanner_all).performClick();
        Intent full = shadowOf(assistant.get()).getNextStartedActivity();
        assertEquals(SafeScannerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("type", -1));

        Tries.settle();
        assistant.get().findViewById(R.id.safe_update).performClick();
        Intent update = shadowOf(assistant.get()).getNextStartedActivity();
        assertEquals(SafeUpdaterActivity.class.getName(), update.getComponent().getClassName());
        SafeUpdaterActivity updater = Robolectric.buildActivity(SafeUpdaterActivity.class, update).setup().get();
        assertTrue(Tries.until(() -> "检查更新出错.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(updater.isFinishing());
    }
}
