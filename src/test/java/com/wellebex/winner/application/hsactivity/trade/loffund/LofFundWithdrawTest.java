/*
 * Drives the LOF fund pages through TradeTries against the StandIns server. The first test buys a
 * Shanghai LOF, checks the cash it freezes, withdraws the order and sees the cash come back. The
 * second test splits, then merges, a Shenzhen LOF. Each test logs in, opens pages by their menu
 * codes, types into fields, waits for asynchronous results, and checks both the screen texts and
 * rows of the StandIns tables. The two tests log in as different accounts, so they read different
 * funds rows even though one StandIns instance serves both.
 */
package com.wellebex.winner.application.hsactivity.trade.loffund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.application.hsactivity.trade.stock.FundMergeActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.FundSplitActivity;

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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A Shanghai LOF purchase (1-21-51-2) freezes its sum at the stand-in counter until withdrawn on 1-21-51-11. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class LofFundWithdrawTest {

    /**
     * Static so the class-level hooks can start and close it; it is shared by both tests.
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
    }

    @Test
    public void purchaseThenWithdraw() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        LofFundPurchaseActivity purchase = TradeTries.open(LofFundPurchaseActivity.class, "1-21-51-2");
        TradeTries.type(purchase, R.id.loffund_stockCode_ET, "501018");
        TextView name = purchase.findViewById(R.id.loffund_stockName_TV);
        // The name only appears once the typed code has been looked up, so the test waits instead
        // of reading it at once.
        TradeTries.waitFor(() -> "南方原油LOF".equals(name.getText().toString()));
        // each field beside its caption
        TradeTries.waitFor(() -> "200000.00".equals(((TextView) purchase.findViewById(R.id.loffund_enableMoney_TV)).getText().toString()));
        // QuoteTries.texts gives the texts under the content root in screen order; index 7, the
        // price value, is left out of both checks, so its value is not pinned.
        List<String> form = QuoteTries.texts(purchase.findViewById(android.R.id.content));
        assertEquals(Arrays.asList("股东账号", "上海A-A100001001", "基金代码", "501018", "基金名称", "南方原油LOF", "委托价格"), form.subList(0, 7));
        // Indexes 8 to 10 are the cash caption, the 200000.00 it must show, and the quantity
        // caption.
        assertEquals(Arrays.asList("可用资金", "200000.00", "申购数量"), form.subList(8, 11));
        TradeTries.type(purchase, R.id.loffund_purchaseCount_ET, "5000");
        TradeTries.click(purchase.findViewById(R.id.ot_loffund_purchase_entrust_Btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // dialogMessage can be null before any dialog is shown, so it is checked for null before
        // startsWith.
        TradeTries.waitFor(() -> TradeTries.dialogMessage() != null && TradeTries.dialogMessage().startsWith("委托成功,委托编号："));
        // The same map is read again after the withdrawal and must then show the new balances, so
        // it follows the row's later changes rather than holding a copy.
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        // The 5000 typed as the purchase count freezes 5000.00 of cash.
        assertEquals("5000.00", money.get("frozen_balance"));

        LofFundWithdrawActivity withdraw = TradeTries.open(LofFundWithdrawActivity.class, "1-21-51-11");
        ListView list = withdraw.getListView();
        // Both the adapter count and the child count must be 1, because the layout checks below
        // need a row that has actually been laid out.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        // its values stand two to a column under the three titles, its 撤单 under 操作
        View row = list.getChildAt(0);
        // The row's second column must start at the same x as the header's second title, and the
        // cancel button's parent must line up under the operation header.
        assertEquals(withdraw.findViewById(R.id.tablethlayout2).getLeft(), row.findViewById(R.id.sixinfo_secondlinear).getLeft());
        assertEquals(withdraw.findViewById(R.id.operate).getLeft(), ((View) row.findViewById(R.id.cancelBtn).getParent()).getLeft());
        // tv1 sitting below tv0 shows that two values are stacked in one column.
        assertTrue(row.findViewById(R.id.tv1).getTop() > row.findViewById(R.id.tv0).getTop());
        TradeTries.click(list.getAdapter().getView(0, null, list).findViewById(R.id.cancelBtn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // After the cancellation the list reloads empty and the page toasts that nothing is left
        // to cancel.
        TradeTries.waitFor(() -> "当前您没有可撤单！".equals(WatchScreens.toast()));
        assertTrue(list.getAdapter().getCount() == 0);
        // The frozen 5000.00 is released: frozen goes back to 0.00 and the usable cash to
        // 200000.00, as it was before the purchase.
        assertEquals("0.00", money.get("frozen_balance"));
        assertEquals("200000.00", money.get("enable_balance"));
        // 上证LOF母基金分拆 (1-21-51-5): the shares the client may split (7800), none of 501018
        LofFundSplitActivity split = TradeTries.open(LofFundSplitActivity.class, "1-21-51-5");
        TradeTries.type(split, R.id.loffund_stockCode_ET, "501018");
        // The split page must show 0 splittable shares for 501018, since none of it is held.
        TradeTries.waitFor(() -> "0".equals(((TextView) split.findViewById(R.id.loffund_enableSplit_TV)).getText().toString()));
    }

    /** 基金分拆 (1-21-4-24) and 基金合并 (1-21-4-25) of a Shenzhen LOF held (100002's 5000 of 161005): each kept under the number it shows, freezing its shares. */
    @Test
    public void splitThenMergeAShenzhenLof() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");
        FundSplitActivity split = TradeTries.open(FundSplitActivity.class, "1-21-4-24");
        TradeTries.type(split, R.id.fundcode_et, "161005");
        TradeTries.waitFor(() -> "5000".equals(((TextView) split.findViewById(R.id.availableamount_et)).getText().toString()));
        // each field beside its caption
        assertEquals(Arrays.asList("股东账号", "深圳A-0100002001", "基金代码", "161005", "基金名称", "富国天惠LOF", "可分拆份数", "5000", "分拆份数"),
                QuoteTries.texts(split.findViewById(android.R.id.content)).subList(0, 9));
        // Splitting 1200 of the 5000 shares leaves 5000 - 1200 = 3800, which the merge page then
        // shows as mergeable.
        TradeTries.type(split, R.id.amount_et, "1200");
        TradeTries.click(split.findViewById(R.id.submit_button));
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托成功"));
        // The number in the message must equal entrust_no of the first fund_split_entrusts row
        // whose bs_name is 分拆.
        assertEquals("委托成功! 委托号: " + standIns.data().table("clients/fund_split_entrusts").first("bs_name", "分拆").get("entrust_no"), TradeTries.dialogMessage());

        FundMergeActivity merge = TradeTries.open(FundMergeActivity.class, "1-21-4-25");
        TradeTries.type(merge, R.id.fundcode_et, "161005");
        TradeTries.waitFor(() -> "3800".equals(((TextView) merge.findViewById(R.id.availableamount_et)).getText().toString()));
        assertEquals(Arrays.asList("可合并份数", "3800", "合并份数"), QuoteTries.texts(merge.findViewById(android.R.id.content)).subList(6, 9));
        // 3900 is more than the 3800 available, so the merge is refused with 可用份额不足; the 800 typed
        // next fits.
        TradeTries.type(merge, R.id.amount_et, "3900");
        TradeTries.click(merge.findViewById(R.id.submit_button));
        TradeTries.waitFor(() -> "可用份额不足".equals(TradeTries.dialogMessage()));
        TradeTries.type(merge, R.id.amount_et, "800");
        TradeTries.click(merge.findViewById(R.id.submit_button));
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托成功"));
        // Checked the same way, this time against the row whose bs_name is 合并.
        assertEquals("委托成功! 委托号: " + standIns.data().table("clients/fund_split_entrusts").first("bs_name", "合并").get("entrust_no"), TradeTries.dialogMessage());
    }
}
