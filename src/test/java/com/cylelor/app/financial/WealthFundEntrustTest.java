/*
 * Covers open-fund orders and redemption on Robolectric screens. One test goes from the holdings'
 * pledge web page to the order list of fund 000001, filters it by a January 2024 range and
 * withdraws one purchase. Others check the refresh broadcasts that three JavaScript bridges send
 * when a page reports a withdrawal, a held fund's page and a partial redemption checked against
 * its shares, the success screen built without steps, and a redemption for a fund not held.
 * Screens are chained with next, results are handed back with receiveResult, and StandIns tables
 * are read to see what the app changed.
 */
package com.cylelor.app.financial;

import static com.cylelor.app.financial.WealthTests.assertTitle;
import static com.cylelor.app.financial.WealthTests.await;
import static com.cylelor.app.financial.WealthTests.find;
import static com.cylelor.app.financial.WealthTests.logIn;
import static com.cylelor.app.financial.WealthTests.next;
import static com.cylelor.app.financial.WealthTests.pageText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.financial.activity.DelegateDetailQueryActivity;
import com.cylelor.app.financial.activity.DelegateDetailShowActivity;
import com.cylelor.app.financial.activity.FinanceWebViewActivity;
import com.cylelor.app.financial.activity.FundOperateSuccessActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.financial.activity.OpenFundPositionActivity;
import com.cylelor.app.financial.activity.OpenFundRedeemActivity;
import com.cylelor.app.financial.model.FundOperateResult;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

import java.util.Map;

