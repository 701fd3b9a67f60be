package com.wellebex.winner.application.hsactivity.trade.stock;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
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

import java.io.IOException;

/**
 * A convertible bond put back at the stand-in counter (1-21-4-40, 股转回售): the bonds that may be
 * put back (300, entrust_prop 8), the put back (302) paid at the bond's put price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class DebtSwapRequrchaseTest {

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
    public void bondsPutBackAtThePutPrice() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");
        DebtSwapRequrchaseActivity page = TradeTries.open(DebtSwapRequrchaseActivity.class, "1-21-4-40");
        TradeTries.type(page, R.id.code_et, "113050");
        TextView name = page.findViewById(R.id.name_et);
        // The name is filled asynchronously from the code lookup, so it is waited for before the
        // price is typed.
        TradeTries.waitFor(() -> "南银转债".equals(name.getText().toString()));
        TradeTries.type(page, R.id.price_et, "100.30");
        TextView enable = page.findViewById(R.id.enableamouunt_tv);
        // 50 bonds may be put back; the 10 below leave 40.
        TradeTries.waitFor(() -> "50".equals(enable.getText().toString()));
        TradeTries.type(page, R.id.amount_et, "10");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // 10 bonds at 100.30
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("委托成功"));
        // 10 × 100.30 = 1003.00 is paid in, so the balance is expected to be 1003.00 above
        // 80000.00.
        assertEquals("81003.00", standIns.data().table("clients/funds").first("fund_account", "100002").get("enable_balance"));
        // The 113050 row drops from 50 to 40; findFirst().get() throws if the row is gone.
        assertEquals("40", standIns.data().table("clients/holdings").where("fund_account", "100002").stream()
                .filter(row -> "113050".equals(row.get("stock_code"))).findFirst().get().get("current_amount"));
    }
}
