package com.wellebex.winner.application.hsactivity.trade.otc.service;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeWithdrawPage;
import com.wellebex.winner.application.widget.pulllist.PullToRefreshListView;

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

/**
 * An income certificate bought at the stand-in counter (1-21-21-4-1): the product looked up by its
 * code (10000), its contract found signed already (28385), bought for two units of its price
 * (10010), paid with money and shown among the orders that may be cancelled (1-21-21-4-3, 10051).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class ServiceEntrustTest {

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
    public void buyWithASignedContract() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-4-1");
        TradeTries.type(page, R.id.trade_code, "SV0001");
        TextView price = page.findViewById(R.id.trade_price);
        TradeTries.waitFor(() -> "1000".equals(price.getText().toString()));
        TradeTries.type(page, R.id.trade_amount, "2000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("2000"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        assertEquals("198000.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));

        WinnerTradeWithdrawPage orders = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-21-4-3");
        PullToRefreshListView list = orders.findViewById(R.id.trade_list);
        TradeTries.waitFor(() -> text(list.getAdapter(), list).contains("SV0001") && text(list.getAdapter(), list).contains("2000.00"));
    }

    /** The texts of a list's rows. */
    private static String text(ListAdapter adapter, ViewGroup list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            for (TextView view : WatchScreens.views(adapter.getView(i, null, list), TextView.class)) {
                text.append(view.getText()).append('|');
            }
        }
        return text.toString();
    }
}
