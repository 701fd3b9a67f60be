/*
 * Opens a stock's detail screen in the running app and checks the intraday and five-day trend
 * charts against the quote data the test reads directly. Each check moves a chart's cross line to
 * a minute index and reads the price the title shows. A Canvas subclass that only records calls
 * replaces real drawing, which lets the test read stroke widths and the position of the time
 * labels. Helpers search the window's view tree for a chart by class and for a tab by its text. A
 * final step switches to the light skin and restores the dark one.
 */
package com.cylelor.quote.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.widget.tabview.TabItemView;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.gateway.QuoteMarket;

import java.io.IOException;
import java.util.List;

/** A stock's intraday and five-day charts (1-6): the minute the cross line points at shows the gateway's price of that minute. */
@RunWith(RobolectricTestRunner.class)
public class TrendChartsTest {

    /**
     * StandIns is started once for the whole class and closed after the last test.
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
        // After each test the app is left through QuoteTries so that the next test starts from the
        // main screen.
        QuoteTries.leave();
    }

    @Test
    public void crossLineShowsTheMinutesOfTodayAndTheLastFiveDays() throws Exception {
        // The test opens the detail of 601318 from the main activity, and QuoteTries.next returns
        // the activity that opened.
        HsMainActivity main = QuoteTries.startToMain();
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("601318", 0x1101));
        ActivityNavigator.openStockDetail(main, stock);
        Activity detail = QuoteTries.next(main);
        // The expected values come from the same data the test reads through QuoteMarket, looked
        // up by code and codeType.
        QuoteMarket.Security security = new QuoteMarket(standIns.data()).find("601318", 0x1101);
        View root = detail.getWindow().getDecorView();

        List<QuoteMarket.Minute> today = security.trend();
        // Minute 100 of today's trend must show in the title as that minute's price with two
        // decimals.
        assertEquals(String.format("%.2f", today.get(100).price), crossPrice(root, TrendView.class, 100));
        // and its change against the previous close
        String[] readout = ((TextView) root.findViewById(R.id.price_value)).getText().toString().split(" ");
        assertEquals(today.get(100).price - security.prevClose(), Double.parseDouble(readout[1]), 0.005);
        // and the 均价 under it reads on the chart's background
        int average = ((TextView) root.findViewById(R.id.average_price)).getCurrentTextColor();
        // The average price's text color needs a contrast ratio of at least 4.5 against the tab
        // background.
        assertTrue(QuoteTries.contrast(average, ResourceManager.getColorValue("stock_detail_tab_background_color")) >= 4.5);
        // its lines and volume bars thinner than a minute's step, so that each minute's bar stands apart
        View chart = find(root, TrendView.class);
        // Arrays of one element let the anonymous Canvas record values. drawLine and drawPath keep
        // the widest stroke seen, and the "9:30" label's top is its baseline y plus the ascent,
        // which is negative.
        float[] widest = {0};
        float[] openingTop = {0};
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if ("9:30".equals(text)) {
                    openingTop[0] = y + paint.getFontMetrics().ascent;
                }
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                widest[0] = Math.max(widest[0], paint.getStrokeWidth());
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                widest[0] = Math.max(widest[0], paint.getStrokeWidth());
            }
        });
        // One minute's step is the chart width divided by the number of minutes. For example, 720
        // px over 240 minutes gives 3 px, and every stroke must be narrower than that.
        assertTrue(widest[0] + " px", widest[0] < chart.getWidth() / (float) today.size());
        // and the times under the price band, in their own row
        assertTrue(openingTop[0] + " px", openingTop[0] >= ((TrendChartView) chart).timeRect.top);

        tab(root, "五日").performClick();
        List<QuoteMarket.Bar> days = security.dailyBars();
        // the second of the five days, its 30th minute
        QuoteMarket.Bar second = days.get(days.size() - 4);
        List<QuoteMarket.Minute> minutes = security.trend(second, days.size() - 4);
        // The five-day chart's index counts on from today's minutes, so today.size() + 30 is
        // expected to land on minute 30 of the second day.
        assertEquals(String.format("%.2f", minutes.get(30).price), crossPrice(root, FiveDayView.class, today.size() + 30));

        // the 均价 reads in the light skin too (设置's 夜间模式 off, from the next start)
        ResourceManager.setBlack(false);
        ActivityNavigator.openStockDetail(main, stock);
        int lightAverage = ((TextView) QuoteTries.next(main).findViewById(R.id.average_price)).getCurrentTextColor();
        int lightBackground = ResourceManager.getColorValue("stock_detail_tab_background_color");
        // The dark skin is set back before the assertion, so a failure here does not leave the
        // light skin for later code.
        ResourceManager.setBlack(true);
        assertTrue(QuoteTries.contrast(lightAverage, lightBackground) >= 4.5);
    }

    /** The price the chart's title shows with the cross line at the index. */
    private static String crossPrice(View root, Class<? extends TrendChartView> type, int index) throws InterruptedException {
        TrendChartView chart = null;
        // The test waits up to 300 idle rounds of 20 for a chart of the given type that is
        // attached to the window.
        for (int i = 0; i < 300 && chart == null; i++) {
            QuoteTries.idle(20);
            chart = (TrendChartView) find(root, type);
        }
        assertNotNull(type.getSimpleName(), chart);
        TextView price = root.findViewById(R.id.price_value);
        // the cross line takes its point once the chart holds the minutes
        for (int i = 0; i < 300 && !chart.isCrossLineMode(); i++) {
            chart.setCrossIndex(index);
            QuoteTries.idle(20);
        }
        // the chart reports the point under its cross line as it draws it
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), Bitmap.Config.ARGB_8888)));
        // The draw above uses a bitmap of at least 1 by 1, because createBitmap rejects a zero
        // size. The title's first space-separated field is the price under the cross line.
        return price.getText().toString().split(" ")[0];
    }

    private static View find(View view, Class<?> type) {
        // The search is depth-first. A view counts only if it is attached to a window, so a view
        // of that class outside the window is passed over.
        if (type.isInstance(view) && view.isAttachedToWindow()) {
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

    private static TabItemView tab(View view, String name) {
        // The search is depth-first and returns the first TabItemView whose text equals the name
        // exactly, or null if there is none.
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
