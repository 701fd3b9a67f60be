package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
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
 * A bank wealth product listed (1-21-21-3-2) and subscribed at the stand-in counter (1-21-21-3-3): the product looked up by
 * its code (10300), its electronic contract signed first (28385, 28384), the order (10311) paid
 * with money, and shown among the product's orders (1-21-21-3-8, 10352).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class BankProductTest {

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
    public void subscribeAfterSigningTheContract() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        WinnerTradeTablePage info = TradeTries.open(WinnerTradeTablePage.class, "1-21-21-3-2");
        PullToRefreshListView products = info.findViewById(R.id.trade_list);
        TradeTries.waitFor(() -> text(products.getAdapter(), products).contains("安享银行理财1号"));

        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-21-3-3");
        TradeTries.type(page, R.id.trade_code, "BK0001");
        TextView name = page.findViewById(R.id.trade_name);
        TradeTries.waitFor(() -> "安享银行理财1号".equals(name.getText().toString()));
        TradeTries.type(page, R.id.trade_amount, "60000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        // the electronic signature agreement first, then the product's contract
        TradeTries.waitFor(() -> "电子签名约定书".equals(TradeTries.dialogTitle()));
        TradeTries.agree();
        TradeTries.waitFor(() -> "协议签署成功".equals(TradeTries.dialogMessage()));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "电子合同相关介绍".equals(TradeTries.dialogTitle()));
        TradeTries.agree();
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("60000"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        assertEquals("140000.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));

        WinnerTradeTablePage orders = TradeTries.open(WinnerTradeTablePage.class, "1-21-21-3-8");
        PullToRefreshListView list = orders.findViewById(R.id.trade_list);
        TradeTries.waitFor(() -> text(list.getAdapter(), list).contains("BK0001") && text(list.getAdapter(), list).contains("60000.00"));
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
