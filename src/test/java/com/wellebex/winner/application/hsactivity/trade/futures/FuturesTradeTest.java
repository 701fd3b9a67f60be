package com.wellebex.winner.application.hsactivity.trade.futures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ClientSession;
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
import standin.WatchScreens;

import java.io.IOException;
import java.util.Map;

/**
 * Futures trading from its page (2-6): the menu's ordinary order (2-8-3) opens a position in a
 * contract, its margin frozen (1004, 1508); the order is listed and cancelled (2-8-4: 1504, 1005).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class FuturesTradeTest {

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
    public void openOrderFreezesMarginUntilCancelled() throws InterruptedException {
        TradeTries.begin();
        ClientSession session = TradeTries.login("100001", "111111");
        // the futures page loads the client's futures trading codes (1500) and offers the order
        FuturesTradeActivity home = TradeTries.open(FuturesTradeActivity.class, "2-6");
        TradeTries.waitFor(() -> session.getGroupedValues().containsKey("F4"));
        WatchScreens.clickText(home.getWindow().getDecorView(), "普通委托");
        assertEquals(FuturesPuTongWeiTuoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        FuturesPuTongWeiTuoActivity page = TradeTries.open(FuturesPuTongWeiTuoActivity.class, "2-8-3");
        AutoCompleteTextView code = page.findViewById(R.id.heyue_code_name_et);
        code.setText("IF2612");
        // the code search (217) offers the contract; the user picks it, as the drop-down does:
        // the text replaced (a new search), then the item's click
        TradeTries.waitFor(() -> code.getAdapter() != null && code.getAdapter().getCount() == 1);
        code.setText("IF2612");
        code.getOnItemClickListener().onItemClick(null, null, 0, 0);
        TextView available = page.findViewById(R.id.keyong_amount_tv);
        TradeTries.waitFor(() -> "200,000.00".equals(available.getText().toString()));
        // 2 lots at 3860.0, 300 yuan a point, 12% margin: 277920 yuan, more than the client has
        TradeTries.type(page, R.id.price_et, "3860.0");
        TradeTries.type(page, R.id.weituo_amount_et, "2");
        TradeTries.click(page.findViewById(R.id.buy_open));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "可用资金不足".equals(WatchScreens.toast()));
        // 1 lot: 138960 yuan frozen
        TradeTries.type(page, R.id.price_et, "3860.0");
        TradeTries.type(page, R.id.weituo_amount_et, "1");
        TradeTries.click(page.findViewById(R.id.buy_open));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托成功,委托编号："));
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        assertEquals("61040.00", money.get("enable_balance"));

        FuturesChaCheWeiTuo cancel = TradeTries.open(FuturesChaCheWeiTuo.class, "2-8-4");
        ListView list = WatchScreens.views(cancel.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        WatchScreens.clickText(row, "撤单");
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "撤单成功！".equals(TradeTries.dialogMessage()));
        assertEquals("200000.00", money.get("enable_balance"));
    }
}
