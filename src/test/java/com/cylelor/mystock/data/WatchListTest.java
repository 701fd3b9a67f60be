/*
 * Checks the watch list at two levels: the flow store's ordered "my_stocks" string, and the
 * display rows that StockListManager builds from that string. Each test first sets a user on the
 * store and fills the list, then calls reload so the manager's rows match the store. After that,
 * the tests pin, move, remove or sort through the manager. They assert both the rows and the
 * stored string, because every change the manager makes is expected to be written back to the
 * store.
 */
package com.cylelor.mystock.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.fund.RuntimeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The watch list as the app keeps it: the flow store's "my_stocks" ("codeType-code" entries, the
 * newest first) and StockListManager's rows built from it for the watch-list page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class WatchListTest {

    /**
     * The stored form of each code is "codeType-code", so PUFA is written as "4353-600000" and
     * PINGAN as "4609-000001".
     */
    private static final SecurityCode PUFA = new SecurityCode("600000", 4353);
    private static final SecurityCode PINGAN = new SecurityCode("000001", 4609);
    private static final SecurityCode MAOTAI = new SecurityCode("600519", 4353);

    @Test
    public void addPinAndRemoveThenTheWatchListPageShowsTheStoredOrder() {
        // The flow store is set to a user before its list is read or written. Each test in this
        // class uses its own user_telephone value.
        RuntimeConfig store = WinnerApplication.getInstance().getFlowStore();
        store.setConfig("user_telephone", "13800000000");

        // Each add puts the code in front, and adding a code already present moves it rather than
        // repeating it. The store goes from PUFA to PINGAN,PUFA, then to MAOTAI,PINGAN,PUFA, and
        // the second PINGAN gives PINGAN,MAOTAI,PUFA.
        store.addMyStock(PUFA);
        store.addMyStock(PINGAN);
        store.addMyStock(MAOTAI);
        store.addMyStock(PINGAN);
        assertEquals("4609-000001,4353-600519,4353-600000", store.getMyStocksString());
        assertTrue(store.containsMyStock(MAOTAI));

        // Pinning moves an existing entry to the front and keeps the other two in their order.
        store.pinMyStock(PUFA);
        assertEquals("4353-600000,4609-000001,4353-600519", store.getMyStocksString());

        // The manager is a shared instance, so reload is needed to rebuild its rows from the store
        // as it now stands.
        StockListManager manager = StockListManager.getInstance();
        manager.reload();
        assertEquals(Arrays.asList("600000", "000001", "600519"), codesOf(manager.getDisplayList()));

        StockQuote last = manager.getDisplayList().get(2);
        // Moving the last row (600519) to the top changes the page and the stored string alike.
        manager.moveToTop(last);
        assertEquals(Arrays.asList("600519", "600000", "000001"), codesOf(manager.getDisplayList()));
        assertEquals("4353-600519,4353-600000,4609-000001", store.getMyStocksString());

        // Row 1 is 600000 at this point, so removing it drops the entry from the store as well,
        // which containsMyStock then confirms.
        manager.removeStock(manager.getDisplayList().get(1));
        assertEquals(Arrays.asList("600519", "000001"), codesOf(manager.getDisplayList()));
        assertEquals("4353-600519,4609-000001", store.getMyStocksString());
        assertFalse(store.containsMyStock(PUFA));
    }

    /**
     * A column chosen first sorts high to low, again low to high, a third time back to the watch-list
     * order; rows with no value in it ("--", a suspended stock) stay after the sorted ones.
     */
    @Test
    public void sortByLatestPriceCyclesDescendingAscendingAndOffWithSuspendedLast() {
        RuntimeConfig store = WinnerApplication.getInstance().getFlowStore();
        store.setConfig("user_telephone", "13900000000");
        // The stored order is written directly, which gives the page 600000, 000001, 600519
        // without going through the add steps.
        store.setMyStocks("4353-600000,4609-000001,4353-600519");
        StockListManager manager = StockListManager.getInstance();
        manager.reload();
        List<StockQuote> rows = manager.getDisplayList();
        // Only rows 0 and 2 get a price. Row 1 (000001) keeps none, so it stands in for the
        // suspended stock.
        rows.get(0).setLatestPrice(10.5f);
        rows.get(2).setLatestPrice(1500f);

        // On its first pick the field sorts high to low (order -1), which gives 600519 at 1500,
        // then 600000 at 10.5, then the priceless 000001.
        manager.setSortField(1);
        assertEquals(-1, manager.getSortOrderFor(1));
        assertEquals(Arrays.asList("600519", "600000", "000001"), codesOf(manager.getDisplayList()));

        // A second pick reverses the priced rows to 600000, 600519, but 000001 still stays last.
        manager.setSortField(1);
        assertEquals(Arrays.asList("600000", "600519", "000001"), codesOf(manager.getDisplayList()));

        // A third pick turns sorting off (order 0) and restores the stored order.
        manager.setSortField(1);
        assertEquals(0, manager.getSortOrderFor(1));
        assertEquals(Arrays.asList("600000", "000001", "600519"), codesOf(manager.getDisplayList()));
    }

    /**
     * The volume ratio column holds plain decimals ("1.28"), so close values still sort apart.
     */
    @Test
    public void sortByVolumeRatioOrdersCloseValuesByTheirLastDigit() {
        RuntimeConfig store = WinnerApplication.getInstance().getFlowStore();
        store.setConfig("user_telephone", "13700000000");
        store.setMyStocks("4353-600000,4609-000001,4353-600519");
        StockListManager manager = StockListManager.getInstance();
        manager.reload();
        List<StockQuote> rows = manager.getDisplayList();
        // The values 1.28 and 1.21 differ only in their last digit. High to low gives 600000 and
        // then 600519, with 000001, which has no ratio, after them.
        rows.get(0).setVolumeRatioText("1.28");
        rows.get(2).setVolumeRatioText("1.21");

        manager.setSortField(7);
        assertEquals(Arrays.asList("600000", "600519", "000001"), codesOf(manager.getDisplayList()));
    }

    /**
     * A stock pinned while a column is sorted shows at the top of the sorted page.
     */
    @Test
    public void pinWhileSortedShowsTheStockAtTheTop() {
        RuntimeConfig store = WinnerApplication.getInstance().getFlowStore();
        store.setConfig("user_telephone", "13600000000");
        store.setMyStocks("4353-600000,4609-000001,4353-600519");
        StockListManager manager = StockListManager.getInstance();
        manager.reload();
        List<StockQuote> rows = manager.getDisplayList();
        rows.get(0).setLatestPrice(10.5f);
        rows.get(2).setLatestPrice(1500f);

        // After sorting high to low the page is 600519, 600000, 000001. Moving row 1 (600000) to
        // the top must place it above 600519 even though the sort is still on.
        manager.setSortField(1);
        manager.moveToTop(manager.getDisplayList().get(1));
        assertEquals(Arrays.asList("600000", "600519", "000001"), codesOf(manager.getDisplayList()));
    }

    /**
     * This returns the stock codes of the rows in the order the page shows them.
     */
    private static List<String> codesOf(List<StockQuote> rows) {
        List<String> codes = new ArrayList<String>();
        for (StockQuote row : rows) {
            codes.add(row.getStock().getCode());
        }
        return codes;
    }
}
