/*
 * Drives the cash product 000797 from start to finish on Robolectric screens. The flow runs from
 * login and its detail through the disclosure, suitability and contract agreements, signing with a
 * reserved amount and electronic signing, and then moves to the holdings, a new reserved amount
 * and a partial redemption. After each step the test checks the client's balance and holding rows
 * in the StandIns tables. Activities are never started by the framework: each next screen is taken
 * from the previous one with next, and results are handed back with receiveResult. A second test
 * opens the fast-redeem agreement without a login and expects a refusal dialog while the screen
 * stays open.
 */
package com.cylelor.app.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.financial.activity.ContractAgreeActivity;
import com.cylelor.app.financial.activity.EleSignAgreementActivity;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.FinancialRedeemActivity;
import com.cylelor.app.financial.activity.RemainInfoActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.financial.activity.OperateSuccessActivity;
import com.cylelor.app.financial.activity.OutsideAgreeActivity;
import com.cylelor.app.financial.activity.RedeemAgreeActivity;
import com.cylelor.app.financial.activity.RevelationAgreeActivity;
import com.cylelor.app.financial.activity.SignBuyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.cylelor.app.financial.WealthTests.assertTitle;
import static com.cylelor.app.financial.WealthTests.await;
import static com.cylelor.app.financial.WealthTests.confirmDialog;
import static com.cylelor.app.financial.WealthTests.logIn;
import static com.cylelor.app.financial.WealthTests.next;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

import java.time.Duration;
import java.util.Map;

/** Cash management: sign and buy 1,000 through the agreements and suitability, see it in my holdings, set a reserved amount, redeem 500. */
@RunWith(RobolectricTestRunner.class)
public class WealthCashTest {

    /**
     * One instance per test, started before it and closed after it; its data tables are read to
     * check what the screens sent.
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
     * Returns the text of the view with that id; the id must belong to a TextView, or the cast
     * throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Finds the caption for a value as the first child of the value's parent, so the parent must
     * be a ViewGroup whose child 0 is a TextView; it checks that each value sits in the row of the
     * right caption.
     */
    static String caption(View value) {
        return ((TextView) ((ViewGroup) value.getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void signBuyHoldRemainAndRedeem() throws Exception {
        logIn("100001", "111111", "13800138000");
        // The funds row is fetched once, before the buy, and read after later steps, so these
        // asserts rely on the returned map showing later changes to that row.
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), FinancialDetailActivity.class).putExtra("productId", "000797");
        FinancialDetailActivity detail = Robolectric.buildActivity(FinancialDetailActivity.class, open).setup().get();
        Button buy = detail.findViewById(R.id.btn_bottom);
        // The buy button stays hidden until the detail has loaded; await keeps idling the main
        // looper until it shows.
        await(() -> buy.getVisibility() == View.VISIBLE);
        buy.performClick(); // logged in: the detail is fetched again and the agreements follow

        RevelationAgreeActivity revelation = next(detail, RevelationAgreeActivity.class);
        // Advancing the main looper clock by 11 seconds runs any delayed posts due in that time
        // before agree is tapped; the contract screen gets the same wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        revelation.findViewById(R.id.btn_read_agree).performClick();
        OutsideAgreeActivity suitability = next(revelation, OutsideAgreeActivity.class);
        suitability.findViewById(R.id.btn_read_inappropriate).performClick();
        ContractAgreeActivity contract = next(suitability, ContractAgreeActivity.class);
        assertTitle("金晓宝", contract);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        contract.findViewById(R.id.btn_read_agree).performClick();

        SignBuyActivity sign = next(contract, SignBuyActivity.class);
        Button submit = sign.findViewById(R.id.btn_bottom);
        await(() -> submit.getVisibility() == View.VISIBLE);
        // The reserved-amount field is found through its caption, so a layout that moves it out of
        // that row fails here.
        assertEquals("保留金额", caption(sign.findViewById(R.id.et_reservedAmount)));
        ((EditText) sign.findViewById(R.id.et_reservedAmount)).setText("199000"); // the amount kept: the 1,000 above it moves in
        submit.performClick();
        confirmDialog(); // open the registrar account and go on
        Activity last = next(sign, EleSignAgreementActivity.class);
        // The intent that started the e-sign screen is kept, because receiveResult matches the
        // result to the request made with that intent.
        Intent econtract = last.getIntent();
        EleSignAgreementActivity eSign = (EleSignAgreementActivity) last;
        eSign.findViewById(R.id.btn_bottom).performClick();
        // The test waits until the e-sign screen finishes, and only then checks its result code.
        await(eSign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(eSign).getResultCode());
        // Robolectric does not pass a finished screen's result back to its caller, so the sign
        // screen receives it here, and after that it must move on to the success screen.
        shadowOf(sign).receiveResult(econtract, Activity.RESULT_OK, null);
        next(sign, OperateSuccessActivity.class);
        // Reserving 199000 leaves 199000.00 available and records 199000.00 as the holding's
        // remain_amount, while the 1,000 above it is bought.
        assertEquals("199000.00", money.get("enable_balance"));
        assertEquals("199000.00", standIns.data().table("wealth/holdings").first("product_code", "000797").get("remain_amount"));

        MyFinancialActivity mine = Robolectric.buildActivity(MyFinancialActivity.class).setup().get();
        await(() -> mine.findViewById(R.id.tv_xjg_totalAmount) != null);
        // The bought 1,000 shows with a thousands separator and two decimals.
        assertEquals("1,000.00", text(mine, R.id.tv_xjg_totalAmount));

        // the holding opens the bought product: reserved amount and redeem
        ((View) mine.findViewById(R.id.tv_xjg_name).getParent()).performClick();
        FinancialDetailActivity bought = next(mine, FinancialDetailActivity.class);
        Button remainButton = bought.findViewById(R.id.btn_right);
        // Both visibility and an attached click listener are awaited, so the tap is not lost on a
        // button that shows but does nothing yet.
        await(() -> remainButton.getVisibility() == View.VISIBLE && remainButton.hasOnClickListeners());
        remainButton.performClick();
        RemainInfoActivity remain = next(bought, RemainInfoActivity.class);
        await(() -> remain.findViewById(R.id.btn_bottom).isShown());
        assertEquals("保留金额", caption(remain.findViewById(R.id.et_reservedAmount)));
        ((EditText) remain.findViewById(R.id.et_reservedAmount)).setText("2000");
        // Saving the reserved amount finishes the screen, and the holding's remain_amount must
        // then read 2000.00.
        remain.findViewById(R.id.btn_bottom).performClick();
        await(remain::isFinishing);
        assertEquals("2000.00", standIns.data().table("wealth/holdings").first("product_code", "000797").get("remain_amount"));

        bought.findViewById(R.id.btn_left).performClick();
        FinancialRedeemActivity redeem = next(bought, FinancialRedeemActivity.class);
        await(() -> redeem.findViewById(R.id.btn_redeem).isShown());
        assertTitle("赎回金晓宝", redeem);
        assertFalse(redeem.findViewById(R.id.exceed_bond).isShown()); // no amount yet
        redeem.findViewById(R.id.ch_selected_normal).performClick();
        ((EditText) redeem.findViewById(R.id.et_redeemAmount)).setText("1500");
        // 1500 is more than the 1,000 held, so the tap must show the over-limit warning in
        // exceed_bond.
        redeem.findViewById(R.id.btn_redeem).performClick();
        assertEquals("超出可赎回金额", text(redeem, R.id.exceed_bond));
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.exceed_bond).getVisibility());
        ((EditText) redeem.findViewById(R.id.et_redeemAmount)).setText("500");
        // 500 is within the holding, so a confirm dialog opens, and its three rows are checked by
        // caption before it is confirmed.
        redeem.findViewById(R.id.btn_redeem).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("理财产品 交易账号 赎回金额", caption(confirm.findViewById(R.id.tv_financialProduct)) + " "
                + caption(confirm.findViewById(R.id.tv_tradeAccount)) + " " + caption(confirm.findViewById(R.id.tv_redeemAmount)));
        confirmDialog();
        next(redeem, OperateSuccessActivity.class);
        // The redeemed 500 is paid back: 199000.00 + 500 = 199500.00 available, and the holding
        // falls from 1,000.00 to 500.00.
        assertEquals("199500.00", money.get("enable_balance"));

