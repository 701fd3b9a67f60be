/*
 * Drives the stock order forms through the UI against the counter that StandIns serves. The
 * expected values are worked out from QuoteMarket, which reads the same data the gateway answers
 * from. The tests cover the buy form's price and limits, the market-order buy and its listing,
 * withdrawing a resting order, the holdings layout, opening from a quote with a price, and a
 * bond's three-decimal limits. A single StandIns instance is shared by the class, and both
 * TradeTries and Tries are ended after each test.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.Tries;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;
import standin.gateway.QuoteMarket;

import java.io.IOException;

/**
 * The buy form (1-21-4-1) asks the code's quote (36862: its snapshot 513 and its limits 1035) and
 * shows the gateway's answer: the best ask as the price, the day's limits beside the order book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class StockBuyActivityTest {

    /**
     * Started once for the class; its data() feeds QuoteMarket and the order-table checks.
     */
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
        // Both session helpers are ended, since some tests start from Tries.mainScreen() and not
        // from TradeTries.begin().
        Tries.end();
    }

    @Test
    public void aCodeFillsThePriceAndTheLimits() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // The security is read from the same data the counter quotes from, so the expected price
        // and limits match whatever that data holds.
        QuoteMarket.Security stock = new QuoteMarket(standIns.data()).find("600000", 0x1101);

        StockBuyActivity page = TradeTries.open(StockBuyActivity.class, "1-21-4-1");
        TradeTries.type(page, R.id.code_et, stock.code);
        TextView price = page.findViewById(R.id.price_et);
        TextView upper = page.findViewById(R.id.upper_price_tv);
        TextView lower = page.findViewById(R.id.lowwer_price_tv);
        // The price and limit fields fill only when the quote answers, so the test waits until the
        // price is set and the upper limit is numeric.
        TradeTries.waitFor(() -> price.getText().length() > 0 && upper.getText().toString().matches("[0-9.]+"));
        // The price field takes the first ask, formatted to two decimals.
        assertEquals(String.format("%.2f", stock.askPrices()[0]), price.getText().toString());
        // The limits are 10% either side of the previous close: a close of 10.00 shows 11.00 above
        // and 9.00 below.
        assertEquals(String.format("%.2f", stock.prevClose() * 1.1), upper.getText().toString());
        assertEquals(String.format("%.2f", stock.prevClose() * 0.9), lower.getText().toString());
        // the market-order buy (1-21-4-3) captions its submit button 买入, as the sell side its 卖出
        StockMarketBuyActivity market = TradeTries.open(StockMarketBuyActivity.class, "1-21-4-3");
        // The caption of the market-order page's submit button is checked straight after it opens,
        // with no code typed.
        assertEquals("买入", ((TextView) market.findViewById(R.id.trade_ok_btn)).getText().toString());
        // its default type (五档即成剩撤, a market-price entrust_prop) is taken at the market's last price and shows in 当日委托
        TradeTries.type(market, R.id.code_et, "601988");
        // Digits in enable_tv mean that the quote for 601988 and what may be bought have both
        // arrived.
        TradeTries.waitFor(() -> ((TextView) market.findViewById(R.id.enable_tv)).getText().toString().matches("[0-9]+"));
        // it takes no price: the price field and the 涨停/跌停 row are away (setPriceRowVisibility(GONE))
        assertFalse(market.findViewById(R.id.price_et).isShown() || market.findViewById(R.id.price_up).isShown());
        // what it may buy and its type stand beside their captions
        assertEquals("可委托数量 委托方式", caption(market.findViewById(R.id.enable_tv)) + " " + caption(market.findViewById(R.id.entrustPropSpinner)));
        // 300 shares are sent at the default market type, with no price typed.
        TradeTries.type(market, R.id.amount_et, "300");
        TradeTries.click(market.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
        STTodayEntrustActivity entrusts = TradeTries.open(STTodayEntrustActivity.class, "1-21-4-9");
        // The whole window is searched for a TextView that reads 中国银行, the name the order shows
        // under in 当日委托, because the list fills asynchronously.
        TradeTries.waitFor(() -> WatchScreens.views(entrusts.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(v -> "中国银行".equals(v.getText().toString())));
    }

    /** An order below the market is withdrawn on 撤单 (1-21-4-5, 304); 查询持仓 (1-21-4-6) puts its titles over the rows' columns. */
    @Test
    public void aRestingOrderIsWithdrawn() throws InterruptedException {
        Tries.mainScreen();
        // A second account, 100002, keeps this order apart from the orders that 100001 placed in
        // the first test.
        TradeTries.login("100002", "222222");
        StockBuyActivity page = TradeTries.open(StockBuyActivity.class, "1-21-4-1");
        TradeTries.type(page, R.id.code_et, "601988");
        TradeTries.waitFor(() -> ((TextView) page.findViewById(R.id.price_et)).getText().length() > 0);
        // 93% of the previous close stays inside the 90% lower limit but below the market, so the
        // order rests; a close of 3.00 gives 2.79.
        TradeTries.type(page, R.id.price_et, String.format("%.2f", new QuoteMarket(standIns.data()).find("601988", 0x1101).prevClose() * 0.93));
        TradeTries.type(page, R.id.amount_et, "700");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
        ListView withdraw = TradeTries.open(STWithdrawActivity.class, "1-21-4-5").getListView();
        // The withdraw list counts its drawn rows, and the test waits for exactly the one resting
        // order.
        TradeTries.waitFor(() -> withdraw.getChildCount() == 1);
        TradeTries.click(withdraw.getChildAt(0).findViewById(R.id.cancelBtn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // The cancel is confirmed by polling the orders table until the 601988 order reads 已撤.
        TradeTries.waitFor(() -> standIns.data().table("clients/orders").where("fund_account", "100002").stream()
                .anyMatch(o -> "601988".equals(o.get("stock_code")) && "已撤".equals(o.get("status_name"))));

        STChiCangActivity holds = TradeTries.open(STChiCangActivity.class, "1-21-4-6");
        TradeTries.waitFor(() -> holds.getListView().getChildCount() > 0);
        View row = holds.getListView().getChildAt(0);
        // The header's centre column starts at the same x as the row's second column, so each
        // title sits over its column.
        assertEquals(((View) holds.findViewById(R.id.centerview).getParent()).getLeft(), row.findViewById(R.id.sixinfo_secondlinear).getLeft());
        // The left and centre header cells share one top, so they lie on a single line.
        assertEquals(((View) holds.findViewById(R.id.leftview).getParent()).getTop(), ((View) holds.findViewById(R.id.centerview).getParent()).getTop());
        assertEquals("总资产", caption(holds.findViewById(R.id.money_total)));
    }

    /**
     * Returns the text of the first child of the view's parent; the parent must be a ViewGroup
     * whose first child is a TextView, otherwise the casts throw.
     */
    private static String caption(android.view.View value) {
        return ((TextView) ((android.view.ViewGroup) value.getParent()).getChildAt(0)).getText().toString();
    }

    /** Opened from a quote with a price (ActivityNavigator's extras), the form shows what that price may buy. */
    @Test
    public void aQuotesPriceShowsWhatMayBeBought() throws InterruptedException {
        Tries.mainScreen();
        TradeTries.login("100002", "222222");
        Stock stock = new Stock();
        // The security key pairs the code 601988 with the same 0x1101 used for the quote lookups
        // above.
        stock.setSecurity(new SecurityCode("601988", 0x1101));
        Intent intent = new Intent(WinnerApplication.getInstance(), StockBuyActivity.class).putExtra("activity_id", "1-21-4-1")
                .putExtra("stock_key", stock).putExtra("stock_price_key", new QuoteMarket(standIns.data()).find("601988", 0x1101).prevClose());
        // The activity is built straight from this intent, so that its extras arrive as a quote
        // would send them.
        ActivityController<StockBuyActivity> controller = Robolectric.buildActivity(StockBuyActivity.class, intent);
        // The theme is set on the unstarted activity, so it is in place when setup() creates the
        // views.
        controller.get().setTheme(android.R.style.Theme_Light);
        TextView enable = controller.setup().get().findViewById(R.id.enableamouunt_tv);
        // The pattern needs a positive whole number with no leading zero, so 0 or an empty field
        // keeps the test waiting.
        TradeTries.waitFor(() -> enable.getText().toString().matches("[1-9][0-9]*"));
    }

    /** A Shanghai bond's limits in thousandths, as the counter checks an order against them. */
    @Test
    public void aBondsLimitsShowInThousandths() throws InterruptedException {
        Tries.mainScreen();
        TradeTries.login("100002", "222222");
        // The bond is looked up under 0x1103, not the 0x1101 used for the shares.
        QuoteMarket.Security bond = new QuoteMarket(standIns.data()).find("019547", 0x1103);
        StockBuyActivity page = TradeTries.open(StockBuyActivity.class, "1-21-4-1");
        TradeTries.type(page, R.id.code_et, bond.code);
        TextView upper = page.findViewById(R.id.upper_price_tv);
        // Waits until the bond's quote has filled the upper limit with a number.
        TradeTries.waitFor(() -> upper.getText().toString().matches("[0-9.]+"));
        // The limits are formatted to three decimals, and limit(1) and limit(-1) give the upper
        // and the lower limit.
        assertEquals(String.format("%.3f", bond.limit(1)), upper.getText().toString());
        assertEquals(String.format("%.3f", bond.limit(-1)), ((TextView) page.findViewById(R.id.lowwer_price_tv)).getText().toString());
    }
}
