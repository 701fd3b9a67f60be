package com.wellebex.winner.application.hsactivity.trade.fund;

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

/** Fund purchase (1-21-5-2) and redemption (1-21-5-3) at the stand-in counter: the purchase's shares are then redeemable in part. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class FundTradeTest {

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
    public void purchaseThenRedeemPart() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        FundShengouActivity purchase = TradeTries.open(FundShengouActivity.class, "1-21-5-2");
        TradeTries.type(purchase, R.id.fund_code, "000011");
        TradeTries.waitFor(() -> "华夏大盘精选混合".equals(((TextView) purchase.findViewById(R.id.fund_name)).getText().toString()));
        TradeTries.type(purchase, R.id.balance, "10000");
        TradeTries.click(purchase.findViewById(R.id.fund_ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // the fund's risk disclosure, then the counter's suitability match of client and fund
        assertEquals("风险揭示书", TradeTries.agree());
        TradeTries.waitFor(() -> "适当性匹配意见及投资者确认书".equals(TradeTries.dialogTitle()));
        TradeTries.agree();
        TradeTries.waitFor(() -> "基金申购已提交！".equals(TradeTries.dialogMessage()));

        FundShuhuiActivity redeem = TradeTries.open(FundShuhuiActivity.class, "1-21-5-3");
        TradeTries.type(redeem, R.id.fund_code, "000011");
        TextView shares = redeem.findViewById(R.id.fundtotalshare);
        TradeTries.waitFor(() -> "4244.48".equals(shares.getText().toString()));
        TradeTries.type(redeem, R.id.balance, "1000");
        TradeTries.click(redeem.findViewById(R.id.fund_ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "基金赎回已提交！".equals(TradeTries.dialogMessage()));
        TradeTries.type(redeem, R.id.fund_code, "000011");
        TradeTries.waitFor(() -> "3244.48".equals(shares.getText().toString()));
    }
}
