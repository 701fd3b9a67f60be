/*
 * Exercises the bank wealth product pages through Robolectric against the counter that StandIns
 * serves. Each test logs in as client 100001 and compares the counter's enable_balance, read
 * through balance(), before and after its orders. Page lists are read through text(), which joins
 * each row's TextView texts with '|' and ends each row with a newline, so a waitFor can match
 * several cells of one row as one substring. subscribeAfterSigningTheContract signs two agreements
 * before its order goes through. redeemSharesAtTheNav is first refused for asking too many shares.
 * withdrawAReportedPurchase cancels a 10200.00 purchase found by its amount.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeHistroyPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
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
 * A bank wealth product listed (1-21-21-3-2) and subscribed at the stand-in counter (1-21-21-3-3): the product looked up by
 * its code (10300), its electronic contract signed first (28385, 28384), the order (10311) paid
 * with money, and shown among the product's orders (1-21-21-3-8, 10352) and the trade orders (1-21-21-3-11, 10353), in the history of orders
 * (1-21-21-3-10, 10930) and of deals (1-21-21-3-13, 10933); shares redeemed at the
 * product's nav (1-21-21-3-5: 10351, 10313) and a purchase still reported withdrawn (1-21-21-3-9:
 * 10352, 10314), the money moving back (the client holds BK0002 in stubs/data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class BankProductTest {

    /**
     * Started once for the class, so every test sees the counter data that tests run before it
     * have changed.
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
        TradeTries.end();
    }

    @Test
    public void subscribeAfterSigningTheContract() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // The money before the test is taken here, so the assertions need no fixed starting
        // figure.
        BigDecimal before = balance();

        WinnerTradeTablePage info = TradeTries.open(WinnerTradeTablePage.class, "1-21-21-3-2");
        PullToRefreshListView products = info.findViewById(R.id.trade_list);
        // Waits for the product list to include BK0001's name before subscribing.
        TradeTries.waitFor(() -> text(products.getAdapter(), products).contains("安享银行理财1号"));

        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-3-3");
        TradeTries.type(page, R.id.trade_code, "BK0001");
        TextView name = page.findViewById(R.id.trade_name);
        TradeTries.waitFor(() -> "安享银行理财1号".equals(name.getText().toString()));
        TradeTries.type(page, R.id.trade_amount, "60000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        // the electronic signature agreement first, then the product's contract
        TradeTries.waitFor(() -> "电子签名约定书".equals(TradeTries.dialogTitle()));
        // Each agreement is accepted in turn, and the second dialog is awaited only after the
        // first one's success message is dismissed.
        TradeTries.agree();
        TradeTries.waitFor(() -> "协议签署成功".equals(TradeTries.dialogMessage()));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "电子合同相关介绍".equals(TradeTries.dialogTitle()));
        TradeTries.agree();
        // The confirmation names the amount 60000 before the order is sent.
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("60000"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        // Accepting the order takes 60000.00 from the money.
        assertEquals(before.subtract(new BigDecimal("60000.00")), balance());

        WinnerTradeTablePage orders = TradeTries.open(WinnerTradeTablePage.class, "1-21-21-3-8");
        PullToRefreshListView list = orders.findViewById(R.id.trade_list);
        TradeTries.waitFor(() -> text(list.getAdapter(), list).contains("BK0001") && text(list.getAdapter(), list).contains("60000.00"));
        // the trade orders (1-21-21-3-11, 10353 on the ordinary login) list it too, not the option orders
        WinnerTradeTablePage trades = TradeTries.open(WinnerTradeTablePage.class, "1-21-21-3-11");
        PullToRefreshListView traded = trades.findViewById(R.id.trade_list);
        TradeTries.waitFor(() -> text(traded.getAdapter(), traded).contains("BK0001") && text(traded.getAdapter(), traded).contains("60000.00"));
        // the history of the month up to today lists the order, and its deal
        WinnerTradeHistroyPage history = TradeTries.open(WinnerTradeHistroyPage.class, "1-21-21-3-10");
        PullToRefreshListView past = history.findViewById(R.id.trade_list);
        // The whole row BK0001|name|认购|60000.00|已报 is matched, so its cells must stand in this
        // order.
        TradeTries.waitFor(() -> text(past.getAdapter(), past).contains("BK0001|安享银行理财1号|认购|60000.00|已报"));
        WinnerTradeHistroyPage deals = TradeTries.open(WinnerTradeHistroyPage.class, "1-21-21-3-13");
        PullToRefreshListView dealt = deals.findViewById(R.id.trade_list);
        // In the deal row, the fourth and fifth cells both read 60000.00.
        TradeTries.waitFor(() -> text(dealt.getAdapter(), dealt).contains("BK0001|安享银行理财1号|认购|60000.00|60000.00"));
    }

    @Test
    public void redeemSharesAtTheNav() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        BigDecimal before = balance();

        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-3-5");
        TradeTries.type(page, R.id.trade_code, "BK0002");
        TextView available = page.findViewById(R.id.trade_available);
        // Waits until the BK0002 holding has loaded; the check only needs the figure to end in
        // 0000.00.
        TradeTries.waitFor(() -> available.getText().toString().endsWith("0000.00"));
        // The shares before redeeming are kept for the check at the end.
        BigDecimal shares = new BigDecimal(available.getText().toString());
        // more than is held: the counter's refusal shows, nothing moves
        TradeTries.type(page, R.id.trade_amount, "99999");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        // The confirmation names 99999, and confirming it brings the counter's refusal.
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("99999"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "可赎回份额不足".equals(TradeTries.dialogMessage()));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // The refused redemption leaves the money unchanged.
        assertEquals(before, balance());
        TradeTries.type(page, R.id.trade_amount, "3000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("3000"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        // 3000 shares at the nav of 1.02
        assertEquals(before.add(new BigDecimal("3060.00")), balance());

        // Typing the code again makes the page ask for the holding again. With 10000.00 before, it
        // must show 7000.00, since subtracting 3000 keeps the two decimals.
        TradeTries.type(page, R.id.trade_code, "BK0002");
        TradeTries.waitFor(() -> shares.subtract(new BigDecimal(3000)).toPlainString().equals(available.getText().toString()));
    }

    @Test
    public void withdrawAReportedPurchase() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        BigDecimal before = balance();

        WinnerTradeWithdrawPage page = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-21-3-9");
        PullToRefreshListView list = page.findViewById(R.id.trade_list);
        // Waits for a row where the 10200.00 cell is followed by 已报.
        TradeTries.waitFor(() -> text(list.getAdapter(), list).contains("10200.00|已报"));
        ListAdapter adapter = list.getAdapter();
        for (int row = 0; row < adapter.getCount(); row++) {
            // The text is rebuilt for every row and split into one line per row, so line number
            // row matches adapter row. Each row holding 10200.00 has its 撤单 button clicked.
            if (text(adapter, list).split("\n")[row].contains("10200.00")) {
                TradeTries.click(adapter.getView(row, null, list).findViewById(R.id.trade_option));
            }
        }
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> ShadowToast.showedToast("撤单委托成功！"));
        // The withdrawn 10200.00 returns to the money.
        assertEquals(before.add(new BigDecimal("10200.00")), balance());
        // the list asked again shows the order withdrawn
        TradeTries.waitFor(() -> text(list.getAdapter(), list).contains("10200.00|已撤"));
    }

    /**
     * Reads client 100001's enable_balance from the counter's funds table as a BigDecimal.
     */
    private static BigDecimal balance() {
        return new BigDecimal(standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));
    }

    /** The texts of a list's rows, a line each. */
    private static String text(ListAdapter adapter, ViewGroup list) {
        StringBuilder text = new StringBuilder();
        // A null adapter, before the page has loaded, gives an empty string, so a waitFor keeps
        // polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            for (TextView view : WatchScreens.views(adapter.getView(i, null, list), TextView.class)) {
                // Every cell ends with '|', so a row reads a|b|c| before its newline.
                text.append(view.getText()).append('|');
            }
            text.append('\n');
        }
        return text.toString();
    }
}
