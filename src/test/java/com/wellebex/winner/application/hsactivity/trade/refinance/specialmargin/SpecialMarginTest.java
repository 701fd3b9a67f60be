package com.wellebex.winner.application.hsactivity.trade.refinance.specialmargin;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.BaseEntrustActivity;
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
 * special money query (1-21-22-3-3, 740) shows that much less left; a short sale on the special
 * shares (1-21-22-3-2, 703 and 704) holds them while it waits (741).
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
        order(TradeTries.open(SpecialMarginRZMRActivity.class, "1-21-22-3-1"), "11400", "1000");

        // filled at 8.61: 8610 of the special money is used
        SpecialMoneyQueryActivity money = TradeTries.open(SpecialMoneyQueryActivity.class, "1-21-22-3-3");
        TradeTries.waitFor(() -> money.getListView().getAdapter() != null && money.getListView().getAdapter().getCount() > 0);
        List<String> texts = new ArrayList<>();
        for (TextView text : WatchScreens.views(money.getListView().getAdapter().getView(0, null, null), TextView.class)) {
            texts.add(text.getText().toString());
        }
        assertTrue(texts.toString(), texts.contains("91390.00"));
    }

    @Test
    public void specialShortSaleUsesTheSpecialShares() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        // the special shares of 600000 (5000), less than the lending quota (200000) buys
        order(TradeTries.open(SpecialMarginRQMCActivity.class, "1-21-22-3-2"), "5000", "2000");

        // sold at 8.70, over the best bid: it waits, and holds 2000 of the special shares
        SpecialStockQueryActivity shares = TradeTries.open(SpecialStockQueryActivity.class, "1-21-22-3-4");
        TradeTries.waitFor(() -> shares.getListView().getAdapter() != null && shares.getListView().getAdapter().getCount() > 0);
        List<String> texts = new ArrayList<>();
        for (TextView text : WatchScreens.views(shares.getListView().getAdapter().getView(0, null, null), TextView.class)) {
            texts.add(text.getText().toString());
        }
        assertTrue(texts.toString(), texts.contains("3000"));
    }

    /** Orders 600000 at 8.70 on a special margin page once it offers so many, through its confirm dialog. */
    private static void order(BaseEntrustActivity page, String enableAmount, String amount) throws InterruptedException {
        page.findViewById(R.id.code_et).requestFocus();
        TradeTries.type(page, R.id.code_et, "600000");
        // the code is looked up (217)
        TradeMarketEntrustView form = page.findViewById(R.id.tradenormalentrustview);
        TradeTries.waitFor(() -> "1".equals(form.getExchangeType()));
        page.findViewById(R.id.price_et).requestFocus();
        TradeTries.type(page, R.id.price_et, "8.70");
        TextView enable = page.findViewById(R.id.enable_tv);
        TradeTries.waitFor(() -> enableAmount.equals(enable.getText().toString()));
        TradeTries.type(page, R.id.amount_et, amount);
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
    }
}
