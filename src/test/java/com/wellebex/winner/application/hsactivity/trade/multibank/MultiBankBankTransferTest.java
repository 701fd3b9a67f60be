/*
 * Checks a bank-to-securities transfer on BankSecuritiesActivity, opened by code "1-21-7-2". The
 * bank list fills asynchronously with two banks; the passwords and amount are then typed and
 * submit is clicked. The StandIns bank row and the transfer detail page must both reflect the 1000
 * moved. StandIns starts once for the class, and TradeTries.begin and end bracket the test.
 */
package com.wellebex.winner.application.hsactivity.trade.multibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.application.hsactivity.trade.stock.BankSecuritiesActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;
import standin.TradeTries;

import java.io.IOException;
import java.util.Arrays;

/**
 * Bank to securities on the multi-bank page (1-21-7-2) at the stand-in counter: the banks of every
 * fund account of the client (9601), the main account's first, and the transfer (500).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class MultiBankBankTransferTest {

    /**
     * Static so the static class hooks can start and close it.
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
    public void bankToSecuritiesAmongTheAccountsBanks() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        BankSecuritiesActivity page = TradeTries.open(BankSecuritiesActivity.class, "1-21-7-2");
        Spinner banks = page.findViewById(R.id.bankTypeSpinner);
        // Waits until the adapter exists and holds two banks before item 0 is read; reading
        // earlier would find no adapter.
        TradeTries.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2);
        assertEquals("工商银行", banks.getAdapter().getItem(0));
        TradeTries.type(page, R.id.bankpwd, "123456");
        TradeTries.type(page, R.id.securitiespwd, "111111");
        TradeTries.type(page, R.id.balance, "1000");
        TradeTries.click(page.findViewById(R.id.submit_ok_button));
        TradeTries.waitFor(() -> "转账委托成功，请查询流水！".equals(TradeTries.dialogMessage()));
        // The transfer takes the 1000 typed above from the client's first bank row, which must
        // then show 99000.00.
        assertEquals("99000.00", standIns.data().table("clients/banks").first("fund_account", "100001").get("bank_balance"));
        // 转账明细 (1-21-7-7, 9605) lists it beside the moves between the accounts, from the bank to the account
        MultiBankTransferDetailActivity detail = TradeTries.open(MultiBankTransferDetailActivity.class, "1-21-7-7");
        // The detail list must reach exactly one row, the transfer just made.
        TradeTries.waitFor(() -> detail.getListView().getAdapter() != null && detail.getListView().getAdapter().getCount() == 1);
        // containsAll only checks that the bank name, account and amount appear somewhere among
        // the page's texts, not their order or which row holds them.
        assertTrue(QuoteTries.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("工商银行", "100001", "1000.00")));
    }
}
