/*
 * Runs one Robolectric test for client 100001 that sells twice and checks the available money
 * after each sale. The test first reads that money from the money query as a base, then sells a
 * limit order through the trade page's sell tab and a market order through the market-sell page.
 * Each money check adds the proceeds to the same base, so the second expected sum includes the
 * first sale. The helpers `openTrade`, `order` and `money` come from `StockTradeTest`.
 */
package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.stock.STTodayDealActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.StockMarketSellActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.BehindLicence;
import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.math.BigDecimal;

/** A sale on the stock trade page (1-21-4) at the market's price is filled: the money comes in and the deal shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class StockSaleTest {

    /**
     * One `StandIns` serves the whole class: it is started before the first test and closed after
     * the last.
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
    public void end() {
        // Runs after each test, whether the test passed or failed.
        BehindLicence.end();
    }

    @Test
    public void sellMeetingTheMarketIsFilled() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // The base keeps the two decimals of the page's text, and `BigDecimal.add` keeps that
        // scale, so `toPlainString` compares in the same form the page shows.
        BigDecimal before = new BigDecimal(StockTradeTest.money("可用资金"));
        HsTradeMainActivity trade = StockTradeTest.openTrade();
        // at or below the last price (8.61): filled at 8.61
        StockTradeTest.order(trade, 1, "600000", "8.60", "100");
        // The fill adds 100 shares × 8.61 = 861.00 to the base.
        assertEquals(before.add(new BigDecimal("861.00")).toPlainString(), StockTradeTest.money("可用资金"));
        STTodayDealActivity deals = TradeTries.open(STTodayDealActivity.class, "1-21-4-8");
        // Passes as soon as any `TextView` in the deals window reads the sold stock's name.
        TradeTries.waitFor(() -> WatchScreens.views(deals.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(v -> "浦发银行".equals(v.getText().toString())));
        // a market sale (1-21-4-4) of a Shenzhen stock, at its default type (对方最优价格): filled at the last price (7.74)
        StockMarketSellActivity market = TradeTries.open(StockMarketSellActivity.class, "1-21-4-4");
        TradeTries.type(market, R.id.code_et, "000002");
        // The page shows 1000 here only after it has looked up the code, so the wait keeps the
        // amount from being typed too early.
        TradeTries.waitFor(() -> "1000".equals(((TextView) market.findViewById(R.id.enable_tv)).getText().toString()));
        TradeTries.type(market, R.id.amount_et, "300");
        TradeTries.click(market.findViewById(R.id.trade_ok_btn));
        // Confirms the order in the dialog that the deal button opens.
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("委托成功"));
        // 861.00 + 300 × 7.74 (2322.00) = 3183.00 above the base.
        assertEquals(before.add(new BigDecimal("3183.00")).toPlainString(), StockTradeTest.money("可用资金"));
    }
}
