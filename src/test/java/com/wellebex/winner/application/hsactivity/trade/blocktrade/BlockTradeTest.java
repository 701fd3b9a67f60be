package com.wellebex.winner.application.hsactivity.trade.blocktrade;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;

/**
 * A block trade at the stand-in counter: a fixed-price buy (1-21-53-3, 7714) freezes its money,
 * which the page's money (7712) shows at once, until the order is withdrawn (1-21-53-7).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class BlockTradeTest {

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
    public void fixedPriceBuyFreezesItsMoney() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        BlockTradeIntentionActivity page = TradeTries.open(BlockTradeIntentionActivity.class, "1-21-53-3");
        TextView money = page.findViewById(R.id.block_trade_enableMoney_TV);
        TradeTries.waitFor(() -> "200000.00".equals(money.getText().toString()));
        // a code the counter doesn't know, and an index, are refused with the page's message
        TradeTries.type(page, R.id.block_trade_stockCode_ET, "600999");
        TradeTries.waitFor(() -> ShadowToast.showedToast("查找基金代码失败"));
        TradeTries.type(page, R.id.block_trade_stockCode_ET, "399006");
        TradeTries.waitFor(() -> ShadowToast.showedToast("指数不能进行买卖,请重新输入!"));
        // 000001 is the Shenzhen share here, not the Shanghai index listed under the same code
        TradeTries.type(page, R.id.block_trade_stockCode_ET, "000001");
        TextView name = page.findViewById(R.id.block_trade_stockName_TV);
        TradeTries.waitFor(() -> "平安银行".equals(name.getText().toString()));
        TradeTries.type(page, R.id.block_trade_stockCode_ET, "600000");
        TradeTries.waitFor(() -> "浦发银行".equals(name.getText().toString()));
        // the quote's last price fills the price box first (typed earlier, it would be overwritten)
        TextView price = page.findViewById(R.id.block_trade_entrustPrices_ET);
        TradeTries.waitFor(() -> "8.61".equals(price.getText().toString()));
        // what the account's money buys at the price typed, asked again on leaving the price box (301
        // for the client's account, in the market chosen)
        TextView most = page.findViewById(R.id.block_trade_entrustMaxCount_TV);
        for (String[] buys : new String[][] {{"7.90", "25300"}, {"8.60", "23200"}}) {
            price.requestFocus();
            TradeTries.type(page, R.id.block_trade_entrustPrices_ET, buys[0]);
            price.clearFocus();
            TradeTries.waitFor(() -> buys[1].equals(most.getText().toString()));
        }
        TradeTries.type(page, R.id.block_trade_rgCount_ET, "1000");
        TradeTries.type(page, R.id.block_trade_contact_ET, "张三");
        TradeTries.type(page, R.id.block_trade_phone_ET, "13800138000");
        TradeTries.click(page.findViewById(R.id.ot_loffund_purchase_entrust_Btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托成功,委托编号："));
        // 8.60 x 1000 frozen
        TradeTries.waitFor(() -> "191400.00".equals(money.getText().toString()));
        // the sell page's 可卖: the account's shares (7713)
        BlockTradeIntentionActivity sell = TradeTries.open(BlockTradeIntentionActivity.class, "1-21-53-4");
        TradeTries.type(sell, R.id.block_trade_stockCode_ET, "000002");
        TextView sellable = sell.findViewById(R.id.block_trade_entrustMaxCount_TV);
        TradeTries.waitFor(() -> "1000".equals(sellable.getText().toString()));

        // the withdraw page (1-21-53-7) lists the order (7724); its withdrawal (7715) frees the money
        BlockTradeWithdrawActivity withdraw = TradeTries.open(BlockTradeWithdrawActivity.class, "1-21-53-7");
        ListView list = WatchScreens.views(withdraw.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        WatchScreens.clickText(list.getAdapter().getView(0, null, list), "撤单");
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // the list, asked again, is empty
        TradeTries.waitFor(() -> ShadowToast.showedToast("当前您没有可撤单！"));
        assertEquals("200000.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));

        // 000001 ordered (7714) is the Shenzhen share the page found, not the index: 11.31 x 200 frozen
        BlockTradeIntentionActivity again = TradeTries.open(BlockTradeIntentionActivity.class, "1-21-53-3");
        TradeTries.type(again, R.id.block_trade_stockCode_ET, "000001");
        TradeTries.waitFor(() -> "11.31".equals(((TextView) again.findViewById(R.id.block_trade_entrustPrices_ET)).getText().toString()));
        TradeTries.type(again, R.id.block_trade_rgCount_ET, "200");
        TradeTries.type(again, R.id.block_trade_contact_ET, "李四");
        TradeTries.type(again, R.id.block_trade_phone_ET, "13900139000");
        TradeTries.click(again.findViewById(R.id.ot_loffund_purchase_entrust_Btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "197738.00".equals(standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance")));
    }
}
