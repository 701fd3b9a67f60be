package com.cylelor.mystock;

import static org.junit.Assert.assertEquals;
import static standin.WatchScreens.waitFor;

import android.app.Activity;

import com.cylelor.mystock.view.MyStockRegisterGuideView;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.MyStockView.MyStockView;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.data.fund.RuntimeConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.WatchScreens;

import java.io.IOException;
import java.util.Map;

/** The watch list's cloud copy: on a phone that starts afresh, the sync banner of the watch-list page (1-7) brings the cloud list and merges this phone's into it. */
@RunWith(RobolectricTestRunner.class)
public class WatchListSyncTest {

    /** A registered phone whose cloud list (stubs/data/mystock/users) holds 贵州茅台 and 平安银行. */
    private static final String PHONE = "13900000001";

    private static StandIns standIns;

    @BeforeClass
    public static void start() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stop() throws IOException {
        standIns.close();
    }

    @Test
    public void syncBringsTheCloudListFirstAndUploadsTheMerge() throws Exception {
        WatchScreens.connect();
        // no sync runs in a fresh process (the flag is static; another test's may be left)
        MyStockRegisterGuideView.setIsSyncing(false);
        RuntimeConfig store = WinnerApplication.getInstance().getFlowStore();
        store.setConfig("user_telephone", PHONE);
        store.setConfig("is_registed", "true");
        // this phone's own list, not yet synchronised
        store.setConfig("my_stocks", "4353-600000,4609-000001");

        // the watch-list page as the quote tab shows it
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        MyStockView page = new MyStockView(main, "1-7", null);
        main.setContentView(page.getRootView());
        page.onPause();
        MyStockRegisterGuideView bar = WatchScreens.views(page.getRootView(), MyStockRegisterGuideView.class).get(0);
        // before any sync the bar shows its prompt
        assertEquals("[登录后可同步云端自选股]", QuoteTries.texts(bar).toString());
        bar.performClick();

        // the cloud's entries first, then this phone's that the cloud lacked
        waitFor(() -> "4353-600519,4609-000001,4353-600000".equals(store.getMyStocksString()));
        Map<String, String> cloud = standIns.data().table("mystock/users").first("mobile", PHONE);
        assertEquals(cloud.get("activeToken"), store.getToken());
        waitFor(() -> "4353-600519,4609-000001,4353-600000".equals(cloud.get("stocks")));

        // what changes here from now on goes up as well
        store.pinMyStock(new SecurityCode("600000", 4353));
        waitFor(() -> "4353-600000,4353-600519,4609-000001".equals(cloud.get("stocks")));
    }
}
