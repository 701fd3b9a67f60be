/*
 * Runs the risk evaluation survey: it loads questions, lets the user answer single- and
 * multiple-choice items, and submits them. getQuestions fetches the questions and preselects each
 * answer from values stored in shared preferences, falling back to the question's default answer.
 * The user's choices live on the Question objects. next() copies them into the answers field and
 * calls commitAnswers. On success, handleCommitResponse saves those same answers back to
 * preferences and posts a ShowFragmentEvent. The event carries a bundle holding the reject flag
 * and the server result. The answers field is filled by next() before the request and read by
 * handleCommitResponse after it, so the two must run in that order.
 */
package com.jalvirex.mobile.account.open.fragment.openconfirm;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.adapter.QuestionsAdapter;
import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.SurveyRiskCommitPath;
import com.cylelor.app.kh.http.kh.SurveyRiskPath;
import com.cylelor.app.model.Question;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.CommitQuestionResult;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.support.PreferencesHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 风险评估页面
 */
public class OpenAccountRiskEvaluationFragment extends OpenAccountContentFragment {

    private final static String TAG = OpenAccountRiskEvaluationFragment.class.getSimpleName();
    private ListView listView;
    private QuestionsAdapter adapter;
    /**
     * Server questions carrying the user's current selections. Null until the first successful
     * fetch, and reused on later resumes.
     */
    private ArrayList<Question> questions;
    private TextView next;
    /**
     * Set by next() just before submission and read by handleCommitResponse afterwards. It holds
     * the map for the last submission started.
     */
    Map<Integer, Long[]> answers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_account_open_riskevaluation, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.onEvent("160072");
        updateTitle(R.string.openaccount_riskevaluation);
        updateBackAndSet();

        if (isRejected()) {
            next.setText(R.string.button_next_rejected);
        }

