/*
 * Drives the warrant exercise form through the UI against the counter that StandIns serves. One
 * test checks the exercisable amount, a refusal above it and the money frozen by an accepted
 * exercise. The other checks that the order button is usable again once the confirm dialog is left
 * with the back key. The StandIns instance is shared by the class, and the session is ended after
 * each test.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.util.Map;

/** Warrant exercise (1-21-4-15): the warrants held that the money pays for (300, entrust_prop P), exercised (302): the exercise money frozen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class WarrantExerciseTest {

    /**
     * Started once for the class; its funds table is read to check the money frozen.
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
        // Ends the session, so the second test logs in again from a fresh state.
        TradeTries.end();
    }

    @Test
    public void exerciseFreezesTheExerciseMoney() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");
        QuanZhengActivity page = TradeTries.open(QuanZhengActivity.class, "1-21-4-15");
        // Typing the warrant code sets off the lookup that chooses the account and fills what may
        // be exercised.
        TradeTries.type(page, R.id.quanzheng_code_et, "038001");
        // the Shenzhen account is chosen for the warrant; 2000 held, at 10 yuan the 80000 yuan pay for all
        TextView enable = page.findViewById(R.id.amount_enable_value);
        TradeTries.waitFor(() -> "2000".equals(enable.getText().toString()));
        // Position 1 is the second entry of the stock-account spinner, the one chosen for this
        // warrant.
        assertEquals(1, ((Spinner) page.findViewById(R.id.quanzheng_stockAccount_SP)).getSelectedItemPosition());
        // 3000 is above the 2000 exercisable, so the counter refuses it with a toast.
        TradeTries.type(page, R.id.amount_et, "3000");
        TradeTries.click(page.findViewById(R.id.ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "可行权数量不足".equals(WatchScreens.toast()));

        // 1500 at 10 yuan freezes 15000 yuan, which leaves 80000 − 15000 = 65000 as
        // enable_balance.
        TradeTries.type(page, R.id.amount_et, "1500");
        TradeTries.click(page.findViewById(R.id.ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "委托成功！".equals(WatchScreens.toast()));
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100002");
        assertEquals("65000.00", money.get("enable_balance"));
        assertEquals("15000.00", money.get("frozen_balance"));
    }

    @Test
    public void confirmLeftWithTheBackKeyLeavesTheOrderButtonUsable() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");
        QuanZhengActivity page = TradeTries.open(QuanZhengActivity.class, "1-21-4-15");
        TradeTries.type(page, R.id.quanzheng_code_et, "038001");
        TextView enable = page.findViewById(R.id.amount_enable_value);
        // Only needs the exercisable amount to be filled, whatever its value, before an amount is
        // typed.
        TradeTries.waitFor(() -> enable.getText().length() > 0);
        TradeTries.type(page, R.id.amount_et, "500");
        Button ok = page.findViewById(R.id.ok_button);
        TradeTries.click(ok);
        // Clicking the order button opens the confirm dialog, and its title shows that the dialog
        // is up.
        assertEquals("确认行权", TradeTries.dialogTitle());
        // the user leaves the confirm dialog with the back key: the order button works again
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        // Polls until the order button reports enabled again.
        TradeTries.waitFor(ok::isEnabled);
    }
}
