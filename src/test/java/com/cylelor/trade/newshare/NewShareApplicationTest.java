package com.cylelor.trade.newshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.activity.NewShareOneKeyPurchaseActivity;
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
import java.util.ArrayList;
import java.util.List;

/**
 * New shares at the stand-in counter: the one-key purchase (1-21-4-32-2) offers today's new shares
 * (107) within the client's quotas (28525) and applies for them in one batch (1731), which takes
 * the quotas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class NewShareApplicationTest {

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
    public void applyForTodaysSharesWithinTheQuotas() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        NewShareOneKeyPurchaseActivity purchase = TradeTries.open(NewShareOneKeyPurchaseActivity.class, "1-21-4-32-2");
        LinearLayout shares = purchase.findViewById(R.id.new_share_list);
        TradeTries.waitFor(() -> shares.getChildCount() == 2);
        // each share's amount is the smaller of its limit and the client's quota on its exchange
        assertEquals("6,000", ((TextView) shares.getChildAt(0).findViewById(R.id.text_amount)).getText().toString());
        for (CheckBox box : WatchScreens.views(shares, CheckBox.class)) {
            box.setChecked(true);
        }
        TradeTries.click(purchase.findViewById(R.id.button_purchase_all));
        TradeTries.click(shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button_confirm_purchase));
        // the results replace the list once the counter answered
        TradeTries.waitFor(() -> purchase.findViewById(R.id.main_layout).getVisibility() == View.GONE);

        List<String> shown = new ArrayList<>();
        for (TextView view : WatchScreens.views(purchase.findViewById(R.id.success_layout), TextView.class)) {
            shown.add(view.getText().toString().trim());
        }
        assertTrue(shown.toString(), shown.contains("732688.SH") && shown.contains("301688.SZ"));

        // the applications took the client's quotas on both exchanges
        NewShareOneKeyPurchaseActivity again = TradeTries.open(NewShareOneKeyPurchaseActivity.class, "1-21-4-32-2");
        LinearLayout left = again.findViewById(R.id.new_share_list);
        TradeTries.waitFor(() -> left.getChildCount() == 2);
        assertEquals("0", ((TextView) left.getChildAt(0).findViewById(R.id.text_amount)).getText().toString());
        assertEquals("0", standIns.data().table("clients/ipo_quotas").first("fund_account", "100001").get("enable_amount"));
    }
}
