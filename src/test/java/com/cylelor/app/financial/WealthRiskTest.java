/*
 * Covers the two risk questionnaires on Robolectric screens. In the first, the bank product B50001
 * is bought by a client below its level. The buy passes through suitability and the amount screen
 * into the bank questionnaire, whose answers store a new level on the client row, and then it
 * completes with an expiry 365 days away in the holdings. In the second, a fund is bought from its
 * disclosure screen, which needs a fund account and the fund questionnaire before the purchase of
 * 2,000 completes. Screens follow one another through next, results are handed back with
 * receiveResult, and StandIns tables show the stored level and balance.
 */
package com.cylelor.app.financial;

import static com.cylelor.app.financial.WealthTests.await;
import static com.cylelor.app.financial.WealthTests.confirmDialog;
import static com.cylelor.app.financial.WealthTests.logIn;
import static com.cylelor.app.financial.WealthTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.FundOperateSuccessActivity;
import com.cylelor.app.financial.activity.FundOutsideAgreeActivity;
import com.cylelor.app.financial.activity.FundRevelateAgreeActivity;
import com.cylelor.app.financial.activity.FundRiskEvaluateActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.financial.activity.OpenFundBuyActivity;
import com.cylelor.app.financial.activity.OperateSuccessActivity;
import com.cylelor.app.financial.activity.OutsideAgreeActivity;
import com.cylelor.app.financial.activity.RiskEvaluateActivity;
import com.cylelor.app.financial.activity.SignBuyJdbActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

import java.time.Duration;
import java.util.Date;
import java.util.Map;

/** The risk questionnaires: answered on their screens, scored by the stand-in, the level shown and kept as the client's. */
@RunWith(RobolectricTestRunner.class)
public class WealthRiskTest {

    private StandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void stop() throws Exception {
        standIns.close();
    }

