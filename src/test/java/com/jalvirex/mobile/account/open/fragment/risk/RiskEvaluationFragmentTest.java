package com.jalvirex.mobile.account.open.fragment.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.cylelor.app.adapter.QuestionsAdapter;
import com.cylelor.app.model.Question;
import com.cylelor.app.xf.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.LocalKhServer;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.response.model.CommitQuestionResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The risk questionnaire: every question must be answered before the answers go to
 * survey/risk/commit; the score the server gives travels to the result step, and the answers
 * are offered again the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RiskEvaluationFragmentTest {

    private static final String QUESTIONS = "{\"code\":200,\"status\":\"success\",\"info\":["
            + "{\"id\":1,\"question\":\"投资经验\",\"options\":[{\"id\":11,\"content\":\"无\"},{\"id\":12,\"content\":\"五年以上\"}]},"
            + "{\"id\":2,\"question\":\"投资品种\",\"multi\":true,\"options\":[{\"id\":21,\"content\":\"股票\"},{\"id\":22,\"content\":\"基金\"}]}]}";

    private LocalKhServer server;
    private ActivityController<OpenAccountActivity> controller;
    private OpenAccountActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalKhServer();
        server.reply("/api/survey/risk", QUESTIONS);
        server.reply("/api/survey/risk/commit", "{\"code\":200,\"status\":\"success\",\"reject\":\"0\","
                + "\"location\":\"riskSurveyResult\",\"info\":{\"id\":3,\"msg\":\"稳健型\",\"contractNo\":\"R-3\"}}");
        controller = Robolectric.buildActivity(OpenAccountActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    private List<Question> openQuestionnaire() throws InterruptedException {
        EventBus.getDefault().post(new StepNavigation("riskSurvey"));
        LocalKhServer.waitFor(() -> shown() instanceof RiskEvaluationFragment && shown().getView() != null
                && ((ListView) shown().getView().findViewById(R.id.listView)).getAdapter().getCount() == 2);
        ListView list = (ListView) shown().getView().findViewById(R.id.listView);
        return ((QuestionsAdapter) list.getAdapter()).getQuestions();
    }

    @Test
    public void answersAreSentOnlyWhenEveryQuestionIsAnsweredAndTheScoreReachesTheResultStep() throws Exception {
        List<Question> questions = openQuestionnaire();

        questions.get(0).setAnswerOptionId(12);
        shown().getView().findViewById(R.id.tv_next).performClick();
        LocalKhServer.settle();
        assertNull(server.sent("/api/survey/risk/commit", "answer"));
        assertEquals(activity.getString(R.string.youHaveAQuestionYetToAnswer), ShadowToast.getTextOfLatestToast());

        questions.get(1).setAnswerOptionIds(Arrays.asList(21, 22));
        shown().getView().findViewById(R.id.tv_next).performClick();
        LocalKhServer.waitFor(() -> shown() instanceof RiskResultFragment);

        Map<String, List<Long>> answer = new Gson().fromJson(server.sent("/api/survey/risk/commit", "answer"),
                new TypeToken<Map<String, List<Long>>>() {}.getType());
        assertEquals(Arrays.asList(12L), answer.get("1"));
        assertEquals(Arrays.asList(21L, 22L), answer.get("2"));
        assertTrue(shown() instanceof RiskResultFragment);
        CommitQuestionResult result = (CommitQuestionResult) shown().getArguments().getSerializable("risk_result_key");
        assertEquals("稳健型", result.getType());
        assertEquals("R-3", result.getContractNo());
        assertEquals("0", shown().getArguments().getString("reject"));
    }

    @Test
    public void theLastSentAnswerIsOfferedAgainNextTime() throws Exception {
        List<Question> questions = openQuestionnaire();
        questions.get(0).setAnswerOptionId(11);
        questions.get(1).setAnswerOptionIds(Arrays.asList(22));
        shown().getView().findViewById(R.id.tv_next).performClick();
        LocalKhServer.waitFor(() -> shown() instanceof RiskResultFragment);

        List<Question> again = openQuestionnaire();

        assertEquals(11, again.get(0).getAnswerOptionId());
        assertEquals(22, again.get(1).getAnswerOptionId());
    }
}
