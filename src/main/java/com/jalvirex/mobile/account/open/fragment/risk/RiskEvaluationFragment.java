/*
 * Runs the investment risk evaluation survey, which mixes single-choice and multi-choice
 * questions. Questions are fetched on first resume, preselected from stored preference values or
 * each question's default, and bound to a QuestionsAdapter; the next button checks them and posts
 * the answers. The answers map built by submit is kept in a field, because handleCommitResult,
 * reached from the commit callback, passes it to PreferencesHelper.saveLongValues before
 * navigating. Navigation goes out as a StepNavigation event carrying a Bundle with the reject flag
 * and the CommitQuestionResult.
 */
package com.jalvirex.mobile.account.open.fragment.risk;

import de.greenrobot.event.EventBus;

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
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.RiskSurveyRequest;
import com.cylelor.app.kh.http.request.SurveyRiskCommit;
import com.cylelor.app.model.Question;
import com.cylelor.app.res.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.CommitQuestionResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.support.PreferencesHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投资风险评测
 */
public class RiskEvaluationFragment extends OpenAccountBaseFragment
{
    private static final String TAG = RiskEvaluationFragment.class.getSimpleName();
    private ListView listView;
    private QuestionsAdapter adapter;
    private TextView nextButton;

    private ArrayList<Question> questions;
    /**
     * Replaced by every submit call, before the checks run, and read by handleCommitResult once
     * the commit returns; it is null until submit first runs.
     */
    Map<Integer, Long[]> answers;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_account_open_riskevaluation, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.onEvent("160072");
        postTitleRes(R.string.openaccount_riskevaluation);
        if (isRejected()) {
            nextButton.setText(R.string.button_next_rejected);
        }
        // Only a null list triggers a load; a loaded but empty list is shown as is and not fetched
        // again.
        if(questions == null)
        {
            loadQuestions();
        }
        else
        {
            showQuestions(questions);
        }
        postStep(3);
    }

    private void showQuestions(ArrayList<Question> questions)
    {
        adapter.setQuestions(questions);
        adapter.notifyDataSetChanged();
        adapter.setListener(new QuestionsAdapter.OnAnswerChangedListener()
        {
            @Override
            public void onAnswerChanged(QuestionsAdapter adapter, int position, int optionId, boolean checked)
            {
                if(!checked)
                {
                    return;
                }

                Question question = (Question) adapter.getItem(position);
                // Only single-choice questions auto-advance on a check, since a multi-choice
                // question may need several checks; for example, checking row 1 of 4 single-choice
                // rows scrolls to row 2, and a check on row 3 does not scroll.
                if(question != null && !question.isMulti())
                {
                    if(position < adapter.getCount() - 1)
                    {
                        listView.smoothScrollToPosition(position + 1);
                    }
                }
            }
        });
        nextButton.setVisibility(View.VISIBLE);
    }

    void initViews(View v)
    {
        nextButton = (TextView)v.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Analytics.onEvent("160073");
                submit();
            }
        });
        initListView(v);
    }

    private void initListView(View v)
    {
        listView = (ListView)v.findViewById(R.id.listView);
        adapter = new QuestionsAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setFocusable(false);
    }

    /**
     * Builds a fresh answers map and stops at the first unanswered question, with a toast and a
     * jump to it. A multi-choice question needs at least one selected id and maps to all of them,
     * for example ids [3, 5] become [3L, 5L]. A single-choice question needs an answer id other
     * than -1 and maps to a one-element array.
     */
    public void submit()
    {
        if(questions == null || questions.size() <= 0)
        {
            return;
        }
        answers = new HashMap<Integer, Long[]>();
        //遍历题目
        for(int i = 0; i < questions.size(); i++)
        {
            Question question = questions.get(i);
            if(question.isMulti())
            {
                //获取该题目下所有已选选项
                List<Integer> ids = question.getAnswerOptionIds();
                if(ids == null || ids.isEmpty())
                {
                    Toast.makeText(getActivity(), R.string.youHaveAQuestionYetToAnswer, Toast.LENGTH_SHORT).show();
                    listView.setSelection(i);
                    return;
                }
                int size = ids.size();
                Long[] longIds = new Long[size];
                for(int j = 0; j < size; j++)
                {
                    // Widens each Integer id to Long, because the request map holds Long arrays.
                    longIds[j] = Long.valueOf(ids.get(j));
                }
                answers.put(question.getId(), longIds);
            }
            else
            {
                if(question.getAnswerOptionId() == -1)
                {
                    Toast.makeText(getActivity(), R.string.youHaveAQuestionYetToAnswer, Toast.LENGTH_SHORT).show();
                    listView.setSelection(i);
                    return;
                }
                answers.put(question.getId(), new Long[] { (long)question.getAnswerOptionId() });
            }
        }
        commitAnswers(answers);
    }

    private void loadQuestions()
    {
        RequestTask task = KhRequests.createPostRequest(new RiskSurveyRequest(getContext()));
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP).setCallback(new KhHttpCallback(getContext())
        {
            @Override
            public Type getResponseType()
            {
                return new TypeToken<KhHttpResponse<ArrayList<Question>>>() { }.getType();
            }

            @Override
            protected void handleResponse(KhHttpResponse response)
            {
                super.handleResponse(response);
                if(RiskEvaluationFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    if(response != null && response.getInfo() != null)
                    {
                        questions = (ArrayList<Question>) response.getInfo();
                        SharedPreferences preferences = PreferencesHelper.getPreferences(getActivity());
                        // Preselects each question from the preferences value stored under the
                        // question id as a string, falling back to the question's default answer
                        // id; the stored long is narrowed to int. Only setAnswerOptionId is
                        // called, so the multi-choice id list is not touched here.
                        for(Question question : questions)
                        {
                            question.setAnswerOptionId((int)preferences.getLong(String.valueOf(question.getId()),
                                    question.getDefaultAnswerId()));
                        }
                        showQuestions(questions);
                    }
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                // Logs a fixed text when the exception has no message, then shows the message or
                // the fallback string resource.
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(survey risk) failure" : e.getMessage());
                if(RiskEvaluationFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    showToastOrRes(e.getMessage(), R.string.get_survey_risk_failure);
                }
            }

            @Override
            protected void onSuccess(Object o)
            {
                handleResponse((KhHttpResponse)o);
            }

            @Override
            public void preExecute()
            {
                super.preExecute();
                showInProgress();
            }

        }).setTask(task).execute();
    }

    private void commitAnswers(Map<Integer, Long[]> answers)
    {
        RequestTask task = KhRequests.createPostRequest(new SurveyRiskCommit(getContext(), answers));
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP).setCallback(new KhHttpCallback(getContext())
        {
            @Override
            public Type getResponseType()
            {
                // The commit reply is parsed as CommitQuestionResult, which handleCommitResult
                // places in the navigation bundle.
                return new TypeToken<KhHttpResponse<CommitQuestionResult>>() { }.getType();
            }

            @Override
            protected void handleResponse(KhHttpResponse response)
            {
                super.handleResponse(response);
                // Skips saving and navigation when the fragment is no longer attached and
                // getContext returns null.
                if(RiskEvaluationFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    if(response != null)
                    {
                        // 保存答题结果
                        handleCommitResult(response);
                    }
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(survey risk commit) failure" : e.getMessage());
                if(RiskEvaluationFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    showToastOrRes(e.getMessage(), R.string.commit_survey_risk_failure);
                }
            }

            @Override
            protected void onSuccess(Object o)
            {
                handleResponse((KhHttpResponse)o);
            }

            @Override
            public void preExecute()
            {
                super.preExecute();
                showInProgress();
            }

        }).setTask(task).execute();
    }

    /**
     * First saves the answers field, then packs the reject flag under reject and the result under
     * risk_result_key. Without a location from the server, it goes to riskSurveyResult; otherwise
     * it goes to the given location. It relies on answers having been set by submit, which holds
     * whenever it is reached through commitAnswers.
     */
    public void handleCommitResult(KhHttpResponse<CommitQuestionResult> response)
    {
        PreferencesHelper.saveLongValues(getActivity(), answers);
        Bundle bundle = new Bundle();
        bundle.putString("reject", response.getReject());
        bundle.putSerializable("risk_result_key", response.getInfo());
        if(TextUtils.isEmpty(response.getLocation()))
        {
            EventBus.getDefault().post(new StepNavigation("riskSurveyResult", bundle));
        }
        else
        {
            EventBus.getDefault().post(new StepNavigation(response.getLocation(), bundle));
        }
    }
}
