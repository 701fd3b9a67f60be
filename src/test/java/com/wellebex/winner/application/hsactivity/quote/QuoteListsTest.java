package com.wellebex.winner.application.hsactivity.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.navigation.ui.PageManager;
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
import java.util.ArrayList;
import java.util.List;

/** A quote list (the rankings 1-9 of a market): the gateway's securities of the market in the order of the column asked, both ways, a page at a time as the list scrolls, with the prices pushed as they change, and a row opens its stock. */
@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {

    /** The securities of a page: the list_size of the server config. */
    private static final int PAGE = 20;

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
    public void rankingShowsTheMarketInTheOrderAskedWithPushedPricesAndOpensARow() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        ActivityNavigator.openMarket(main, (short) 0x1301, "沪深A股");
        View page = PageManager.getInstance().getCurrentPage().getRootView();

        // at first by change rate, the largest rise first
        List<QuoteMarket.Security> market = new QuoteMarket(standIns.data()).market(0x1301);
        // the first page (list_size 20) of the market's securities
        List<String> falling = expected(QuoteMarket.sorted(market, 10057, true)).subList(0, PAGE);
        assertEquals(falling, rows(page, falling, 0));

        // the change column tapped: the other way
        ArrayList<View> titles = new ArrayList<>();
        page.findViewsWithText(titles, "涨幅", View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        List<QuoteMarket.Security> rising = QuoteMarket.sorted(market, 10057, false);
        assertEquals(expected(rising).subList(0, PAGE), rows(page, expected(rising).subList(0, PAGE), 0));

        // the list subscribes to its rows (109/2561): a new last price in the market is pushed to its row
        QuoteTries.subscribe();
        QuoteMarket.Security moved = rising.get(1);
        String before = moved.row.get("last");
        String after = String.format("%.2f", Double.parseDouble(before) + 0.01);
        synchronized (standIns.data().table("market/securities")) {
            moved.row.put("last", after);
        }
        try {
            assertEquals(expected(rising).subList(0, PAGE), rows(page, expected(rising).subList(0, PAGE), 0));
        } finally {
            synchronized (standIns.data().table("market/securities")) {
                moved.row.put("last", before);
            }
        }

        // scrolled to the end: the last page of the market comes
        ListView list = list(page);
        list.setSelection(market.size() - 1);
        QuoteTries.idle(200);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int last = market.size() - PAGE;
        assertEquals(expected(rising).subList(last, market.size()), rows(page, expected(rising).subList(last, market.size()), last));

        list.setSelection(0);
        QuoteTries.idle(200);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(expected(rising).subList(0, PAGE), rows(page, expected(rising).subList(0, PAGE), 0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity detail = QuoteTries.next(main);
        assertTrue(detail instanceof StockDetailActivity);
        com.wellebex.winner.account.Stock opened = (com.wellebex.winner.account.Stock) detail.getIntent().getSerializableExtra("stock_key");
        assertEquals(rising.get(0).code, opened.getCode());
    }

    /** The Hong Kong connect list (1-36) asks its pages by markets (5021) and reads them as such: in the order of the column asked, both ways, a page at a time as the list scrolls. */
    @Test
    public void hongKongConnectSortsByTheColumnTapped() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        // the home's connect button: the main screen again, at the list
        ActivityNavigator.navigateTo(main, "1-36");
        QuoteTries.next(main);
        View page = PageManager.getInstance().getCurrentPage().getRootView();
        List<QuoteMarket.Security> market = new QuoteMarket(standIns.data()).market(0x2601);
        List<String> falling = expected(QuoteMarket.sorted(market, 10057, true));
        assertEquals(falling.subList(0, PAGE), rows(page, falling.subList(0, PAGE), 0));

        ArrayList<View> titles = new ArrayList<>();
        page.findViewsWithText(titles, "涨幅", View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        List<String> rising = expected(QuoteMarket.sorted(market, 10057, false));
        assertEquals(rising.subList(0, PAGE), rows(page, rising.subList(0, PAGE), 0));

        // scrolled to the end: the rest of the market comes
        ListView list = list(page);
        list.setSelection(market.size() - 1);
        QuoteTries.idle(200);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int last = market.size() - PAGE;
        assertEquals(rising.subList(last, market.size()), rows(page, rising.subList(last, market.size()), last));
    }

    /** The DDE list (1-23), a list screen of its own (QuoteListActivity): a market tab, the tapped column's order both ways, the next page pulled up at the list's end. */
    @Test
    public void ddeListSortsByTheColumnTappedAndPagesAtTheEnd() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        ActivityNavigator.navigateTo(main, "1-23");
        Activity dde = QuoteTries.next(main);
        View page = dde.getWindow().getDecorView();
        ArrayList<View> tabs = new ArrayList<>();
        page.findViewsWithText(tabs, "沪深A股", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        List<QuoteMarket.Security> market = new QuoteMarket(standIns.data()).market(0x1301);
        List<String> falling = namesAndCodes(QuoteMarket.sorted(market, 11000, true));
        assertEquals(falling.subList(0, PAGE), cells(page, falling.subList(0, PAGE)));

        ArrayList<View> titles = new ArrayList<>();
        page.findViewsWithText(titles, "当日", View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        List<String> rising = namesAndCodes(QuoteMarket.sorted(market, 11000, false));
        assertEquals(rising.subList(0, PAGE), cells(page, rising.subList(0, PAGE)));

        ListView list = list(page);
        list.setSelection(list.getAdapter().getCount() - 1);
        QuoteTries.idle(200);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100, 0));
        assertEquals(rising.subList(PAGE, market.size()), cells(page, rising.subList(PAGE, market.size())));
    }

    private static List<String> namesAndCodes(List<QuoteMarket.Security> securities) {
        List<String> rows = new ArrayList<>();
        for (QuoteMarket.Security security : securities) {
            rows.add(security.name() + " " + security.code);
        }
        return rows;
    }

    /** The first two cells of each row of the list, once they are the rows expected or after ten seconds. */
    private static List<String> cells(View page, List<String> expected) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        for (int wait = 0; wait < 300 && !rows.equals(expected); wait++) {
            QuoteTries.idle(30);
            ListView list = list(page);
            rows.clear();
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                List<String> cells = QuoteTries.texts(list.getAdapter().getView(i, null, list));
                rows.add(cells.get(0) + " " + cells.get(1));
            }
        }
        return rows;
    }

    /** Name, code and price of each security, as a row shows them. */
    private static List<String> expected(List<QuoteMarket.Security> securities) {
        List<String> rows = new ArrayList<>();
        for (QuoteMarket.Security security : securities) {
            rows.add(security.name() + " " + security.code + " " + String.format("%." + security.decimals() + "f", security.last()));
        }
        return rows;
    }

    /** The first three cells of each row from the first asked, once they are the rows expected or after ten seconds. */
    private static List<String> rows(View page, List<String> expected, int first) throws InterruptedException {
        int count = expected.size();
        List<String> rows = new ArrayList<>();
        for (int wait = 0; wait < 300; wait++) {
            QuoteTries.idle(30);
            ListView list = list(page);
            rows.clear();
            for (int i = first; list != null && list.getAdapter() != null && i < Math.min(first + count, list.getAdapter().getCount()); i++) {
                List<String> cells = QuoteTries.texts(list.getAdapter().getView(i, null, list));
                rows.add(cells.get(0) + " " + cells.get(1) + " " + cells.get(2));
            }
            if (rows.equals(expected)) {
                break;
            }
        }
        return rows;
    }

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
