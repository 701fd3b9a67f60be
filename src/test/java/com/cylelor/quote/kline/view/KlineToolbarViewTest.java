/*
 * Drives a stock's K-line in the detail screen and checks what it draws against the quote data the
 * test reads, and against the sale points that QuoteRoutes computes. The helpers reach the chart's
 * KlineChartModel through reflection (view, then renderer, then dataController, then model), and
 * they poll it until bars of the wanted period have loaded. A Canvas subclass that only records
 * calls collects the drawn texts, text positions and rectangle widths instead of pixels. The tests
 * cover day and week bars, their averages and PSY, price adjustment, the zoom, the settings
 * screen, a reused settings row, and the header shown for a held bar.
 */
package com.cylelor.quote.kline.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.KlineChartModel;
import com.cylelor.quote.kline.model.FqType;
import com.cylelor.quote.kline.model.IndicatorManager;
import com.cylelor.quote.kline.model.IndicatorType;
import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.cylelor.quote.kline.view.chart.CandlePainter;
import com.cylelor.trade.detail.widget.tabview.TabItemView;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;
import standin.gateway.QuoteMarket;
import standin.http.QuoteRoutes;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The K-line of a stock's detail (1-6): day and week bars from the gateway, their moving average and PSY, and the sale points of the HTTP back end. */
@RunWith(RobolectricTestRunner.class)
public class KlineToolbarViewTest {

