package com.wellebex.winner.application.hsactivity.trade.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeMoneyPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeWithdrawPage;
import com.wellebex.winner.application.hsactivity.trade.option.splitbill.OptionSplitEntrustActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Options at the stand-in counter: logged in on the option login (trade type 4), a contract of
 * an underlying bought to open (1-21-24-1-1, 9100, 395, 9111) pays its premium from the client's
 * money and shows among the contract positions (1-21-24-2-3, 9123), today's orders (1-21-24-2-1),
 * deals (1-21-24-2-2) and the money (1-21-24-2-5), beside the contracts (1-21-24-2-6); an order
 * below the market rests until the cancel page withdraws it (1-21-24-1-4), one above the limit of an
 * order is split (1-21-24-1-6); shares held locked for covered calls (1-21-24-1-3) show among the
 * covered holdings (1-21-24-2-4).
 */
// the tests share the counter's data: the first order's figures are those of the files
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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
        contract(page, "10002001");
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

        // today's deals (1-21-24-2-2, 9121) the deal, and the option money (1-21-24-2-5, 9122) what is left
        WinnerTradeTablePage deals = TradeTries.open(WinnerTradeTablePage.class, "1-21-24-2-2");
        TradeTries.waitFor(() -> deals.getAdapter() != null && deals.getAdapter().getCount() == 1);
        assertTrue(row(deals, 0).toString(), row(deals, 0).containsAll(Arrays.asList("10002001", "2", "3040.00")));
        WinnerTradeMoneyPage money = TradeTries.open(WinnerTradeMoneyPage.class, "1-21-24-2-5");
        ListView moneyList = WatchScreens.views(money.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> moneyList.getAdapter() != null && moneyList.getAdapter().getCount() > 0);
        assertTrue(texts(moneyList).toString(), texts(moneyList).contains("196960.00"));

        // the contracts (1-21-24-2-6, 9100)
        WinnerTradeTablePage codes = TradeTries.open(WinnerTradeTablePage.class, "1-21-24-2-6");
        TradeTries.waitFor(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 5);
        assertTrue(row(codes, 0).toString(), row(codes, 0).containsAll(Arrays.asList("10002001", "50ETF购12月2800", "2.800")));
        // under their titles, not under a contract's values as titles
        assertEquals("合约代码/\r\n名称", ((TextView) codes.findViewById(R.id.trade_list_title1)).getText().toString());
    }

    @Test
    public void orderBelowTheMarketRestsUntilWithdrawn() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111", 4);

        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-24-1-1");
        contract(page, "10002001");
        TextView price = page.findViewById(R.id.trade_price);
        TradeTries.waitFor(() -> "0.1520".equals(price.getText().toString()));
        TradeTries.type(page, R.id.trade_price, "0.1000");
        TradeTries.type(page, R.id.trade_amount, "1");
        Map<String, String> funds = standIns.data().table("clients/funds").first("fund_account", "100001");
        BigDecimal before = new BigDecimal(funds.get("enable_balance"));
        LinearLayout buttons = page.findViewById(R.id.trade_buttons);
        TradeTries.click(buttons.getChildAt(buttons.getChildCount() - 4));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        // 0.1000 x 10000 units frozen while the order rests
        assertEquals(before.subtract(new BigDecimal("1000")), new BigDecimal(funds.get("enable_balance")));

        // the cancel page (1-21-24-1-4, 10353, 9112) withdraws it
        WinnerTradeWithdrawPage withdraw = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-24-1-4");
        ListView list = WatchScreens.views(withdraw.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> list.getAdapter() != null && texts(list).contains("已报"));
        int at = 0;
        while (!texts(list.getAdapter().getView(at, null, list)).contains("已报")) {
            at++;
        }
        // its values stand two to a column under the three titles, its 撤单 under 操作
        LinearLayout titles = withdraw.findViewById(R.id.trade_list_titles);
        View row = list.getAdapter().getView(at, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        assertEquals(titles.getChildAt(1).getLeft(), row.findViewById(R.id.sixinfo_secondlinear).getLeft());
        assertEquals(titles.getChildAt(titles.getChildCount() - 1).getLeft(), ((View) row.findViewById(R.id.trade_option).getParent()).getLeft());
        assertTrue(row.findViewById(R.id.tv1).getTop() > row.findViewById(R.id.tv0).getTop());
        WatchScreens.clickText(list.getAdapter().getView(at, null, list), "撤单");
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> ShadowToast.showedToast("撤单委托提交成功！"));
        assertEquals(before, new BigDecimal(funds.get("enable_balance")));
        assertEquals("已撤", standIns.data().table("clients/option_entrusts").first("entrust_price", "0.1000").get("status_name"));
    }

    @Test
    public void orderAboveTheLimitIsSplit() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111", 4);

        // 35 contracts, more than one order takes, confirmed on the split page (1-21-24-1-6, 28731)
        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-24-1-1");
        contract(page, "10002003");
        TextView price = page.findViewById(R.id.trade_price);
        TradeTries.waitFor(() -> "0.0890".equals(price.getText().toString()));
        TradeTries.type(page, R.id.trade_amount, "35");
        Map<String, String> funds = standIns.data().table("clients/funds").first("fund_account", "100001");
        BigDecimal before = new BigDecimal(funds.get("enable_balance"));
        LinearLayout buttons = page.findViewById(R.id.trade_buttons);
        TradeTries.click(buttons.getChildAt(buttons.getChildCount() - 4));
        Intent started = shadowOf(page).getNextStartedActivity();
        ActivityController<OptionSplitEntrustActivity> controller = Robolectric.buildActivity(OptionSplitEntrustActivity.class, started);
        controller.get().setTheme(android.R.style.Theme_Light);
        OptionSplitEntrustActivity split = controller.setup().get();
        TradeTries.click(split.findViewById(R.id.submit_btn));
        TradeTries.waitFor(() -> "委托成功".equals(TradeTries.dialogMessage()));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // 0.0890 x 10000 units x 35 contracts, all held
        assertEquals(before.subtract(new BigDecimal("31150.00")), new BigDecimal(funds.get("enable_balance")));
        assertEquals("35", standIns.data().table("clients/option_holds").first("option_code", "10002003").get("current_amount"));
    }

    @Test
    public void coveredLockTakesSharesHeld() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111", 4);

        // 1-21-24-1-3: 备兑证券锁定 of the underlying held (217, 9130, 9131)
        WinnerTradeEntrustPage page = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-24-1-3");
        TradeTries.type(page, R.id.trade_code, "510300");
        TextView enable = page.findViewById(R.id.trade_available_buy_amount);
        TradeTries.waitFor(() -> "5000".equals(enable.getText().toString()));
        TradeTries.type(page, R.id.trade_amount, "3000");
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("划转成功"));
        assertEquals("2000", standIns.data().table("clients/holdings").where("stock_code", "510300").get(0).get("enable_amount"));

        // the covered holdings (1-21-24-2-4, 9130 with covered_flag 2) show the shares locked
        WinnerTradeTablePage covered = TradeTries.open(WinnerTradeTablePage.class, "1-21-24-2-4");
        TradeTries.waitFor(() -> covered.getAdapter() != null && covered.getAdapter().getCount() == 1);
        assertTrue(row(covered, 0).toString(), row(covered, 0).containsAll(Arrays.asList("510300", "3000")));
    }

    /**
     * Types 510050 and, once the page lists its contracts (9100, then 217 for the T-report), the
     * contract: typed before, the page's T-report would move its contract list past the chosen
     * contract, and the price asked for would be another one's.
     */
    private static void contract(WinnerTradeEntrustPage page, String contract) throws InterruptedException {
        TradeTries.type(page, R.id.trade_code, "510050");
        ListView treport = page.findViewById(R.id.trade_treport_list);
        TradeTries.waitFor(() -> treport.getAdapter().getCount() > 0);
        TradeTries.type(page, R.id.trade_contract, contract);
    }

    /** The texts of a list's rows. */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** The texts of a view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView text : WatchScreens.views(view, TextView.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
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