        // Only a null list triggers a fetch. A non-null list, even an empty one, is rebound as it
        // is, so selections made earlier survive the user leaving and returning.
        if (questions == null) {
            getQuestions();
        } else {
            initListData(questions);
        }
        updateFooter(3);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    void initView(View contentView) {
        next = (TextView)contentView.findViewById(R.id.tv_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AnalyticsUtil.onEvent("160073");
                next();
            }
        });
        initListView(contentView);
    }

    private void initListView(View contentView) {
        listView = (ListView)contentView.findViewById(R.id.listView);
        // The adapter starts empty; initListData fills it once questions exist.
        adapter = new QuestionsAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setFocusable(false);
    }

    /**
     * Runs on each resume when questions are cached. Setting the listener again replaces the
     * previous one.
     */
    private void initListData(ArrayList<Question> questions) {

        adapter.setQuestions(questions);
        adapter.notifyDataSetChanged();

        // After an answer is picked on a single-choice question, the list scrolls to the next row.
        // Multiple-choice questions do not scroll, so the user can keep ticking options. Nothing
        // happens on deselection or on the last question.
        adapter.setListener(new QuestionsAdapter.OnAnswerChangedListener() {
            @Override
            public void onAnswerChanged(QuestionsAdapter adapter, int questionPosition,
                                        int optionPosition, boolean isAnswered) {
                if (!isAnswered) {// 如果是取消选择答案，不必执行后面的动作
                    return;
                }

                Question currentQuestion = (Question)adapter.getItem(questionPosition);
                if (currentQuestion != null && !currentQuestion.isMulti()) {// 如果选择了答案且不是多选答案
                    int count = adapter.getCount();
                    if (questionPosition < count-1) {// 如果不是最后一个问题则自动向下滚动，
                        listView.smoothScrollToPosition(questionPosition + 1);
                    }
                }
            }
        });

        // The next button appears only after questions are bound.
        next.setVisibility(View.VISIBLE);

    }


    /**
     * Builds one entry per question, keyed by question id. The map value holds every selected id
     * for multiple-choice questions, or the single id otherwise. The first unanswered question
     * stops the walk with a toast and scrolls the list to it, and nothing is sent. For example, a
     * multiple-choice question with ids [3, 5] selected becomes {id: [3L, 5L]}.
     */
    public void next() {
        if(questions != null && questions.size() > 0) {
            answers = new HashMap<>();
            for (int index = 0; index < questions.size(); index++) {
                Question question = questions.get(index);
                if (question.isMulti()) {
                    List<Integer> answerIds = question.getAnswerOptionIds();
                    // A multiple-choice question counts as unanswered when its id list is null or
                    // empty.
                    if (answerIds == null || answerIds.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.youHaveAQuestionYetToAnswer, Toast.LENGTH_SHORT).show();
                        listView.setSelection(index);// 定位到该没有回答的问题
                        return;
                    }
                    int length = answerIds.size();
                    Long[] answerArray = new Long[length];
                    // Converts each Integer id to Long so both question kinds share the Long[]
                    // value type.
                    for (int part = 0; part < length; part++) {
                        answerArray[part] = answerIds.get(part).longValue();
                    }
                    answers.put(question.getId(), answerArray);
                } else {
                    // -1 marks a single-choice question with no selection.
                    if (question.getAnswerOptionId() == -1) {// 如果有一个问题没有回答
                        Toast.makeText(getActivity(),  R.string.youHaveAQuestionYetToAnswer, Toast.LENGTH_SHORT).show();
                        listView.setSelection(index);// 定位到该没有回答的问题
                        return;
                    }
                    answers.put(question.getId(), new Long[]{(long)question.getAnswerOptionId()});
                }
            }
            commitAnswers(answers);
        }
    }


    /**
     * Called only on a successful, non-null reply, so answers here is the map that was just
     * submitted.
     */
    public void handleCommitResponse(KhHttpResponse<CommitQuestionResult> interfaceResponse) {

        // Saving the submitted answers lets getQuestions preselect them on a later fetch, for
        // instance after the user chooses to redo the survey.
        PreferencesHelper.saveLongValues(getActivity(), answers);

        Bundle bundle = new Bundle();
        bundle.putString("reject", interfaceResponse.getReject());
        // The result is stored under the key the result page reads from its arguments to find the
        // contract number.
        bundle.putSerializable("risk_result_key", interfaceResponse.getInfo());

        // With no location from the server, the flow goes to the "riskSurveyResult" step;
        // otherwise the server's location decides the next step.
        if (TextUtils.isEmpty(interfaceResponse.getLocation())) {
            EventBus.getDefault().post(
                    new ShowFragmentEvent(
                            "riskSurveyResult", bundle));
        } else {
            EventBus.getDefault().post(
                    new ShowFragmentEvent(
                            interfaceResponse.getLocation(), bundle));
        }
    }

    /**
     * Fetches the risk questions behind a progress dialog that both outcomes close while the
     * fragment is attached.
     */
    private void getQuestions() {
        HttpParameter parameter = ParameterBuilder.build(new SurveyRiskPath(getContext()));
        new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new KhHttpHandler<ArrayList<Question>>(
                getContext()) {
            @Override
            public Type getTypeClass() {
                return new TypeToken<KhHttpResponse<ArrayList<Question>>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(KhHttpResponse<ArrayList<Question>> interfaceResponse) {
                super.onSuccess(interfaceResponse);
                // Skips UI work if the fragment is no longer attached to a context.
                if (OpenAccountRiskEvaluationFragment.this.getContext() == null) {
                    return;
                }
                OpenAccountRiskEvaluationFragment.this.dismissProgressDialog();
                if (interfaceResponse != null && interfaceResponse.getInfo() != null) {
                    questions = interfaceResponse.getInfo();
                    // Saved answers are keyed by the question id as a string. A question with
                    // nothing saved gets its default answer id. The stored long is narrowed to int
                    // for the Question.
                    SharedPreferences storedAnswers =
                            PreferencesHelper.getPreferences(OpenAccountRiskEvaluationFragment.this.getActivity());
                    for (Question question : questions) {
                        question.setAnswerOptionId(
                                (int) storedAnswers.getLong(String.valueOf(question.getId()), question.getDefaultAnswerId()));
                    }
                    OpenAccountRiskEvaluationFragment.this.initListData(questions);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // The log message falls back to a fixed text when the exception has none.
                String errorMsg = TextUtils.isEmpty(exception.getMessage()) ?
                        "interface(survey risk) failure" : exception.getMessage();
                Log.e(OpenAccountRiskEvaluationFragment.TAG, errorMsg);
                if (OpenAccountRiskEvaluationFragment.this.getContext() == null) {
                    return;
                }
                OpenAccountRiskEvaluationFragment.this.dismissProgressDialog();
                OpenAccountRiskEvaluationFragment.this.toast(exception.getMessage(), R.string.get_survey_risk_failure);
            }

            @Override
            public void preExecute() {
                super.preExecute();
                OpenAccountRiskEvaluationFragment.this.showProgressDialog();
            }
        }).Build(parameter).execute();
    }

    /**
     * Sends the answers map. A successful reply hands off to handleCommitResponse, and a failure
     * shows a toast and stays on the page.
     */
    private void commitAnswers(Map<Integer, Long[]> answers) {
        HttpParameter parameter = ParameterBuilder.build(new SurveyRiskCommitPath(getContext(), answers));
        new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new KhHttpHandler<CommitQuestionResult>(
                getContext()) {
            @Override
            public Type getTypeClass() {
                return new TypeToken<KhHttpResponse<CommitQuestionResult>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(KhHttpResponse<CommitQuestionResult> interfaceResponse) {
                super.onSuccess(interfaceResponse);
                if (OpenAccountRiskEvaluationFragment.this.getContext() == null) {
                    return;
                }
                OpenAccountRiskEvaluationFragment.this.dismissProgressDialog();
                if (interfaceResponse != null) {
                    OpenAccountRiskEvaluationFragment.this.handleCommitResponse(interfaceResponse);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                String errorMsg = TextUtils.isEmpty(exception.getMessage()) ?
                        "interface(survey risk commit) failure" : exception.getMessage();
                Log.e(OpenAccountRiskEvaluationFragment.TAG, errorMsg);
                if (OpenAccountRiskEvaluationFragment.this.getContext() == null) {
                    return;
                }
                OpenAccountRiskEvaluationFragment.this.dismissProgressDialog();
                OpenAccountRiskEvaluationFragment.this.toast(exception.getMessage(), R.string.commit_survey_risk_failure);
            }

            @Override
            public void preExecute() {
                super.preExecute();
                OpenAccountRiskEvaluationFragment.this.showProgressDialog();
            }
        }).Build(parameter).execute();
    }
}
