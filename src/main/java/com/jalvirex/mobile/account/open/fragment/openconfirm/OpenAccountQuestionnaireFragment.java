/*
 * Shows a suitability questionnaire, checks the answers and sends them to the server. On each
 * resume the fragment reuses the questions it has already loaded, or fetches them with
 * getQuestions. The fetched list is bound to the QuestionsAdapter by initListData, and the adapter
 * records the user's choices on the same Question objects. Tapping next runs next(), which
 * requires every question to be answered with an option whose text contains "是". It then builds a
 * question-id to option-id map for commitAnswers. The server's reply is turned into a
 * ShowFragmentEvent, so the hosting screen decides which step comes next.
 */
package com.jalvirex.mobile.account.open.fragment.openconfirm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.adapter.QuestionsAdapter;
import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.SurveyInterviewCommitPath;
import com.cylelor.app.kh.http.kh.SurveyInterviewPath;
import com.cylelor.app.model.Question;
import com.jalvirex.mobile.account.open.api.response.model.QuestionOption;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 适当性调查问卷页面
 */
public class OpenAccountQuestionnaireFragment extends OpenAccountContentFragment {

    private static final String TAG = OpenAccountQuestionnaireFragment.class.getSimpleName();
    private ListView listView;
    private QuestionsAdapter adapter;
    /**
     * Questions as returned by the server, shared with the adapter; the adapter writes each
     * selected option id back into these objects, and next() reads it from them. Null until the
     * first successful fetch.
     */
    private ArrayList<Question> questions;
    private TextView next;


