package com.wellebex.winner.trade.bus.hugangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.hugangtong.HKCompanyActionDeclarationActivity;
import com.wellebex.winner.application.hsactivity.trade.hugangtong.HKFundsQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.hugangtong.HKRateQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.hugangtong.HKVoteDeclarationActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHStockTabActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHWithdrawActivity;
import com.wellebex.winner.trade.bus.entrust.HkHoldPage;
import com.wellebex.winner.trade.bus.entrust.ShBuyPage;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.util.StringUtils2;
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
import standin.WatchScreens;

import java.io.IOException;
import java.util.Map;

/**
 * A Hong Kong connect buy (1-21-39, its buy tab) at the stand-in counter: the code is looked up
 * among the connect's codes (217), the order goes in board lots (7764) and freezes its yuan at the
 * reference buy rate, which the connect's money shows, until the order is withdrawn. A sale of the
 * connect holding deals when it meets the market.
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
        // the connect's row of the code (0x2600) names it; the quote fills the price, which is typed over
        EditText price = page.findViewById(R.id.price_et);
        TradeTries.waitFor(() -> "腾讯控股".equals(code.getRightText()) && price.getText().length() > 0);
        // the order book (现价, 卖五…买五, 昨收价) has its height in the form's scroll
        assertTrue(page.findViewById(R.id.fiveprice_view).getHeight() > 0);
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

        // the connect's money (1-21-39-8, 7767) shows what the order froze
        HKFundsQueryActivity funds = TradeTries.open(HKFundsQueryActivity.class, "1-21-39-8");
        ListView fundsList = funds.findViewById(android.R.id.list);
        TradeTries.waitFor(() -> fundsList.getAdapter() != null && fundsList.getAdapter().getCount() > 0);
        assertEquals("71173.44", detail(fundsList, "委托冻结"));
        assertEquals("128826.56", detail(fundsList, "可用资金"));

        // 撤单's tab lists the waiting order with its deal of 0 shares
        HkCancelPage cancel = WatchScreens.views(Robolectric.buildActivity(HKTradeMainActivity.class, intent.putExtra("index", 2))
                .setup().get().findViewById(R.id.tab_pager), HkCancelPage.class).get(0);
        ListView cancelRows = WatchScreens.views(cancel, ListView.class).get(0);
        TradeTries.waitFor(() -> cancelRows.getAdapter() != null && cancelRows.getAdapter().getCount() == 1);
        assertEquals("0", ((TextView) cancelRows.getAdapter().getView(0, null, cancelRows).findViewById(R.id.title_list_item_7)).getText().toString());

        // the connect's withdraw page (1-21-58-3) lists the order (7768); its withdrawal (7765) frees the money
        SHWithdrawActivity withdraw = TradeTries.open(SHWithdrawActivity.class, "1-21-58-3");
        ListView list = WatchScreens.views(withdraw.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        WatchScreens.clickText(list.getAdapter().getView(0, null, list), "撤单");
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> ShadowToast.showedToast("当前您没有可撤单！"));
        assertEquals("已撤", order.get("status_name"));
        assertEquals("200000.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));
    }

    /**
     * A sale (1-21-39, its sell tab) of a connect holding (100002's 500 of 00700): the price comes from the
     * quote (the bid), the page's max from the holding (7762); more than that is refused; a sale at
     * or below the last price (384.80) deals at once, and the connect's money (7767) shows the
     * yuan at the reference sell rate and the value of the 200 shares left.
     */
    @Test
    public void sellAHeldStock() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");

        Intent intent = new Intent(WinnerApplication.getInstance(), HKTradeMainActivity.class)
                .putExtra("activity_id", "1-21-39").putExtra("index", 1);
        HKTradeMainActivity trade = Robolectric.buildActivity(HKTradeMainActivity.class, intent).setup().get();
        View page = WatchScreens.views(trade.findViewById(R.id.tab_pager), HkSellPage.class).get(0);
        TradeAutoCompleteTextView code = page.findViewById(R.id.code_et);
        code.requestFocus();
        code.setText("00700");
        TextView max = page.findViewById(R.id.enable_tv);
        EditText price = page.findViewById(R.id.price_et);
        TradeTries.waitFor(() -> "384.600".equals(price.getText().toString()) && "500".equals(max.getText().toString()));
        assertEquals("可卖", ((TextView) ((android.view.ViewGroup) max.getParent()).getChildAt(0)).getText().toString());
        type(page, R.id.amount_et, "600");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "可卖数量不足".equals(ShadowToast.getTextOfLatestToast()));

        type(page, R.id.amount_et, "300");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
        assertEquals("已成", standIns.data().table("clients/hk_entrusts").first("entrust_bs", "2").get("status_name"));

        // 115440 Hong Kong dollars at the reference sell rate 0.8840; 200 x 384.80 x 0.8840 held
        HKFundsQueryActivity funds = TradeTries.open(HKFundsQueryActivity.class, "1-21-39-8");
        ListView fundsList = funds.findViewById(android.R.id.list);
        TradeTries.waitFor(() -> fundsList.getAdapter() != null && fundsList.getAdapter().getCount() > 0);
        assertEquals("182048.96", detail(fundsList, "可用资金"));
        assertEquals("68032.64", detail(fundsList, "港股通市值"));

        // the 持仓 tab (7766): the 200 left as a row under the list's titles, the money values each beside its caption
        HKTradeMainActivity held = Robolectric.buildActivity(HKTradeMainActivity.class, intent.putExtra("index", 3)).setup().get();
        HkHoldingsPage holdings = WatchScreens.views(held.findViewById(R.id.tab_pager), HkHoldingsPage.class).get(0);
        ListView rows = ((com.wellebex.winner.trade.views.listview.TitleListView) holdings.findViewById(R.id.trade_titlelist)).getListView();
        TradeTries.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("证券名称/浮动盈亏", ((TextView) holdings.findViewById(R.id.trade_list_title_1)).getText().toString());
        assertEquals("可取资金", ((TextView) ((android.view.ViewGroup) holdings.findViewById(R.id.can_get).getParent()).getChildAt(0)).getText().toString());
        // 深港通's 持仓 (1-21-58, 7766 of exchange S) lists none of it: 100002 has no 深港通 account
        TabViewPager shTabs = Robolectric.buildActivity(SHStockTabActivity.class, new Intent(WinnerApplication.getInstance(),
                SHStockTabActivity.class).putExtra("activity_id", "1-21-58").putExtra("index", 3)).setup().get().findViewById(R.id.tab_pager);
        shTabs.setCurrentItem(3);
        HkHoldPage shHeld = WatchScreens.views(shTabs, HkHoldPage.class).get(0);
        TradeTries.waitFor(() -> "证券名称/浮动盈亏".equals(((TextView) shHeld.findViewById(R.id.trade_list_title_1)).getText().toString()));
        assertEquals(0, ((TitleListView) shHeld.findViewById(R.id.trade_titlelist)).getListView().getAdapter().getCount());
        // 汇率查询 (1-21-39-15, 7760) captions each rate
        ListView rates = TradeTries.open(HKRateQueryActivity.class, "1-21-39-15").findViewById(android.R.id.list);
        TradeTries.waitFor(() -> rates.getAdapter() != null && rates.getAdapter().getCount() > 0);
        assertEquals("0.9360", detail(rates, "买入参考汇率"));
    }

    /** 深港通's buy (1-21-58) opened from a quote's 00700: a code typed then that names no security is said not to exist. */
    @Test
    public void anUnknownCodeAfterAQuotedStock() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        Stock quoted = new Stock();
        quoted.setSecurity(StringUtils2.toSecurityCode("8451-00700"));
        quoted.setName("腾讯控股");
        Intent intent = new Intent(WinnerApplication.getInstance(), SHStockTabActivity.class)
                .putExtra("activity_id", "1-21-58").putExtra("index", 0).putExtra("stock_key", quoted);
        SHStockTabActivity trade = Robolectric.buildActivity(SHStockTabActivity.class, intent).setup().get();
        View page = WatchScreens.views(trade.findViewById(R.id.tab_pager), ShBuyPage.class).get(0);
        TradeAutoCompleteTextView code = page.findViewById(R.id.code_et);
        TradeTries.waitFor(() -> "00700".equals(code.getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        code.requestFocus();
        code.setText("09999");
        TradeTries.waitFor(() -> ShadowToast.showedToast("输入的代码不存在！"));
    }

    /** 投票申报 (1-21-39-4, 284) and 公司行为申报 (1-21-39-5, 282) of 100002's 00700 (500, or 200 after the sale above): each field beside its caption, above 申报; past the shares held refused, else kept under the request number shown. */
    @Test
    public void declareOnTheConnect() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");
        HKVoteDeclarationActivity vote = TradeTries.open(HKVoteDeclarationActivity.class, "1-21-39-4");
        assertEquals("证券代码 [zhengquan_code] 公告编号 [announcement_id] 议案编号 [motion_id] 赞成数量 [pros_count] 反对数量 [opposition_count] 弃权数量 [abstaining_count] 申报", form(vote));
        TradeTries.type(vote, R.id.trade_hk_zhengquan_code_et, "00700");
        TradeTries.type(vote, R.id.trade_hk_announcement_id_et, "HK2026B3");
        TradeTries.type(vote, R.id.trade_hk_motion_id_et, "1");
        TradeTries.type(vote, R.id.trade_hk_pros_count_et, "600");
        assertTrue(declare(vote).startsWith("表决数量超过持股数量"));
        TradeTries.type(vote, R.id.trade_hk_pros_count_et, "150");
        String shown = declare(vote);
        assertEquals("申报成功,请求号为:" + standIns.data().table("clients/hk_votes").first("hkdc_placard_id", "HK2026B3").get("entrust_no"), shown);
        HKCompanyActionDeclarationActivity action = TradeTries.open(HKCompanyActionDeclarationActivity.class, "1-21-39-5");
        assertEquals("公司行为代码 [company_code] 业务类型 [business_type] 证券代码 [zhengquan_code] 申报数量 [declaration_count] 申报", form(action));
        TradeTries.type(action, R.id.trade_hk_company_code_et, "CA6021");
        TradeTries.type(action, R.id.trade_hk_zhengquan_code_et, "00700");
        TradeTries.type(action, R.id.trade_hk_declaration_count_et, "501");
        assertTrue(declare(action).startsWith("申报数量超过持股数量"));
        TradeTries.type(action, R.id.trade_hk_declaration_count_et, "120");
        shown = declare(action);
        assertEquals("申报成功,请求号为:" + standIns.data().table("clients/hk_actions").first("hkdc_corpbehavior_code", "CA6021").get("entrust_no"), shown);
    }

    /** Submits and confirms a declaration page's form: the message that answers it. */
    private static String declare(android.app.Activity page) throws InterruptedException {
        TradeTries.click(page.findViewById(R.id.declaration));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> !"确定提交申报?".equals(TradeTries.dialogMessage()));
        return TradeTries.dialogMessage();
    }

    /** A declaration page's form as it reads in its ScrollView: captions, [fields] and the button. */
    private static String form(android.app.Activity page) {
        StringBuilder form = new StringBuilder();
        for (View view : WatchScreens.views(page.findViewById(R.id.sv), View.class)) {
            if (view instanceof EditText || view instanceof Spinner) {
                form.append('[').append(page.getResources().getResourceEntryName(view.getId()).replaceAll("^trade_hk_|_et$", "")).append("] ");
            } else if (view instanceof TextView && !(view.getParent() instanceof Spinner)) {
                form.append(((TextView) view).getText()).append(' ');
            }
        }
        return form.toString().trim();
    }

    /** The value of the detail list's row of a label. */
    private static String detail(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((TextView) row.findViewById(R.id.rowname)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.rowvalue)).getText().toString();
            }
        }
        return null;
    }

    private static void type(View page, int id, String text) {
        EditText field = page.findViewById(id);
        field.requestFocus();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
