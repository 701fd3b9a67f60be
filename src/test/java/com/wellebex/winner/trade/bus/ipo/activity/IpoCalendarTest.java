/*
 * Robolectric tests of the new-share calendar. Each test first opens the main screen, logs in as
 * client 100001 and opens the calendar. The `codes` helper switches the tab pager to one tab and
 * waits for that tab's page view and then its list, which must hold exactly the expected number of
 * rows. It then returns the second-column text of each row, in list order. One test checks the tab
 * lists and the captioned figures under the pages. The other opens the first listed share's detail
 * and applies through the confirm dialog.
 */
package com.wellebex.winner.trade.bus.ipo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.bus.ipo.dialog.IpoConfirmDialog;
import com.wellebex.winner.trade.bus.ipo.views.IpoIssuedNotListedView;
import com.wellebex.winner.trade.bus.ipo.views.IpoNewStockListView;
import com.wellebex.winner.trade.bus.ipo.views.IpoPurchaseTodayView;
import com.wellebex.winner.trade.bus.ipo.views.PurchaseAmountNumber;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.views.tab.TabViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.cylelor.app.Tries;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The new-share calendar (1-94): its tabs list the new shares of ipo/new_shares that the info
 * server (the config's new_stock_calendar_quote_url) gives by their subscription day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class IpoCalendarTest {

    /**
     * Started once for the class and closed after its last test, so both tests use the same data.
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
    public void end() throws InterruptedException {
        // Ends the trade session and then the app-level session after each test, so the next test
        // starts again from the main screen and a fresh login.
        TradeTries.end();
        Tries.end();
    }

    @Test
    public void calendarTabsListTheNewShares() throws InterruptedException {
        // the calendar's info server is named by the config the start fetches
        Tries.mainScreen();
        TradeTries.login("100001", "111111");

        // The calendar needs the login above, because its figures and lists come from the counter
        // for the logged-in client.
        IPOCalendarActivity calendar = TradeTries.open(IPOCalendarActivity.class, "1-94");
        // the tabs and the enable-amount view under the pages show
        assertTrue(calendar.findViewById(R.id.tab_view).getGlobalVisibleRect(new android.graphics.Rect())
                && calendar.findViewById(R.id.trade_enable_entrustview).getGlobalVisibleRect(new android.graphics.Rect()));
        // each of its figures has its caption beside it
        View enable = calendar.findViewById(R.id.trade_enable_entrustview);
        // Waits until the figures have loaded, so the captions read below sit beside real values.
        TradeTries.waitFor(() -> "4000".equals(((android.widget.TextView) enable.findViewById(R.id.sa_enable)).getText().toString()));
        String captions = "";
        for (int id : new int[] {R.id.enable_money, R.id.ha_enable, R.id.sa_enable}) {
            // Each figure's caption is the first child of the figure's parent. Every caption is
            // followed by a space, so the expected string ends with one.
            captions += ((android.widget.TextView) ((android.view.ViewGroup) enable.findViewById(id).getParent()).getChildAt(0)).getText() + " ";
        }
        assertEquals("可用资金 沪市可申购额度 深市可申购额度 ", captions);
        // Tab 0 lists today's shares (two), tab 1 one share and tab 2 two shares, each in the
        // server's order.
        assertEquals("[732688, 301688]", codes(calendar, 0, IpoPurchaseTodayView.class, 2));
        assertEquals("[732699]", codes(calendar, 1, IpoNewStockListView.class, 1));
        assertEquals("[301699, 732611]", codes(calendar, 2, IpoIssuedNotListedView.class, 2));
    }

    @Test
    public void todaysShareAppliesFromItsDetail() throws InterruptedException {
        Tries.mainScreen();
        TradeTries.login("100001", "111111");
        IPOCalendarActivity calendar = TradeTries.open(IPOCalendarActivity.class, "1-94");
        assertEquals("[732688, 301688]", codes(calendar, 0, IpoPurchaseTodayView.class, 2));
        // a registered phone, and the info server's row names no stock_code nor naps: its detail still applies for 732688
        WinnerApplication.getInstance().getFlowStore().setConfig("is_registed", "true");
        ListView list = WatchScreens.views(WatchScreens.views(calendar.getWindow().getDecorView(),
                IpoPurchaseTodayView.class).get(0), ListView.class).get(0);
        // Clicking the row starts the detail activity but does not build it.
        TradeTries.click(list.getAdapter().getView(0, null, list).findViewById(R.id.title_list_items));
        // Builds the detail from the intent the calendar started last, so it gets the row's
        // extras.
        IPOStockDetailActivity detail = Robolectric.buildActivity(IPOStockDetailActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        ((PurchaseAmountNumber) detail.findViewById(R.id.purchase_amoount)).getAmountEt().setText("1000");
        // Submits the amount of 1000 typed just above.
        TradeTries.click(detail.findViewById(R.id.purchase_btn));
        // The confirm dialog must be the latest one shown; any other dialog fails the check below.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof IpoConfirmDialog && confirm.isShowing());
        List<String> shown = new ArrayList<>();
        // Gathers the text of every `TextView` in the dialog, including captions.
        for (TextView view : WatchScreens.views(confirm.getWindow().getDecorView(), TextView.class)) {
            shown.add(view.getText().toString());
        }
        // The message lists all the gathered text, to help read a failure.
        assertTrue(shown.toString(), shown.contains("732688") && shown.contains("1000"));
    }

    /** The codes the given tab lists, once it shows the count of shares expected. */
    private static String codes(IPOCalendarActivity calendar, int tab, Class<? extends View> page, int count)
            throws InterruptedException {
        ((TabViewPager) calendar.findViewById(R.id.tab_pager)).setCurrentItem(tab);
        // The tab's page view must be in the window before its list is fetched. Without this wait,
        // `get(0)` below would throw on an empty result.
        TradeTries.waitFor(() -> !WatchScreens.views(calendar.getWindow().getDecorView(), page).isEmpty());
        // Takes the first view of the page's class and the first `ListView` inside it.
        ListView list = WatchScreens.views(WatchScreens.views(calendar.getWindow().getDecorView(), page).get(0),
                ListView.class).get(0);
        // Waits for exactly `count` rows, so a partly filled list is not read.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // Keeps this adapter so that the loop reads one list throughout.
        ListAdapter adapter = list.getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Column 2 of each row holds the share's code.
            codes.add(((TitleListItem) adapter.getItem(i)).getColumn2().getText());
        }
        // A list's `toString` gives the form "[a, b]", which the tests compare against.
        return codes.toString();
    }
}
