/*
 * Exercises the security assistant's screens and ScanManager with one package planted in
 * Robolectric's package manager. The first test goes from the main screen to the assistant and
 * runs a quick scan, then returns to see today's date. It then runs a full scan that lists exactly
 * the planted package, restarts and stops a scan, and updates the pattern through a confirmation
 * dialog. The second test drives ScanManager directly with no listener, then checks that a
 * listener attached afterwards receives the earlier findings through onSnapshot. StandIns runs for
 * the whole class, and each test ends its Tries session afterwards.
 */
package com.wellebex.winner.application.hsactivity.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ScanAppInfo;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIns;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The security assistant (1-31) on the Trend Micro stand-in: a quick scan (1-31-1) ends, the
 * assistant shows its date, a full scan (1-31-2) finds the installed app that the pattern knows;
 * the pattern update (1-31-3) shows the installed and the newer pattern and installs the newer.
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
        // Ends the Tries session after each test so that one test's session does not carry into
        // the next.
        Tries.end();
    }

    /** Installs an app that the pattern the app starts with knows (stubs/data/security). */
    private static PackageInfo installMalware() {
        // Only the package name is set, on both PackageInfo and its ApplicationInfo; the full
        // scan's result is later compared with this name through getPackageName.
        PackageInfo malware = new PackageInfo();
        malware.packageName = "com.bank.overlay.login";
        malware.applicationInfo = new ApplicationInfo();
        malware.applicationInfo.packageName = malware.packageName;
        // Registers the package with the shadow package manager so that installed-app queries made
        // during the scan see it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(malware);
        return malware;
    }

    @Test
    public void aFullScanFindsTheMalwareAndTheUpdateInstallsTheNewerPattern() {
        PackageInfo malware = installMalware();
        HsMainActivity main = Tries.mainScreen();
        // The function code 1-31 makes the main screen start the assistant; under Robolectric that
        // start is only recorded as an intent, which the next line reads.
        ActivityNavigator.navigateTo(main, "1-31");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SafeActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<SafeActivity> assistant = Robolectric.buildActivity(SafeActivity.class, opened).setup();
        // No scan has run yet in this test, so the date view starts hidden.
        assertEquals(View.GONE, assistant.get().findViewById(R.id.safe_time).getVisibility());

        assistant.get().findViewById(R.id.safe_scanner_quick).performClick();
        Intent scan = shadowOf(assistant.get()).getNextStartedActivity();
        assertEquals(SafeScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The type extra selects the scan kind: 0 here for the quick scan and 1 below for the full
        // scan; the default of -1 would show the extra was missing.
        assertEquals(0, scan.getIntExtra("type", -1));
        // The assistant is paused while the scanner is in front and resumed afterwards, so the
        // scan date is checked after it resumes.
        assistant.pause();
        ActivityController<SafeScannerActivity> scanner = Robolectric.buildActivity(SafeScannerActivity.class, scan).setup();
        // Tries.until returns whether the condition came true, and a false result fails the test
        // with this message.
        assertTrue("the quick scan ends", Tries.until(() -> !ScanManager.getInstance(scanner.get()).isScanning(0)));
        assertEquals("扫描完成", ((TextView) scanner.get().findViewById(R.id.safe_scanner_status)).getText().toString());
        // The scanner goes through pause, stop and destroy before the assistant resumes, as when
        // the user leaves it.
        scanner.pause().stop().destroy();

        // back on the assistant: the date of the scan, and a full scan may start
        assistant.resume();
        // Formatted with the default locale and time zone, giving the date the assistant is
        // expected to show for a scan done today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) assistant.get().findViewById(R.id.safe_time)).getText().toString());
        Tries.nextTap();
        assistant.get().findViewById(R.id.safe_scanner_all).performClick();
        Intent full = shadowOf(assistant.get()).getNextStartedActivity();
        assertEquals(SafeScannerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("type", -1));
        SafeScannerActivity all = Robolectric.buildActivity(SafeScannerActivity.class, full).setup().get();
        // Waits for the full scan, type 1, to end before the list is read.
        assertTrue(Tries.until(() -> !ScanManager.getInstance(all).isScanning(1)));
        ListView found = all.findViewById(R.id.safe_scanner_list);
        // Exactly one hit is expected, and it must be the planted package.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(malware.packageName, ((ScanAppInfo) found.getAdapter().getItem(0)).getPackageName());
        // 重新扫描, stopped on its way (停止扫描): the scan ends on screen, 重新扫描 offered again
        View restart = all.findViewById(R.id.safe_scanner_restart);
        // Starting the scan again should hide the restart button while the scan runs.
        restart.performClick();
        // other parts of the app post to the main looper too: run its tasks up to the scan's start, not past its end
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop also ends when the looper is idle, so if the button never hides, the assert
        // below fails instead of the loop spinning.
        while (restart.getVisibility() == View.VISIBLE && !looper.isIdle()) {
            looper.runOneTask();
        }
        assertEquals(View.GONE, restart.getVisibility());
        // Stop is clicked while the scan runs; after settling, the tips view and the restart
        // button must both be visible again.
        all.findViewById(R.id.safe_scanner_stop).performClick();
        Tries.settle();
        assertEquals(View.VISIBLE, all.findViewById(R.id.safe_scanner_tips).getVisibility());
        assertEquals(View.VISIBLE, all.findViewById(R.id.safe_scanner_restart).getVisibility());

        // Settled again before control returns to the assistant's update button.
        Tries.settle();
        assistant.get().findViewById(R.id.safe_update).performClick();
        Intent update = shadowOf(assistant.get()).getNextStartedActivity();
        assertEquals(SafeUpdaterActivity.class.getName(), update.getComponent().getClassName());
        SafeUpdaterActivity updater = Robolectric.buildActivity(SafeUpdaterActivity.class, update).setup().get();
        TextView codes = updater.findViewById(R.id.safe_update_codes);
        // The version text arrives asynchronously, so it is polled until it shows the installed
        // pattern 2.310.00 and the newer 2.326.00 on two lines.
        assertTrue(Tries.until(() -> "当前特征库版本号:2.310.00\n最新特征库版本号:2.326.00".equals(codes.getText().toString())));
        updater.findViewById(R.id.safe_update).performClick();
        // off Wi-Fi, the data it costs is confirmed first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the install, the text holds a single line with the current version, now 2.326.00,
        // and the button's label changes as well.
        assertTrue(Tries.until(() -> "当前特征库版本号:2.326.00".equals(codes.getText().toString())));
        assertEquals("升级完成", ((TextView) updater.findViewById(R.id.safe_update)).getText().toString());
    }

    @Test
    public void aScanThatNoScreenListensToKeepsTheMalwareItFinds() {
        PackageInfo malware = installMalware();
        // A fresh ScanManager on the application context, separate from the screens' getInstance
        // one, so no listener is set while this scan runs.
        ScanManager manager = new ScanManager(RuntimeEnvironment.getApplication());
        manager.requestScan(1);
        assertTrue(Tries.until(() -> !manager.isScanning(1)));

        // a screen that comes later is given the scan's findings
        List<ScanAppInfo> shown = new ArrayList<ScanAppInfo>();
        // Only onSnapshot records anything; the other callbacks are empty because this test checks
        // only what a late listener is given.
        manager.setListener(new ScanManager.ScanListener() {
            public void onStarted(int maxProgress) {}
            public void onProgress(int progress, int foundCount) {}
            public void onSnapshot(int progress, int max, int foundCount, List<ScanAppInfo> results) { shown.addAll(results); }
            public void onCompleted() {}
            public void onItemFound(ScanAppInfo item) {}
            public void onStopped() {}
        });
        // The asserts follow straight after this call, so the snapshot must be delivered during
        // requestScan itself, without waiting for a new scan.
        manager.requestScan(1);
        // Exactly one entry is expected: the planted package, taken from the first scan's
        // findings.
        assertEquals(1, shown.size());
        assertEquals(malware.packageName, shown.get(0).getPackageName());
    }
}