    /** Taps option `option` of every question of the list. */
    static void answerAll(ListView list, int options, int option) {
        // For each question a new row is built with getView and a child of its option group is
        // clicked; Math.min caps the index at the last child, so option 2 on a two-option question
        // taps the second.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ViewGroup choices = row.findViewById(options);
            choices.getChildAt(Math.min(option, choices.getChildCount() - 1)).performClick();
        }
    }

    @Test
    public void bankQuestionnaireGivesTheClientsLevel() throws Exception {
        logIn("100001", "111111", "13800138000");
        Map<String, String> client = standIns.data().table("clients/clients").first("fund_account", "100001");
        // the bank product B50001 (level 4) is bought by a level-3 client: the buy asks for the questionnaire
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinancialDetailActivity.class).putExtra("productId", "B50001");
        FinancialDetailActivity detail = Robolectric.buildActivity(FinancialDetailActivity.class, intent).setup().get();
        // The buy button shows once the detail has loaded.
        await(() -> detail.findViewById(R.id.btn_bottom).isShown());
        detail.findViewById(R.id.btn_bottom).performClick();
        OutsideAgreeActivity suitability = next(detail, OutsideAgreeActivity.class);
        suitability.findViewById(R.id.btn_read_inappropriate).performClick();
        SignBuyJdbActivity buy = next(suitability, SignBuyJdbActivity.class);
        await(() -> buy.findViewById(R.id.btn_bottom).isShown());
        // The amount field must sit in the row with the purchase-amount caption.
        assertEquals("购买金额", WealthCashTest.caption(buy.findViewById(R.id.et_amount)));
        // the + beside the amount can be seen and tapped, and raises it by the step (1,000)
        ((EditText) buy.findViewById(R.id.et_amount)).setText("19000");
        // A width and height above zero show the + button was laid out with room, not collapsed.
        assertTrue(buy.findViewById(R.id.iv_add).getWidth() > 0 && buy.findViewById(R.id.iv_add).getHeight() > 0);
        buy.findViewById(R.id.iv_add).performClick();
        // 19000 plus the 1,000 step gives 20000.
        assertEquals("20000", ((EditText) buy.findViewById(R.id.et_amount)).getText().toString());
        buy.findViewById(R.id.btn_bottom).performClick();
        // Confirming the dialog after the buy must lead to the bank questionnaire.
        confirmDialog();
        RiskEvaluateActivity survey = next(buy, RiskEvaluateActivity.class);
        ListView list = survey.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The questionnaire has four questions.
        assertEquals(4, list.getAdapter().getCount());

        answerAll(list, R.id.ll_options, 2); // the third answers: 5 + 10 + 10 + 5 = 30
        survey.findViewById(R.id.btn_bottom).performClick();
        // The result dialog with the continue-buy button means the score has come back, and by
        // then the client row holds the new level.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_continueBuy) != null);
        assertEquals("4", client.get("corp_risk_level"));
        assertEquals("积极型", client.get("corp_risk_level_name"));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(survey.getString(R.string.continueBuy), ((TextView) result.findViewById(R.id.btn_continueBuy)).getText().toString());
        // Continue must finish the questionnaire with flag 1 in its result intent.
        result.findViewById(R.id.btn_continueBuy).performClick();
        assertTrue(survey.isFinishing());
        assertEquals(1, shadowOf(survey).getResultIntent().getIntExtra("flag", 0));

        // the buy goes on and the holding counts its days from today
        shadowOf(buy).receiveResult(survey.getIntent(), Activity.RESULT_OK, shadowOf(survey).getResultIntent());
        // Once the result is handed back, the buy shows its confirm dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // the confirm's values each beside its caption
        assertEquals("理财产品 交易账号 购买金额", WealthCashTest.caption(confirm.findViewById(R.id.tv_financialProduct)) + " "
                + WealthCashTest.caption(confirm.findViewById(R.id.tv_tradeAccount)) + " " + WealthCashTest.caption(confirm.findViewById(R.id.tv_applyBuyAmount)));
        ((ViewGroup) confirm.findViewById(R.id.ll_items)).getChildAt(0).performClick(); // paid back to the account when due
        // Confirming with the repayment option chosen must end on the success screen.
        confirm.findViewById(R.id.btn_bottom).performClick();
        next(buy, OperateSuccessActivity.class);
        MyFinancialActivity mine = Robolectric.buildActivity(MyFinancialActivity.class).setup().get();
        await(() -> mine.findViewById(R.id.term_toExpiryDay) != null);
        // The expiry shown is today plus 365 days, formatted by MyFinancialActivity.addDays.
        assertEquals(MyFinancialActivity.addDays(new Date(), 365), ((TextView) mine.findViewById(R.id.term_toExpiryDay)).getText().toString());
        // and in the totals' 定期
        assertEquals("20,000.00", ((TextView) mine.findViewById(R.id.tv_regular_total)).getText().toString());
    }

    @Test
    public void fundAboveTheClientsLevelAsksForTheFundQuestionnaireAndThenBuys() throws Exception {
        logIn("100001", "111111", "13800138000");
        // The funds row is read before the buy and checked after it.
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        // 110022 is a level-4 fund, the client level 3; the fund's disclosure as its detail opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundRevelateAgreeActivity.class)
                .putExtra("fundCode", "110022").putExtra("fundName", "易方达消费行业").putExtra("fundCompany", "易方达基金")
                .putExtra("url", "http://127.0.0.1:18080/api/financial/page/fund?fundCode=110022").putExtra("isFundPledge", false);
        FundRevelateAgreeActivity disclosure = Robolectric.buildActivity(FundRevelateAgreeActivity.class, intent).setup().get();
        // Eleven seconds of looper time pass before agree is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        disclosure.findViewById(R.id.btn_read_agree).performClick();
        FundOutsideAgreeActivity suitability = next(disclosure, FundOutsideAgreeActivity.class);
        Thread.sleep(1100); // the screens drop a second tap within a second
        suitability.findViewById(R.id.btn_read_inappropriate).performClick();
        OpenFundBuyActivity buy = next(suitability, OpenFundBuyActivity.class);
        View submit = buy.findViewById(R.id.btnConfirmBuy);
        await(() -> submit.isShown());
        ((EditText) buy.findViewById(R.id.etAmount)).setText("2000");
        submit.performClick();
        // The dialog title joins the fund name and the fund company passed in the intent extras.
        assertEquals("购买易方达消费行业需开立易方达基金基金账户", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // After an idle, the title's bottom must not pass the button's top, so the two do not
        // overlap.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle).getBottom() <= ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom).getTop());
        confirmDialog(); // open the fund account
        FundRiskEvaluateActivity survey = next(buy, FundRiskEvaluateActivity.class);
        ListView list = survey.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        answerAll(list, R.id.ll_options, 2);
        survey.findViewById(R.id.btn_bottom).performClick();
        // The fund questionnaire reports the new level in its success dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMyLevelForSuccess) != null);
        assertEquals("激进型", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMyLevelForSuccess)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinueBuy).performClick();
        assertTrue(survey.isFinishing());

        // The questionnaire's result is handed back to the buy screen, and the purchase must then
        // complete.
        shadowOf(buy).receiveResult(survey.getIntent(), Activity.RESULT_OK, shadowOf(survey).getResultIntent());
        next(buy, FundOperateSuccessActivity.class);
        // Buying 2,000 leaves 198000.00 available.
        assertEquals("198000.00", money.get("enable_balance"));
    }
}
