package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.stock.StockHoldView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.query.EntrustQueryView;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.TabViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.BehindLicence;
import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The holdings tab of the stock trade page (1-21-4, "持仓") and its query menu (tab "查询", the
 * items of the trade config): a filled buy shows in the holdings (403) of both, in the history
 * orders (421) and deals (411) of the dates picked, and in the fund flow (412).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class StockQueryTest {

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
    public void end() {
        BehindLicence.end();
    }

    @Test
    public void holdingsAndQueryMenuPagesShowAFilledBuy() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // a holiday the login stored from the back end (New Year's Day 2027, a Friday) closes the holdings' market
        TradeTries.waitFor(() -> StringUtils2.isNonTradingDay(new GregorianCalendar(2027, Calendar.JANUARY, 1)));
        HsTradeMainActivity trade = StockTradeTest.openTrade();
        // at or above the last price (8.61): 100 more shares at 8.61 beside the 2000 held
        StockTradeTest.order(trade, 0, "600000", "8.70", "100");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

        // the holdings tab: name and value, profit and its ratio, shares and those left to sell, cost and price,
        // then the row's menu (hidden until the row is tapped)
        TabViewPager pager = trade.findViewById(R.id.tab_pager);
        pager.setCurrentItem(3);
        StockHoldView holdings = WatchScreens.views(pager, StockHoldView.class).get(0);
        ListView holdList = WatchScreens.views(holdings, ListView.class).get(0);
        assertEquals("浦发银行 18081.00 +819.00 +4.74% 2100 2000 8.220 8.61 买入 卖出 详情", rows(holdList, 4).get(1));
        // under the titles: 现价 over the first row's price
        TradeTries.waitFor(() -> holdList.getChildCount() > 1);
        TextView title = WatchScreens.views(holdings, TextView.class).stream().filter(t -> "现价".contentEquals(t.getText())).findFirst().orElse(null);
        assertEquals(StockTradeTest.left(holdList.getChildAt(1).findViewById(R.id.hold_stock_value_present_price)), title == null ? -1 : StockTradeTest.left(title));
        assertEquals("浦发银行 819.00 2100 2000 8.220 8.61", rows(item(trade, "查询持仓"), 3).get(0));
        assertEquals("[" + today + ", 浦发银行 600000 买入 已成 8.70 100]", rows(item(trade, "历史委托"), 2).toString());
        assertEquals("[浦发银行 600000 买入 100 8.61 861.00]", rows(item(trade, "当日成交"), 1).toString());
        assertEquals("[" + today + ", 证券买入 -861.00 " + today + " 浦发银行]", rows(item(trade, "资金流水"), 2).toString());
    }

    /** The page that the query tab's item of that caption opens. */
    private static Activity item(HsTradeMainActivity trade, String caption) {
        TabViewPager pager = trade.findViewById(R.id.tab_pager);
        pager.setCurrentItem(4);
        EntrustQueryView menu = WatchScreens.views(pager, EntrustQueryView.class).get(0);
        ListView items = WatchScreens.views(menu, ListView.class).get(0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View item = items.getAdapter().getView(i, null, items);
            if (shown(item).equals(caption)) {
                items.performItemClick(item, i, i);
            }
        }
        Intent next = shadowOf(trade).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(next), next);
        controller.get().setTheme(android.R.style.Theme_Light);
        return controller.setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * What the rows of the page's list show, once it has that many; a page of a date range
     * searches with today picked as its end first (its range ends yesterday at first).
     */
    private static List<String> rows(Activity page, int count) throws InterruptedException {
        if (page.findViewById(R.id.enddateET) != null) {
            TradeTries.type(page, R.id.enddateET, new SimpleDateFormat("yyyyMMdd").format(new Date()));
            TradeTries.click(page.findViewById(R.id.search_btn));
        }
        return rows(WatchScreens.views(page.getWindow().getDecorView(), ListView.class).get(0), count);
    }

    private static List<String> rows(ListView list, int count) throws InterruptedException {
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(shown(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String shown(View view) {
        StringBuilder shown = new StringBuilder();
        for (TextView text : WatchScreens.views(view, TextView.class)) {
            if (text.getText().length() > 0) {
                shown.append(shown.length() == 0 ? "" : " ").append(text.getText());
            }
        }
        return shown.toString();
    }
}
