/*
 * Runs one option exercise through Robolectric against the counter that StandIns serves, logged in
 * as client 100001 with trade type 4. The entrust page gets underlying 510300 and its only held
 * contract is picked. An amount of 0 is refused, and then 2 contracts are exercised. The counter's
 * funds and option_holds rows are checked, the exercise is withdrawn on the withdraw page, and the
 * same rows are checked again for the freed money and contracts.
 */
package com.wellebex.winner.application.hsactivity.trade.option;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeWithdrawPage;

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
import java.util.Map;

/**
 * An option held exercised at the stand-in counter (1-21-24-1-2): the held contracts of the
 * underlying typed (9123, 217), what may be exercised (9110), the exercise (9111, entrust_oc X)
 * freezing the contracts and a call's strike money, and its withdrawal before the exercise date
 * (1-21-24-1-5, 28730, 28732), which frees both again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class OptionExerciseTest {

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
    public void exerciseFreezesTheStrikeUntilWithdrawn() throws InterruptedException {
        TradeTries.begin();
        // The extra 4 is the trade type the option pages log in with.
        TradeTries.login("100001", "111111", 4);

        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-24-1-2");
        // the page's loads on opening: the option holdings (9123), from which a code's contracts
        // are picked, then the money (9122), answered in that order
        TextView funds = page.findViewById(R.id.trade_available_funds);
        // Waits for the money load to finish, so the code is typed only after both loads have come
        // back.
        TradeTries.waitFor(() -> funds.getText().length() > 0);
        TradeTries.type(page, R.id.trade_code, "510300");
        Spinner contracts = page.findViewById(R.id.trade_contract);
        TradeTries.waitFor(() -> contracts.getAdapter() != null && contracts.getAdapter().getCount() == 1);
        // 10002005 is the only held contract of 510300 offered.
        assertEquals("10002005-权利方", contracts.getSelectedItem().toString());
        TextView name = page.findViewById(R.id.trade_name);
        TextView enable = page.findViewById(R.id.trade_available_buy_amount);
        // Before the order, 5 contracts may be exercised.
        TradeTries.waitFor(() -> "300ETF购12月3800".equals(name.getText().toString()) && "5".equals(enable.getText().toString()));
        // an amount of none is refused with the check's message
        TradeTries.type(page, R.id.trade_amount, "0");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.waitFor(() -> ShadowToast.showedToast("数量不能为零"));
        TradeTries.type(page, R.id.trade_amount, "2");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // The success toast starts with 委托成功 and may carry more, so only its start is compared.
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        // 2 contracts of 10000 units at 3.800
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        Map<String, String> held = standIns.data().table("clients/option_holds").first("option_code", "10002005");
        // 200000.00 − 2 × 10000 × 3.800 = 200000.00 − 76000.00 = 124000.00 left, while the 5
        // exercisable contracts drop to 3.
        assertEquals("124000.00", money.get("enable_balance"));
        assertEquals("3", held.get("enable_amount"));

        // The withdraw page lists the one exercise just sent.
        WinnerTradeWithdrawPage withdraw = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-24-1-5");
        ListView list = WatchScreens.views(withdraw.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        WatchScreens.clickText(row, "撤单");
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> ShadowToast.showedToast("撤单委托提交成功！"));
        // The maps read before the withdrawal are checked again and must show the 76000.00 and the
        // two contracts returned.
        assertEquals("200000.00", money.get("enable_balance"));
        assertEquals("5", held.get("enable_amount"));
    }
}
