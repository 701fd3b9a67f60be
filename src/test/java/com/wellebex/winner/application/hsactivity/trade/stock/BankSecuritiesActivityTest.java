package com.wellebex.winner.application.hsactivity.trade.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bank transfers at the stand-in counter: bank to securities (1-21-6-1) asks for the bank and the
 * fund password and refuses a wrong bank password with the counter's message, securities to bank
 * (1-21-6-2) the fund password; the bank balance (1-21-6-4) shows what both moved, and the flows (1-21-6-5) list them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class BankSecuritiesActivityTest {

    private StandIns standIns;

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
    public void transfersInAndOutMoveTheBankBalance() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // 银行余额 before any transfer page: its own bank query (452) fills the list it reads, asked once
        BankPostBalanceActivity first = TradeTries.open(BankPostBalanceActivity.class, "1-21-6-4");
        Spinner listed = first.findViewById(R.id.bankTypeSpinner);
        TradeTries.waitFor(() -> listed.isEnabled() && "工商银行".equals(listed.getAdapter().getItem(0)));
        // Exactly one ProgressDialog has been shown, which is the single bank query this page
        // makes.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof ProgressDialog).count());
        TradeTries.type(first, R.id.bankpwd, "123456");
        TradeTries.type(first, R.id.securitiespwd, "111111");
        TradeTries.click(first.findViewById(R.id.submit_ok_button));
        // The balance before any transfer, against which the later 99400.00 is compared.
        TradeTries.waitFor(() -> "银行余额为：100000.00".equals(TradeTries.dialogMessage()));

        BankSecuritiesActivity in = TradeTries.open(BankSecuritiesActivity.class, "1-21-6-1");
        Spinner banks = in.findViewById(R.id.bankTypeSpinner);
        TradeTries.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 1);
        assertEquals("工商银行", banks.getAdapter().getItem(0));
        TradeTries.type(in, R.id.bankpwd, "000000");
        TradeTries.type(in, R.id.securitiespwd, "111111");
        TradeTries.type(in, R.id.balance, "1千");
        TradeTries.click(in.findViewById(R.id.submit_ok_button));
        // Checked at once, with no wait, so the page refuses the non-numeric amount before
        // anything reaches the counter.
        assertEquals("转账金额不正确", TradeTries.dialogMessage());
        TradeTries.type(in, R.id.balance, "1000");
        TradeTries.click(in.findViewById(R.id.submit_ok_button));
        // Waited for, because this refusal is the counter's reply to the wrong bank password
        // 000000.
        TradeTries.waitFor(() -> "银行密码错误".equals(TradeTries.dialogMessage()));
        TradeTries.type(in, R.id.bankpwd, "123456");
        TradeTries.type(in, R.id.securitiespwd, "111111");
        TradeTries.click(in.findViewById(R.id.submit_ok_button));
        TradeTries.waitFor(() -> "转账委托成功，请查询流水！".equals(TradeTries.dialogMessage()));

        BankSecuritiesActivity out = TradeTries.open(BankSecuritiesActivity.class, "1-21-6-2");
        TradeTries.type(out, R.id.securitiespwd, "111111");
        TradeTries.type(out, R.id.balance, "300000");
        TradeTries.click(out.findViewById(R.id.submit_ok_button));
        // 300000 is more than the account can withdraw, so the counter refuses it.
        TradeTries.waitFor(() -> "可取资金不足".equals(TradeTries.dialogMessage()));
        // The fund password is typed again before the retry, as in the bank-to-securities retry
        // above.
        TradeTries.type(out, R.id.securitiespwd, "111111");
        TradeTries.type(out, R.id.balance, "400");
        TradeTries.click(out.findViewById(R.id.submit_ok_button));
        TradeTries.waitFor(() -> "转账委托成功，请查询流水！".equals(TradeTries.dialogMessage()));

        BankPostBalanceActivity balance = TradeTries.open(BankPostBalanceActivity.class, "1-21-6-4");
        TradeTries.waitFor(() -> ((Spinner) balance.findViewById(R.id.bankTypeSpinner)).isEnabled());
        TradeTries.type(balance, R.id.bankpwd, "123456");
        TradeTries.type(balance, R.id.securitiespwd, "111111");
        TradeTries.click(balance.findViewById(R.id.submit_ok_button));
        // 100000.00 − 1000 + 400 = 99400.00.
        TradeTries.waitFor(() -> "银行余额为：99400.00".equals(TradeTries.dialogMessage()));

        // the flows up to today, as the user picks the end date (the central counter's 1012), list both transfers
        BankHisFlowActivity flows = TradeTries.open(BankHisFlowActivity.class, "1-21-6-5");
        // The end date is formatted in the device's default zone as yyyyMMdd.
        TradeTries.type(flows, R.id.enddateET, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        TradeTries.click(flows.findViewById(R.id.search_btn));
        // The two rows are the 1000 in and the 400 out; time headings are not counted.
        TradeTries.waitFor(() -> rows(flows.getListView().getAdapter()) == 2);
    }

    @Test
    public void todaysFlowShowsATransferIn() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        BankSecuritiesActivity in = TradeTries.open(BankSecuritiesActivity.class, "1-21-6-1");
        Spinner banks = in.findViewById(R.id.bankTypeSpinner);
        TradeTries.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 1);
        TradeTries.type(in, R.id.bankpwd, "123456");
        TradeTries.type(in, R.id.securitiespwd, "111111");
        TradeTries.type(in, R.id.balance, "2500");
        TradeTries.click(in.findViewById(R.id.submit_ok_button));
        TradeTries.waitFor(() -> "转账委托成功，请查询流水！".equals(TradeTries.dialogMessage()));

        // the page asks for the flows of today as the counter's day (China's), the day the transfer is dated
        BankCurDayFlowActivity flows = TradeTries.open(BankCurDayFlowActivity.class, "1-21-6-3");
        // Any row will do; the check below looks for the amount in the first row.
        TradeTries.waitFor(() -> flows.getListView().getAdapter() != null && flows.getListView().getAdapter().getCount() > 0);
        List<String> texts = new ArrayList<>();
        // Collects the text of every TextView in the first row's view, whatever its layout.
        for (TextView text : WatchScreens.views(flows.getListView().getAdapter().getView(0, null, null), TextView.class)) {
            texts.add(text.getText().toString());
        }
        // The list of texts is the failure message, so a miss shows what the row held.
        assertTrue(texts.toString(), texts.contains("2500.00"));
    }

    /** The rows of a list that heads its rows by their time (ItemListAdapter2: a heading's item is null). */
    private static int rows(ListAdapter list) {
        // A null adapter or an empty one gives 0.
        int rows = 0;
        for (int i = 0; list != null && i < list.getCount(); i++) {
            // Headings return a null item and are skipped. For example, heading, row, row gives 2.
            rows += list.getItem(i) != null ? 1 : 0;
        }
        return rows;
    }
}
