/*
 * Runs a financing-product risk questionnaire step: questions are fetched from the server on first
 * resume, kept in the questions field and bound to a QuestionsAdapter, and the next button submits
 * the chosen answers. onCreateView must run before onResume, because showQuestions and the request
 * callbacks use the list, adapter and button created in initViews. Each request shows a progress
 * dialog in preExecute and dismisses it in its callback, but only while the fragment still has a
 * context. A successful commit is turned into a StepNavigation event on the EventBus, which moves
 * the flow to another step.
 */
package com.jalvirex.mobile.account.open.fragment.risk;

import de.greenrobot.event.EventBus;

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
import com.cylelor.app.kh.http.request.SurveyFinancial;
import com.cylelor.app.kh.http.request.SurveyFinancialCommit;
import com.cylelor.app.model.Question;
import com.cylelor.app.res.R;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 理财产品风险评测
 */
public class FinancingRiskFragment extends OpenAccountBaseFragment
{
    private static final String TAG = FinancingRiskFragment.class.getSimpleName();
    private ListView listView;
    private QuestionsAdapter adapter;
    private TextView nextButton;

    /**
     * Questions from the last successful load; submit reads each chosen option from these Question
     * objects, and onResume reuses this list instead of fetching again while it is non-empty.
     */
    private ArrayList<Question> questions;
    Toast toast = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_account_open_financingproductriskevaluation, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        postTitleRes(R.string.openaccount_financingproductriskevaluation);
        postStep(3);
        // A null or an empty list both trigger a fetch, so a server reply with zero questions is
        // requested again on every resume.
        if(questions != null && questions.size() > 0)
        {
            showQuestions(questions);
        }
        else
        {
            loadQuestions();
        }
    }

    /**
     * The listener auto-advances the list when an option is checked: a check at position 2 of 5
     * rows scrolls to position 3, while a check on the last row (4, which is not below 5 - 1) does
     * not scroll. Unchecking never scrolls. The next button is only made visible once questions
     * are bound.
     */
    private void showQuestions(ArrayList<Question> questions)
    {
        adapter.setQuestions(questions);
        adapter.notifyDataSetChanged();

        adapter.setListener(new QuestionsAdapter.OnAnswerChangedListener()
        {
            @Override
            public void onAnswerChanged(QuestionsAdapter adapter, int position, int optionId, boolean checked)
            {
                if(checked)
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
        nextButton = (TextView) v.findViewById(R.id.tv_next);
        // The rejected state is read once, when the view is built, so the label does not follow
        // later changes on resume.
        if(isRejected())
        {
            nextButton.setText(R.string.button_next_rejected);
        }
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                submit();
            }
        });
        initListView(v);
    }

    private void initListView(View v)
    {
        listView = (ListView) v.findViewById(R.id.listView);
        adapter = new QuestionsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setFocusable(false);
    }


    /**
     * Checks the questions in list order and stops at the first unanswered one (answer option id
     * -1), showing a toast and jumping the list to it, so nothing is sent until every question has
     * an answer. Each question becomes one map entry of question id to a one-element array; for
     * example, question 7 answered with option 21 gives {7: [21]}. Does nothing when no questions
     * are loaded.
     */
    public void submit()
    {
        if(questions == null || questions.size() <= 0)
            return;
        Map<Integer, Long[]> answers = new HashMap<Integer, Long[]>();
        for(int i = 0; i < questions.size(); i++)
        {
            Question question = questions.get(i);
            if(question.getAnswerOptionId() == -1)
            {
                toast = Toast.makeText(getActivity(),
                        R.string.youHaveAQuestionYetToAnswer, Toast.LENGTH_SHORT);
                toast.show();
                listView.setSelection(i);
                return;
            }
            answers.put(question.getId(), new Long[] { (long) question.getAnswerOptionId() });
        }
        commitAnswers(answers);
    }

    private void commitAnswers(Map<Integer, Long[]> answers)
    {
        // Builds a POST request carrying the answers map; preExecute shows the progress dialog
        // before the request runs.
        RequestTask task = KhRequests.createPostRequest(new SurveyFinancialCommit(getContext(), answers));
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP).setCallback(new KhHttpCallback(getContext())
        {
            @Override
            public Type getResponseType()
            {
                return new TypeToken<KhHttpResponse<StepResult>>() { }.getType();
            }

            @Override
            protected void handleResponse(KhHttpResponse response)
            {
                super.handleResponse(response);
                // The callback can arrive after the fragment has been detached, when getContext
                // returns null; in that case the dialog handling and navigation are skipped.
                if(FinancingRiskFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    if(response != null)
                    {
                        if(!TextUtils.isEmpty(response.getLocation()))
                        {
                            // 优先处理location
                            EventBus.getDefault().post(new StepNavigation(response.getLocation(), response.getReject(), (StepResult) response.getInfo()));
                        }
                        else
                        {
                            // Without a location from the server, the flow falls back to the
                            // interviewSurvey step; the reject flag and the StepResult info are
                            // forwarded either way.
                            EventBus.getDefault().post(new StepNavigation("interviewSurvey", response.getReject(), (StepResult) response.getInfo()));
                        }
                    }
                }
                }

            @Override
            public void onFailure(Exception e)
            {
                // Logs a fixed text when the exception has no message, then passes the message,
                // together with a fallback string resource, to showToastOrRes.
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(survey financial commit) failure" : e.getMessage());
                if(FinancingRiskFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    showToastOrRes(e.getMessage(), R.string.commit_survey_financial_failure);
                }
            }

            @Override
            protected void onSuccess(Object o)
            {
                // Successful results go through handleResponse, so they share its context check
                // and navigation logic.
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
     * Fetches the question list; the TypeToken makes the callback parse the info as
     * ArrayList<Question>. A response with null info leaves questions unchanged and shows nothing.
     */
    private void loadQuestions()
    {
        RequestTask task = KhRequests.createPostRequest(new SurveyFinancial(getContext()));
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
                if(FinancingRiskFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    if(response != null && response.getInfo() != null)
                    {
                        questions = (ArrayList<Question>) response.getInfo();
                        showQuestions(questions);
                    }
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(survey financial) failure" : e.getMessage());
                if(FinancingRiskFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    showToastOrRes(e.getMessage(), R.string.get_survey_financial_failure);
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
}
