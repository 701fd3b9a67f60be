/*
 * Exercises the agreed refinancing pages of account 200001, logging in before each test and ending
 * the session after, against one counter StandIns starts for the whole class, so contracts changed
 * by one test stay changed for the rest. The helpers carry every test: pick selects a contract in
 * a page's list, which fills the form from it; submit types an amount, passes the confirm dialog
 * and waits for the success toast. rows, contracts and history read results back as bracketed
 * lists of space-joined fields taken from each row's QueryResponse, not from its views.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.convention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The agreed refinancing pages (转融通约定业务, 1-21-22-2-*) of the credit account besides the
 * securities lending of ConventionRqTest: a financing application (9013) and the history of
 * applications (9090); the contracts (9019) renewed (9015), returned (9016) until settled and
 * then in the history of contracts (9091), and converted between shared and order positions (9020).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class RefinanceTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    /**
     * Runs before every test, so each opens its pages in a logged-in session.
     */
    @Before
    public void login() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
    }

    @After
    public void end() throws InterruptedException {
        TradeTries.end();
    }

    @Test
    public void financingApplicationTakesTheCentresMoneyAndIsInTheHistory() throws InterruptedException {
        ConventionRzActivity page = TradeTries.open(ConventionRzActivity.class, "1-21-22-2-1");
        TextView rate = page.findViewById(R.id.rate_view);
        TextView money = page.findViewById(R.id.enable_money_view);
        // the T+0 mode and the first term, 3 days
        TradeTries.waitFor(() -> "0.0350".equals(rate.getText().toString()) && "2000000.00".equals(money.getText().toString()));
        assertEquals("融资利率", caption(page, R.id.rate_view));
        assertEquals("最高余额", caption(page, R.id.enable_money_view));
        // Applies for 300000, which the reopened page below should take off the 2000000.00 shown
        // here.
        submit(page, "300000");

        ConventionHisEntrustActivity history = TradeTries.open(ConventionHisEntrustActivity.class, "1-21-22-2-9");
        // The history row holds the amount, the 3-day term and the state reported.
        assertEquals("[300000.00 3 已申报]", history(history, "约定融资", "entrust_balance", "ref_term", "status_name"));
        ConventionRzActivity again = TradeTries.open(ConventionRzActivity.class, "1-21-22-2-1");
        TextView left = again.findViewById(R.id.enable_money_view);
        // 2000000.00 less the 300000 applied for leaves 1700000.00.
        TradeTries.waitFor(() -> "1700000.00".equals(left.getText().toString()));
    }

    @Test
    public void renewalOfAContractIsAnApplication() throws InterruptedException {
        ConventionReferActivity page = TradeTries.open(ConventionReferActivity.class, "1-21-22-2-5");
        // Picking the contract fills the code and the amount from it.
        pick(page, "880002");
        // For 880002 the code field reads 6120800002 and the amount field the 1000 it owes.
        assertEquals("6120800002 1000", text(page, R.id.code_edit) + " " + text(page, R.id.amount_edit));
        // Renews 600 of the 1000.
        submit(page, "600");

        ConventionEntrustActivity entrusts = TradeTries.open(ConventionEntrustActivity.class, "1-21-22-2-3");
        ListView list = entrusts.getListView();
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The renewal appears among the applications as a 展期 row for 600.
        assertEquals("[6120800002 600 已申报]", rows(list, "展期", "cashcompact_id", "entrust_amount", "status_name"));
    }

    @Test
    public void returnedContractOwesLessUntilSettledAndThenIsHistory() throws InterruptedException {
        ConventionReturnActivity page = TradeTries.open(ConventionReturnActivity.class, "1-21-22-2-6");
        pick(page, "880001");
        submit(page, "20000");
        // 880001 owes 30000 after returning 20000, so it owed 50000 before; 880002 is unchanged at
        // 1000.
        assertEquals("[880001 30000 未了结, 880002 1000 未了结]", contracts());

        ConventionReturnActivity rest = TradeTries.open(ConventionReturnActivity.class, "1-21-22-2-6");
        pick(rest, "880001");
        // A fresh pick fills the amount with the whole 30000 still owed.
        assertEquals("30000", text(rest, R.id.amount_edit));
        // null keeps the prefilled amount, so the whole balance is returned and the contract
        // settles.
        submit(rest, null);
        // A settled contract leaves the list of open contracts.
        assertEquals("[880002 1000 未了结]", contracts());
        ConventionHisContractActivity history = TradeTries.open(ConventionHisContractActivity.class, "1-21-22-2-10");
        // It moves to the contract history with balance 0 and state 已了结.
        assertEquals("[880001 0 已了结]", history(history, "约定融资", "compact_id", "compact_balance", "status_name"));
    }

    @Test
    public void returnOfMoreThanTheContractOwesShowsTheCountersRefusal() throws InterruptedException {
        ConventionReturnActivity page = TradeTries.open(ConventionReturnActivity.class, "1-21-22-2-6");
        pick(page, "880002");
        // 1500 exceeds the 1000 the contract owes.
        TradeTries.type(page, R.id.amount_edit, "1500");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        // The confirm dialog still opens; the refusal arrives after it is accepted, as the message
        // of a later dialog.
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "归还数量超过合约余额1000".equals(TradeTries.dialogMessage()));
    }

    @Test
    public void conversionMovesPartOfAContractToAnOrderPosition() throws InterruptedException {
        ConventionExchangeActivity page = TradeTries.open(ConventionExchangeActivity.class, "1-21-22-2-7");
        pick(page, "880002");
        assertEquals("770002", text(page, R.id.code_edit));
        // shared to order position, for 3 days
        submit(page, "400");

        ConventionContractActivity contracts = TradeTries.open(ConventionContractActivity.class, "1-21-22-2-8");
        ListView list = contracts.getListView();
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("[880002 400]", rows(list, "约定融券", "compact_id", "order_amount"));
    }

    private static String text(WinnerTradeEntrustPage page, int id) {
        // Reads a field's current text; an empty string means the page has not filled it yet,
        // which pick relies on.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The caption that stands beside a value: the first view of its row. */
    private static String caption(android.app.Activity page, int id) {
        return ((TextView) ((android.view.ViewGroup) page.findViewById(id).getParent()).getChildAt(0)).getText().toString();
    }

    /** Taps the row of a contract in the page's list of contracts. */
    private static void pick(WinnerTradeEntrustPage page, String compactId) throws InterruptedException {
        ListView list = page.findViewById(R.id.trade_list);
        // The loop below takes row i of the page's quote data to be position i of this list, so
        // both must have loaded first.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        QueryResponse contracts = page.getQuoteData();
        int position = -1;
        for (int i = 0; i < contracts.getRowCount(); i++) {
            // setIndex moves the response's cursor to row i before getString reads from it, and
            // leaves it on the last row afterwards.
            contracts.setIndex(i);
            // Keeps the last matching row; -1 stays if the contract is absent.
            position = compactId.equals(contracts.getString("compact_id")) ? i : position;
        }
        list.performItemClick(null, position, position);
        // The item click fills the form from the contract; a non-empty code shows it has been
        // handled.
        TradeTries.waitFor(() -> !text(page, R.id.code_edit).isEmpty());
    }

    /** Submits the page's form (with the amount typed, if any) through its confirm dialog and waits for the success. */
    private static void submit(WinnerTradeEntrustPage page, String amount) throws InterruptedException {
        if (amount != null) {
            TradeTries.type(page, R.id.amount_edit, amount);
        }
        // Clears the last toast so a success from an earlier submit cannot end the wait below.
        ShadowToast.reset();
        // A different latest dialog after the click shows the form passed the page's checks and
        // opened its confirmation.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        TradeTries.click(page.findViewById(R.id.trade_submit));
        // If the page rejects the input, no new dialog appears and the test fails here instead of
        // waiting for a toast.
        assertNotSame("the form is valid", before, ShadowAlertDialog.getLatestAlertDialog());
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
    }

    /** The fields of the list's rows of a business (business_name). */
    private static String rows(ListView list, String business, String... fields) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not QueryResponse rows, or belong to another business, are skipped.
            if (item instanceof QueryResponse && business.equals(((QueryResponse) item).getString("business_name"))) {
                StringBuilder row = new StringBuilder();
                for (String field : fields) {
                    // Fields are joined by single spaces, e.g. 6120800002 600 已申报; List.toString
                    // then wraps the rows as [a, b].
                    row.append(row.length() == 0 ? "" : " ").append(((QueryResponse) item).getString(field));
                }
                rows.add(row.toString());
            }
        }
        return rows.toString();
    }

    /** The contract list (1-21-22-2-8): each open contract's number, balance and state. */
    private static String contracts() throws InterruptedException {
        ConventionContractActivity page = TradeTries.open(ConventionContractActivity.class, "1-21-22-2-8");
        ListView list = page.getListView();
        // Waits for the first rows to load before reading them.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            QueryResponse row = (QueryResponse) list.getAdapter().getItem(i);
            // Null items are skipped, so only rows with data enter the list.
            if (row != null) {
                rows.add(row.getString("compact_id") + " " + row.getString("compact_balance") + " " + row.getString("status_name"));
            }
        }
        return rows.toString();
    }

    /** Queries a history page up to today and answers the fields of its rows of a business. */
    private static String history(AbstractDateRangeQueryActivity page, String business, String... fields) throws InterruptedException {
        // Sets the end date to today as yyyyMMdd so the query reaches today's records; the start
        // date stays as the page set it.
        TradeTries.type(page, R.id.enddateET, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        TradeTries.click(page.findViewById(R.id.search_btn));
        ListView list = page.getListView();
        // Waits for the searched rows before filtering them by business.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return rows(list, business, fields);
    }
}
