package com.wellebex.winner.application.hsactivity.trade.refinance.specialmargin;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A financing buy on the special position (专项融资买入, 1-21-22-3-1): the page offers what the
 * special money left buys (702 with debit source 1), the filled buy is a debt on it (704), and the
 * special money query (1-21-22-3-3, 740) shows that much less left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class SpecialMarginTest {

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
    public void specialFinancingBuyUsesTheSpecialMoney() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        SpecialMarginRZMRActivity page = TradeTries.open(SpecialMarginRZMRActivity.class, "1-21-22-3-1");
        page.findViewById(R.id.code_et).requestFocus();
        TradeTries.type(page, R.id.code_et, "600000");
        // the code is looked up (217)
        TradeMarketEntrustView form = page.findViewById(R.id.tradenormalentrustview);
        TradeTries.waitFor(() -> "1".equals(form.getExchangeType()));
        page.findViewById(R.id.price_et).requestFocus();
        TradeTries.type(page, R.id.price_et, "8.70");
        // what the special money (100000) buys at that price, not the financing quota (500000)
        TextView enable = page.findViewById(R.id.enable_tv);
        TradeTries.waitFor(() -> "11400".equals(enable.getText().toString()));
        TradeTries.type(page, R.id.amount_et, "1000");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托"));

        // filled at 8.61: 8610 of the special money is used
        SpecialMoneyQueryActivity money = TradeTries.open(SpecialMoneyQueryActivity.class, "1-21-22-3-3");
        TradeTries.waitFor(() -> money.getListView().getAdapter() != null && money.getListView().getAdapter().getCount() > 0);
        List<String> texts = new ArrayList<>();
        for (TextView text : WatchScreens.views(money.getListView().getAdapter().getView(0, null, null), TextView.class)) {
            texts.add(text.getText().toString());
        }
        assertTrue(texts.toString(), texts.contains("91390.00"));
    }
}