        // A newly built holdings screen loads the totals again after the redemption.
        MyFinancialActivity after = Robolectric.buildActivity(MyFinancialActivity.class).setup().get();
        await(() -> after.findViewById(R.id.tv_xjg_totalAmount) != null);
        assertEquals("500.00", text(after, R.id.tv_xjg_totalAmount));
        // The looper is idled once more before the caption and height checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("持有金额", caption(after.findViewById(R.id.tv_xjg_totalAmount)));
        assertTrue(after.findViewById(R.id.tv_xjg_totalAmount).getHeight() > 0); // inside the row's fixed 118dp
        assertEquals("总资产 活期 定期 基金", caption(after.findViewById(R.id.tv_myFinancial_total)) + " "
                + caption(after.findViewById(R.id.tv_current_total)) + " " + caption(after.findViewById(R.id.tv_regular_total))
                + " " + caption(after.findViewById(R.id.tv_fund_total)));
        // 退出 leaves the wealth login
        standin.WatchScreens.clickText(after.getWindow().getDecorView(), "退出");
        // Tapping it must finish the holdings screen and leave LoginHistoryManager with no current
        // user.
        assertTrue(after.isFinishing() && !com.cylelor.app.financial.LoginHistoryManager.getInstance().hasCurrentUser());
    }

    @Test
    public void aFastRedeemAgreementRefusedStaysOpenAndSaysWhy() throws Exception {
        // no wealth login, so the stand-in refuses the signing
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RedeemAgreeActivity.class).putExtra("productName", "金晓宝")
                .putExtra("url", "http://127.0.0.1:18080/api/financial/page/agreement?productCode=000797&kind=fast&no=1");
        // The agreement screen is built straight from an intent that carries the product name and
        // the agreement url, with no login before it.
        RedeemAgreeActivity agree = Robolectric.buildActivity(RedeemAgreeActivity.class, open).setup().get();
        // Seven seconds of main-looper time pass before agree is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        agree.findViewById(R.id.btn_read_agree).performClick();
        // Either outcome ends the wait: the screen finishing, or a dialog holding the warning
        // view; the asserts then require the open screen and the dialog.
        await(() -> agree.isFinishing() || (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn) != null));
        assertFalse(agree.isFinishing());
        android.app.Dialog refused = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        // The dialog must carry exactly this refusal text.
        assertEquals("登录已失效，请重新登录", ((TextView) refused.findViewById(R.id.tv_warn)).getText().toString());
    }
}
