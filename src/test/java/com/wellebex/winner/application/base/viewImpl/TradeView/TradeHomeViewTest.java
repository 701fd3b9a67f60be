/*
 * Opens the main screen, shows the "trade" page and checks it against the trade config manager's
 * column entries: one pager page per entry, a caption view per page, and taps on captions or
 * header buttons that turn the pager or start an activity. Each test re-inits the config and only
 * then shows the page, because the page takes its pages from the entries as they stand when it is
 * shown. The second test relies on this by inserting a column first. The StandIns live for the
 * whole class, while Tries.end() runs after every test.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.navigation.ui.PageManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The trade tab: one page for each trade column of the bundled config (general, margin, option),
 * under the switch's captions, and the switch turns them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class TradeHomeViewTest {

    /**
     * Static so that one instance, started in startStandIns and closed in stopStandIns, serves
     * every test of the class.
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

    /** Ends as the app's process would, also after a failure: later test classes meet no session or connection of this one. */
    @After
    public void end() {
        Tries.end();
    }

    @Test
    public void showsTheGeneralMarginAndOptionPages() {
        HsMainActivity main = Tries.mainScreen();
        // Must come before showPage: the page builds its pager from these entries.
        WinnerApplication.getInstance().getTradeConfigManager().init();
        PageManager.getInstance().showPage("trade", null);
        // getCurrentPage returns the page just shown, so the cast holds only while "trade" maps to
        // a TradeHomeView.
        TradeHomeView trade = (TradeHomeView) PageManager.getInstance().getCurrentPage();
        // the title bar's account button (account management)
        assertTrue(main.findViewById(R.id.account_button).isShown());
        List<String> columns = new ArrayList<>();
        for (ColumnConfig column : WinnerApplication.getInstance().getTradeConfigManager().getEntries()) {
            // Each entry becomes "sortColumn title", so one string check covers order, sort
            // numbers and titles; the first entry gives "1 普通交易".
            columns.add(column.getSortColumn() + " " + column.getTitle());
        }
        // The sort numbers are 1, 3 and 4; the second test fills the gap at 2 with a futures
        // column.
        assertEquals("[1 普通交易, 3 融资融券, 4 股票期权]", columns.toString());
        String[] captions = {
                ((TextView) trade.getRootView().findViewById(R.id.trade_stock)).getText().toString(),
                ((TextView) trade.getRootView().findViewById(R.id.margin_stock)).getText().toString(),
                ((TextView) trade.getRootView().findViewById(R.id.option_stock)).getText().toString()};
        assertEquals("[普通交易, 融资融券, 股票期权]", java.util.Arrays.toString(captions));
        ViewPager pager = trade.getRootView().findViewById(R.id.viewpage);
        // Three entries give three pages, one behind each caption.
        assertEquals(3, pager.getAdapter().getCount());
        trade.getRootView().findViewById(R.id.margin_stock).performClick();
        // Pager indexes start at 0, so the second caption selects 1 and the option caption below
        // selects 2.
        assertEquals(1, pager.getCurrentItem());
        // its menu rows (HomeTradeMenuView) stand below its buttons, each a full-width row
        ArrayList<View> rows = new ArrayList<>();
        // The menu rows are laid out later, so this polls until the first view with the text has a
        // nonzero size; the list is cleared each try because findViewsWithText appends to it.
        Tries.until(() -> {
            rows.clear();
            trade.getRootView().findViewsWithText(rows, "融资交易", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty() && rows.get(0).getWidth() > 0 && rows.get(0).getHeight() > 0;
        });
        // Repeats the poll's condition because the result of until is not used; on failure the
        // message lists the views found.
        assertTrue(rows.toString(), !rows.isEmpty() && rows.get(0).getWidth() > 0 && rows.get(0).getHeight() > 0);
        trade.getRootView().findViewById(R.id.option_stock).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aFuturesColumnAddsAFourthPageThatCanBeTurnedTo() {
        HsMainActivity main = Tries.mainScreen();
        WinnerApplication.getInstance().getTradeConfigManager().init();
        // A column with sort number 2, inserted at index 1, makes the order general, futures,
        // margin, option, matching the sort numbers 1 to 4.
        ColumnConfig futures = new ColumnConfig();
        futures.setTitle("期货");
        futures.setSortColumn(2);
        // the trade config lists futures after the general column
        WinnerApplication.getInstance().getTradeConfigManager().getEntries().add(1, futures);
        PageManager.getInstance().showPage("trade", null);
        TradeHomeView trade = (TradeHomeView) PageManager.getInstance().getCurrentPage();
        ViewPager pager = trade.getRootView().findViewById(R.id.viewpage);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the option page, reachable only because the count is now 4.
        pager.setCurrentItem(3);
        assertEquals(3, pager.getCurrentItem());
        // the login header of the futures page logs in to a futures account
        pager.setCurrentItem(1);
        trade.getRootView().findViewById(R.id.change_login).performClick();
        // The -1 default shows up if the intent carries no "tradeType"; the expected 2 is the same
        // number as the futures column's sort number.
        assertEquals(2, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getIntExtra("tradeType", -1));
    }
}
