package com.cylelor.trade.state.bond;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.home.GznhgHomeActivity;
import com.cylelor.trade.state.bond.revoke.GznhgRevokeActivity;
import com.cylelor.trade.state.bond.trading.GznhgTradingActivity;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.TradeTries;
import standin.data.Table;

import java.io.IOException;
import java.util.Map;

/**
 * Treasury reverse repo (1-21-60): the home page lists the repo codes, a row opens the trading
 * page (1-21-60-5), whose order lends at a rate at the stand-in counter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class TreasuryRepoTest {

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
    public void lendFromTheHomePage() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        GznhgHomeActivity home = TradeTries.open(GznhgHomeActivity.class, "1-21-60");
        TradeTries.waitFor(() -> list(home) != null && list(home).getCount() > 0);
        ListView list = list(home);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GznhgTradingActivity.class.getName(), next.getComponent().getClassName());
        GznhgTradingActivity trading = Robolectric.buildActivity(GznhgTradingActivity.class, next).setup().get();
        TradeTries.type(trading, R.id.et_price, "2.150");
        TradeTries.type(trading, R.id.et_number, "3000");
        TradeTries.click(trading.findViewById(R.id.btn_lend));
        TradeTries.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confim));
        Table entrusts = standIns.data().table("clients/repo_entrusts");
        TradeTries.waitFor(() -> entrusts.first("fund_account", "100001") != null);
        Map<String, String> order = entrusts.first("fund_account", "100001");
        assertEquals("131810", order.get("stock_code"));
        assertEquals("3000.00", order.get("entrust_balance"));
        TradeTries.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()
                        .equals("委托已提交，委托号:" + order.get("entrust_no")));

        GznhgRevokeActivity revoke = TradeTries.open(GznhgRevokeActivity.class, "1-21-60-3");
        ListView orders = revoke.findViewById(R.id.listview);
        TradeTries.waitFor(() -> orders.getCount() == 1);
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        TradeTries.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confim));
        TradeTries.waitFor(() -> "6".equals(order.get("entrust_status")));
        assertEquals("0.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("frozen_balance"));
    }

    private static ListView list(GznhgHomeActivity home) {
        return home.findViewById(R.id.listview);
    }
}
