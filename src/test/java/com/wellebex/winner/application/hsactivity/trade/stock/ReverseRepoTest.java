/*
 * Drives the reverse-repo forms through the UI against the counter that StandIns serves, then
 * checks the counter's tables to see what each order did. One StandIns instance is started once
 * for the class and closed after it, so rows written by an earlier step stay visible to later
 * ones. Each step types into a form, confirms the dialog and waits for the answer before
 * asserting, because the answers arrive asynchronously. The single test runs the whole chain in
 * order: a waiting loan, the day's list, a refused financing, a dealt financing and the smaller 可融
 * that follows.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.util.Map;

/**
 * Reverse repo (1-21-4-26) at the stand-in counter: the repo code is sold at a rate (302 with
 * entrust_prop 4), in tens of hundred-yuan units; a loan above the market's rate waits, its money
 * frozen. 债券回购 (1-21-4-28) borrows against the bonds held, within 可融.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class ReverseRepoTest {

    /**
     * Shared by every test in the class; its data() tables are read to check what the counter
     * recorded.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        // Started once before any test, so all tests talk to the same counter and see the same
        // tables.
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @After
    public void end() throws InterruptedException {
        // Ends the session after each test, so the next test's begin() starts from a fresh state.
        TradeTries.end();
    }

    @Test
    public void lendAtARateFreezesTheMoney() throws InterruptedException {
        TradeTries.begin();
        // The waiting loan and the financing are both booked to fund account 100001, which is what
        // the asserts below look up.
        TradeTries.login("100001", "111111");

        // The form opens under the activity id that selects the reverse-repo page.
        BondActivity page = TradeTries.open(BondActivity.class, "1-21-4-26");
        TradeTries.type(page, R.id.code_et, "204001");
        TextView name = page.findViewById(R.id.name_et);
        // Waits for the code lookup to answer with the repo's name before any price or amount is
        // typed.
        TradeTries.waitFor(() -> "GC001".equals(name.getText().toString()));
        // above GC001's last rate (1.950)
        TradeTries.type(page, R.id.price_et, "2.000");
        // 15 units is not a whole ten, so the counter refuses the order after the confirmation.
        TradeTries.type(page, R.id.amount_et, "15");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // The refusal comes back as the dialog text, and waitFor polls until it shows.
        TradeTries.waitFor(() -> "委托数量须为10张的整数倍".equals(TradeTries.dialogMessage()));

        // 20 units of a hundred yuan each come to 2000 yuan, the entrust_balance and
        // frozen_balance asserted below.
        TradeTries.type(page, R.id.amount_et, "20");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
        // first() returns the account's first repo order, which is the only one at this point.
        Map<String, String> order = standIns.data().table("clients/repo_entrusts").first("fund_account", "100001");
        assertEquals("2000.00", order.get("entrust_balance"));
        // The rate of 2.000 is above the last rate, so the loan waits and its 2000 yuan stay
        // frozen.
        assertEquals("2000.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("frozen_balance"));
        // 当日委托 (1-21-4-9) shows the waiting loan's direction
        ListView today = TradeTries.open(STTodayEntrustActivity.class, "1-21-4-9").getListView();
        // The list fills asynchronously, so the test waits for the adapter to hold exactly the one
        // waiting order.
        TradeTries.waitFor(() -> today.getAdapter() != null && today.getAdapter().getCount() == 1);
        // getView builds row 0 outside any window, and its third TextView is the one that carries
        // the direction.
        assertEquals("融券回购", WatchScreens.views(today.getAdapter().getView(0, null, today), TextView.class).get(2).getText().toString());

        // 债券回购 (1-21-4-28): 可融 is the held bonds' value in hundred-yuan standard bonds, whole tens (300 of 24国债09 at 101.28)
        standIns.data().table("clients/holdings").add(Map.of("fund_account", "100001", "exchange_type", "1",
                "stock_account", "A100001001", "stock_code", "019547", "current_amount", "300", "enable_amount", "300"));
        // The form is opened only after the holding is added, so its 可融 counts those 300 bonds.
        BondRepurchaseActivity repurchase = TradeTries.open(BondRepurchaseActivity.class, "1-21-4-28");
        TradeTries.type(repurchase, R.id.code_et, "204001");
        TradeTries.waitFor(() -> "GC001".equals(((TextView) repurchase.findViewById(R.id.name_et)).getText().toString()));
        TradeTries.type(repurchase, R.id.price_et, "1.900");
        // Here 300 bonds at 101.28 come to 30384 yuan, which is 303.84 hundred-yuan standard
        // bonds, and rounding down to whole tens gives 300.
        TradeTries.waitFor(() -> "300".equals(((TextView) repurchase.findViewById(R.id.enableamouunt_tv)).getText().toString()));

        // a financing past 可融 is refused; one within it at or above the last rate (1.950) deals at once: the money
        // it borrows is the account's, its standard bonds are off 可融
        TradeTries.type(repurchase, R.id.amount_et, "310");
        // 310 is above the 300 shown as 可融, so this financing is refused.
        TradeTries.click(repurchase.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "可融数量不足".equals(TradeTries.dialogMessage()));
        // The price goes up to 2.000, at or above the last rate, so the financing of 100 deals at
        // once and does not wait.
        TradeTries.type(repurchase, R.id.price_et, "2.000");
        TradeTries.type(repurchase, R.id.amount_et, "100");
        TradeTries.click(repurchase.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
        // The financing is the repo order with entrust_bs 1, which tells it apart from the earlier
        // loan.
        Map<String, String> financing = standIns.data().table("clients/repo_entrusts").first("entrust_bs", "1");
        // The success dialog ends with the entrust number that the counter gave this order.
        assertTrue(TradeTries.dialogMessage().endsWith(financing.get("entrust_no")));
        assertEquals("已成", financing.get("status_name"));
        // The 10000 yuan borrowed (100 × 100) come into enable_balance, which the 2000 yuan frozen
        // for the loan had already lowered.
        assertEquals("208000.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));
        // The form is opened again so that 可融 is queried afresh after the deal.
        BondRepurchaseActivity again = TradeTries.open(BondRepurchaseActivity.class, "1-21-4-28");
        TradeTries.type(again, R.id.code_et, "204001");
        TradeTries.waitFor(() -> "GC001".equals(((TextView) again.findViewById(R.id.name_et)).getText().toString()));
        TradeTries.type(again, R.id.price_et, "2.000");
        // 可融 falls from 300 to 200, because the 100 standard bonds used by the financing are taken
        // off it.
        TradeTries.waitFor(() -> "200".equals(((TextView) again.findViewById(R.id.enableamouunt_tv)).getText().toString()));
    }
}