    /**
     * StandIns is started once for the class and closed after its last test.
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
        QuoteTries.leave();
    }

    @Test
    public void dayAndWeekBarsCarryTheirAveragesAndTheSalePoints() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("600519", 0x1101));
        ActivityNavigator.openStockDetail(main, stock);
        Activity detail = QuoteTries.next(main);
        // The expected bars and dividends come from the same data, looked up by code and codeType.
        QuoteMarket.Security security = new QuoteMarket(standIns.data()).find("600519", 0x1101);

        tab(detail.getWindow().getDecorView(), "日K").performClick();
        // The test waits until the model holds bars of period code 16, then checks the last bar
        // against the daily bars.
        IndicatorSeries days = bars(detail, 16);
        List<QuoteMarket.Bar> daily = security.dailyBars();
        assertBarsMatch(days, daily);
        // the sale points drawn on the day K-line are those the back end computes for its dates
        Map<String, String> computed = new java.util.HashMap<>();
        // Only signals dated on or after the first loaded bar are expected. Dates are compared as
        // numbers, as the series stores them.
        for (Map<String, String> signal : QuoteRoutes.signals(security)) {
            if (Long.parseLong(signal.get("tradeDate")) >= days.getDate(0)) {
                computed.put(signal.get("tradeDate"), signal.get("bs"));
            }
        }
        // The drawn signals are read from the model's map, and the loop waits up to 500 rounds of
        // 20 for the map to reach the expected count.
        Map<String, SignalModel> drawn = model(detail).getSignals();
        for (int i = 0; i < 500 && drawn.size() < computed.size(); i++) {
            QuoteTries.idle(20);
        }
        // Without at least one computed signal, the comparison below would pass with nothing
        // checked.
        assertTrue(!computed.isEmpty());
        assertEquals(computed.size(), drawn.size());
        for (Map.Entry<String, String> signal : computed.entrySet()) {
            assertEquals(signal.getValue(), drawn.get(signal.getKey()).getBs());
        }
        // the date range stands in its row under the candles
        View kline = find(detail.getWindow().getDecorView(), KlineView.class);
        // Any drawn text of eight digits is taken as a date, and its top is its baseline plus the
        // negative ascent.
        float[] dateTop = {0};
        kline.draw(new Canvas(Bitmap.createBitmap(kline.getWidth(), kline.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.matches("\\d{8}")) {
                    dateTop[0] = y + paint.getFontMetrics().ascent;
                }
            }
        });
        // That top must be at or below the bottom of the main CandlePainter's chart rect.
        assertTrue(dateTop[0] + " px", dateTop[0] >= ((CandlePainter) field(field(kline, "renderer"), "mainRenderer")).getChartRect().bottom);
        // the candles follow the zoom: a tap on 放大 (shown by 更多) widens them
        float candle = candleWidth(detail);
        // 更多 is tapped first so that the 放大 button is shown.
        detail.findViewById(R.id.detail_btn_more).performClick();
        QuoteTries.idle(100);
        View enlarge = detail.findViewById(R.id.btn_enlarge);
        // A touch down followed by a touch up 50 ms later makes a tap through the button's touch
        // handling rather than performClick.
        enlarge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        QuoteTries.idle(50);
        enlarge.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        QuoteTries.idle(100);
        assertTrue(candle + " px", candleWidth(detail) > candle);

        // 前复权 (market/rights: 600519's cash dividend): the bars before the ex-rights day lowered by it, the later ones as traded
        Map<String, String> dividend = standIns.data().table("market/rights").first("code", "600519");
        // days_back counts back from the last daily bar. For example, 100 bars with days_back 3
        // give exDay 96.
        int exDay = daily.size() - 1 - Integer.parseInt(dividend.get("days_back"));
        model(detail).setFqType(FqType.XR_FORWARD);
        // The series can hold more records than the daily list, so getRecordCount() - daily.size()
        // aligns the two. For example, 120 records against 100 bars gives an offset of 20. The bar
        // before exDay must be its close minus the cash.
        assertEquals(daily.get(exDay - 1).close - Double.parseDouble(dividend.get("cash")), days.getClose(days.getRecordCount() - daily.size() + exDay - 1), 0.002);
        // From exDay on, the close must stay as traded.
        assertEquals(daily.get(exDay).close, days.getClose(days.getRecordCount() - daily.size() + exDay), 0.0005);

        tab(detail.getWindow().getDecorView(), "周K").performClick();
        // The test waits for period code 128 and checks the last week bar, its MA5 and its PSY.
        assertBarsMatch(bars(detail, 128), security.bars(0, true, false));
        // the week volumes' five-bar average (over ten million shares) in 万, as the volume itself
        List<QuoteMarket.Bar> weekBars = security.bars(0, true, false);
        // The five volumes are summed as a long, and fiveWeeks / 5 truncates before the division
        // by 1e4. For example, a sum of 123456789 gives 24691357, then 2469.1357, which is drawn
        // as "MA5:2469.14万".
        long fiveWeeks = 0;
        for (int i = 1; i <= 5; i++) {
            fiveWeeks += weekBars.get(weekBars.size() - i).volume;
        }
        List<String> weekTexts = drawnTexts(detail);
        assertTrue(weekTexts.toString(), weekTexts.contains(String.format("MA5:%.2f万", fiveWeeks / 5 / 1e4)));

        // 后复权 chosen on the K-line settings (更多 → 设置): the week bars from the ex-rights week on raised by the dividend
        detail.findViewById(R.id.bmenu_more).performClick();
        // The popup is the latest window the application opened, and its 设置 item opens the
        // settings activity, which next returns.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.widget_menu_shezhi).performClick();
        Activity settings = QuoteTries.next(detail);
        // 后复权 is picked on the settings screen. The week bars are read again further below, after
        // switching tabs.
        settings.findViewById(R.id.hou_fuquan).performClick();
        // the main chart's line picked there: BOLL, then MA again
        settings.findViewById(R.id.K_bulin).performClick();
        // The main chart's indicator follows each pick at once: BOLL, then MA again.
        assertEquals(IndicatorType.BOLL, IndicatorManager.getIndicatorType());
        settings.findViewById(R.id.K_junxian).performClick();
        assertEquals(IndicatorType.MA, IndicatorManager.getIndicatorType());
        // The test goes to 日K, waits for its bars, then returns to 周K, where the last week's close
        // should read raised by the cash.
        tab(detail.getWindow().getDecorView(), "日K").performClick();
        bars(detail, 16);
        tab(detail.getWindow().getDecorView(), "周K").performClick();
        List<QuoteMarket.Bar> weekly = security.bars(0, true, false);
        double raised = weekly.get(weekly.size() - 1).close + Double.parseDouble(dividend.get("cash"));
        IndicatorSeries weeks = bars(detail, 128);
        // The last close is polled until it lies within 0.002 of the raised value, for up to 500
        // rounds.
        for (int i = 0; i < 500 && Math.abs(weeks.getClose(weeks.getRecordCount() - 1) - raised) > 0.002; i++) {
            QuoteTries.idle(20);
            weeks = bars(detail, 128);
        }
        assertEquals(raised, weeks.getClose(weeks.getRecordCount() - 1), 0.002);
    }

    @Test
    public void aRowBoundAgainKeepsTheSettingOfTheRowItShowedBefore() {
        // The settings activity is built directly with Kline_type MACD, and its list is read from
        // the private settingListView field.
        PersonStockSecondSettingActivity settings = Robolectric.buildActivity(PersonStockSecondSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonStockSecondSettingActivity.class).putExtra("Kline_type", "MACD")).setup().get();
        ListView list = ReflectionHelpers.getField(settings, "settingListView");
        // the 日短期 row's view, reused for the 日长期 row as the list scrolls
        View row = list.getAdapter().getView(0, null, list);
        // The stored kline_index_macd1 value is read while the row still shows position 0.
        String shortTerm = WinnerApplication.getInstance().getFlowStore().getConfig("kline_index_macd1");
        // Rebinding the same view for position 1 must leave the value stored for the row it showed
        // before unchanged.
        list.getAdapter().getView(1, row, list);
        assertEquals(shortTerm, WinnerApplication.getInstance().getFlowStore().getConfig("kline_index_macd1"));
    }

    @Test
    public void aBarHeldOnTheDayKLineShowsItsOpenHighAndCloseInTheHeader() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("600519", 0x1101));
        ActivityNavigator.openStockDetail(main, stock);
        Activity detail = QuoteTries.next(main);
        tab(detail.getWindow().getDecorView(), "日K").performClick();
        bars(detail, 16);

        // the cross line held on the first bar drawn: the header shows that bar's open and high, and its close as the price
        drawnTexts(detail);
        // The result of drawnTexts is not used here; the call only makes the K-line draw once
        // before the model is scrolled.
        KlineChartModel model = model(detail);
        // The model is scrolled to bar 0, and the series for the bar is then taken with
        // getKlineData(model.getCount()).
        model.scrollTo(0);
        QuoteTries.idle(20);
        IndicatorSeries bar = model.getKlineData(model.getCount());
        List<String> header = QuoteTries.texts(detail.findViewById(R.id.stock_quotation_data_layout));
        // The header's texts come as label, then value. The value after 今开 or 最高 is cut at ";" and
        // must equal the bar's open or high with two decimals.
        assertEquals(header.toString(), String.format("%.2f", bar.getCurrentOpen()), header.get(header.indexOf("今开") + 1).split(";")[0]);
        assertEquals(header.toString(), String.format("%.2f", bar.getCurrentHigh()), header.get(header.indexOf("最高") + 1).split(";")[0]);
        assertEquals(String.format("%.2f", bar.getCurrentClose()), QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.TV_price_current));
    }

    /** The last bar's close, its five-bar average and its PSY (rising closes of the last twelve bars) as the gateway's bars give them. */
    private static void assertBarsMatch(IndicatorSeries series, List<QuoteMarket.Bar> bars) {
        // The date, close and MA5 of the last record are checked against the last one to five
        // bars.
        int last = series.getRecordCount() - 1;
        QuoteMarket.Bar bar = bars.get(bars.size() - 1);
        assertEquals(QuoteMarket.dateInt(bar.day), series.getDate(last));
        assertEquals(bar.close, series.getClose(last), 0.0005);
        double sum = 0;
        for (int i = 1; i <= 5; i++) {
            sum += bars.get(bars.size() - i).close;
        }
        assertEquals(sum / 5, series.getMaValue(5, last), 0.0005);
        // PSY counts the rises over the last 12 comparisons, which needs at least 13 bars. For
        // example, 7 rises give 7 × 100 / 12 ≈ 58.333, matched to within 0.001.
        int rises = 0;
        for (int i = bars.size() - 12; i < bars.size(); i++) {
            if (bars.get(i).close > bars.get(i - 1).close) {
                rises++;
            }
        }
        assertEquals(rises * 100f / 12, series.getBollCalc().getPsy(last), 0.001);
    }

