package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import com.wellebex.winner.application.widget.pulllist.PullToRefreshListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeHistroyPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeWithdrawPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

/**
 * OTC products traded between clients at the stand-in counter: an intention buy (1-21-21-1-15: 10451,
 * 10491, 10492) and a pricing sale (1-21-21-1-20: 10490, 10492) rest, their money and shares frozen,
 * among the day's orders (1-21-21-1-10, 834020) and in the agreement quote (1-21-21-1-22, 397; a buy
 * tapped there opens the intention sale 1-21-21-1-16 filled in to answer it) until cancelled
 * (1-21-21-1-21, 834025); a confirm buy (1-21-21-1-17: 10400, 10491, 10492) deals against another client's resting sale named by its promise number and seat, shown among the day's deals
 * (1-21-21-1-12, 10454), and in the histories of orders and deals (1-21-21-1-11 10942, 1-21-21-1-13
 * 10943). Client 100002 rests a pricing sale of SA0001 in stubs/data (T0001).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class OtcClientTradeTest {

    private static StandIns standIns;

    /** Each test begins with the data of stubs/data. */
    @Before
    public void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @After
    public void end() throws InterruptedException, IOException {
        TradeTries.end();
        standIns.close();
    }

    @Test
    public void ordersRestInTheQuoteUntilCancelled() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        BigDecimal before = balance("100001");

        // an intention to buy, with whom to call: its money is frozen while it rests
        WinnerTradeEntrustPage intention = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-1-15");
        TradeTries.waitFor(() -> intention.getQuoteData() != null);
        TradeTries.type(intention, R.id.trade_code, "SA0001");
        TradeTries.type(intention, R.id.relation_name, "张三");
        TradeTries.type(intention, R.id.relation_tel, "13800138000");
        TradeTries.type(intention, R.id.trade_price, "1.01");
        TradeTries.type(intention, R.id.trade_amount, "3000");
        TradeTries.click(intention.findViewById(R.id.trade_submit));
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        String first = ShadowToast.getTextOfLatestToast().toString();
        assertEquals(before.subtract(new BigDecimal("3030.00")), balance("100001"));

        // a pricing sale: its shares are frozen
        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-1-20");
        // the shares held load first: the code's name and TA come from them
        TradeTries.waitFor(() -> page.getQuoteData() != null);
        TradeTries.type(page, R.id.trade_code, "SA0001");
        TextView available = page.findViewById(R.id.trade_available_sale_amount);
        TradeTries.waitFor(() -> "20000".equals(available.getText().toString()));
        assertEquals("泉鑫稳利1号", ((TextView) page.findViewById(R.id.trade_name)).getText().toString());
        TradeTries.type(page, R.id.trade_price, "1.05");
        TradeTries.type(page, R.id.trade_amount, "1000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功")
                && !first.equals(ShadowToast.getTextOfLatestToast().toString()));
        assertEquals("19000.00", shares("100001").get("enable_amount"));

        WinnerTradeTablePage orders = TradeTries.open(WinnerTradeTablePage.class, "1-21-21-1-10");
        TradeTries.waitFor(() -> text(orders).contains("SA0001|泉鑫稳利1号|定价卖出|1.0500|1000|已报")
                && text(orders).contains("SA0001|泉鑫稳利1号|意向买入|1.0100|3000|已报"));
        // the agreement quote shows it beside the other client's resting sale
        WinnerTradeWithdrawPage quote = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-21-1-22");
        TradeTries.waitFor(() -> text(quote).contains("SA0001|定价卖出|1.0500|1000") && text(quote).contains("SA0001|意向买入|1.0100|3000")
                && text(quote).contains("SA0001|定价卖出|1.0200|5000|T0001|1001"));
        tapRow(quote, "意向买入");
        // a buy tapped in the quote opens the intention sale (1-21-21-1-16) that answers it, filled in from it
        Intent next = Shadows.shadowOf(quote).getNextStartedActivity();
        assertEquals("1-21-21-1-16", next.getStringExtra("activity_id"));
        ActivityController<WinnerTradeEntrustPage> answer = Robolectric.buildActivity(WinnerTradeEntrustPage.class, next);
        answer.get().setTheme(android.R.style.Theme_Light);
        WinnerTradeEntrustPage sale = answer.setup().get();
        TextView sellable = sale.findViewById(R.id.trade_available_sale_amount);
        TradeTries.waitFor(() -> "19000".equals(sellable.getText().toString()));
        assertEquals("SA0001|1.0100|3000|张三", ((TextView) sale.findViewById(R.id.trade_code)).getText() + "|"
                + ((TextView) sale.findViewById(R.id.trade_price)).getText() + "|" + ((TextView) sale.findViewById(R.id.trade_amount)).getText()
                + "|" + ((TextView) sale.findViewById(R.id.relation_name)).getText());

        WinnerTradeWithdrawPage withdraw = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-21-1-21");
        TradeTries.waitFor(() -> text(withdraw).contains("意向买入|1.0100|3000|已报"));
        tapRow(withdraw, "意向买入");
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> ShadowToast.showedToast("撤单委托成功！"));
        // the buy's money is free again, the sale rests on; the list asked again no longer offers the buy
        assertEquals(before, balance("100001"));
        assertEquals("19000.00", shares("100001").get("enable_amount"));
        TradeTries.waitFor(() -> !text(withdraw).contains("意向买入") && text(withdraw).contains("定价卖出|1.0500|1000|已报"));
        WinnerTradeTablePage after = TradeTries.open(WinnerTradeTablePage.class, "1-21-21-1-10");
        TradeTries.waitFor(() -> text(after).contains("意向买入|1.0100|3000|已撤"));
    }

    @Test
    public void confirmBuyDealsAgainstAnotherClientsSale() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        BigDecimal buyer = balance("100001");
        BigDecimal seller = balance("100002");

        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-1-17");
        TradeTries.waitFor(() -> page.getQuoteData() != null);
        // the money free shows, not its caption (405's reply to a query opens with its title rows)
        TradeTries.waitFor(() -> buyer.toPlainString().equals(page.getFieldDisplayText(FieldName.available_funds)));
        TradeTries.type(page, R.id.trade_code, "SA0001");
        TradeTries.type(page, R.id.trade_seat, "1001");
        TradeTries.type(page, R.id.trade_protocol, "T0001");
        TradeTries.type(page, R.id.trade_price, "1.02");
        TextView buyable = page.findViewById(R.id.trade_available_buy_amount);
        TradeTries.waitFor(() -> !buyable.getText().toString().isEmpty());
        // the seat, the promise number and what may be bought show in rows of their own under the sale's
        assertTrue(page.findViewById(R.id.trade_seat).getHeight() > 0 && buyable.getHeight() > 0);
        // more than the resting sale offers: the counter refuses, nothing moves
        TradeTries.type(page, R.id.trade_amount, "6000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.waitFor(() -> "委托数量超过可成交数量".equals(TradeTries.dialogMessage()));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.type(page, R.id.trade_amount, "2000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));

        // 2000 shares at 1.02 move from 100002 to 100001, the money the other way
        assertEquals(buyer.subtract(new BigDecimal("2040.00")), balance("100001"));
        assertEquals(seller.add(new BigDecimal("2040.00")), balance("100002"));
        assertEquals("22000.00", shares("100001").get("current_amount"));
        assertEquals("8000.00", shares("100002").get("current_amount"));
        WinnerTradeTablePage deals = TradeTries.open(WinnerTradeTablePage.class, "1-21-21-1-12");
        TradeTries.waitFor(() -> text(deals).contains("SA0001|泉鑫稳利1号|确定买入|1.0200|2000|2040.00"));
        // the quote offers what is left of the sale
        WinnerTradeWithdrawPage quote = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-21-1-22");
        TradeTries.waitFor(() -> text(quote).contains("SA0001|定价卖出|1.0200|3000|T0001|1001"));
        // the histories up to today show the order dealt, and its deal
        WinnerTradeHistroyPage orders = TradeTries.open(WinnerTradeHistroyPage.class, "1-21-21-1-11");
        TradeTries.waitFor(() -> text(orders).contains("SA0001|泉鑫稳利1号|确定买入|1.0200|2000|已成"));
        WinnerTradeHistroyPage past = TradeTries.open(WinnerTradeHistroyPage.class, "1-21-21-1-13");
        TradeTries.waitFor(() -> text(past).contains("SA0001|泉鑫稳利1号|确定买入|1.0200|2000|2040.00"));
    }

    private static BigDecimal balance(String account) {
        return new BigDecimal(standIns.data().table("clients/funds").first("fund_account", account).get("enable_balance"));
    }

    private static Map<String, String> shares(String account) {
        for (Map<String, String> row : standIns.data().table("clients/otc_shares").where("fund_account", account)) {
            if ("SA0001".equals(row.get("prod_code"))) {
                return row;
            }
        }
        return null;
    }

    /** Taps the option of the first row of a list page whose text holds the words. */
    private static void tapRow(Activity page, String words) {
        // (the rows are read before the tap: reading a row moves the list's data to it)
        String[] lines = text(page).split("\n");
        int row = 0;
        while (!lines[row].contains(words)) {
            row++;
        }
        PullToRefreshListView list = page.findViewById(R.id.trade_list);
        TradeTries.click(list.getAdapter().getView(row, null, list).findViewById(R.id.trade_option));
    }

    /** The texts of a list page's rows, a line each. */
    private static String text(Activity page) {
        PullToRefreshListView list = page.findViewById(R.id.trade_list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            for (TextView view : WatchScreens.views(list.getAdapter().getView(i, null, list), TextView.class)) {
                text.append(view.getText()).append('|');
            }
            text.append('\n');
        }
        return text.toString();
    }
}
