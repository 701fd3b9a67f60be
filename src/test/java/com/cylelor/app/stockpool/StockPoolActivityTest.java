/*
 * Logs in a client who holds the pool's product, then opens the stock pool through the home grid's
 * "adviser_decision" entry. It reads the latest day's buy rows and switches between the buy and
 * sell tabs. It then steps back one day at a time with the left button and checks each day's date,
 * row count and fields. One signal row is tapped after WatchScreens and BehindLicence are set up,
 * and the started intent's Stock is checked. stop always ends BehindLicence before closing the
 * stands.
 */
package com.cylelor.app.stockpool;

import static com.cylelor.app.financial.WealthTests.await;
import static com.cylelor.app.financial.WealthTests.logIn;
import static com.cylelor.app.financial.WealthTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.homepage.widget.ninecase.HomePageNineCaseModel;
import com.cylelor.homepage.widget.ninecase.NineCasePresenter;
import com.cylelor.homepage.widget.ninecase.NineCaseWidget;
import com.wellebex.winner.account.Stock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BehindLicence;
import standin.StandIns;
import standin.WatchScreens;

/** The stock pool from the home grid: the latest day's signals, then the days before. */
@RunWith(RobolectricTestRunner.class)
public class StockPoolActivityTest {

    private StandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void stop() throws Exception {
        // Ended before the stands close, and also when the test failed before begin was reached.
        BehindLicence.end();
        standIns.close();
    }

    /**
     * Reads the text of one field view inside the list's child at index; the list holds plain
     * child views, not an adapter.
     */
    static String row(ViewGroup list, int index, int field) {
        return ((TextView) list.getChildAt(index).findViewById(field)).getText().toString();
    }

    @Test
    public void signalsOfTwoDays() throws Exception {
        // 100002 holds the pool's product in the shop, so its signals show in full
        logIn("100002", "222222", "13900139000");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NineCasePresenter grid = new NineCasePresenter(new NineCaseWidget(home, new Handler(Looper.getMainLooper())));
        HomePageNineCaseModel entry = null;
        for (HomePageNineCaseModel item : grid.getItems()) {
            // Keeps the last item with that jump id; none leaves entry null.
            entry = "adviser_decision".equals(item.getJumpId()) ? item : entry;
        }
        grid.onItemClick(entry);
        StockPoolActivity pool = next(home, StockPoolActivity.class);
        TextView day = pool.findViewById(R.id.stock_pool_calendar_tv);
        ViewGroup buys = pool.findViewById(R.id.stock_pool_buy_ll);
        // Waits for both the date and the rows, since they may be filled by separate answers.
        await(() -> day.getText().length() > 0 && buys.getChildCount() > 0);
        assertEquals("2024-06-14", day.getText().toString());
        assertEquals(5, buys.getChildCount()); // the first page of six
        assertEquals("贵州茅台 600519", row(buys, 0, R.id.stock_pool_name_tv));
        assertEquals("70.20%", row(buys, 0, R.id.stock_pool_success_tv));
        assertEquals("平安银行 000001", row(buys, 4, R.id.stock_pool_name_tv));
        assertEquals("11.31", row(buys, 4, R.id.stock_pool_current_tv));
        // a client of the product is offered no subscription, and the scanning note leaves with the rows
        assertFalse(pool.findViewById(R.id.stock_pool_ok_btn).isShown() || pool.findViewById(R.id.shop_loading_tv).isShown());
        // its signal opens the share, which the code search lists (the index of the same digits is 1A0001)
        WatchScreens.connect();
        // Both are set up just before the tap, so they apply only to the stock opening.
        BehindLicence.begin();
        buys.getChildAt(4).performClick();
        // peek leaves the intent in place, so the following getNextStartedActivity still returns
        // it.
        await(() -> shadowOf(pool).peekNextStartedActivity() != null);
        Stock opened = (Stock) shadowOf(pool).getNextStartedActivity().getSerializableExtra("stock_key");
        assertEquals("000001", opened.getCode());
        assertEquals(0x1201, opened.getCodeType());
        ViewGroup sells = pool.findViewById(R.id.stock_pool_sell_ll);
        ((android.widget.RadioButton) pool.findViewById(R.id.stock_pool_right_rb)).setChecked(true);
        assertEquals(View.VISIBLE, sells.getVisibility());
        assertEquals(View.GONE, buys.getVisibility());
        ((android.widget.RadioButton) pool.findViewById(R.id.stock_pool_left_rb)).setChecked(true);

        // The left button goes back one day: 2024-06-14 with five rows becomes 2024-06-13 with
        // three, and the next press gives 2024-06-12 with two.
        pool.findViewById(R.id.stock_pool_left_btn).performClick();
        await(() -> buys.getChildCount() == 3);
        assertEquals("2024-06-13", day.getText().toString());
        assertEquals("贵州茅台 600519", row(buys, 0, R.id.stock_pool_name_tv));
        assertEquals("68.50%", row(buys, 0, R.id.stock_pool_success_tv));

        // a day of buy signals only: the buy tab keeps its list, and the empty sell tab shows the fail layout
        pool.findViewById(R.id.stock_pool_left_btn).performClick();
        await(() -> "2024-06-12".equals(day.getText().toString()) && buys.getChildCount() == 2);
        View fail = pool.findViewById(R.id.stock_pool_fail_ll);
        assertEquals(View.VISIBLE, buys.getVisibility());
        assertEquals(View.GONE, fail.getVisibility());
        ((android.widget.RadioButton) pool.findViewById(R.id.stock_pool_right_rb)).setChecked(true);
        // On a day with no sell signals, the sell tab shows the fail layout in place of a list,
        // and the buy list is hidden.
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals(View.GONE, buys.getVisibility());
    }
}
