package com.cylelor.trade.state.bond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.contract.ExpireContractActivity;
import com.cylelor.trade.state.bond.home.GznhgHomeActivity;
import com.cylelor.trade.state.bond.position.GznhgPositionActivity;
import com.cylelor.trade.state.bond.revoke.GznhgRevokeActivity;
import com.cylelor.trade.state.bond.trading.GznhgTradingActivity;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.TradeTries;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Treasury reverse repo (1-21-60): the home page lists the repo codes, a row opens the trading
 * page (1-21-60-5), whose order lends at a rate at the stand-in counter; a loan that meets the
 * market is dealt and listed on the positions page (1-21-60-2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class TreasuryRepoTest {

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
    public void lendFromTheHomePage() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // above R-001's last rate (1.880) the loan waits for the market
        Map<String, String> order = lend("2.150", "3000");
        assertEquals("131810", order.get("stock_code"));
        assertEquals("3000.00", order.get("entrust_balance"));

        GznhgRevokeActivity revoke = TradeTries.open(GznhgRevokeActivity.class, "1-21-60-3");
        ListView orders = revoke.findViewById(R.id.listview);
        TradeTries.waitFor(() -> orders.getCount() == 1);
        assertEquals("名称/代码 委托数量 委托价格 状态 成交价格 成交数量 期限", captions(orders.getChildAt(0), R.id.tv_code,
                R.id.tv_entrustNumber, R.id.tv_entrustPrice, R.id.tv_state, R.id.tv_turnoverPrice, R.id.tv_turnovernumber, R.id.tv_variety));
        // the waiting loan's deal is none yet: 0 at 0
        assertEquals("0 0", text(orders.getChildAt(0), R.id.tv_turnoverPrice) + " " + text(orders.getChildAt(0), R.id.tv_turnovernumber));
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        assertEquals("证券名称 证券代码 年化收益率 借出金额(元)", captions(ShadowAlertDialog.getLatestAlertDialog(),
                R.id.tv_name, R.id.tv_code, R.id.tv_lend_money, R.id.tv_usable_date));
        TradeTries.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confim));
        TradeTries.waitFor(() -> "6".equals(order.get("entrust_status")));
        assertEquals("0.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("frozen_balance"));
    }

    @Test
    public void aLoanAtTheMarketShowsAsAPosition() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        BigDecimal before = new BigDecimal(money.get("current_balance"));

        // at or below R-001's last rate (1.880) the loan is dealt at once, at that rate
        lend("1.800", "5000");
        assertEquals(before.subtract(new BigDecimal(5000)), new BigDecimal(money.get("current_balance")));

        // the position: its term, code, rate, money and the day its money is free again, one day
        // on (the next working day when that is none)
        GznhgPositionActivity positions = TradeTries.open(GznhgPositionActivity.class, "1-21-60-2");
        ListView list = positions.findViewById(R.id.listview);
        View loading = positions.findViewById(R.id.rl_loading);
        TradeTries.waitFor(() -> loading.getVisibility() == View.GONE && list.getAdapter() != null);
        assertTrue(positions.findViewById(R.id.tv_title).getBottom() <= list.getTop());
        assertEquals("可用资金(元)", captions(positions.getWindow().getDecorView(), R.id.tv_available_funds));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("借出金额(元) 可用日期 年化收益率", captions(row, R.id.tv_sell_money, R.id.tv_usableDate, R.id.tv_year_yield));
        LocalDate ends = workday(workday(LocalDate.now()).plusDays(1));
        assertEquals("1天期 R-001/131810 1.880% 5000 " + ends.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")),
                text(row, R.id.tv_variety) + " " + text(row, R.id.tv_code) + " " + text(row, R.id.tv_year_yield) + " "
                        + text(row, R.id.tv_sell_money) + " " + text(row, R.id.tv_usableDate));
        // its back button shows in the title row, and a tap closes the page
        View back = positions.findViewById(R.id.at_back);
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0 && back.getBottom() <= list.getTop());
        TradeTries.click(back);
        assertTrue(positions.isFinishing());

        // 已到期合约 (1-21-60-4-1): the data's three loans of past days, ended, each with its money and rate
        ListView ended = TradeTries.open(ExpireContractActivity.class, "1-21-60-4-1").findViewById(R.id.listview);
        TradeTries.waitFor(() -> ended.getAdapter() != null && ended.getAdapter().getCount() == 3);
        assertTrue(ended.getRootView().findViewById(R.id.tv_title).getBottom() <= ended.getTop());
        List<String> loans = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View loan = ended.getAdapter().getView(i, null, ended);
            loans.add(text(loan, R.id.tv_name_code) + " " + text(loan, R.id.tv_money) + " " + text(loan, R.id.tv_interest_rate));
        }
        assertTrue(loans.toString(), loans.contains("(R-001/131810) 5000 2.150%"));
    }

    @Test
    public void aLoanStillRunningListsNoEndedContract() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");
        // 100002's one loan, R-007 lent the trading day before, runs a week on: 已到期合约 (1-21-60-4-1) says it has none
        Map<String, String> loan = new java.util.HashMap<>(standIns.data().table("clients/deals").first("serial_no", "800201"));
        loan.put("fund_account", "100002");
        loan.put("serial_no", "899001");
        loan.put("stock_account", "0100002001");
        loan.put("date", standin.gateway.IpoArea.tradeDate(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), -1));
        standIns.data().table("clients/deals").add(loan);
        ExpireContractActivity ended = TradeTries.open(ExpireContractActivity.class, "1-21-60-4-1");
        ListView list = ended.findViewById(R.id.listview);
        TradeTries.waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.rl_data_empty).getVisibility());
    }

    @Test
    public void theHomePageListsTheReposOfAShortReply() throws InterruptedException {
        TradeTries.begin();
        // the code lookup answers without R-182, one of the eighteen codes the page asks for
        List<Map<String, String>> securities = standIns.data().table("market/securities").rows();
        Map<String, String> r182 = standIns.data().table("market/securities").first("code", "131806");
        int at;
        synchronized (standIns.data().table("market/securities")) {
            at = securities.indexOf(r182);
            securities.remove(at);
        }
        try {
            GznhgHomeActivity home = TradeTries.open(GznhgHomeActivity.class, "1-21-60");
            // the other eight R repos are listed, and the page leaves its loading state
            TradeTries.waitFor(() -> list(home) != null && list(home).getCount() == 8);
            assertEquals(View.GONE, home.findViewById(R.id.rl_pb).getVisibility());
        } finally {
            synchronized (standIns.data().table("market/securities")) {
                securities.add(at, r182);
            }
        }
    }

    /** Lends from the home page's first repo at the rate; answers the order once the page shows its number. */
    private static Map<String, String> lend(String rate, String money) throws InterruptedException {
        GznhgHomeActivity home = TradeTries.open(GznhgHomeActivity.class, "1-21-60");
        TradeTries.waitFor(() -> list(home) != null && list(home).getCount() > 0);
        // 帮助, the last of the links under the list, shows
        assertTrue(home.findViewById(R.id.tv_help).getGlobalVisibleRect(new android.graphics.Rect()));
        // the first tab's yield column is titled from the start
        assertEquals("1千收益(元)", ((TextView) home.findViewById(R.id.tv_yield)).getText().toString());
        // the other tab titles its own; the title's right slot, empty here, is no blank band to tap
        TradeTries.click(home.findViewById(R.id.ll_tab_hushi));
        assertEquals("10万收益(元)", ((TextView) home.findViewById(R.id.tv_yield)).getText().toString());
        TradeTries.click(home.findViewById(R.id.ll_tab_shenzhen));
        assertEquals(0, home.findViewById(R.id.tv_right).getWidth());
        ListView list = list(home);
        // a row's values stand side by side: the first repo's rate shows beside its name
        View name = list.getChildAt(0).findViewById(R.id.tv_code), value = list.getChildAt(0).findViewById(R.id.tv_yield);
        assertTrue(value.getGlobalVisibleRect(new android.graphics.Rect()) && value.getTop() == name.getTop());
        // and its 1千收益 under that column's title
        int[] title = new int[2], earnings = new int[2];
        home.findViewById(R.id.tv_yield).getLocationOnScreen(title);
        list.getChildAt(0).findViewById(R.id.tv_earnings).getLocationOnScreen(earnings);
        assertEquals(title[0], earnings[0]);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GznhgTradingActivity.class.getName(), next.getComponent().getClassName());
        GznhgTradingActivity trading = Robolectric.buildActivity(GznhgTradingActivity.class, next).setup().get();
        // the quote fills the rate once; the user types over it after that
        EditText price = trading.findViewById(R.id.et_price);
        TradeTries.waitFor(() -> price.getText().length() > 0 && !"0.000".equals(price.getText().toString()));
        // the book: R-001's best bid one tick under its last rate
        TextView buy1 = trading.findViewById(R.id.tv_buy_price1);
        TradeTries.waitFor(() -> buy1.getText().toString().matches("[0-9.]+"));
        assertEquals("1.879", buy1.getText().toString());
        TradeTries.type(trading, R.id.et_price, rate);
        TradeTries.type(trading, R.id.et_number, money);
        // the form under the book has a height (the page scrolls to it), its values beside their captions
        assertTrue(trading.findViewById(R.id.btn_lend).getHeight() > 0);
        assertEquals("年化收益率(%) 预计收益(元) 手续费(元) 实际占款天数", captions(trading.getWindow().getDecorView(),
                R.id.tv_yield, R.id.tv_earnings, R.id.tv_poundage, R.id.tv_day));
        assertEquals("首次清算日 可用日期 到期交收日", captions(trading.getWindow().getDecorView(),
                R.id.tv_start_time, R.id.tv_mid_time, R.id.tv_end_time));
        List<Map<String, String>> orders = standIns.data().table("clients/repo_entrusts").rows();
        int count = orders.size();
        TradeTries.click(trading.findViewById(R.id.btn_lend));
        assertEquals("年化收益率 借出金额(元) 预计收益(元) 可用日期", captions(ShadowAlertDialog.getLatestAlertDialog(),
                R.id.tv_year_yield, R.id.tv_lend_money, R.id.tv_account_earnings, R.id.tv_usable_date));
        TradeTries.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confim));
        TradeTries.waitFor(() -> orders.size() > count);
        Map<String, String> order = orders.get(count);
        TradeTries.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()
                        .equals("委托已提交，委托号:" + order.get("entrust_no")));
        return order;
    }

    /** The captions beside the dialog's values (each the first view of its value's row), the rows in this order. */
    private static String captions(android.app.Dialog dialog, int... ids) {
        return captions(dialog.getWindow().getDecorView(), ids);
    }

    private static String captions(View root, int... ids) {
        List<String> captions = new ArrayList<>();
        int last = -1;
        for (int id : ids) {
            android.view.ViewGroup row = (android.view.ViewGroup) root.findViewById(id).getParent();
            int at = ((android.view.ViewGroup) row.getParent()).indexOfChild(row);
            assertTrue(at > last);
            last = at;
            captions.add(((TextView) row.getChildAt(0)).getText().toString());
        }
        return String.join(" ", captions);
    }

    private static LocalDate workday(LocalDate day) {
        return day.getDayOfWeek().getValue() > 5 ? workday(day.plusDays(1)) : day;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ListView list(GznhgHomeActivity home) {
        return home.findViewById(R.id.listview);
    }
}
