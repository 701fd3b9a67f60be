/*
 * Robolectric tests of the stock detail screen and the screens it opens, each comparing what is
 * shown with the rows held by StandIns. Most tests reach the main screen through Tries.mainScreen,
 * open a detail with ActivityNavigator.openStockDetail and take the new activity from
 * QuoteTries.next. Values that arrive asynchronously are read in bounded polling loops that call
 * QuoteTries.idle between reads. StandIns is shared by all tests of the class, so a test that
 * changes its data restores the data in a finally block. The helpers at the end read the field
 * panel, the tick list and the change ratio in the same format the screen uses.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.app.Tries;
import com.cylelor.quote.kline.model.KlineChartModel;
import com.cylelor.quote.kline.presenter.KlinePresenter;
import com.cylelor.trade.detail.view.StockColligateHeadView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.stock.view.RefreshableView;
import com.cylelor.utilities.level2.certification.CertificationStatus;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiView;
import com.wellebex.winner.application.hsactivity.quote.tick.TickDetail;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;
import standin.WatchScreens;
import standin.gateway.QuoteMarket;
import standin.gateway.QuoteReports;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The stock detail screen (1-6) shows the gateway's quote of the stock: header, five-level order book, and its ticks (1-6-4) from the bottom menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockDetailActivityTest {

    /**
     * One instance for the whole class; data changed by one test would be seen by the next unless
     * it is put back.
     */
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
    public void leave() {
        // Runs after every test, including failing ones, with QuoteTries.leave always before
        // Tries.end.
        QuoteTries.leave();
        Tries.end();
    }

    @Test
    public void detailShowsTheHeaderQuoteOrderBookAndTicksOfTheMarket() throws Exception {
        HsMainActivity main = Tries.mainScreen();
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("600000", 0x1101));
        ActivityNavigator.openStockDetail(main, stock);
        // The code table is checked before the detail is taken, because the field values below
        // depend on it being built.
        assertNotNull("the main screen builds the code table from the server config", CodeTable.getInstance());
        Activity detail = QuoteTries.next(main);
        assertTrue(detail instanceof StockDetailActivity);

        // The expected values all come from this row, so the test follows whatever prices the
        // market table holds.
        Map<String, String> row = standIns.data().table("market/securities").first("code", "600000");
        double last = Double.parseDouble(row.get("last"));
        assertEquals(row.get("last"), QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.TV_price_current));
        assertEquals(row.get("name"), QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.title_text));
        // the change reads on its badge, a rise's red or a fall's green
        int badge = ((BitmapDrawable) detail.findViewById(R.id.price_up_down_layout).getBackground()).getBitmap().getPixel(0, 0);
        // Both sides are booleans: a rise must give a red-dominant pixel, and a flat or falling
        // price a pixel whose green is at least its red.
        assertEquals(last > Double.parseDouble(row.get("prev_close")), Color.red(badge) > Color.green(badge));
        assertTrue(QuoteTries.contrast(((TextView) detail.findViewById(R.id.TV_up_down_value)).getCurrentTextColor(), badge) >= 2);
        // the K-line's quote message (1039) applied after the stock's own data: the badge keeps the day's change ratio
        KlinePresenter chart = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(ReflectionHelpers.getField(detail, "detailView"), "klineView"), "klineView"), "renderer"), "dataController");
        ((KlineChartModel) chart.getModel()).updateQuote(new MarketDataMessage(QuoteReports.quoteFields(new SecurityCode("600000", 0x1101),
                Collections.singletonList(new QuoteMarket(standIns.data()).find("600000", 0x1101)), new byte[] {1, 2})));
        ((StockColligateHeadView) ReflectionHelpers.getField(detail, "headView")).resumeAutoUpdate();
        assertEquals(percent(last, row), ((TextView) detail.findViewById(R.id.TV_up_down_percent)).getText().toString());
        // each figure of the header's columns shows whole beside its caption on the 320-px screen
        QuoteTries.idle(30);
        android.view.ViewGroup columns = detail.findViewById(R.id.stock_quotation_data_layout);
        for (int c = 0; c < columns.getChildCount(); c++) {
            for (int id : new int[] {R.id.first_field_value, R.id.second_field_value, R.id.third_field_value, R.id.fourth_field_value}) {
                TextView value = columns.getChildAt(c).findViewById(id);
                String text = value == null ? "" : value.getText().toString();
                // A value passes if it is empty or missing, or if its width minus its left and
                // right padding is at least the measured width of its text, meaning it is not
                // clipped.
                assertTrue(text, text.isEmpty() || value.getWidth() - value.getTotalPaddingLeft() - value.getTotalPaddingRight() >= value.getPaint().measureText(text));
            }
        }
        // the best bid a cent below the last price, the best ask at it
        assertEquals(String.format("%.2f", last - 0.01), QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.buy1_price_tv));
        assertEquals(String.format("%.2f", last), QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.sell1_price_tv));
        // the order books keep their blank limit rows hidden (the limits show in the panel below)
        assertFalse(QuoteTries.texts(detail.getWindow().getDecorView()).contains("涨停"));
        // one order book shows: the chart's, with the market's prices
        List<String> shownTexts = QuoteTries.texts(detail.getWindow().getDecorView());
        // Equal first and last indexes mean the 卖一 caption appears at most once across the whole
        // screen.
        assertEquals(shownTexts.indexOf("卖一"), shownTexts.lastIndexOf("卖一"));
        // the limits, a tenth off the previous close to the cent, and the turnover of the floating shares,
        // in the panel of all fields that the header's "more" opens
        detail.findViewById(R.id.see_more_fields_layout).performClick();
        double prev = Double.parseDouble(row.get("prev_close"));
        List<String> fields = fields(detail);
        // Waits for up to 300 rounds while the limit still reads "0.00" or the 市盈率 value is empty,
        // so a value that never arrives fails the assertions below instead of hanging.
        for (int i = 0; i < 300 && ("0.00".equals(fields.get(fields.indexOf("涨停") + 1)) || fields.get(fields.indexOf("市盈率") + 1).isEmpty()); i++) {
            QuoteTries.idle(30);
            fields = fields(detail);
        }
        // Rounds to the cent through the long: a previous close of 10.00 gives round(1100.0) / 100
        // = "11.00", and the lower limit below gives 9.00.
        assertEquals(String.format("%.2f", Math.round(prev * 110) / 100.0), fields.get(fields.indexOf("涨停") + 1));
        assertEquals(String.format("%.2f", Math.round(prev * 90) / 100.0), fields.get(fields.indexOf("跌停") + 1));
        // With a volume of 3,000,000 and 1,500,000,000 floating shares, the turnover reads
        // "0.20%".
        assertEquals(String.format("%.2f%%", Double.parseDouble(row.get("volume")) / Double.parseDouble(row.get("float_shares")) * 100),
                fields.get(fields.indexOf("换手率") + 1));
        // the large figures in 万 and 亿: the turnover in yuan, the volume in lots
        assertEquals(String.format("%.2f亿", Double.parseDouble(row.get("amount")) / 1e8), fields.get(fields.indexOf("成交额") + 1));
        assertEquals(String.format("%.2f万手", Double.parseDouble(row.get("volume")) / 100 / 1e4), fields.get(fields.indexOf("成交量") + 1));
        // the price over a year's earnings per share; today's lots a minute against the five days' mean (量比);
        // the volume split evenly between the inner and outer side
        QuoteMarket.Security share = new QuoteMarket(standIns.data()).find("600000", 0x1101);
        // A last price of 10.00 and an eps of 0.80 give "12.50".
        assertEquals(String.format("%.2f", last / share.number("eps")), fields.get(fields.indexOf("市盈率") + 1));
        // A volume of 600,000 with lots of 100 gives 6,000 lots. A five-day volume of 2,500,000
        // gives 500,000 a day, or 5,000 lots. The expected ratio is 6000 / 5000 = "1.20".
        assertEquals(String.format("%.2f", (double) (share.volume() / share.lot()) / (share.fiveDayVolume() / 5 / share.lot())),
                fields.get(fields.indexOf("量比") + 1));
        assertEquals(fields.get(fields.indexOf("外盘") + 1), fields.get(fields.indexOf("内盘") + 1));

        // the ticks: the bottom menu's "more", then its detail item; the latest ones, one a minute of the trend
        detail.findViewById(R.id.bmenu_more).performClick();
        // The menu opens as a popup window, so its item is found through the application's latest
        // popup, not through the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.widget_menu_mingxi).performClick();
        Activity ticks = QuoteTries.next(detail);
        assertTrue(ticks instanceof ChengjiaomingxiActivity);
        List<TickDetail> shown = shownTicks(ticks);
        List<QuoteMarket.Minute> minutes = new QuoteMarket(standIns.data()).find("600000", 0x1101).trend();
        // Some ticks are shown but fewer than the trend's minutes, so only the latest part of the
        // day is listed.
        assertTrue(shown.size() > 1 && shown.size() < minutes.size());
        for (int i = 1; i <= shown.size(); i++) {
            // Lists are aligned from their ends: at i = 1 the last minute's price is compared with
            // the last shown tick, and so on backwards.
            assertEquals(String.format("%.2f", minutes.get(minutes.size() - i).price), shown.get(shown.size() - i).getPrice());
        }
        // 更多 → 关联板块: the blocks of market/blocks that hold the stock (5012)
        detail.findViewById(R.id.bmenu_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.widget_menu_guanlianbankuai).performClick();
        ListView blocks = QuoteTries.next(detail).findViewById(R.id.stock_block_list);
        List<String> holding = new ArrayList<>();
        for (Map<String, String> block : standIns.data().table("market/blocks").rows()) {
            // A block holds the stock when its space-separated members include 600000; the
            // expected names keep the table's row order.
            if (Arrays.asList(block.get("members").split(" ")).contains("600000")) {
                holding.add(block.get("name"));
            }
        }
        List<Object> listed = new ArrayList<>();
        // The adapter is re-read into an emptied list each round until it has as many items as
        // expected. The comparison below also checks their order.
        for (int i = 0; i < 300 && listed.size() < holding.size(); i++) {
            QuoteTries.idle(20);
            listed.clear();
            for (int j = 0; j < blocks.getAdapter().getCount(); j++) {
                listed.add(blocks.getAdapter().getItem(j));
            }
        }
        assertEquals(holding, listed);
        // a share is no repo: its detail asks no repo dates, so no alert of the counter refusing them
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(QuoteTries.texts(dialog.getWindow().getDecorView()).contains("回购日期或期限不正确"));
        }

        // a growth-board share's limits: a fifth off the previous close
        stock.setSecurity(new SecurityCode("300750", 0x120d));
        Tries.nextTap();
        ActivityNavigator.openStockDetail(main, stock);
        Activity growth = QuoteTries.next(main);
        double growthPrev = new QuoteMarket(standIns.data()).find("300750", 0x120d).prevClose();
        growth.findViewById(R.id.see_more_fields_layout).performClick();
        fields = fields(growth);
        for (int i = 0; i < 300 && "0.00".equals(fields.get(fields.indexOf("涨停") + 1)); i++) {
            QuoteTries.idle(30);
            fields = fields(growth);
        }
        // A previous close of 50.00 gives limits of 60.00 and 40.00.
        assertEquals(String.format("%.2f", Math.round(growthPrev * 120) / 100.0), fields.get(fields.indexOf("涨停") + 1));
        assertEquals(String.format("%.2f", Math.round(growthPrev * 80) / 100.0), fields.get(fields.indexOf("跌停") + 1));

        // 上证指数's rising, falling and flat counts: the Shanghai shares of the market, some rising, some falling
        stock.setSecurity(new SecurityCode("1A0001", 0x1100));
        Tries.nextTap();
        ActivityNavigator.openStockDetail(main, stock);
        Activity index = QuoteTries.next(main);
        index.findViewById(R.id.see_more_fields_layout).performClick();
        fields = fields(index);
        // The counts are polled while the rising count still reads "0".
        for (int i = 0; i < 300 && "0".equals(fields.get(fields.indexOf("涨家数") + 1)); i++) {
            QuoteTries.idle(30);
            fields = fields(index);
        }
        int[] counts = new int[3];
        for (int i = 0; i < 3; i++) {
            // The caption array is indexed by i, so counts holds rising, falling and flat counts
            // in that order.
            counts[i] = Integer.parseInt(fields.get(fields.indexOf(new String[] {"涨家数", "跌家数", "平盘家数"}[i]) + 1));
        }
        assertTrue(counts[0] > 0 && counts[1] > 0);
        // The three counts must add up to the number of market rows whose code_type text is
        // "0x1101".
        assertEquals(standIns.data().table("market/securities").rows().stream().filter(r -> "0x1101".equals(r.get("code_type"))).count(),
                counts[0] + counts[1] + counts[2]);
    }

    @Test
    public void anOptionsDetailShowsItsQuoteAndBook() throws Exception {
        HsMainActivity main = Tries.mainScreen();
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("10007001", 0x7100));
        ActivityNavigator.openStockDetail(main, stock);
        Activity detail = QuoteTries.next(main);
        QuoteMarket.Security option = new QuoteMarket(standIns.data()).find("10007001", 0x7100);
        // an option's prices in four decimals, its book a thousandth apart
        assertEquals(String.format("%.4f", option.last()), QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.TV_price_current));
        // A last price of 0.1234 puts the best bid at 0.1224 and the best ask at 0.1234.
        assertEquals(String.format("%.4f", option.last() - 0.001), QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.buy1_price_tv));
        assertEquals(String.format("%.4f", option.last()), QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.sell1_price_tv));
        // its upper limit a tenth above the previous close, to its thousandth step
        detail.findViewById(R.id.see_more_fields_layout).performClick();
        List<String> fields = fields(detail);
        for (int i = 0; i < 300 && "0.0000".equals(fields.get(fields.indexOf("涨停") + 1)); i++) {
            QuoteTries.idle(30);
            fields = fields(detail);
        }
        // Rounds to the thousandth: a previous close of 0.1234 gives round(135.74) = 136, which
        // reads "0.1360".
        assertEquals(String.format("%.4f", Math.round(option.prevClose() * 1100) / 1000.0), fields.get(fields.indexOf("涨停") + 1));

        // a repo's book in thousandths, as the market prices it
        QuoteMarket.Security repo = new QuoteMarket(standIns.data()).find("131801", 0x120b);
        Stock repoStock = new Stock();
        repoStock.setSecurity(new SecurityCode("131801", 0x120b));
        Tries.nextTap();
        ActivityNavigator.openStockDetail(main, repoStock);
        Activity repoDetail = QuoteTries.next(main);
        // Only the first bid is compared, formatted to three decimals from the repo's bid prices.
        assertEquals(String.format("%.3f", repo.bidPrices()[0]), QuoteTries.textOf(repoDetail.getWindow().getDecorView(), R.id.buy1_price_tv));
    }

    @Test
    public void aFuturesDetailShowsItsContractsQuote() throws Exception {
        HsMainActivity main = Tries.mainScreen();
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("IF2612", 0x4501));
        ActivityNavigator.openStockDetail(main, stock);
        Activity detail = QuoteTries.next(main);
        QuoteMarket.Security future = new QuoteMarket(standIns.data()).find("IF2612", 0x4501);
        // its last price, its best bid a step below it and its open interest (futures/contracts)
        assertEquals(String.format("%.1f", future.last()), QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.TV_price_current));
        detail.findViewById(R.id.see_more_fields_layout).performClick();
        List<String> fields = fields(detail);
        // A last price of 3800.0 with a tick of 0.2 puts the best bid at "3799.8".
        assertEquals(String.format("%.1f", future.last() - future.tick()), fields.get(fields.indexOf("买价") + 1));
        assertEquals(future.futures.get("open_interest"), fields.get(fields.indexOf("总持") + 1));
        // its limits, a tenth off the previous settlement
        for (int i = 0; i < 300 && "0.0".equals(fields.get(fields.indexOf("涨停") + 1)); i++) {
            QuoteTries.idle(30);
            fields = QuoteTries.texts(detail.getWindow().getDecorView());
        }
        // The expected limits are formatted from prevClose × 1.1 and × 0.9 with one decimal and no
        // separate rounding to the tick.
        assertEquals(String.format("%.1f", future.prevClose() * 1.1), fields.get(fields.indexOf("涨停") + 1));
        assertEquals(String.format("%.1f", future.prevClose() * 0.9), fields.get(fields.indexOf("跌停") + 1));
    }

    @Test
    public void theContractScreenShowsTheContractOfItsStock() throws Exception {
        HsMainActivity main = Tries.mainScreen();
        Map<String, String> row = standIns.data().table("market/securities").first("code", "IF2612");
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("IF2612", 0x4501));
        stock.setStockName(row.get("name"));
        ForwardUtils.openContractActivity(main, stock);
        Activity contract = QuoteTries.next(main);
        assertEquals(row.get("name"), QuoteTries.textOf(contract.getWindow().getDecorView(), R.id.title_text));
        // the counter's information of that contract (1510): its exchange, margin ratio and open interest
        ListView list = contract.findViewById(R.id.contractlist);
        // Polls until the contract list has child views, meaning the contract information has
        // arrived and been bound.
        for (int i = 0; i < 300 && list.getChildCount() == 0; i++) {
            QuoteTries.idle(20);
        }
        Map<String, String> terms = standIns.data().table("futures/contracts").first("contract_code", "IF2612");
        // Only checks that the three values appear somewhere in the list's texts; their order and
        // captions are not checked.
        assertTrue(QuoteTries.texts(list).containsAll(Arrays.asList(terms.get("futu_exch_type"), terms.get("margin_ratio"), terms.get("open_interest"))));
    }

    @Test
    public void aPriceChangeInTheMarketIsPushedToTheOpenDetail() throws Exception {
        HsMainActivity main = Tries.mainScreen();
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("600000", 0x1101));
        ActivityNavigator.openStockDetail(main, stock);
        Activity detail = QuoteTries.next(main);
        Map<String, String> row = standIns.data().table("market/securities").first("code", "600000");
        String before = row.get("last");
        assertEquals(before, QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.TV_price_current));
        // the order book's 明细 tab shown: its ticks take the push too
        ArrayList<View> tab = new ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(tab, "明细", View.FIND_VIEWS_WITH_TEXT);
        ((View) tab.get(0).getParent().getParent()).performClick();

        // the screen subscribes to the stock (109/2561); a new last price in the market reaches it as a push
        QuoteTries.subscribe();
        // With a last price of 10.00 the pushed price is "10.05"; the loop waits up to 250 rounds
        // for it.
        String after = String.format("%.2f", Double.parseDouble(before) + 0.05);
        // The row is written while holding the table's lock, and the finally block restores the
        // old price so later tests start from the original quote.
        synchronized (standIns.data().table("market/securities")) {
            row.put("last", after);
        }
        try {
            TextView price = detail.findViewById(R.id.TV_price_current);
            for (int i = 0; i < 250 && !after.contentEquals(price.getText()); i++) {
                QuoteTries.idle(20);
            }
            assertEquals(after, price.getText().toString());
            // The badge's ratio is recomputed from the pushed price against the unchanged previous
            // close.
            assertEquals(percent(Double.parseDouble(after), row), ((TextView) detail.findViewById(R.id.TV_up_down_percent)).getText().toString());
        } finally {
            synchronized (standIns.data().table("market/securities")) {
                row.put("last", before);
            }
        }
    }

    @Test
    public void theFundFlowTabShowsTheMainForceAndEachOrderSize() throws Exception {
        HsMainActivity main = Tries.mainScreen();
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("601628", 0x1101));
        ActivityNavigator.openStockDetail(main, stock);
        Activity detail = QuoteTries.next(main);
        // 资金, the first tab, subscribes to the stock's fund flow (109/2599) and shows its push (105) in 万:
        // the main force's net as the DDE columns' net buying, each order size's inflow and outflow
        QuoteMarket.Security share = new QuoteMarket(standIns.data()).find("601628", 0x1101);
        // The shown net is compared in 万 with a tolerance of 0.01, so 1,234,567 becomes 123.4567
        // against the text.
        assertEquals(share.netBuying(1, true) / 1e4,
                Double.parseDouble(QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.summary_net)), 0.01);
        double[][] flow = share.fundFlow();
        int[][] shown = {{R.id.small_in, R.id.small_out}, {R.id.middle_in, R.id.middle_out},
                {R.id.large_in, R.id.large_out}, {R.id.super_in, R.id.super_out}};
        // Levels 1 to 4 of the fund flow map to the small, middle, large and super rows; level 0
        // is not compared, and side 0 is inflow while side 1 is outflow.
        for (int level = 1; level < 5; level++) {
            for (int side = 0; side < 2; side++) {
                assertEquals(flow[level][side] / 1e4,
                        Double.parseDouble(((TextView) detail.findViewById(shown[level - 1][side])).getText().toString()), 0.01);
            }
        }
    }

    @Test
    public void theChangeBadgeAndTheRefreshTextReadInEachSkin() throws Exception {
        HsMainActivity main = Tries.mainScreen();
        // in the dark skin, the pull-to-refresh text reads on the detail
        Stock shown = new Stock();
        shown.setSecurity(new SecurityCode("000651", 0x1201));
        ActivityNavigator.openStockDetail(main, shown);
        RefreshableView refresh = QuoteTries.next(main).findViewById(R.id.refresh_view);
        refresh.startRefreshing();
        ArrayList<View> notice = new ArrayList<>();
        refresh.findViewsWithText(notice, "正在刷新...", View.FIND_VIEWS_WITH_TEXT);
        // The refresh text must reach a contrast of at least 3 against the refresh view's own
        // colour background.
        assertTrue(QuoteTries.contrast(((TextView) notice.get(0)).getCurrentTextColor(), ((ColorDrawable) refresh.getBackground()).getColor()) >= 3);
        // the light skin, as the application sets it at its start
        ResourceManager.setBlack(false);
        try {
            for (String code : new String[] {"000333", "000651"}) {
                Stock stock = new Stock();
                stock.setSecurity(new SecurityCode(code, 0x1201));
                Tries.nextTap();
                ActivityNavigator.openStockDetail(main, stock);
                Activity detail = QuoteTries.next(main);
                QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.TV_up_down_value);
                Map<String, String> row = standIns.data().table("market/securities").first("code", code);
                int badge = ((BitmapDrawable) detail.findViewById(R.id.price_up_down_layout).getBackground()).getBitmap().getPixel(0, 0);
                boolean rise = Double.parseDouble(row.get("last")) > Double.parseDouble(row.get("prev_close"));
                // Unlike the first test, this requires a strict green-over-red pixel when the
                // price does not rise.
                assertTrue(code, rise ? Color.red(badge) > Color.green(badge) : Color.green(badge) > Color.red(badge));
                assertTrue(QuoteTries.contrast(((TextView) detail.findViewById(R.id.TV_up_down_value)).getCurrentTextColor(), badge) >= 2);
            }
        } finally {
            ResourceManager.setBlack(true);
        }
    }

    @Test
    public void aDetailOpenedWithoutTheCodeTableRestoresItFromTheCache() throws Exception {
        // the start caches the server config's code table (quote_init_data, hex)
        HsMainActivity main = Tries.mainScreen();
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("600000", 0x1101));
        ActivityNavigator.openStockDetail(main, stock);
        // the process recreated on the detail: no code table in memory
        ReflectionHelpers.setStaticField(CodeTable.class, "instance", null);
        ReflectionHelpers.setStaticField(CodeTable.class, "codeTypeIndex", null);
        QuoteTries.next(main);
        assertNotNull("the detail restores the code table from the cache", CodeTable.getInstance());
        // The restored table must answer a lookup for the code type of the opened stock.
        assertEquals(1000, CodeTable.getInstance().getCodeInfo(0x1101).category);
    }

    @Test
    public void aLevel2PhoneSeesTheTenLevelBookOfAShare() throws Exception {
        HsMainActivity main = Tries.mainScreen();
        // a phone with seven days of Level-2 left, signed in
        String phone = "13900000001";
        // The order starts today and ends six days later, covering seven days counted inclusively.
        standIns.data().table("level2/orders").add(Map.of("mobile", phone, "productId", "P7", "duration", "7天",
                "beginDate", LocalDate.now().toString(), "endDate", LocalDate.now().plusDays(6).toString()));
        WatchScreens.pointLevel2();
        WinnerApplication app = WinnerApplication.getInstance();
        app.getFlowStore().setConfig("user_telephone", phone);
        app.getFlowStore().setConfig("is_registed", "true");
        Level2Certification.getOrCreate(app).reset();
        Level2Certification certification = Level2Certification.getOrCreate(app);
        certification.login();
        // The detail is opened only after certification reaches SUCCESS, and the test then waits
        // until a TenPriceInfoView appears in its view tree.
        WatchScreens.waitFor(() -> certification.getState() == CertificationStatus.SUCCESS);

        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("000002", 0x1201));
        ActivityNavigator.openStockDetail(main, stock);
        Activity detail = QuoteTries.next(main);
        WatchScreens.waitFor(() -> !WatchScreens.views(detail.getWindow().getDecorView(), TenPriceInfoView.class).isEmpty());
    }

    @Test
    public void theHeadersPriceOpensAnOrderAtThatPrice() throws Exception {
        HsMainActivity main = Tries.mainScreen();
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("600000", 0x1101));
        ActivityNavigator.openStockDetail(main, stock);
        Activity detail = QuoteTries.next(main);
        String last = standIns.data().table("market/securities").first("code", "600000").get("last");
        assertEquals(last, QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.TV_price_current));
        Tries.nextTap();
        detail.findViewById(R.id.TV_price_current).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertNotNull("the tapped price opens the order", order);
        // The extra defaults to 0 when it is absent, so a missing price fails against any non-zero
        // last price.
        assertEquals(Double.parseDouble(last), order.getDoubleExtra("stock_price_key", 0), 1e-9);
    }

    @SuppressWarnings("unchecked")
    private static List<TickDetail> shownTicks(Activity ticks) throws Exception {
        ChengjiaomingxiView view = ticks.findViewById(R.id.chengjiaogmingxi_view);
        Field field = ChengjiaomingxiView.class.getDeclaredField("detailList");
        field.setAccessible(true);
        for (int i = 0; i < 500 && ((List<TickDetail>) field.get(view)).isEmpty(); i++) {
            QuoteTries.idle(20);
        }
        return (List<TickDetail>) field.get(view);
    }

    /** The day's change ratio of a price against the row's previous close, as the badge shows it: "+1.06%". */
    private static String percent(double price, Map<String, String> row) {
        double prev = Double.parseDouble(row.get("prev_close"));
        // The plus flag forces a sign: a price of 10.10 against a close of 10.00 gives "+1.00%",
        // and 9.90 gives "-1.00%".
        return String.format("%+.2f%%", (price - prev) * 100 / prev);
    }

    /** The texts of the panel of all fields (opened by the header's "more"), then those of the whole screen. */
    private static List<String> fields(Activity detail) {
        List<String> fields = QuoteTries.texts(detail.findViewById(R.id.colligate_data_layout));
        // The whole screen's texts include the panel's again. Because indexOf takes the first
        // match, a caption found in the panel wins over the same caption elsewhere.
        fields.addAll(QuoteTries.texts(detail.getWindow().getDecorView()));
        return fields;
    }
}