    public OpenAccountQuestionnaireFragment() {

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account_open_questionnaire,
            container, false);
        // The next button and the list must exist before onResume runs, because onResume changes
        // the button text and fills the list.
        initView(view);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.onEvent("160078");
        updateTitle(R.string.openaccount_questionnaire);
        updateBackAndSet();
        // On a rejected pass through the flow, the same button carries a different label; the
        // click handler stays the same.
        if (isRejected()) {
            next.setText(R.string.button_next_rejected);
        }
        updateFooter(3);
        // Questions loaded earlier are rebound instead of fetched again, which keeps the user's
        // answers when the page comes back. A null or empty list triggers a new request.
        if (questions != null && questions.size() > 0) {
            initListData(questions);
        } else {
            getQuestions();
        }
    }

    void initView(View contentView) {
        next = (TextView)contentView.findViewById(R.id.tv_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AnalyticsUtil.onEvent("160079");
                next();
            }
        });
        // The adapter is created here with no data; initListData supplies the questions later.
        initListView(contentView);
    }

    private void initListView(View contentView) {
        listView = (ListView)contentView.findViewById(R.id.listView);
        adapter = new QuestionsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setFocusable(false);
    }

    /**
     * Can run more than once on the same view, once per resume with cached questions, so every
     * step here must tolerate repeats. The listener is simply replaced and the footer is guarded
     * by a count check.
     */
    private void initListData(ArrayList<Question> questions) {

        adapter.setQuestions(questions);
        adapter.notifyDataSetChanged();

        // Picking an answer scrolls to the next question. Clearing an answer does nothing, and the
        // last question never scrolls, because position count - 1 has no row after it.
        adapter.setListener(new QuestionsAdapter.OnAnswerChangedListener() {
            @Override
            public void onAnswerChanged(QuestionsAdapter adapter, int questionPosition,
                                        int optionPosition, boolean isAnswered) {
                if (!isAnswered) {// 如果是取消选择答案，不必执行后面的动作
                    return;
                }

                int count = adapter.getCount();
                if (questionPosition < count - 1) {// 如果不是滚动到最底部，才执行滚动动作
                    listView.smoothScrollToPosition(questionPosition + 1);
                }
            }
        });

        // The footer is added only while none exists, so repeated resumes do not stack spacer
        // rows.
        if (listView.getFooterViewsCount() == 0) {
            View footerview = View.inflate(getContext(), R.layout.activity_account_listviewfooter,
                null);
            listView.addFooterView(footerview); // 添加一个view进行占位，这样才能滚动到最底部，不然最后一个问题的答案展现不完
        }

        // The next button is shown only once questions are bound, so next() normally runs with a
        // loaded list.
        next.setVisibility(View.VISIBLE);
    }

    /**
     * Walks the questions in order and stops at the first one that fails. The list jumps to that
     * question, and nothing is committed unless every question passes. With no loaded questions
     * the tap does nothing.
     */
    public void next() {
        if (questions != null && questions.size() > 0) {
            // Each value is an array so the map has the same shape as the multi-answer map built
            // on the risk page, even though this page sends one option per question.
            Map<Integer, Long[]> answers = new HashMap<>();
            for (int index = 0; index < questions.size(); index++) {
                Question question = questions.get(index);
                // 如果有一个问题没有回答
                if (question.getAnswerOptionId() == -1) {
                    // An answer option id of -1 means nothing has been picked for this question.
                    toast(R.string.youHaveAQuestionYetToAnswer);
                    listView.setSelection(index);// 定位到该没有回答的问题
                    return;
                }

                /*
                 * 遍历选中答案的content,如果选中答案不包含"是"，禁止往下进行
                 */
                for (QuestionOption option : questions.get(index).getOptions()) {
                    // Finds the option whose id equals the selected answer id; the other options
                    // of the question are skipped.
                    if (Arrays.asList(question.getAnswerOptionId()).contains((int) option.getId())) {// 是选中的答案
                        // A selected option whose content lacks "是" blocks submission. The list
                        // scrolls to that question and a message is posted through EventBus.
                        if (!option.getContent().contains("是")) {// 不是"是”，禁止往下进行
                            EventBus
                                .getDefault()
                                .post(
                                    new ToastShowEvent("请回答所有问题后且所有答案选择“是”再提交"));
                            listView.setSelection(index);// 定位到"不是的问题"
                            return;
                        }
                    }
                }

                // Reached only when the question is answered and its chosen option passed the
                // content check; the single selected id is widened to long.
                answers.put(question.getId(), new Long[] {(long)question.getAnswerOptionId()});
            }

            commitAnswers(answers);
        }
    }



    /**
     * Requests the questionnaire from the server. preExecute shows the progress dialog, and both
     * outcomes dismiss it, provided the fragment is still attached.
     */
    private void getQuestions() {
        HttpParameter parameter = ParameterBuilder.build(new SurveyInterviewPath(getContext()));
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
                // A null context means the fragment has left its activity before the reply came
                // back, so no UI work is done.
                if (OpenAccountQuestionnaireFragment.this.getContext() == null) {
                    return;
                }
                OpenAccountQuestionnaireFragment.this.dismissProgressDialog();
                if (interfaceResponse != null && interfaceResponse.getInfo() != null) {
                    // Stores the list in the field so later resumes reuse it rather than fetch it
                    // again. A reply with no info leaves the screen empty.
                    questions = interfaceResponse.getInfo();
                    OpenAccountQuestionnaireFragment.this.initListData(questions);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // The log always gets a non-empty message; the toast gets the raw message, with
                // the string resource as the fallback text.
                String errorMsg = TextUtils.isEmpty(exception.getMessage()) ?
                    "interface(survey interview) failure" : exception.getMessage();
                Log.e(OpenAccountQuestionnaireFragment.TAG, errorMsg);
                if (OpenAccountQuestionnaireFragment.this.getContext() == null) {
                    return;
                }
                OpenAccountQuestionnaireFragment.this.dismissProgressDialog();
                OpenAccountQuestionnaireFragment.this.toast(exception.getMessage(), R.string.get_survey_interview_failure);
            }

            @Override
            public void preExecute() {
                super.preExecute();
                OpenAccountQuestionnaireFragment.this.showProgressDialog();
            }
        }).Build(parameter).execute();
    }

    /**
     * Sends the answers map. The page then shows whichever step the server's location, reject flag
     * and result name.
     */
    private void commitAnswers(Map<Integer, Long[]> answers) {
        HttpParameter parameter = ParameterBuilder.build(new SurveyInterviewCommitPath(getContext(), answers));
        new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new KhHttpHandler<StepResult>(
            getContext()) {
            @Override
            public Type getTypeClass() {
                return new TypeToken<KhHttpResponse<StepResult>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(KhHttpResponse<StepResult> interfaceResponse) {
                super.onSuccess(interfaceResponse);
                if (OpenAccountQuestionnaireFragment.this.getContext() == null) {
                    return;
                }
                OpenAccountQuestionnaireFragment.this.dismissProgressDialog();
                if (interfaceResponse != null) {
                    // Navigation is left to the EventBus subscriber. A null reply closes the
                    // dialog and keeps the user on this page.
                    EventBus.getDefault().post(
                        new ShowFragmentEvent(interfaceResponse.getLocation(),
                            interfaceResponse.getReject(), interfaceResponse.getInfo()));
                }
            }

            @Override
            public void onFailure(Exception exception) {
                String errorMsg = TextUtils.isEmpty(exception.getMessage()) ?
                    "interface(survey interview commit) failure" : exception.getMessage();
                Log.e(OpenAccountQuestionnaireFragment.TAG, errorMsg);
                if (OpenAccountQuestionnaireFragment.this.getContext() == null) {
                    return;
                }
                OpenAccountQuestionnaireFragment.this.dismissProgressDialog();
                OpenAccountQuestionnaireFragment.this.toast(exception.getMessage(), R.string.commit_survey_interview_failure);
            }

            @Override
            public void preExecute() {
                super.preExecute();
                OpenAccountQuestionnaireFragment.this.showProgressDialog();
            }
        }).Build(parameter).execute();
    }
}
