/*
 * Drives OTC trading screens end to end under Robolectric against a StandIns counter that is
 * started fresh before each test and closed after it. Every test calls TradeTries.begin and login
 * as client 100001 before opening any page by its menu path. It then types fields, clicks submit,
 * answers dialogs with the positive button and polls until a result appears. Effects are checked
 * two ways: on screen through text(), which flattens a page's list rows into pipe-joined lines,
 * and in the counter's own tables through balance() and direct row reads.
 */
package com.cylelor.trade.otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeHistroyPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeWithdrawPage;
import com.wellebex.winner.application.widget.pulllist.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * An OTC product purchase (1-21-21-1-4) at the stand-in counter: the product looked up by its code
 * (10400) with its TA, the risk shown and the order confirmed, bought with money (10412), and listed
 * in the history of orders and of their delivery; an order still reported withdrawn (1-21-21-1-8), a
 * subscription reserved for a hoped date and cancelled (1-21-21-1-23, 1-26), a collective asset plan
 * reserved and withdrawn (1-21-21-2-3, 2-6), an account opened with a product company (1-21-21-1-1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class OtcPurchaseTest {

    /**
     * Static so that the static helpers can reach the counter's tables; startStandIns replaces it
     * before every test.
     */
    private static StandIns standIns;

    /** Each test begins with the data of stubs/data: the orders of one freeze what another withdraws. */
    @Before
    public void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @After
    public void end() throws InterruptedException, IOException {
        // Ends the UI session each test opens with TradeTries.begin, before the counter that
        // session talks to is closed.
        TradeTries.end();
        standIns.close();
    }

    @Test
    public void purchaseWithMoney() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // Read from the counter's fund table rather than from a page, so the later assertion sees
        // exactly the money the counter froze.
        BigDecimal before = balance();

        OTCSecuritiesPurchase page = TradeTries.open(OTCSecuritiesPurchase.class, "1-21-21-1-4");
        TradeTries.type(page, R.id.trade_code, "SA0001");
        TextView name = page.findViewById(R.id.trade_name);
        // The name appears only after the code lookup has answered, so the amount is typed and the
        // order submitted against a product that is already loaded.
        TradeTries.waitFor(() -> "泉鑫稳利1号".equals(name.getText().toString()));
        TradeTries.type(page, R.id.trade_amount, "60000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        // Two positive presses follow: the first answers the risk dialog, the second confirms the
        // order.
        TradeTries.waitFor(() -> "风险揭示".equals(TradeTries.dialogTitle()));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // the confirmation lists the amount
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains(":60000"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // getTextOfLatestToast sees only the newest toast, and startsWith lets text follow the
        // success prefix.
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        // BigDecimal equals also compares scale: a stored 100000.00 gives 40000.00 here, while a
        // stored 100000 would give 40000.00 against 40000 read back, and fail.
        assertEquals(before.subtract(new BigDecimal("60000.00")), balance());

        // the history of the month up to today lists the order (1-21-21-1-9, 10940), and its delivery (1-21-21-1-14, 10941)
        WinnerTradeHistroyPage history = TradeTries.open(WinnerTradeHistroyPage.class, "1-21-21-1-9");
        // text() ends each cell with a pipe, so a row reads code|name|kind|amount|state|… and
        // contains matches its leading columns in that order.
        TradeTries.waitFor(() -> text(history).contains("SA0001|泉鑫稳利1号|申购|60000.00|已报"));
        WinnerTradeHistroyPage deals = TradeTries.open(WinnerTradeHistroyPage.class, "1-21-21-1-14");
        TradeTries.waitFor(() -> text(deals).contains("SA0001|泉鑫稳利1号|申购|60000.00|60000.00"));
        // the assets (1-21-21-1-6, 10451) list the shares held under the counter's titles
        WinnerTradeTablePage assets = TradeTries.open(WinnerTradeTablePage.class, "1-21-21-1-6");
        TradeTries.waitFor(() -> text(assets).contains("SA0001|泉鑫稳利1号|"));
        String title = ((TextView) assets.findViewById(R.id.trade_list_title1)).getText().toString();
        // The title is passed as the message so that a failure shows what the header actually
        // read.
        assertTrue(title, title.contains("代码") && title.contains("名称"));
    }

    @Test
    public void withdrawAReportedPurchase() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        BigDecimal before = balance();

        // the orders that may be withdrawn (1-21-21-1-8: 10452, query mode 1); the client's purchase of SA0001 in stubs/data
        WinnerTradeWithdrawPage page = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-21-1-8");
        // Waiting for the row first matters: before the list loads getCount is zero and the loop
        // below would click nothing.
        TradeTries.waitFor(() -> text(page).contains("SA0001|泉鑫稳利1号|申购|20000.00|已报"));
        PullToRefreshListView list = page.findViewById(R.id.trade_list);
        // The split pieces line up with adapter positions only while no cell text holds a line
        // break; every matching row has its option clicked.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (text(page).split("\n")[row].contains("20000.00|已报")) {
                TradeTries.click(list.getAdapter().getView(row, null, list).findViewById(R.id.trade_option));
            }
        }
        // Confirms the withdrawal dialog opened by the option button.
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // showedToast looks at every toast shown, not just the latest one.
        TradeTries.waitFor(() -> ShadowToast.showedToast("撤单委托成功！"));
        // the money back (10414), the shares gone, the order no longer listed
        assertEquals(before.add(new BigDecimal("20000.00")), balance());
        // Polled because the list reloads only after the withdrawal answers.
        TradeTries.waitFor(() -> !text(page).contains("SA0001|泉鑫稳利1号|申购|20000.00|已报"));
    }

    @Test
    public void reserveATrustAndWithdrawIt() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        BigDecimal before = balance();

        // a collective asset plan reserved while it issues (1-21-21-2-3: 8100, 8111), paid with money
        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-2-3");
        TradeTries.type(page, R.id.trade_code, "JH0001");
        TextView name = page.findViewById(R.id.trade_name);
        TradeTries.waitFor(() -> "稳盈集合资产1号".equals(name.getText().toString()));
        TradeTries.type(page, R.id.trade_amount, "100000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        // The plan's entry shows no risk dialog, so a single confirmation follows.
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("100000"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        assertEquals(before.subtract(new BigDecimal("100000.00")), balance());

        // withdrawn on the plans' withdraw page (1-21-21-2-6: 8152, 8112), the money back
        WinnerTradeWithdrawPage withdraw = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-21-2-6");
        // Waiting for the plan to be listed first keeps the loop below from running over an empty
        // adapter.
        TradeTries.waitFor(() -> text(withdraw).contains("JH0001"));
        PullToRefreshListView list = withdraw.findViewById(R.id.trade_list);
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (text(withdraw).split("\n")[row].contains("JH0001")) {
                TradeTries.click(list.getAdapter().getView(row, null, list).findViewById(R.id.trade_option));
            }
        }
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> ShadowToast.showedToast("撤单委托成功！"));
        // Subtracting and then adding the same amount must restore the balance, scale included, to
        // the value read at the start.
        assertEquals(before, balance());
        // the history of the month up to today (1-21-21-2-7: 8900) shows it withdrawn
        WinnerTradeHistroyPage history = TradeTries.open(WinnerTradeHistroyPage.class, "1-21-21-2-7");
        // The state column reads withdrawn once the plan is cancelled, while the row keeps its
        // original amount.
        TradeTries.waitFor(() -> text(history).contains("JH0001|稳盈集合资产1号|认购|100000.00|已撤"));
    }

    @Test
    public void reserveASubscriptionAndCancelIt() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        BigDecimal before = balance();

        // a subscription of an issuing product reserved for a day of its issue (1-21-21-1-23: 10070, 10071), its money frozen
        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-1-23");
        TradeTries.type(page, R.id.trade_code, "SA0002");
        TextView name = page.findViewById(R.id.trade_name);
        TradeTries.waitFor(() -> "泉鑫成长3号".equals(name.getText().toString()));
        TradeTries.type(page, R.id.trade_amount, "100000");
        // the hoped date picked
        TradeTries.click(page.findViewById(R.id.trade_hope_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 0 selects the first month.
        picker.updateDate(2027, 0, 15);
        // The positive button writes the picked date into the hoped-date field before the order is
        // submitted.
        TradeTries.click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.waitFor(() -> "风险揭示".equals(TradeTries.dialogTitle()));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("认购金额:100000"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        assertEquals(before.subtract(new BigDecimal("100000.00")), balance());

        // cancelled on the reservations' withdraw page (1-21-21-1-26: 10076, 10075), the money free again
        WinnerTradeWithdrawPage withdraw = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-21-1-26");
        TradeTries.waitFor(() -> text(withdraw).contains("SA0002"));
        PullToRefreshListView list = withdraw.findViewById(R.id.trade_list);
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // The regex \\n matches the same newline as "\n" does in the other tests, so the rows
            // split alike.
            if (text(withdraw).split("\\n")[row].contains("SA0002")) {
                TradeTries.click(list.getAdapter().getView(row, null, list).findViewById(R.id.trade_option));
            }
        }
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> ShadowToast.showedToast("撤单委托成功！"));
        assertEquals(before, balance());
        TradeTries.waitFor(() -> !text(withdraw).contains("SA0002"));
    }

    @Test
    public void reserveAPurchaseAndARedemption() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        BigDecimal before = balance();

        // a purchase reserved for the product's next open day (1-21-21-1-24: 10400, 10072), its money frozen
        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-1-24");
        TradeTries.type(page, R.id.trade_code, "SA0001");
        TextView hope = page.findViewById(R.id.trade_hope_date);
        // The hoped date is filled in from the product's next open day, so its appearance shows
        // the lookup has answered.
        TradeTries.waitFor(() -> "20270105".equals(hope.getText().toString()));
        TradeTries.type(page, R.id.trade_amount, "20000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.waitFor(() -> "风险揭示".equals(TradeTries.dialogTitle()));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains(":20000"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        assertEquals(before.subtract(new BigDecimal("20000.00")), balance());

        // a redemption reserved alike (1-21-21-1-25: 10451, 10073), its shares frozen
        WinnerTradeEntrustPage redeem = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-1-25");
        TradeTries.type(redeem, R.id.trade_code, "SA0001");
        TextView redeemHope = redeem.findViewById(R.id.trade_hope_date);
        TradeTries.waitFor(() -> "20270105".equals(redeemHope.getText().toString()));
        TradeTries.type(redeem, R.id.trade_amount, "5000");
        TradeTries.click(redeem.findViewById(R.id.trade_submit));
        // A redemption brings no risk dialog; only the confirmation holding the share count is
        // pressed.
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("5000"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        // Compared as a string, so the counter must store the shares with exactly two decimals for
        // this to pass.
        assertEquals("15000.00", standIns.data().table("clients/otc_shares").first("prod_code", "SA0001").get("enable_amount"));
    }

    @Test
    public void openAnAccountWithAProductCompany() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // the companies not opened yet (1-21-21-1-1: 10450, 10601); 100001 has an account with YH only
        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-1-1");
        Spinner companies = page.findViewById(R.id.trade_otc_codes);
        // The adapter is null until the company query answers; exactly one entry must remain, and
        // it must be the one not yet opened.
        TradeTries.waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 1
                && companies.getAdapter().getItem(0).toString().contains("CZ"));
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("泉鑫资产"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // opened (10420); asked again, no company is left to open
        TradeTries.waitFor(() -> ShadowToast.showedToast("开户成功!"));
        // After opening, the page asks again, and the toast that no company is left confirms the
        // account now exists.
        TradeTries.waitFor(() -> ShadowToast.showedToast(page.getString(R.string.no_securities_open)));
    }

    private static BigDecimal balance() {
        // Takes the first row whose fund_account is 100001; its enable_balance must be numeric
        // text, or the BigDecimal constructor throws.
        return new BigDecimal(standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));
    }

    /** The texts of the rows of a page's list. */
    private static String text(Activity page) {
        // getView is called with a null convertView, so each row is built fresh from the adapter
        // rather than read from the screen.
        PullToRefreshListView list = page.findViewById(R.id.trade_list);
        StringBuilder text = new StringBuilder();
        // A missing adapter leaves the loop at once and yields an empty string, which makes every
        // contains check wait.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            for (TextView view : WatchScreens.views(list.getAdapter().getView(i, null, list), TextView.class)) {
                // Every cell, the last included, is followed by a pipe, so a row with two cells
                // reads a|b|.
                text.append(view.getText()).append('|');
            }
            text.append('\n');
        }
        return text.toString();
    }
}
