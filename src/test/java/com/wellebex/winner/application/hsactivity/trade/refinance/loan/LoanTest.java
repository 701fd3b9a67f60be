package com.wellebex.winner.application.hsactivity.trade.refinance.loan;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;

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
import java.util.ArrayList;
import java.util.List;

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
        LoanActivity page = lendingPage("3000");
        TradeTries.type(page, R.id.trade_amount, "1000");
        submit(page);

        // the intention order waits with its shares frozen, until withdrawn (1-21-22-1-4)
        lendingPage("2000");
        LoanWithdrawActivity withdraw = TradeTries.open(LoanWithdrawActivity.class, "1-21-22-1-4");
        ListView open = WatchScreens.views(withdraw.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
        TradeTries.click(open.getAdapter().getView(0, null, open).findViewById(R.id.cancelBtn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> open.getAdapter().getCount() == 0);

        // confirmed with its agreement number: a contract (1-21-22-1-5)
        LoanActivity confirmed = lendingPage("3000");
        ((Spinner) confirmed.findViewById(R.id.trade_type)).setSelection(1);
        TradeTries.type(confirmed, R.id.trade_no, "A1001");
        TradeTries.type(confirmed, R.id.trade_amount, "500");
        submit(confirmed);
        WinnerTradeTablePage contracts = TradeTries.open(WinnerTradeTablePage.class, "1-21-22-1-5");
        TradeTries.waitFor(() -> contracts.getAdapter() != null && contracts.getAdapter().getCount() == 1);
        List<String> texts = new ArrayList<>();
        for (TextView text : WatchScreens.views(contracts.getAdapter().getView(0, null, null), TextView.class)) {
            texts.add(text.getText().toString());
        }
        assertTrue(texts.toString(), texts.contains("浦发银行") && texts.contains("500"));
        lendingPage("2500");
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

    private static void submit(LoanActivity page) throws InterruptedException {
        ShadowToast.reset();
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
    }
}
