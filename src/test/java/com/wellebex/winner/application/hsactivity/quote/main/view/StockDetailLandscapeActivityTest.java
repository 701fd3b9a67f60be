package com.wellebex.winner.application.hsactivity.quote.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.WatchScreens.waitFor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.FqManager;
import com.cylelor.quote.kline.model.FqType;
import com.cylelor.trade.detail.widget.ItemListPopup;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.detail.widget.tabview.TabItemView;
import com.cylelor.utilities.level2.certification.CertificationStatus;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.base.items.HistoryTrendDialog;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.WatchScreens;
import standin.gateway.QuoteMarket;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Level-2's ten-level book: a phone signed in to Level-2 turns a stock's chart sideways and sees the ten bids and asks of the Level-2 quote servers. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailLandscapeActivityTest {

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
    public void showsTheTenLevelBookOfTheLevel2Servers() throws Exception {
        // a phone with seven days of Level-2 left, signed in
        standIns.data().table("level2/orders").add(Map.of("mobile", PHONE, "productId", "P7", "duration", "7天",
                "beginDate", LocalDate.now().toString(), "endDate", LocalDate.now().plusDays(6).toString()));
        WatchScreens.connect();
        WatchScreens.pointLevel2();
        WinnerApplication app = WinnerApplication.getInstance();
        app.getFlowStore().setConfig("user_telephone", PHONE);
        app.getFlowStore().setConfig("is_registed", "true");
        Level2Certification.getOrCreate(app).reset();
        Level2Certification certification = Level2Certification.getOrCreate(app);
        certification.login();
        waitFor(() -> certification.getState() == CertificationStatus.SUCCESS);

        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("000002", 0x1201));
        StockDetailLandscapeActivity screen = Robolectric.buildActivity(StockDetailLandscapeActivity.class,
                new Intent(app, StockDetailLandscapeActivity.class).putExtra("stock_key", stock)).setup().get();

        String[] bids = standIns.data().table("level2/books").first("code", "000002").get("bids").split(";");
        String[] asks = standIns.data().table("level2/books").first("code", "000002").get("asks").split(";");
        List<TenPriceInfoView> books = WatchScreens.views(screen.getWindow().getDecorView(), TenPriceInfoView.class);
        TenPriceInfoView[] shown = new TenPriceInfoView[1];
        waitFor(() -> (shown[0] = books.stream().filter(book -> price(bids[9]).equals(text(book, R.id.buy10_price_tv)))
                .findFirst().orElse(null)) != null);
        assertEquals(price(bids[0]), text(shown[0], R.id.buy1_price_tv));
        assertEquals(price(asks[0]), text(shown[0], R.id.sell1_price_tv));
        assertEquals(price(asks[9]), text(shown[0], R.id.sell10_price_tv));
        // its 涨停/跌停, 10% either way of the previous close (7.85)
        assertEquals("8.64", text(shown[0], R.id.upper_price_tv));
        assertEquals("7.07", text(shown[0], R.id.lowwer_price_tv));
        // the best ask and bid show in its frame
        waitFor(() -> shown[0].findViewById(R.id.sell1_tr).getHeight() > 0 && shown[0].findViewById(R.id.buy1_tr).getHeight() > 0);
        // its fourth bid's volume, 302500, has the "volume|orders" separator among its digits if the alphabet holds it
        assertEquals(String.valueOf(Long.parseLong(bids[3].split(":")[1]) / 100), text(shown[0], R.id.buy4_amount_tv));
        // the top panel: the day's high and amount
        Map<String, String> row = standIns.data().table("market/securities").first("code", "000002");
        StockObjectView panel = WatchScreens.views(screen.getWindow().getDecorView(), StockObjectView.class).get(0);
        waitFor(() -> row.get("high").equals(((TextView) panel.findViewById(R.id.kline_high)).getText().toString()));
        assertEquals(String.format("%.2f亿", Double.parseDouble(row.get("amount")) / 1e8), ((TextView) panel.findViewById(R.id.kline_deal_money)).getText().toString());
        // an A share's K-line offers the 复权 button, which steps the adjustment
        ColligateLandscapeChartView chart = WatchScreens.views(screen.getWindow().getDecorView(), ColligateLandscapeChartView.class).get(0);
        // the tab row, the chart and the right column each get a height
        for (String field : new String[] {"mainTabView", "mainViewLayout", "rightMainLayout", "moreInfoButton"}) {
            assertTrue(field, ReflectionHelpers.<View>getField(chart, field).getHeight() > 0);
        }
        // the 分时 title (最新, the price line, 均价) gets its height over the chart
        View main = ReflectionHelpers.getField(chart, "mainViewLayout");
        waitFor(() -> main.findViewById(R.id.average_price) != null && main.findViewById(R.id.average_price).getHeight() > 0);
        // the selected tab's line under the tabs lies within the tab row
        View tabs = ReflectionHelpers.getField(chart, "mainTabView");
        assertTrue(ReflectionHelpers.<View>getField(tabs, "indicatorView").getBottom() <= tabs.getHeight());
        View fuquan = ReflectionHelpers.<View>getField(chart, "indicatorLayout").findViewById(R.id.fuquan_layout);
        assertEquals(View.VISIBLE, fuquan.getVisibility());
        FqType next = FqManager.getFqType().next();
        fuquan.performClick();
        assertEquals(next, FqManager.getFqType());
        // its label within the button, and no order book in the indicator column
        assertEquals(next.getLabel(), ((TextView) fuquan.findViewById(R.id.fuquan)).getText().toString());
        View indicators = ReflectionHelpers.getField(chart, "indicatorLayout");
        assertTrue(WatchScreens.views(indicators, TenPriceInfoView.class).isEmpty() && WatchScreens.views(indicators, FivePriceInfoView.class).isEmpty());

        // a day picked on the day K-line opens that day's intraday history (772 on the trade connection)
        ReflectionHelpers.callInstanceMethod(tabs, "setTabShowByTabName", ReflectionHelpers.ClassParameter.from(String.class, "日K"));
        LocalDate week = LocalDate.now().minusDays(7);
        long date = Long.parseLong(week.minusDays(Math.max(0, week.getDayOfWeek().getValue() - 5)).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
        ReflectionHelpers.ClassParameter picked = ReflectionHelpers.ClassParameter.from(long.class, date);
        waitFor(() -> (int) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(chart, "klineView"), "findIndex", picked) >= 0);
        // the chart drawn as a device draws it (its window of bars is sized as it draws)
        View kline = ReflectionHelpers.getField(ReflectionHelpers.getField(chart, "klineView"), "klineView");
        kline.draw(new Canvas(Bitmap.createBitmap(kline.getWidth(), kline.getHeight(), Bitmap.Config.ARGB_8888)));
        ReflectionHelpers.callInstanceMethod(chart, "jumpToTime", picked);
        // the top panel reads that day: its change is its close less the close of the day before
        List<QuoteMarket.Bar> days = new QuoteMarket(standIns.data()).find("000002", 0x1201).dailyBars();
        int day = 0;
        while (QuoteMarket.dateInt(days.get(day).day) != date) {
            day++;
        }
        double change = days.get(day).close - days.get(day - 1).close;
        String readout = text(ReflectionHelpers.getField(chart, "topKlineView"), R.id.up_down_persent);
        assertEquals((change > 0 ? "+" : "") + String.format("%.2f", change), readout.split(" ")[0]);
        HistoryTrendDialog history = ReflectionHelpers.getField(chart, "historyDialog");
        waitFor(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(history, "trendView"), "timeShareHistory") != null);
        assertEquals(String.valueOf(date), ((TextView) history.findViewById(R.id.date_tv)).getText().toString());
        // 前一日 loads the trading day before
        LocalDate before = LocalDate.parse(String.valueOf(date), DateTimeFormatter.BASIC_ISO_DATE).minusDays(1);
        while (before.getDayOfWeek().getValue() > 5) {
            before = before.minusDays(1);
        }
        String previous = before.format(DateTimeFormatter.BASIC_ISO_DATE);
        history.findViewById(R.id.histroy_trend_prev).performClick();
        waitFor(() -> previous.equals(((TextView) history.findViewById(R.id.date_tv)).getText().toString()));
        history.dismiss();

        // a fund's chart turned sideways from its detail: what it asks after the fund's fields is answered
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Stock fund = new Stock();
        fund.setSecurity(new SecurityCode("510050", 0x1109));
        ActivityNavigator.openStockDetail(home, fund);
        Robolectric.buildActivity(StockDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Robolectric.buildActivity(StockDetailLandscapeActivity.class,
                new Intent(home, StockDetailLandscapeActivity.class).putExtra("stock_key", fund)).setup();
        assertFalse(Tries.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5));

        // the date picker opened again on the first chart (更多 → 历史K线) starts at the day 前一日 loaded
        ReflectionHelpers.<View>getField(chart, "moreInfoButton").performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.history).performClick();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(before, LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));

        // the portrait detail's 委托汇总 (the ten-level answer): each side's volume in 万 lots, its prices averaged by volume
        ActivityNavigator.openStockDetail(home, stock);
        StockDetailActivity detail = Robolectric.buildActivity(StockDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View summary = detail.findViewById(R.id.stock_order_summary);
        double[] bought = totals(bids);
        double[] sold = totals(asks);
        waitFor(() -> String.format("%.2f万", bought[0] / 1e6).equals(text(summary, R.id.average_buy_volume_value)));
        assertEquals(String.format("%.2f", bought[1] / bought[0]), text(summary, R.id.average_buy_price_value));
        assertEquals(String.format("%.2f万", sold[0] / 1e6), text(summary, R.id.average_sell_volume_value));
        assertEquals(String.format("%.2f", sold[1] / sold[0]), text(summary, R.id.average_sell_price_value));
        // its 委托队列: the best bid's and the best ask's orders, as many as the level has, their sizes summing to its volume
        View queue = ((View) summary.getParent()).findViewById(R.id.stock_order);
        String[] bid = bids[0].split(":"), ask = asks[0].split(":");
        assertEquals(bid[2] + "笔", text(queue, R.id.distinguish_buy_count));
        assertEquals(String.format("%.1f手/笔", Long.parseLong(bid[1]) / 100.0 / Long.parseLong(bid[2])), text(queue, R.id.distinguish_buy_average));
        assertEquals(ask[2] + "笔", text(queue, R.id.distinguish_sell_count));
        assertEquals(String.format("%.1f手/笔", Long.parseLong(ask[1]) / 100.0 / Long.parseLong(ask[2])), text(queue, R.id.distinguish_sell_average));
        // one 委托队列/分价 panel (the phone was certified as the detail opened, and its handler says so again), its 分价 hidden on 委托队列
        ViewGroup panels = detail.findViewById(R.id.small_stock_order_price_layout);
        assertEquals(1, panels.getChildCount());
        assertFalse(panels.getChildAt(0).findViewById(R.id.stock_price_volume_widget).isShown());
    }

    @Test
    public void opensOnTheMinutePeriodOfThePortraitChartAndOffersTheMinutePeriods() throws Exception {
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("000002", 0x1201));
        StockDetailLandscapeActivity screen = Robolectric.buildActivity(StockDetailLandscapeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockDetailLandscapeActivity.class).putExtra("stock_key", stock)
                        .putExtra("selected_tab_name", "5分")).setup().get();
        ColligateLandscapeChartView chart = WatchScreens.views(screen.getWindow().getDecorView(), ColligateLandscapeChartView.class).get(0);
        // the 分钟 tab is the one shown, with the period it came with
        TabItemView minute = ReflectionHelpers.getField(chart, "minuteTab");
        assertEquals("5分", minute.getText());
        assertEquals(minute, ReflectionHelpers.getField(ReflectionHelpers.getField(chart, "mainTabView"), "currentTab"));
        // tapped again, it offers the minute periods, that period picked
        minute.performClick();
        ItemListPopup periods = ReflectionHelpers.getField(chart, "periodPopup");
        assertEquals("5分", periods.getSelectedValue());
        ArrayList<View> found = new ArrayList<>();
        periods.getContentView().findViewsWithText(found, "1分", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }

    /** A side's volume and its levels' prices times their volumes. */
    private static double[] totals(String[] levels) {
        double[] totals = new double[2];
        for (String level : levels) {
            totals[0] += Long.parseLong(level.split(":")[1]);
            totals[1] += Double.parseDouble(price(level)) * Long.parseLong(level.split(":")[1]);
        }
        return totals;
    }

    /** The price of a level "price:volume:orders". */
    private static String price(String level) {
        return level.split(":")[0];
    }

    private static String text(View book, int id) {
        return ((TextView) book.findViewById(id)).getText().toString();
    }
}
