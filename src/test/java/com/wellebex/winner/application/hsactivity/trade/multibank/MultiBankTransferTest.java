package com.wellebex.winner.application.hsactivity.trade.multibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;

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
 * Money moved between a client's fund accounts of several banks (1-21-7-4) at the stand-in
 * counter: the accounts and their money (9602), the transfer (9603), the money again, and the
 * transfer among today's (1-21-7-7, 9605).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class MultiBankTransferTest {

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
    public void secondaryToMainAccount() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        MultiBankMasterSlaveActivity page = TradeTries.open(MultiBankMasterSlaveActivity.class, "1-21-7-4");
        Spinner out = page.findViewById(R.id.outAccountSpinner);
        TradeTries.waitFor(() -> { return out.getAdapter() != null && out.getAdapter().getCount() == 3; });
        // the main account's yuan and Hong Kong dollars, then the secondary account
        assertEquals("100009[招商银行 辅账户]", out.getAdapter().getItem(2));
        out.setSelection(2);
        ((Spinner) page.findViewById(R.id.inAccountSpinner)).setSelection(0);
        TextView outBalance = page.findViewById(R.id.out_current_balance);
        TradeTries.waitFor(() -> "20000.00".equals(outBalance.getText().toString()));
        TradeTries.type(page, R.id.balance, "5000.50");
        TradeTries.click(page.findViewById(R.id.submit_ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "转账成功！".equals(TradeTries.dialogMessage()));
        // the accounts asked again show the money moved
        TradeTries.waitFor(() -> "14999.50".equals(outBalance.getText().toString()));
        assertEquals("205000.50", ((TextView) page.findViewById(R.id.in_current_balance)).getText().toString());

        // today's transfers between the accounts (1-21-7-7, 9605) list it
        MultiBankTransferDetailActivity detail = TradeTries.open(MultiBankTransferDetailActivity.class, "1-21-7-7");
        TradeTries.waitFor(() -> detail.getListView().getAdapter() != null && detail.getListView().getAdapter().getCount() == 1);
        // under the titles of its answer, with the amount moved
        assertTrue(QuoteTries.texts(detail.getWindow().getDecorView()).toString(),
                QuoteTries.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("转出/转入", "金额/日期", "100009", "5000.50")));
        // the account list (1-21-7-1, 9602): the main account's two currencies and the secondary account
        MultiBankAccountActivity accounts = TradeTries.open(MultiBankAccountActivity.class, "1-21-7-1");
        TradeTries.waitFor(() -> accounts.getListView().getAdapter() != null && accounts.getListView().getAdapter().getCount() == 3);
        // each row shows its account, bank and money under the titles of the answer
        assertTrue(QuoteTries.texts(accounts.getWindow().getDecorView()).toString(), QuoteTries.texts(accounts.getWindow().getDecorView()).contains("账号/银行"));
        assertTrue(QuoteTries.texts(accounts.getListView().getAdapter().getView(2, null, accounts.getListView())).contains("100009"));
    }
}
