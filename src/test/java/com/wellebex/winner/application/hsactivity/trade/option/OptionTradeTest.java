package com.wellebex.winner.application.hsactivity.trade.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Options at the stand-in counter: logged in on the option login (trade type 4), a contract of
 * an underlying bought to open (1-21-24-1-1, 9100, 395, 9111) pays its premium from the client's
 * money and shows among the contract positions (1-21-24-2-3, 9123) and today's orders (1-21-24-2-1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class OptionTradeTest {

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
    public void buyToOpenPaysThePremium() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111", 4);

        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-24-1-1");
        TradeTries.type(page, R.id.trade_code, "510050");
        TradeTries.type(page, R.id.trade_contract, "10002001");
        TextView name = page.findViewById(R.id.trade_name);
        TradeTries.waitFor(() -> "50ETF购12月2800".equals(name.getText().toString()));
        TextView price = page.findViewById(R.id.trade_price);
        TradeTries.waitFor(() -> "0.1520".equals(price.getText().toString()));
        TradeTries.type(page, R.id.trade_amount, "2");
        // 买入开仓, the first of the four order buttons
        LinearLayout buttons = page.findViewById(R.id.trade_buttons);
        Button buyOpen = (Button) buttons.getChildAt(buttons.getChildCount() - 4);
        assertEquals("买入开仓", buyOpen.getText().toString());
        TradeTries.click(buyOpen);
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        // 0.1520 x 10000 units x 2 contracts
        assertEquals("196960.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));

        // the contract positions (1-21-24-2-3, 9123) hold the two contracts bought after the one held before
        WinnerTradeTablePage holds = TradeTries.open(WinnerTradeTablePage.class, "1-21-24-2-3");
        TradeTries.waitFor(() -> holds.getAdapter() != null && holds.getAdapter().getCount() == 2);
        List<String> texts = row(holds, 1);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("10002001", "50ETF购12月2800", "2")));

        // and today's orders (1-21-24-2-1, 10353) the filled order
        WinnerTradeTablePage orders = TradeTries.open(WinnerTradeTablePage.class, "1-21-24-2-1");
        TradeTries.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
        List<String> orderTexts = row(orders, 0);
        assertTrue(orderTexts.toString(), orderTexts.containsAll(Arrays.asList("10002001", "0.1520", "已成")));
    }

    /** The texts of a list page's row. */
    private static List<String> row(WinnerTradeTablePage page, int position) {
        List<String> texts = new ArrayList<>();
        for (TextView text : WatchScreens.views(page.getAdapter().getView(position, null, null), TextView.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }
}
