package com.wellebex.winner.application.hsactivity.trade.refinance.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeHistroyPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Lending shares to the refinancing centre (转融通出借, 1-21-22-1-*): the page shows the centre's
 * rate (9003) and the shares free to lend (9050); an intention order (9051) waits with its shares
 * frozen until it is withdrawn (9055, 9052); a confirmed one, with its agreement number, is taken
 * at once and is a contract (9056).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class LoanTest {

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
    public void waitingOrderIsWithdrawnAndConfirmedOneIsAContract() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        int free = Integer.parseInt(enable());
        LoanActivity page = lendingPage(String.valueOf(free));
        // the values stand with their captions
        assertEquals("参考利率", caption(page, R.id.trade_rate));
        assertEquals("可用数量", caption(page, R.id.trade_available));
        TradeTries.type(page, R.id.trade_amount, "1000");
        submit(page);

        // the intention order waits with its shares frozen, until withdrawn (1-21-22-1-4)
        lendingPage(String.valueOf(free - 1000));
        LoanWithdrawActivity withdraw = TradeTries.open(LoanWithdrawActivity.class, "1-21-22-1-4");
        ListView open = WatchScreens.views(withdraw.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
        TradeTries.click(open.getAdapter().getView(0, null, open).findViewById(R.id.cancelBtn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> open.getAdapter().getCount() == 0);

        // confirmed with its agreement number: a contract (1-21-22-1-5)
        String id = lend("500").get("compact_id");
        shows(TradeTries.open(WinnerTradeTablePage.class, "1-21-22-1-5"), id);
        lendingPage(String.valueOf(free - 500));
    }

    @Test
    public void agreedRenewalMovesTheContractsEndOn() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        String end = lend("300").get("end_date");

        LoanReferActivity page = TradeTries.open(LoanReferActivity.class, "1-21-22-1-3");
        String id = pick(page, "300");
        assertEquals("300", ((TextView) page.findViewById(R.id.trade_amount)).getText().toString());
        // the centre's contract on the other side
        TradeTries.type(page, R.id.trade_oppno, "90001");
        submit(page);
        // by another term of 3 days
        String later = LocalDate.parse(end, DateTimeFormatter.BASIC_ISO_DATE).plusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals(later, standIns.data().table("clients/refinance_loan_contracts").first("compact_id", id).get("end_date"));
    }

    @Test
    public void recalledSharesAreFreeAgain() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        lend("200");
        String free = enable();

        LoanAheadReturnActivity page = TradeTries.open(LoanAheadReturnActivity.class, "1-21-22-1-2");
        pick(page, "200");
        submit(page);
        assertEquals(String.valueOf(Integer.parseInt(free) + 200), enable());
    }

    @Test
    public void takenOrderIsInTheDaysDealsAndTheHistoryOfTheLender() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        String id = lend("100").get("compact_id");

        shows(TradeTries.open(WinnerTradeTablePage.class, "1-21-22-1-7"), "100");
        WinnerTradeHistroyPage history = TradeTries.open(WinnerTradeHistroyPage.class, "1-21-22-1-8");
        TradeTries.type(history, R.id.trade_histroy_end, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        TradeTries.click(history.findViewById(R.id.trade_histroy_search));
        shows(history, id);
        // the lender (1-21-22-1-11) is the account's client
        shows(TradeTries.open(WinnerTradeTablePage.class, "1-21-22-1-11"), "张三");
    }

    /** Waits until a row of a list page shows the text. */
    private static void shows(WinnerTradeTablePage page, String shown) throws InterruptedException {
        TradeTries.waitFor(() -> {
            List<String> texts = new ArrayList<>();
            for (int i = 0; page.getAdapter() != null && i < page.getAdapter().getCount(); i++) {
                for (TextView text : WatchScreens.views(page.getAdapter().getView(i, null, null), TextView.class)) {
                    texts.add(text.getText().toString());
                }
            }
            return texts.contains(shown);
        });
    }

    /** Lends shares of 600000 confirmed (taken at once) on the lending page; answers the contract. */
    private static Map<String, String> lend(String amount) throws InterruptedException {
        LoanActivity page = lendingPage(enable());
        ((Spinner) page.findViewById(R.id.trade_type)).setSelection(1);
        TradeTries.type(page, R.id.trade_no, "A1002");
        TradeTries.type(page, R.id.trade_amount, amount);
        submit(page);
        List<Map<String, String>> contracts = standIns.data().table("clients/refinance_loan_contracts").rows();
        return contracts.get(contracts.size() - 1);
    }

    /** The shares of 600000 the account has free. */
    private static String enable() {
        return standIns.data().table("clients/holdings").first("fund_account", "200001").get("enable_amount");
    }

    /** Taps the row of the page's contract list that lends so many shares; answers its contract number. */
    private static String pick(WinnerTradeEntrustPage page, String amount) throws InterruptedException {
        ListView list = page.findViewById(R.id.trade_list);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        QueryResponse contracts = page.getQuoteData();
        int position = -1;
        for (int i = 0; i < contracts.getRowCount(); i++) {
            contracts.setIndex(i);
            position = amount.equals(contracts.getString("compact_amount")) ? i : position;
        }
        contracts.setIndex(position);
        String id = contracts.getString("compact_id");
        list.performItemClick(null, position, position);
        TradeTries.waitFor(() -> id.equals(((TextView) page.findViewById(R.id.trade_code)).getText().toString()));
        return id;
    }

    /** The caption that stands beside a value: the first view of its row. */
    private static String caption(android.app.Activity page, int id) {
        return ((TextView) ((android.view.ViewGroup) page.findViewById(id).getParent()).getChildAt(0)).getText().toString();
    }

    /** The lending page (1-21-22-1-1) with 600000 typed, once it shows the rate of 3 days and the shares free to lend. */
    private static LoanActivity lendingPage(String free) throws InterruptedException {
        LoanActivity page = TradeTries.open(LoanActivity.class, "1-21-22-1-1");
        TradeTries.type(page, R.id.trade_code, "600000");
        TextView rate = page.findViewById(R.id.trade_rate);
        TextView enable = page.findViewById(R.id.trade_available);
        TradeTries.waitFor(() -> "0.0300".equals(rate.getText().toString()) && free.equals(enable.getText().toString()));
        return page;
    }

    /** Submits the page's form through its confirm dialog (the pages on a contract ask for it again meanwhile) and waits for the success. */
    private static void submit(WinnerTradeEntrustPage page) throws InterruptedException {
        ShadowToast.reset();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        TradeTries.click(page.findViewById(R.id.trade_submit));
        assertNotSame("the form is valid", before, ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
    }
}
