package com.wellebex.winner.trade.bus.hugangtong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;
import com.wellebex.winner.views.tab.TabViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;

import java.io.IOException;
import java.util.Map;

/**
 * A Hong Kong connect buy (1-21-39, its buy tab) at the stand-in counter: the code is looked up
 * among the connect's codes (217), the order goes in board lots (7764) and freezes its yuan at the
 * reference buy rate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class HkConnectOrderTest {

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
    public void buyInBoardLots() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        Intent intent = new Intent(WinnerApplication.getInstance(), HKTradeMainActivity.class)
                .putExtra("activity_id", "1-21-39").putExtra("index", 0);
        HKTradeMainActivity trade = Robolectric.buildActivity(HKTradeMainActivity.class, intent).setup().get();
        View page = ((TabViewPager) trade.findViewById(R.id.tab_pager)).getChildAt(0);
        TradeAutoCompleteTextView code = page.findViewById(R.id.code_et);
        code.requestFocus();
        code.setText("00700");
        // the connect's row of the code (0x2600) names it
        TradeTries.waitFor(() -> "腾讯控股".equals(code.getRightText()));
        type(page, R.id.price_et, "380.20");
        type(page, R.id.amount_et, "150");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "委托数量须为每手股数100的整数倍".equals(ShadowToast.getTextOfLatestToast()));

        type(page, R.id.amount_et, "200");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
        // 76040 Hong Kong dollars at the reference buy rate 0.9360
        Map<String, String> order = standIns.data().table("clients/hk_entrusts").first("fund_account", "100001");
        assertEquals("71173.44", order.get("frozen_balance"));
    }

    private static void type(View page, int id, String text) {
        EditText field = page.findViewById(id);
        field.requestFocus();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
