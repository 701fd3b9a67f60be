/*
 * Logs into the trading account through TradeTries and drives two questionnaires and the
 * risk-level page. The first test answers three of four questions, submits to get the
 * missing-answer toast, then answers the last question. It checks that the dialog, the session's
 * risk level and the level page's two-year end date agree. The second test logs in a client whose
 * login gives an end date, clears that date in the session, and checks that the page still shows
 * the date from the server's answer. The third test answers the fund questionnaire the same way
 * and expects the same level; TradeTries.begin and end wrap each test.
 */
package com.wellebex.winner.application.hsactivity.trade.adequacy;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.fund.FundRiskQuestionActivity;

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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * The risk questionnaire (1-21-4-27-1) at the stand-in counter: the questions (28339) and the
 * answers scored by the counter (28340), which gives the risk level the client then holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class RiskQuestionnaireTest {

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
    public void answersGiveTheComputedLevel() throws InterruptedException {
        TradeTries.begin();
        // Client 100001 with password 111111 holds the answers scored here; the second test uses
        // 100002.
        TradeTries.login("100001", "111111");

        STAdequacyQuestionnaire page = TradeTries.open(STAdequacyQuestionnaire.class, "1-21-4-27-1");
        View questions = page.findViewById(R.id.ade_question_lin);
        // The questions arrive from the counter asynchronously, so the test waits until four radio
        // groups exist before picking answers.
        TradeTries.waitFor(() -> WatchScreens.views(questions, RadioGroup.class).size() == 4);
        List<RadioGroup> groups = WatchScreens.views(questions, RadioGroup.class);
        // 31-50 (10), 3-10 years (10), bonds and stocks (3 + 5), losses within 10% (8): 36
        TradeTries.click(groups.get(0).getChildAt(1));
        TradeTries.click(groups.get(1).getChildAt(2));
        // Question three takes two answers, so two children of the same group are clicked.
        TradeTries.click(groups.get(2).getChildAt(1));
        TradeTries.click(groups.get(2).getChildAt(2));
        List<Button> buttons = WatchScreens.views(questions, Button.class);
        // The submit control is taken to be the last Button under the question area.
        TradeTries.click(buttons.get(buttons.size() - 1));
        // With question four unanswered, the submit is refused with this toast before anything is
        // scored.
        TradeTries.waitFor(() -> "第4题没有选择".equals(WatchScreens.toast()));

        TradeTries.click(groups.get(3).getChildAt(1));
        // The same button list is reused for the second submit, now with all four questions
        // answered.
        TradeTries.click(buttons.get(buttons.size() - 1));
        // The match is exact, including the leading newline, and the level must be the one a score
        // of 36 reaches.
        TradeTries.waitFor(() -> "\n您的风险等级为积极型。".equals(TradeTries.dialogMessage()));
        // Submitting also sets the current session's level name, not only the dialog text.
        assertEquals("积极型", WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getRiskLevelName());
        // The result dialog is closed with its positive button before the level page is opened.
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);

        // the level page (1-21-4-27-2) shows it as the counter's client record (415) holds it, valid for two years
        STAdequacyQuery level = TradeTries.open(STAdequacyQuery.class, "1-21-4-27-2");
        TextView endDate = level.findViewById(R.id.ade_end_date);
        Calendar valid = Calendar.getInstance();
        // The expected end date is today plus two calendar years, formatted yyyyMMdd, so the
        // counter and the test must agree on today's date.
        valid.add(Calendar.YEAR, 2);
        String until = "风险评测到期日为" + new SimpleDateFormat("yyyyMMdd").format(valid.getTime()) + ",请于此日期前再次参加评测！";
        TradeTries.waitFor(() -> until.equals(endDate.getText().toString()));
        // The level name shown is the same one the questionnaire produced.
        assertEquals("当前用户风险等级：积极型", ((TextView) level.findViewById(R.id.ade_name)).getText().toString());
    }

    /** A client with no assessment of his own (100002): the level page (415) shows the date of his record, as the login gave it. */
    @Test
    public void levelPageShowsTheRecordsDate() throws InterruptedException {
        TradeTries.begin();
        // login returns the client session, whose end date for this client is 20271130.
        assertEquals("20271130", TradeTries.login("100002", "222222").getCorpEndDate());
        // the page shows the session's date first; after this only the counter's answer shows one
        WinnerApplication.getInstance().getTradeConfigManager().getClientSession().setCorpEndDate("");
        // Because the session date is cleared, the date shown must come from the page's own
        // request, and it must still be 20271130.
        TextView endDate = TradeTries.open(STAdequacyQuery.class, "1-21-4-27-2").findViewById(R.id.ade_end_date);
        TradeTries.waitFor(() -> "风险评测到期日为20271130,请于此日期前再次参加评测！".equals(endDate.getText().toString()));
    }

    /** The funds' questionnaire (1-21-5-16): the questions (28308) and the level the answers reach (28307). */
    @Test
    public void fundQuestionnaireGivesTheComputedLevel() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        FundRiskQuestionActivity page = TradeTries.open(FundRiskQuestionActivity.class, "1-21-5-16");
        View questions = page.findViewById(R.id.fund_risk_question_linear);
        // The same wait for four question groups as in the first questionnaire.
        TradeTries.waitFor(() -> WatchScreens.views(questions, RadioGroup.class).size() == 4);
        List<RadioGroup> groups = WatchScreens.views(questions, RadioGroup.class);
        // the same answers as above: 36
        TradeTries.click(groups.get(0).getChildAt(1));
        TradeTries.click(groups.get(1).getChildAt(2));
        TradeTries.click(groups.get(2).getChildAt(1));
        TradeTries.click(groups.get(2).getChildAt(2));
        TradeTries.click(groups.get(3).getChildAt(1));
        List<Button> buttons = WatchScreens.views(questions, Button.class);
        // Here all five answers are clicked before the only submit, so no missing-answer toast is
        // expected.
        TradeTries.click(buttons.get(buttons.size() - 1));
        // Unlike the first questionnaire, this dialog text has no leading newline and no full
        // stop.
        TradeTries.waitFor(() -> "您的风险等级为积极型".equals(TradeTries.dialogMessage()));
    }
}
