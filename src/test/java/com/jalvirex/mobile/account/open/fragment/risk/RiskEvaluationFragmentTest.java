/*
 * Tests for the risk questionnaire, each starting from an applicant signed in through the phone
 * step. signIn reads the code that the click recorded in kh/captchas and waits until
 * CheckPhoneFragment is no longer shown. openQuestionnaire posts StepNavigation("riskSurvey"),
 * waits for a RiskEvaluationFragment whose list holds three questions, and returns the adapter's
 * Question objects, on which the tests set answers directly. Outcomes are read from the
 * applicant's kh/applicants row and from the arguments of the RiskResultFragment. Every test signs
 * in with the same mobile number and shares one static StandIns instance.
 */
package com.jalvirex.mobile.account.open.fragment.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cylelor.app.Tries;
import com.cylelor.app.adapter.QuestionsAdapter;
import com.cylelor.app.model.Question;
import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.xf.R;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.response.model.CommitQuestionResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import standin.StandIns;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The risk questionnaire of a signed-in applicant: every question must be answered before the
 * answers go to survey/risk/commit; the level the stand-in scores travels to the result step, and
 * the answers are offered again the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RiskEvaluationFragmentTest {

    /**
     * Holds the kh/captchas and kh/applicants tables the tests read; it is opened once for the
     * class.
     */
    private static StandIns standIns;
    private ActivityController<OpenAccountActivity> controller;
    /**
     * Kept so shown() can reach the fragment manager after each step switch.
     */
    private OpenAccountActivity activity;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    /** Signed in through the phone step with the code the stand-in sent. */
    @Before
    public void signIn() {
        AppSettings.getInstance().init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(OpenAccountActivity.class).setup();
        activity = controller.get();
        EventBus.getDefault().post(new StepNavigation("phone"));
        Tries.settle();
        View phone = shown().getView();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13700001234");
        phone.findViewById(R.id.tv_send).performClick();
        // Counting this number's rows before the wait means a new row is found even when earlier
        // tests left codes for the same mobile.
        int sent = standIns.data().table("kh/captchas").where("mobile", "13700001234").size();
        // Tries.until polls until the condition holds and returns whether it did, so a code that
        // never arrives fails the setup; get(sent) below then picks the first row added after the
        // click.
        assertTrue(Tries.until(() -> standIns.data().table("kh/captchas").where("mobile", "13700001234").size() > sent));
        ((EditText) phone.findViewById(R.id.et_captcha)).setText(
                standIns.data().table("kh/captchas").where("mobile", "13700001234").get(sent).get("code"));
        phone.findViewById(R.id.tv_next).performClick();
        // The test waits only for the phone fragment to go away, not for any particular next step.
        assertTrue(Tries.until(() -> !(shown() instanceof com.jalvirex.mobile.account.open.fragment.checkphone.CheckPhoneFragment)));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private Fragment shown() {
        // Looked up on every call, because each step switch puts a different fragment in
        // container_main.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    private List<Question> openQuestionnaire() {
        // Posted on every call, so a second call reopens the questionnaire after the result step.
        EventBus.getDefault().post(new StepNavigation("riskSurvey"));
        // The && chain runs in order, so the view and the adapter are only touched once the
        // fragment and then the view exist.
        assertTrue(Tries.until(() -> shown() instanceof RiskEvaluationFragment && shown().getView() != null
                && ((ListView) shown().getView().findViewById(R.id.listView)).getAdapter() != null
                && ((ListView) shown().getView().findViewById(R.id.listView)).getAdapter().getCount() == 3));
        ListView list = (ListView) shown().getView().findViewById(R.id.listView);
        // The tests set answers on these Question objects and then click tv_next.
        return ((QuestionsAdapter) list.getAdapter()).getQuestions();
    }

    @Test
    public void answersAreSentOnlyWhenEveryQuestionIsAnsweredAndTheLevelReachesTheResultStep() {
        List<Question> questions = openQuestionnaire();

        // The third question is left unanswered, so the first click must be refused.
        questions.get(0).setAnswerOptionId(12);
        questions.get(1).setAnswerOptionId(22);
        shown().getView().findViewById(R.id.tv_next).performClick();
        Tries.settle();
        assertEquals(activity.getString(R.string.youHaveAQuestionYetToAnswer), ShadowToast.getTextOfLatestToast());
        // An empty riskLevel shows that the refused click stored no level.
        assertEquals("", applicant().get("riskLevel"));

        // The third question takes several option ids at once.
        questions.get(2).setAnswerOptionIds(Arrays.asList(31, 32));
        shown().getView().findViewById(R.id.tv_next).performClick();
        assertTrue(Tries.until(() -> shown() instanceof RiskResultFragment));

        // 2 + 2 + 0 + 1 = 5 points
        assertEquals("5", applicant().get("riskScore"));
        // The result travels as a Serializable under "risk_result_key" in the fragment's
        // arguments, next to the string argument "reject".
        CommitQuestionResult result = (CommitQuestionResult) shown().getArguments().getSerializable("risk_result_key");
        assertEquals("稳健型", result.getType());
        assertEquals("902", result.getContractNo());
        assertEquals("0", shown().getArguments().getString("reject"));
        // the disclosure of that level shows in the page's WebView
        assertTrue(Tries.until(() -> shown().getView() != null && disclosure() != null));
        // Robolectric's WebView shadow keeps the last HTML loaded with a base URL; that HTML must
        // name the level.
        assertTrue(org.robolectric.Shadows.shadowOf(disclosure()).getLastLoadDataWithBaseURL().data.contains("稳健型"));
    }

    @Test
    public void theLastSentAnswerIsOfferedAgainNextTime() {
        List<Question> questions = openQuestionnaire();
        // These answers differ from the other test's, so the check after reopening compares them
        // with this submission.
        questions.get(0).setAnswerOptionId(11);
        questions.get(1).setAnswerOptionId(23);
        questions.get(2).setAnswerOptionIds(Arrays.asList(33));
        shown().getView().findViewById(R.id.tv_next).performClick();
        assertTrue(Tries.until(() -> shown() instanceof RiskResultFragment));

        // Reopening posts the step event again and waits for a new list of three.
        List<Question> again = openQuestionnaire();

        // Only the two single-choice answers are compared.
        assertEquals(11, again.get(0).getAnswerOptionId());
        assertEquals(23, again.get(1).getAnswerOptionId());
    }

    private android.webkit.WebView disclosure() {
        android.view.ViewGroup page = (android.view.ViewGroup) shown().getView().findViewById(R.id.custom_load_data);
        // Only the last child of the custom_load_data group is considered.
        View last = page.getChildAt(page.getChildCount() - 1);
        // Returning null until the last child is a WebView that isShown reports as visible makes
        // the caller's Tries.until keep polling.
        return last instanceof android.webkit.WebView && last.isShown() ? (android.webkit.WebView) last : null;
    }

    private static Map<String, String> applicant() {
        // This is the number signIn used; first gives null when no row has it.
        return standIns.data().table("kh/applicants").first("mobile", "13700001234");
    }
}
