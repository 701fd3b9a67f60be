package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.TradeListPageActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.MyRepurchaseActivity;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.RepurchaseNormalEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.RepurchaseReturnAddActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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
import java.util.Collections;
import java.util.Map;

/**
 * Stock pledge financing (新易融, 1-21-33), each page opened from its menu or the trade tab's list: a
 * pledge (质押借款) lends the sum typed on the shares it needs, the contract is listed (当前合同查询),
 * takes more shares (补充担保品) and is repaid (还款解质), which frees them all; 快易融's (1-21-34)
 * initial trade lends on its own lender's period.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class StockPledgeTest {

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
    public void pledgeLendsAndRepaymentFreesTheShares() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        Map<String, String> held = standIns.data().table("clients/holdings").first("stock_code", "600000");
        RZDXTradeMainActivity menu = TradeTries.open(RZDXTradeMainActivity.class, "1-21-33");

        Activity pledge = item(menu, 1);
        ((EditText) pledge.findViewById(R.id.code_et)).setText("600000");
        Spinner periods = pledge.findViewById(R.id.datelimit_sp);
        TextView limit = pledge.findViewById(R.id.able_jiekuan);
        TradeTries.waitFor(() -> periods.getAdapter().getCount() == 3 && "8600".equals(limit.getText().toString()));
        TradeTries.type(pledge, R.id.number_et, "5000");
        TextView shares = pledge.findViewById(R.id.zhiya_number);
        TradeTries.waitFor(() -> "1200".equals(shares.getText().toString()));
        TradeTries.click(pledge.findViewById(R.id.ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托成功"));
        assertEquals("205000.00", money.get("enable_balance"));
        assertEquals("800", held.get("enable_amount"));

        // 当前合同查询 from the trade tab's list of 新易融
        Activity contracts = row("新易融", "当前合同查询");
        ListView listed = WatchScreens.views(contracts.getWindow().getDecorView(), ListView.class).get(0);
        // the contract under the heading of its date
        TradeTries.waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 2);

        Activity more = item(menu, 2);
        Spinner linked = more.findViewById(R.id.guanlian_sp);
        TradeTries.waitFor(() -> linked.getAdapter() != null && linked.getAdapter().getCount() == 1);
        ((EditText) more.findViewById(R.id.code_et)).setText("600000");
        TextView dateBack = more.findViewById(R.id.dateback);
        TradeTries.waitFor(() -> !dateBack.getText().toString().isEmpty());
        TradeTries.type(more, R.id.number_et, "300");
        TradeTries.click(more.findViewById(R.id.ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托成功"));
        assertEquals("500", held.get("enable_amount"));

        // 快易融 (1-21-34): the initial trade lends on its lender's (2) period, listed among its open trades
        Activity init = row("快易融", "初始交易(借钱)");
        ((EditText) init.findViewById(R.id.code_et)).setText("000002");
        TextView lends = init.findViewById(R.id.able_jiekuan);
        TradeTries.waitFor(() -> "3000".equals(lends.getText().toString()));
        TradeTries.type(init, R.id.price_et, "2000");
        TextView needed = init.findViewById(R.id.zhiya_number);
        TradeTries.waitFor(() -> "700".equals(needed.getText().toString()));
        TradeTries.click(init.findViewById(R.id.ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托成功"));
        assertEquals("207000.00", money.get("enable_balance"));
        // 快易融's 补充质押 offers its own contract, not 新易融's, and its rates list its period
        Spinner ownLinked = row("快易融", "补充质押（补券）").findViewById(R.id.guanlian_sp);
        TradeTries.waitFor(() -> ownLinked.getAdapter() != null && ownLinked.getAdapter().getCount() == 1 && "2".equals(standIns.data()
                .table("clients/srp_contracts").first("join_contract_id", String.valueOf(ownLinked.getItemAtPosition(0))).get("funder_no")));
        ListView rates = WatchScreens.views(row("快易融", "融资利率查询").getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> rates.getAdapter() != null && rates.getAdapter().getCount() == 1);

        // 还款解质 lists 新易融's contract only, among open contracts of both lenders, and repays it
        Activity repay = item(menu, 3);
        ListView open = WatchScreens.views(repay.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
        TradeTries.click(WatchScreens.views(open.getAdapter().getView(0, null, open), Button.class).get(0));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> ShadowToast.showedToast("购回委托提交成功！") && open.getAdapter().getCount() == 0);
        assertEquals("2000", held.get("enable_amount"));
        // a day's interest at the seven days' 5.5% a year
        assertEquals("201999.25", money.get("enable_balance"));

        Activity unsettled = row("快易融", "未了结交易查询");
        ListView trades = WatchScreens.views(unsettled.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> trades.getAdapter() != null && trades.getAdapter().getCount() == 2);
        // and its order among 快易融's, not 新易融's
        Activity orders = row("快易融", "质押委托查询");
        ListView ordered = WatchScreens.views(orders.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> ordered.getAdapter() != null && ordered.getAdapter().getCount() == 1);

        // with the session ended the row opens the login page, which hands the lender on to the page
        WinnerApplication.getInstance().getTradeConfigManager().clearSessions();
        Activity login = row("快易融", "未了结交易查询");
        ((EditText) login.findViewById(R.id.account_view).findViewById(R.id.internal_edit)).setText("100001");
        ((EditText) login.findViewById(R.id.password_view).findViewById(R.id.internal_edit)).setText("111111");
        ViewGroup container = login.findViewById(R.id.login_layout_container);
        // Robolectric keeps one list of the screens the app started: the first login's trade page (1-21-4,
        // never built) would end the wait below before this login has opened its page
        shadowOf(login).clearNextStartedActivities();
        TradeTries.click(container.getChildAt(container.getChildCount() - 1));
        TradeTries.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && WinnerApplication.getInstance()
                .getTradeConfigManager().isLoggedIn() && WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccount("1", 0) != null);
        ListView again = WatchScreens.views(started(login).getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2);
    }

    @Test
    public void newShareIsAppliedForWithTheMoney() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        Map<String, String> share = standIns.data().table("ipo/new_shares").first("stock_code", "732688");
        RZDXTradeMainActivity menu = TradeTries.open(RZDXTradeMainActivity.class, "1-21-33");

        Activity buy = item(menu, 5);
        ((EditText) buy.findViewById(R.id.code_et)).setText("732688");
        TextView name = buy.findViewById(R.id.name_et);
        TradeTries.waitFor(() -> share.get("stock_name").equals(name.getText().toString()));
        // the page fills the issue price from the subscription code's quote
        EditText price = buy.findViewById(R.id.price_et);
        TradeTries.waitFor(() -> share.get("last_price").equals(price.getText().toString()));
        TextView most = buy.findViewById(R.id.enableamouunt_tv);
        // the share's limit of 10000 within the Shanghai quota of 6000
        TradeTries.waitFor(() -> "6000".equals(most.getText().toString()));
        TradeTries.type(buy, R.id.amount_et, "1000");
        TradeTries.click(buy.findViewById(R.id.trade_ok_btn));
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
        assertEquals("5000", standIns.data().table("clients/ipo_quotas").first("exchange_type", "1").get("enable_amount"));

        Activity orders = item(menu, 6);
        ListView listed = WatchScreens.views(orders.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 1);
    }

    @Test
    public void agreementIsSignedOnceAndAPendingOrderWithdrawn() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        RZDXTradeMainActivity menu = TradeTries.open(RZDXTradeMainActivity.class, "1-21-33");
        // 协议签署 (28390, 28391): signed for the client's accounts of both markets, then not again
        Activity sign = item(menu, 0);
        RZDXQuestionnaireActivity.score = "80"; // the risk questionnaire answered
        ((CheckBox) sign.findViewById(R.id.agreement_checkbox)).setChecked(true);
        for (String said : new String[] {"协议签署已提交", "您当前的签署已提交，无需重复提交"}) {
            TradeTries.waitFor(() -> sign.findViewById(R.id.trade_submit).isEnabled());
            TradeTries.click(sign.findViewById(R.id.trade_submit));
            TradeTries.press(AlertDialog.BUTTON_POSITIVE);
            TradeTries.waitFor(() -> ShadowToast.showedToast(said));
        }
        assertEquals(2, standIns.data().table("clients/srp_agreements").where("fund_account", "100001").size());
        // 撤单 (28760): the data's order still 已报 is withdrawn
        Activity withdraw = item(menu, 4);
        ListView open = WatchScreens.views(withdraw.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
        TradeTries.click(WatchScreens.views(open.getAdapter().getView(0, null, open), Button.class).get(0));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> ShadowToast.showedToast("撤单委托提交成功！") && open.getAdapter().getCount() == 0);
        assertEquals("已撤", standIns.data().table("clients/srp_entrusts").first("entrust_no", "300901").get("status_name"));
        RZDXQuestionnaireActivity.score = "";
    }

    /** The page that the row of the caption opens in the trade tab's list of a function (TradeListPageActivity, as the tab opens it). */
    private static Activity row(String function, String caption) throws InterruptedException {
        // the phone registered before the trade login
        WinnerApplication.getInstance().getFlowStore().setConfig("is_registed", "true");
        TradeHomeView.TabTradeConfig tab = new TradeHomeView.TabTradeConfig();
        tab.setType(1);
        Bundle lists = new Bundle();
        lists.putParcelableArrayList("list", WinnerApplication.getInstance().getTradeSysConfig().getChildItems("general", "main_function"));
        lists.putParcelableArrayList("configs", new ArrayList<>(Collections.singletonList(tab)));
        Intent intent = new Intent(WinnerApplication.getInstance(), TradeListPageActivity.class)
                .putExtra("titleName", function).putExtra("configType", "general").putExtras(lists);
        TradeListPageActivity list = Robolectric.buildActivity(TradeListPageActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        Thread.sleep(600);
        // the page's title heads its list
        shadowOf(Looper.getMainLooper()).idle();
        View title = list.findViewById(R.id.title_name);
        assertTrue(title.getHeight() > 0 && title.getBottom() <= rows.getTop());
        // and its back icon has a size
        assertTrue(list.findViewById(R.id.left_back_view).getHeight() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (caption.equals(((TextView) row.findViewById(R.id.trade_image_name)).getText().toString())) {
                TradeTries.click(row);
            }
        }
        return started(list);
    }

    @Test
    public void myPledgeCalendarListsTheContractsDue() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // 股票质押 (1-51)'s 我的质押: its calendar (28539), the contract under its day back, repaid with its interest
        MyRepurchaseActivity mine = TradeTries.open(MyRepurchaseActivity.class, "1-51");
        ListView days = WatchScreens.views(mine.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 2);
        assertEquals("426361.11", ((TextView) days.getAdapter().getView(1, null, days).findViewById(R.id.tv2)).getText().toString());
    }

    @Test
    public void myPledgeSummaryShowsTheUnsettledInterestToTheFen() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // 我的质押's summary (28540): the unsettled interest is the total less the settled, in yuan and fen
        MyRepurchaseActivity mine = TradeTries.open(MyRepurchaseActivity.class, "1-51");
        TextView total = mine.findViewById(R.id.zonglixi_tv);
        TextView settled = mine.findViewById(R.id.yijielixi_tv);
        TextView unsettled = mine.findViewById(R.id.weijielixi_tv);
        TradeTries.waitFor(() -> unsettled.getText().length() > 0);
        assertEquals(new BigDecimal(total.getText().toString()).subtract(new BigDecimal(settled.getText().toString())).toPlainString(),
                unsettled.getText().toString());
    }

    @Test
    public void repoFinancingPledgesTheSharesItNeeds() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");
        // 股票质押 (1-51)'s 融资 of its first product (a month at 6%): 5000 yuan on 中国平安, picked among the holdings
        RepurchaseNormalEntrustPage page = TradeTries.open(RepurchaseNormalEntrustPage.class, "1-51");
        TextView rate = page.findViewById(R.id.rate_tv);
        TradeTries.waitFor(() -> "6.00".equals(rate.getText().toString()));
        TradeTries.click(page.findViewById(R.id.add_btn));
        Intent asked = shadowOf(page).peekNextStartedActivity();
        Activity add = started(page);
        ListView stocks = add.findViewById(R.id.chooseList);
        TradeTries.waitFor(() -> stocks.getAdapter() != null && stocks.getAdapter().getCount() == 1);
        ((EditText) stocks.getAdapter().getView(0, null, stocks).findViewById(R.id.trade_option)).setText("5000");
        TradeTries.click(add.findViewById(R.id.ok_btn));
        shadowOf(page).receiveResult(asked, 0, shadowOf(add).getResultIntent());
        // what arrives: the sum less its commission and registration fee (0.03% and 0.01%)
        TradeTries.waitFor(() -> "4998.00".equals(page.entrustView.advanceArrival.getText().toString()));
        TradeTries.click(page.findViewById(R.id.trade_submit));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("中国平安:委托成功"));
        assertEquals("85000.00", standIns.data().table("clients/funds").first("fund_account", "100002").get("enable_balance"));
        // 300 shares at 45.88 and half their value
        assertEquals("200", standIns.data().table("clients/holdings").first("stock_code", "601318").get("enable_amount"));
        // 归还's contracts: the new one and the client's own, each under its day back
        ListView contracts = TradeTries.open(RepurchaseReturnAddActivity.class, "1-51").findViewById(R.id.chooseList);
        TradeTries.waitFor(() -> contracts.getAdapter() != null && contracts.getAdapter().getCount() == 4);
    }

    /** The page that the menu's item at the position opens, as the user taps it. */
    private static Activity item(RZDXTradeMainActivity menu, int position) throws InterruptedException {
        ListView items = WatchScreens.views(menu.getWindow().getDecorView(), ListView.class).get(0);
        // the navigator drops a second opening of the same page class within half a second
        Thread.sleep(600);
        items.performItemClick(null, position, position);
        return started(menu);
    }

    /** The page that the activity started last, set up. */
    private static Activity started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> page = (Class<? extends Activity>) shadowOf(next).getIntentClass();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, next);
        controller.get().setTheme(android.R.style.Theme_Light);
        return controller.setup().get();
    }
}
