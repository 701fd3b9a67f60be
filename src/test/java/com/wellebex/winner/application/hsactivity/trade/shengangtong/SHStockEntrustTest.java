package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;
import com.wellebex.winner.trade.views.listview.TitleListView;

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

import java.io.IOException;

/**
 * A Shenzhen connect buy on its older entrust page (1-21-58-1): the typed code is named, the
 * shares the price buys (7763) and the board lot fill the form, and the confirmed order (7764)
 * freezes its yuan at the reference buy rate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class SHStockEntrustTest {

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
        // Runs after every test, even a failing one, so the next test's begin starts from a closed
        // session.
        TradeTries.end();
    }

    @Test
    public void buyOnTheEntrustPage() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        SHStockBuyActivity page = TradeTries.open(SHStockBuyActivity.class, "1-21-58-1");
        TradeAutoCompleteTextView code = page.findViewById(R.id.code_et);
        code.requestFocus();
        TradeTries.type(page, R.id.code_et, "00700");
        // The name comes back asynchronously, so the price is typed only once the code's lookup
        // has filled the field's right-hand text.
        TradeTries.waitFor(() -> "腾讯控股".equals(code.getRightText()));
        page.findViewById(R.id.price_et).requestFocus();
        TradeTries.type(page, R.id.price_et, "380.20");
        // 200000 yuan buys 5 lots at 380.20 HK dollars and the rate 0.9360
        TextView enable = page.findViewById(R.id.enable_tv);
        // 380.20 × 0.9360 = 355.8672 yuan a share, and 200000 / 355.8672 ≈ 562 shares, which
        // rounds down to 5 lots of 100, so 500.
        TradeTries.waitFor(() -> "500".equals(enable.getText().toString()));
        assertEquals("100", ((TextView) page.findViewById(R.id.meishougushu)).getText().toString());
        // The caption is read as the first child of the lot field's parent, so this fails if the
        // row's layout order changes.
        assertEquals("每手股数", ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.meishougushu).getParent()).getChildAt(0)).getText().toString());
        // 200 shares is two whole lots of 100.
        TradeTries.type(page, R.id.amount_et, "200");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // startsWith, because the success message carries more text after this prefix.
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
        // 200 × 380.20 = 76040 HK dollars, and 76040 × 0.9360 = 71173.44 yuan frozen.
        assertEquals("71173.44", standIns.data().table("clients/hk_entrusts").first("fund_account", "100001").get("frozen_balance"));
        // 深港通's tab page (1-21-58): the submit button of its first page, 买入, is captioned
        assertEquals("买入", ((TextView) TradeTries.open(SHStockTabActivity.class, "1-21-58").findViewById(R.id.trade_ok_btn)).getText().toString());

        // a holder's vote declaration (1-21-58-25) is kept under the number it shows
        standIns.data().table("clients/holdings").add(java.util.Map.of("fund_account", "100001", "exchange_type", "S",
                "stock_account", "0100001001", "stock_code", "00700", "current_amount", "500", "enable_amount", "500"));
        // The holding added just above, 500 shares of 00700 under stock account 0100001001, is the
        // one the vote and the company action work on.
        SHVoteDeclarationActivity vote = TradeTries.open(SHVoteDeclarationActivity.class, "1-21-58-25");
        TradeTries.type(vote, R.id.trade_hk_zhengquan_code_et, "00700");
        TradeTries.type(vote, R.id.trade_hk_announcement_id_et, "HK2026A7");
        TradeTries.type(vote, R.id.trade_hk_motion_id_et, "2");
        TradeTries.type(vote, R.id.trade_hk_pros_count_et, "400");
        TradeTries.click(vote.findViewById(R.id.declaration));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("申报成功"));
        java.util.Map<String, String> kept = standIns.data().table("clients/hk_votes").first("hkdc_placard_id", "HK2026A7");
        assertEquals("申报成功,请求号为:" + kept.get("entrust_no"), TradeTries.dialogMessage());
        assertEquals("400", kept.get("hkdc_approve_amount"));

        // 投票撤单 (1-21-58-31, the page the menu opens) lists it (9991) and cancels it by its number (9995)
        TabPageTwoActivity withdraw = TradeTries.open(TabPageTwoActivity.class, "1-21-58-31");
        ListView list = ((TitleListView) withdraw.findViewById(R.id.trade_titlelist)).getListView();
        // Exactly one row is expected, the vote just declared.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("公告编号/议案编号", ((TextView) withdraw.findViewById(R.id.trade_list_title_2)).getText().toString());
        // The row view is built straight from the adapter and clicked, which opens the cancel
        // confirm read below.
        TradeTries.click(list.getAdapter().getView(0, null, list).findViewById(R.id.title_list_items));
        // its confirm captions the shareholder account it shows
        TextView account = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.entrust_confirm_account);
        assertEquals("股东账号 0100001001", ((TextView) ((android.view.ViewGroup) account.getParent()).getChildAt(0)).getText() + " " + account.getText());
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "撤单成功".equals(TradeTries.dialogMessage()));
        assertEquals("已撤", kept.get("status_name"));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // After the cancel is acknowledged, the list is empty and the page reports it with this
        // toast.
        TradeTries.waitFor(() -> ShadowToast.showedToast("没有委托数据!"));

        // 公司行为申报 (1-21-58-26, 9993): refused past the shares held, else kept under the number it shows;
        // 公司行为撤单 (1-21-58-32) lists it (9976) and cancels it by its number (9995)
        SHCompanyActionDeclarationActivity action = TradeTries.open(SHCompanyActionDeclarationActivity.class, "1-21-58-26");
        TradeTries.type(action, R.id.trade_hk_company_code_et, "CA5120");
        TradeTries.type(action, R.id.trade_hk_zhengquan_code_et, "00700");
        TradeTries.type(action, R.id.trade_hk_declaration_count_et, "501");
        TradeTries.click(action.findViewById(R.id.declaration));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // 501 is one more than the 500 shares held, so the counter refuses it and names the limit.
        TradeTries.waitFor(() -> "申报数量超过持股数量500".equals(TradeTries.dialogMessage()));
        // 200 fits within the 500 held, so the same page is resubmitted.
        TradeTries.type(action, R.id.trade_hk_declaration_count_et, "200");
        TradeTries.click(action.findViewById(R.id.declaration));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("申报成功"));
        java.util.Map<String, String> declared = standIns.data().table("clients/hk_actions").first("hkdc_corpbehavior_code", "CA5120");
        assertEquals("申报成功,请求号为:" + declared.get("entrust_no"), TradeTries.dialogMessage());
        TabPageOneActivity actions = TradeTries.open(TabPageOneActivity.class, "1-21-58-32");
        ListView open = ((TitleListView) actions.findViewById(R.id.trade_titlelist)).getListView();
        // One row is expected, the action declared above; the refused 501 attempt left none.
        TradeTries.waitFor(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
        assertEquals("公司行为代码/业务类型", ((TextView) actions.findViewById(R.id.trade_list_title_2)).getText().toString());
        TradeTries.click(open.getAdapter().getView(0, null, open).findViewById(R.id.title_list_items));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "撤单成功".equals(TradeTries.dialogMessage()));
        // As with the vote, this reads the map fetched before the cancel.
        assertEquals("已撤", declared.get("status_name"));
    }

    @Test
    public void sellPageListsTheShenzhenConnectHoldings() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // 深港通's sell page (1-21-58-2) lists the connect shares of the 深港通 holder (7766), not the 沪港通 one's
        standIns.data().table("clients/holdings").add(java.util.Map.of("fund_account", "100001", "exchange_type", "G",
                "stock_account", "0100001001", "stock_code", "00005", "current_amount", "400", "enable_amount", "400", "cost_price", "68.000"));
        SHStockSellActivity sell = TradeTries.open(SHStockSellActivity.class, "1-21-58-2");
        ListView held = ((TitleListView) sell.findViewById(R.id.trade_titlelist)).getListView();
        // Only the row count is checked: one row, the G holding just added.
        TradeTries.waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() == 1);
    }
}
