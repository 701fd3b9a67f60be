package com.cylelor.mystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.WatchScreens.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.MyStockView.MyStockView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.data.fund.RuntimeConfig;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.After;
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
import java.util.ArrayList;

/** The detail's add button (bmenu_addordel) puts a stock first in the watch list, whose page (1-7) shows it with the gateway's price and sorts by it. */
@RunWith(RobolectricTestRunner.class)
public class WatchListFromDetailTest {

    private static StandIns standIns;

    @BeforeClass
    public static void start() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stop() throws IOException {
        standIns.close();
    }

    @After
    public void leave() {
        QuoteTries.leave();
    }

    @Test
    public void twoStocksAddedOnTheirDetailShowWithTheGatewaysPricesAndSortByThem() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        RuntimeConfig store = WinnerApplication.getInstance().getFlowStore();
        store.setConfig("my_stocks", "");
        // the empty list's page asks no quote it doesn't carry: no error comes back
        Activity empty = Robolectric.buildActivity(Activity.class).setup().get();
        MyStockView none = new MyStockView(empty, "1-7", null);
        empty.setContentView(none.getRootView());
        none.onPause();
        QuoteTries.idle(2000);
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("gateway"));
        add(main, new SecurityCode("600519", 0x1101));
        add(main, new SecurityCode("000001", 0x1201));
        assertEquals("4609-000001,4353-600519", store.getMyStocksString());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyStockView page = new MyStockView(host, "1-7", null);
        host.setContentView(page.getRootView());
        page.onPause();
        ListView list = WatchScreens.views(page.getRootView(), ListView.class).get(0);
        String maotai = standIns.data().table("market/securities").first("code", "600519").get("last");
        waitFor(() -> {
            shadowOf(list).populateItems();
            return list.getChildCount() == 2 && shows(list.getChildAt(1), maotai);
        });

        // its turnover of the floating shares, and its price over a year's earnings per share
        java.util.Map<String, String> row = standIns.data().table("market/securities").first("code", "600519");
        String turnover = String.format("%.2f%%", Double.parseDouble(row.get("volume")) * 100 / Double.parseDouble(row.get("float_shares")));
        waitFor(() -> {
            shadowOf(list).populateItems();
            return shows(list.getChildAt(1), turnover);
        });
        assertTrue(shows(list.getChildAt(1), String.format("%.2f", Double.parseDouble(maotai) / Double.parseDouble(row.get("eps")))));
        // sorted by the latest price, high to low: 贵州茅台 first
        WatchScreens.clickText(page.getRootView(), "最新");
        shadowOf(list).populateItems();
        assertTrue(shows(list.getChildAt(0), maotai));
        assertTrue(shows(list.getChildAt(0), "600519"));
    }

    /** Opens the stock's detail and taps its add button, which then offers to remove it. */
    private static void add(HsMainActivity main, SecurityCode code) throws Exception {
        Stock stock = new Stock();
        stock.setSecurity(code);
        // the navigator takes a second opening of one screen within half a second for a double tap
        Thread.sleep(600);
        ActivityNavigator.openStockDetail(main, stock);
        Activity detail = QuoteTries.next(main);
        TextView button = detail.findViewById(R.id.bmenu_addordel);
        button.performClick();
        assertEquals("删自选", button.getText().toString());
    }

    private static boolean shows(View row, String text) {
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
