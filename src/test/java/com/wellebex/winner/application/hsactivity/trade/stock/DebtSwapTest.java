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
 * A convertible bond converted into shares at the stand-in counter (1-21-4-39): the bonds that
 * may be converted (300, entrust_prop 7), the conversion (302) at the bond's conversion price,
 * what the face leaves over paid in money.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class DebtSwapTest {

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
    public void bondsConvertIntoShares() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");
        DebtSwapActivity page = TradeTries.open(DebtSwapActivity.class, "1-21-4-39");
        TradeTries.type(page, R.id.code_et, "113050");
        TextView name = page.findViewById(R.id.name_et);
        // The name is filled asynchronously from the code lookup, so it is waited for before the
        // price is typed.
        TradeTries.waitFor(() -> "南银转债".equals(name.getText().toString()));
        TradeTries.type(page, R.id.price_et, "118.80");
        TextView enable = page.findViewById(R.id.enableamouunt_tv);
        // 50 bonds may be converted; 20 are converted below.
        TradeTries.waitFor(() -> "50".equals(enable.getText().toString()));
        TradeTries.type(page, R.id.amount_et, "20");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // 20 bonds' 2000 yuan face at 7.50: 266 shares and 5 yuan
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("委托成功"));
        // 2000 / 7.50 = 266.67, so 266 shares cost 266 × 7.50 = 1995, and the 5 yuan left over is
        // credited, giving 80005.00.
        assertEquals("80005.00", standIns.data().table("clients/funds").first("fund_account", "100002").get("enable_balance"));
        // The 600000 row must exist after the conversion; findFirst().get() throws if it does not.
        assertEquals("266", standIns.data().table("clients/holdings").where("fund_account", "100002").stream()
                .filter(row -> "600000".equals(row.get("stock_code"))).findFirst().get().get("current_amount"));
    }
}