/** From my holdings' fund pledge page to the fund's orders: a date range lists them, one is withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class WealthFundEntrustTest {

    /**
     * A fresh instance per test, started and closed around it.
     */
    private StandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void stop() throws Exception {
        standIns.close();
    }

    /**
     * Sets the latest dialog, which must be a DatePickerDialog, to the given date and confirms it.
     * The month here is 1-based and the picker's is 0-based, so (2024, 1, 31) becomes
     * updateDate(2024, 0, 31). Idling afterwards lets the chosen date reach the screen before the
     * next tap.
     */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void ordersOfADateRangeAreListedAndOneIsWithdrawn() throws Exception {
        logIn("100001", "111111", "13800138000");
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        MyFinancialActivity mine = Robolectric.buildActivity(MyFinancialActivity.class).setup().get();
        // The pledge row exists and shows only after the holdings load, so both conditions are
        // awaited.
        await(() -> mine.findViewById(R.id.rl_pledge_agreement) != null && mine.findViewById(R.id.rl_pledge_agreement).isShown());
        mine.findViewById(R.id.rl_pledge_agreement).performClick();
        FinanceWebViewActivity pledge = next(mine, FinanceWebViewActivity.class);

        // the page asks the app's bridge for the fund's orders, as its button does
        WebView web = find(pledge.getWindow().getDecorView(), WebView.class);
        // The page last loaded into the WebView is read as text. The assert prints the whole page
        // if it fails, and it checks that the page itself makes the bridge call that the test then
        // makes directly.
        String url = shadowOf(web).getLastLoadedUrl();
        String page = pageText(url);
        assertTrue(page, page.contains("handleMsgWithParam('fundEntrustList'"));
        ((AbstractJavaScriptContext) shadowOf(web).getJavascriptInterface("nativeObject"))
                .handleMsgWithParam("fundEntrustList", "{\"fundCode\":\"000001\"}");
        // The bridge call must open the order list for that fund.
        DelegateDetailShowActivity orders = next(pledge, DelegateDetailShowActivity.class);

        // The date-range row opens the query screen; its start and end dates are picked, and
        // querying sets the screen's result.
        orders.findViewById(R.id.layout_delegateShow_date_range).performClick();
        DelegateDetailQueryActivity range = next(orders, DelegateDetailQueryActivity.class);
        range.findViewById(R.id.tv_startDate_delegate).performClick();
        pickDate(2024, 1, 1);
        range.findViewById(R.id.tv_endDate_delegate).performClick();
        pickDate(2024, 1, 31);
        range.findViewById(R.id.btn_delegate_query).performClick();
        // The query screen's result intent is fed back to the order list by hand, because
        // Robolectric does not deliver it; the list is then awaited with the orders of the range.
        shadowOf(orders).receiveResult(range.getIntent(), android.app.Activity.RESULT_OK, shadowOf(range).getResultIntent());
        ListView list = orders.findViewById(R.id.lv_delegate_show);
        // Three orders fall in 2024-01-01 to 2024-01-31.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        // the confirmed purchase of 01-02 shows its net value 1.2100 as 1.21
        View confirmed = list.getAdapter().getView(2, null, list);
        assertEquals("1.21", ((TextView) confirmed.findViewById(R.id.tv_item_delegate_show_nav)).getText().toString());

        // the newest first: the redemption of 01-08, then the purchase of 01-05 (3,000), which is withdrawn
        View purchase = list.getAdapter().getView(1, null, list);
        // Tapping the order row opens a revoke dialog, and its confirm button withdraws that
        // order.
        purchase.findViewById(R.id.layout_item).performClick();
        Dialog revoke = ShadowDialog.getLatestDialog();
        revoke.findViewById(R.id.btnSureRevoke).performClick();
        // The withdrawn order's row in wealth/fund_entrusts; its status_name is polled until the
        // withdrawal is recorded.
        Map<String, String> entrust = standIns.data().table("wealth/fund_entrusts").first("entrust_no", "E20240105002");
        await(() -> "已撤单".equals(entrust.get("status_name")));
        assertEquals("已撤单", entrust.get("status_name"));
        // The withdrawn purchase's 3,000 must be back in the available balance, which then reads
        // 203000.00.
        assertEquals("203000.00", money.get("enable_balance"));
    }

    @Test
    public void aWithdrawalAPageReportsRefreshesTheFundPositionAndMyHoldings() {
        // A plain Activity is enough as host, because each bridge is created directly here and
        // needs no login.
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WebView web = new WebView(page);
        // the bridges a wealth page, a common web page and the fund pledge page talk to
        new com.cylelor.app.financial.model.JsObject(page).handleMsgWithParam("entrustCanceled", "{}");
        new com.cylelor.app.xf.common.model.JsObject(page, web).handleMsgWithParam("entrustCanceled", "{}");
        new com.cylelor.app.webview.internal.DefaultJavaScriptContext(page, web).handleMsgWithParam("entrustCanceled", "{}");
        // Collects the action of every broadcast the application has sent.
        java.util.List<String> sent = new java.util.ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        // Each of the three bridges got one withdrawal report, and the test expects three
        // broadcasts of each refresh action in all.
        assertEquals(3, java.util.Collections.frequency(sent, "com.cylelor.app.xf.OpenFundPosition.Refresh"));
        assertEquals(3, java.util.Collections.frequency(sent, "com.cylelor.app.xf.MyFinancialView.Refresh"));
    }

    @Test
    public void heldFundShowsItsPageAndIsRedeemedInPart() throws Exception {
        logIn("100001", "111111", "13800138000");
        MyFinancialActivity mine = Robolectric.buildActivity(MyFinancialActivity.class).setup().get();
        // The fund row exists and shows only once the holdings have loaded.
        await(() -> mine.findViewById(R.id.financial_fund_name) != null && mine.findViewById(R.id.financial_fund_name).isShown());
        // its market value and net value each beside its caption
        assertEquals("市值 净值", WealthCashTest.caption(mine.findViewById(R.id.tvFundPosition)) + " "
                + WealthCashTest.caption(mine.findViewById(R.id.tvFundNetValue)));
        ((View) mine.findViewById(R.id.financial_fund_name).getParent()).performClick();
        OpenFundPositionActivity position = next(mine, OpenFundPositionActivity.class);
        // The bottom bar shows once the position page has loaded.
        await(() -> position.findViewById(R.id.ll_bottom).isShown());
        assertTitle("我的基金", position);
        // The loaded page must name the fund together with its code.
        String page = pageText(shadowOf(find(position.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        assertTrue(page, page.contains("华夏成长混合 000001"));

        position.findViewById(R.id.btn_left).performClick();
        OpenFundRedeemActivity redeem = next(position, OpenFundRedeemActivity.class);
        TextView enable = redeem.findViewById(R.id.tvEnableShares);
        // The redeemable-shares line fills in once the redeem info arrives, here with 8,000.00
        // shares.
        await(() -> enable.getText().length() > 0);
        assertEquals("可赎回8,000.00份", enable.getText().toString());
        EditText amount = redeem.findViewById(R.id.etAmount);
        // 8000.5 is half a share more than the 8,000 redeemable, so confirming must show the
        // over-limit error.
        amount.setText("8000.5");
        redeem.findViewById(R.id.btnConfirmRedeem).performClick();
        assertEquals("超出可赎回份额", ((TextView) redeem.findViewById(R.id.tvAmountError)).getText().toString());
        amount.setText("2500.5");
        // 2500.5 is within the limit; the confirm opens a dialog whose own confirm button, with
        // the same id, sends the redemption.
        redeem.findViewById(R.id.btnConfirmRedeem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmRedeem).performClick();
        assertTitle("赎回基金", next(redeem, FundOperateSuccessActivity.class));
        // 8000 − 2500.5 leaves 5499.50 shares in the fund_holdings row.
        assertEquals("5499.50", standIns.data().table("wealth/fund_holdings").first("fund_code", "000001").get("shares"));
    }

    @Test
    public void aRedemptionWithoutStepsStillShowsItsAmount() {
        // Operation type 3 with a result whose third argument is null, so there are no steps to
        // show; the screen must still hide loading and show 2500.5 as 2,500.50 shares.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundOperateSuccessActivity.class)
                .putExtra("fundOperateType", 3).putExtra("fundOperateResult", new FundOperateResult("华夏成长混合", 2500.5, null));
        FundOperateSuccessActivity success = Robolectric.buildActivity(FundOperateSuccessActivity.class, intent).setup().get();
        assertEquals(View.GONE, success.findViewById(R.id.loading).getVisibility());
        assertTrue(success.findViewById(R.id.tvAmount).isShown());
        assertEquals("赎回2,500.50份", ((TextView) success.findViewById(R.id.tvAmount)).getText().toString());
    }

    @Test
    public void fundNotHeldIsRefusedAndAnAmountIsStillChecked() throws Exception {
        logIn("100001", "111111", "13800138000");
        // 110022 is not held, so its redeem info is refused
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenFundRedeemActivity.class).putExtra("fundCode", "110022");
        OpenFundRedeemActivity redeem = Robolectric.buildActivity(OpenFundRedeemActivity.class, intent).setup().get();
        // The refusal arrives as a dialog, which is dismissed so the screen can still be used.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) redeem.findViewById(R.id.etAmount)).setText("100");
        // With no redeem info loaded, even 100 shares must be reported as more than can be
        // redeemed.
        redeem.findViewById(R.id.btnConfirmRedeem).performClick();
        assertEquals("超出可赎回份额", ((TextView) redeem.findViewById(R.id.tvAmountError)).getText().toString());
    }
}
