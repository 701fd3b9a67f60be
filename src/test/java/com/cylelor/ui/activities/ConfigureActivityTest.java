package com.cylelor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.service.FZDownloadService;
import com.cylelor.data.config.ConfigManager;
import com.cylelor.data.config.remote.RemoteConfigUpdater;
import com.cylelor.data.config.util.ConfigPrefs;
import com.cylelor.quote.kline.model.salepoint.SalePointPrefs;
import com.cylelor.ui.activities.salepoint.SalePointSettingActivity;
import com.cylelor.ui.activities.view.ReWriteSwitchButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/**
 * The settings screen on the remote config that the home page's sync (GET config/param) fetched
 * from the HTTP stand-in: the version check offers the newer version it names, or says "latest";
 * the About row opens the page its otherConfig names.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureActivityTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    /**
     * The running field is forced to false by reflection, since the singleton otherwise carries it
     * from one test to the next in the same process.
     */
    @Before
    public void newProcess() {
        // the updater is a process-wide singleton: each test is a fresh start of the app
        ReflectionHelpers.setField(RemoteConfigUpdater.getInstance(), "running", false);
        ConfigManager.getInstance().setStale(true); // and keeps no remote config in memory
        ConfigManager.getInstance().setStale(false);
    }

    /**
     * Waits until a sync has stored remote JSON in ConfigPrefs or 15 seconds pass, then requires
     * the parsed config to carry upgrade tips; a timeout shows up as that assertion failing.
     */
    private static void syncRemoteConfig() throws InterruptedException {
        ConfigManager.getInstance().startSync();
        long deadline = System.currentTimeMillis() + 15000;
        while (ConfigPrefs.getRemoteJson().isEmpty() && System.currentTimeMillis() < deadline) {
            // Idling the main looper by 200 ms of its clock runs posted and delayed callbacks,
            // while the 50 ms real sleep gives work off the main thread real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertNotNull("the remote config arrived", ConfigManager.getInstance().getConfig().getUpgradeTips());
    }

    @Test
    public void versionCheckOffersTheNewerVersionWithItsPackage() throws InterruptedException {
        Map<String, String> newest = standIns.data().table("http/config/upgrade").rows().get(0);
        syncRemoteConfig();
        ConfigureActivity activity = Robolectric.buildActivity(ConfigureActivity.class).setup().get();
        assertEquals(activity.getString(R.string.find_new_version),
                ((TextView) activity.findViewById(R.id.tv_version_check_remark)).getText().toString());

        activity.findViewById(R.id.rl_version_check).performClick();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.find_new_version),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_download_now).performClick();
        // The download goes through FZDownloadService, started with the package URL as its url
        // extra.
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(FZDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(newest.get("androidUrl"), download.getStringExtra("url"));
        // the service saves the package to a file of its kind, which the installer takes
        FZDownloadService service = Robolectric.buildService(FZDownloadService.class, download).create().startCommand(0, 1).get();
        android.app.DownloadManager downloads = (android.app.DownloadManager) activity.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // The service's private downloadId, read by reflection, is the id under which the shadow
        // recorded the request.
        android.app.DownloadManager.Request request = shadowOf(downloads).getRequest(ReflectionHelpers.<Long>getField(service, "downloadId"));
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(".apk"));
    }

    @Test
    public void versionCheckSaysLatestWhenTheConfigNamesThisVersion() throws InterruptedException {
        Map<String, String> newest = standIns.data().table("http/config/upgrade").rows().get(0);
        String offered = newest.get("newestVersion");
        newest.put("newestVersion", "5.3.0");
        try {
            syncRemoteConfig();
            ConfigureActivity activity = Robolectric.buildActivity(ConfigureActivity.class).setup().get();

            activity.findViewById(R.id.rl_version_check).performClick();

            // With that version in the config, tapping the row gives a toast instead of a dialog.
            assertEquals(activity.getString(R.string.its_latest_version), ShadowToast.getTextOfLatestToast());
        } finally {
            newest.put("newestVersion", offered);
        }
    }

    @Test
    public void aboutOpensThePageOfTheRemoteConfig() throws InterruptedException {
        syncRemoteConfig();
        ConfigureActivity activity = Robolectric.buildActivity(ConfigureActivity.class).setup().get();

        activity.findViewById(R.id.rl_about).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/pages/about.html", page.getStringExtra("url"));
    }

    @Test
    public void aboutOpensThePageOfTheBundledConfigBeforeTheFirstSync() {
        // No sync is run here, so the config comes from what the app ships, yet About must still
        // open the same page.
        ConfigureActivity activity = Robolectric.buildActivity(ConfigureActivity.class).setup().get();
        // Each row's first child holds its caption text.
        assertEquals("关于", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.rl_about)).getChildAt(0)).getText().toString());
        assertEquals("问题信息收集", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.rl_diagoses)).getChildAt(0)).getText().toString());
        assertEquals("买卖点", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.rl_salepoint)).getChildAt(0)).getText().toString());

        activity.findViewById(R.id.rl_about).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/pages/about.html", page.getStringExtra("url"));
    }

    @Test
    public void salePointRowOpensTheSwitchOfThePanelTheCheckChose() {
        ConfigureActivity activity = Robolectric.buildActivity(ConfigureActivity.class).setup().get();
        activity.findViewById(R.id.rl_salepoint).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        SalePointSettingActivity salePoint = Robolectric.buildActivity(SalePointSettingActivity.class, open).setup().get();
        ReWriteSwitchButton unpaid = salePoint.findViewById(R.id.tb_show_sale_point);
        assertTrue("the stand-in's check: not bought", Tries.until(unpaid::isShown));
        assertEquals(false, salePoint.findViewById(R.id.tb_paid_show_sale_point).isShown());
        boolean shown = SalePointPrefs.isSalePointShown();
        // The preference is read before the tap, so the test holds for either stored state: one
        // tap must invert it.
        unpaid.performClick();
        assertEquals(!shown, SalePointPrefs.isSalePointShown());
    }
}