    /**
     * The model is fetched again on each round. It returns once it has data and its period code
     * matches, and otherwise fails after 500 rounds of 20.
     */
    private static IndicatorSeries bars(Activity detail, int period) throws Exception {
        for (int i = 0; i < 500; i++) {
            KlineChartModel model = model(detail);
            if (model.hasData() && model.getKlineType().getCode() == period) {
                return model.getCurrentKline();
            }
            QuoteTries.idle(20);
        }
        throw new AssertionError("no bars of period " + period);
    }

    /** The texts the K-line draws. */
    private static List<String> drawnTexts(Activity detail) {
        View kline = find(detail.getWindow().getDecorView(), KlineView.class);
        List<String> texts = new ArrayList<>();
        kline.draw(new Canvas(Bitmap.createBitmap(kline.getWidth(), kline.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** The width most of the bars the K-line draws (candles and volume bars) have. */
    private static float candleWidth(Activity detail) {
        View kline = find(detail.getWindow().getDecorView(), KlineView.class);
        Map<Float, Integer> widths = new java.util.HashMap<>();
        kline.draw(new Canvas(Bitmap.createBitmap(kline.getWidth(), kline.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                // Each drawn rectangle adds one to the count for its width.
                widths.merge(right - left, 1, Integer::sum);
            }
        });
        // The width with the highest count is returned, so a few rectangles of another width do
        // not change the result.
        return java.util.Collections.max(widths.entrySet(), Map.Entry.comparingByValue()).getKey();
    }

    /** The K-line's data (KlineView's renderer and its presenter's model). */
    private static KlineChartModel model(Activity detail) throws Exception {
        Object view = find(detail.getWindow().getDecorView(), KlineView.class);
        assertNotNull(view);
        // The presenter is the renderer's dataController field, and the model is that presenter's
        // model field.
        Object presenter = field(field(view, "renderer"), "dataController");
        return (KlineChartModel) field(presenter, "model");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found and throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static View find(View view, Class<?> type) {
        // This search is depth-first and, unlike the attached-only search in the trend test, takes
        // the first view of the type whether or not it is attached.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The search is depth-first and returns the first tab whose text equals the name, or null if
     * there is none.
     */
    static TabItemView tab(View view, String name) {
        if (view instanceof TabItemView && name.equals(((TabItemView) view).getText())) {
            return (TabItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabItemView found = tab(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
