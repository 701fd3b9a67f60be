/*
 * Drives the income-certificate pages through a counter that StandIns starts once for the whole
 * class, so the funds and orders one test changes are still there for the next. Each test logs in
 * as 100001, acts on a page opened with TradeTries, then checks the result both on screen and in
 * the counter's clients/funds table. Balance assertions are relative to the balance read at the
 * start of each test, which keeps them independent of what earlier tests spent or got back.
 * giveBack serves the cancel and the unsubscribe test alike, and text flattens a list's rows into
 * pipe-separated lines for matching.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.service;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeWithdrawPage;
import com.wellebex.winner.application.widget.pulllist.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * An income certificate bought at the stand-in counter (1-21-21-4-1): the product looked up by its
 * code (10000), its contract found signed already (28385), bought for two units of its price
 * (10010), paid with money and shown among the orders that may be cancelled (1-21-21-4-3, 10051);
 * an order still reported cancelled there (10012) and a certificate held unsubscribed
 * (1-21-21-4-2: 10050, 10011), the money coming back (the client's orders in stubs/data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class ServiceEntrustTest {

    private static StandIns standIns;

    /**
     * Started once per class, not per test: the counter's tables keep every change made by earlier
     * tests.
     */
    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    /**
     * Only the session ends after each test; the counter runs on until stopStandIns.
     */
    @After
    public void end() throws InterruptedException {
        TradeTries.end();
    }

    @Test
    public void buyWithASignedContract() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        BigDecimal before = balance();

        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-4-1");
        TradeTries.type(page, R.id.trade_code, "SV0001");
        TextView price = page.findViewById(R.id.trade_price);
        // The price fills in only after the code's product lookup answers, so typing the amount
        // before this wait could race the lookup.
        TradeTries.waitFor(() -> "1000".equals(price.getText().toString()));
        TradeTries.type(page, R.id.trade_amount, "2000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        // The confirm dialog must echo the amount before it is accepted; pressing earlier would
        // find no dialog.
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("2000"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        // BigDecimal.equals also compares scale, so this holds when the stored balance has two
        // decimals, e.g. 5000.00 minus 2000.00 gives 3000.00, which would not equal 3000.
        assertEquals(before.subtract(new BigDecimal("2000.00")), balance());

        WinnerTradeWithdrawPage orders = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-21-4-3");
        PullToRefreshListView list = orders.findViewById(R.id.trade_list);
        // The new order shows among the cancellable ones with its amount as money, 2000.00.
        TradeTries.waitFor(() -> text(list.getAdapter(), list).contains("SV0001") && text(list.getAdapter(), list).contains("2000.00"));
    }

    @Test
    public void cancelAReportedOrder() throws InterruptedException {
        // Gives back the order whose row shows 1000.00; each page answers with its own toast text.
        giveBack("1-21-21-4-3", "1000.00", "撤销成功！");
    }

    @Test
    public void unsubscribeAHeldCertificate() throws InterruptedException {
        giveBack("1-21-21-4-2", "3000.00", "退订成功！");
    }

    /** Gives the row of the balance back on the page and sees the message and the money back. */
    private static void giveBack(String pageId, String consumed, String message) throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        BigDecimal before = balance();

        WinnerTradeWithdrawPage page = TradeTries.open(WinnerTradeWithdrawPage.class, pageId);
        PullToRefreshListView list = page.findViewById(R.id.trade_list);
        // Waits until the query has filled the list with the row to give back.
        TradeTries.waitFor(() -> text(list.getAdapter(), list).contains(consumed));
        ListAdapter adapter = list.getAdapter();
        // text is rebuilt on each pass and split into one line per adapter row, so line index row
        // matches adapter position row.
        for (int row = 0; row < adapter.getCount(); row++) {
            // The surrounding pipes match whole fields only: |1000.00| does not match a row whose
            // field reads 21000.00.
            if (text(adapter, list).split("\n")[row].contains("|" + consumed + "|")) {
                TradeTries.click(adapter.getView(row, null, list).findViewById(R.id.trade_option));
            }
        }
        // Accepts the confirm dialog that the option tap opened.
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> ShadowToast.showedToast(message));
        // The consumed money returns to the available balance, e.g. before plus 3000.00 for the
        // unsubscribed certificate.
        assertEquals(before.add(new BigDecimal(consumed)), balance());
        // The adapter is read afresh on each poll, so the wait ends once the refreshed list no
        // longer shows the given-back field.
        TradeTries.waitFor(() -> !text(list.getAdapter(), list).contains("|" + consumed + "|"));
    }

    private static BigDecimal balance() {
        return new BigDecimal(standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));
    }

    /** The texts of a list's rows, a line each. */
    private static String text(ListAdapter adapter, ViewGroup list) {
        // A null adapter, before the first answer, yields an empty string; each TextView of a row
        // is followed by a pipe and each row ends with a newline.
        StringBuilder text = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            for (TextView view : WatchScreens.views(adapter.getView(i, null, list), TextView.class)) {
                text.append(view.getText()).append('|');
            }
            text.append('\n');
        }
        return text.toString();
    }
}
