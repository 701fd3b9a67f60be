/*
 * Runs the suitability interview questionnaire: questions are loaded from the server, bound to a
 * QuestionsAdapter in a list with a footer hint, and submitted when the next button is pressed.
 * Views are set up in onViewCreated, so onResume and the request callbacks rely on listView,
 * adapter and nextButton already existing. Submission requires every question to be answered with
 * an option whose text contains 是; only then are the answers posted, and the server reply is
 * forwarded as a StepNavigation event on the EventBus. Each request shows a progress dialog until
 * its callback runs while the fragment still has a context.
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

import com.cylelor.app.adapter.QuestionsAdapter;
import com.cylelor.app.kh.callback.ObjectStore;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.SurveyInterview;
import com.cylelor.app.kh.http.request.SurveyInterviewCommit;
import com.cylelor.app.model.Question;
import com.jalvirex.mobile.account.open.api.response.model.QuestionOption;
import com.cylelor.app.res.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.event.TextPayload;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适当性调查问卷
 */
public class QuestionnaireFragment extends OpenAccountBaseFragment
{
    private static final String TAG = QuestionnaireFragment.class.getSimpleName();
    private ListView listView;
    private QuestionsAdapter adapter;
    private TextView nextButton;

    /**
     * Questions from the last successful load; submit reads each selection from these objects, and
     * a non-empty list is rebound on resume instead of being fetched again.
     */
    private ArrayList<Question> questions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_account_open_questionnaire, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.onEvent("160078");
        postTitleRes(R.string.openaccount_questionnaire);
        // Checked on every resume, so the button label follows the current rejected state.
        if (isRejected()) {
            nextButton.setText(R.string.button_next_rejected);
        }
        postStep(3);
        // When questions are already held, they are rebound and the list and button are made
        // visible here, because this fragment's showQuestions does not change visibility;
        // otherwise loadQuestions reveals them after the fetch.
        if(questions != null && !questions.isEmpty())
        {
            showQuestions(questions);
            listView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        else
        {
            loadQuestions();
        }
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
                if(checked)
                {
                    // The adapter passed in is the QuestionsAdapter itself; the footer added in
                    // initListView belongs to the ListView's wrapper, so checking the last
                    // question does not scroll onto the footer.
                    if(position < adapter.getCount() - 1)
                    {
                        listView.smoothScrollToPosition(position + 1);
                    }
                }
            }
        });
    }

    void initViews(View v)
    {
        nextButton = (TextView)v.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Analytics.onEvent("160079");
                submit();
            }
        });
        initListView(v);
    }

    private void initListView(View v)
    {
        listView = (ListView)v.findViewById(R.id.listView);
        // The footer is inflated without a parent and added before setAdapter, which older Android
        // versions require. It shows a remark built with the customer service number.
        View listViewFooter = View.inflate(getContext(), R.layout.activity_account_listviewfooter, null);
        adapter = new QuestionsAdapter(getActivity());
        listView.addFooterView(listViewFooter);
        listView.setAdapter(adapter);
        listView.setFocusable(false);

        TextView mHintTextView = (TextView)listViewFooter.findViewById(R.id.tv_hint_desc);
        // Falls back to an empty string when no number is stored, so the remark is still
        // formatted.
        String mServiceTelNum = ObjectStore.getInstance().getOrDefault("customer_service_telephone", "");
        mHintTextView.setText((getString(R.string.questionnaire_remark_format_args, mServiceTelNum)));
    }

    /**
     * Walks the questions in order and stops at the first problem. An unanswered question (id -1)
     * shows a toast and jumps the list to it. For an answered one, the option whose id matches the
     * selection must have content containing 是; otherwise a TextPayload message is posted on the
     * EventBus and the list jumps there. Only if every question passes is the map of question id
     * to one-element option array committed, for example {3: [12]}.
     */
    public void submit()
    {
        if(questions == null || questions.isEmpty())
        {
            return;
        }
        Map<Integer, Long[]> answers = new HashMap<Integer, Long[]>();
        for(int i = 0; i < questions.size(); i++)
        {
            Question question = questions.get(i);
            if(question.getAnswerOptionId() == -1)
            {
                showToastRes(R.string.youHaveAQuestionYetToAnswer);
                listView.setSelection(i);
                return;
            }
            List<QuestionOption> optionList = questions.get(i).getOptions();
            for(QuestionOption questionOption : optionList)
            {
                // The single selected id is wrapped in a list only for the contains test, and
                // options other than the selected one are ignored. The cast to int makes the boxed
                // option id an Integer, so that it can equal the Integer in the list.
                List<Integer> answerOptionIds = Arrays.asList(question.getAnswerOptionId());
                if(answerOptionIds.contains((int) questionOption.getId()) && (!questionOption.getContent().contains("是")))
                {
                    EventBus.getDefault().post(new TextPayload("请回答所有问题后且所有答案选择“是”再提交"));
                    listView.setSelection(i);
                    return;
                }
            }
            answers.put(question.getId(), new Long[] { (long)question.getAnswerOptionId() });
        }
        commitAnswers(answers);
    }

    private void commitAnswers(Map<Integer, Long[]> answers)
    {
        // Unlike the financing step, the reply's location is posted as is, with no fallback step
        // when it is empty.
        RequestTask task = KhRequests.createPostRequest(new SurveyInterviewCommit(getContext(), answers));
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP).setCallback(new KhHttpCallback(getContext())
        {
            @Override
            public Type getResponseType()
            {
                return new TypeToken<KhHttpResponse<StepResult>>() {}.getType();
            }

            @Override
            protected void handleResponse(KhHttpResponse response)
            {
                super.handleResponse(response);
                // Skips the dialog handling and navigation when the fragment is no longer attached
                // and getContext returns null.
                if(QuestionnaireFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    if(response != null)
                    {
                        EventBus.getDefault().post(new StepNavigation(response.getLocation(), response.getReject(), (StepResult) response.getInfo()));
                    }
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                // Logs a fixed text when the exception has no message, then shows the message or
                // the fallback string resource.
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(survey interview commit) failure" : e.getMessage());
                if(QuestionnaireFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    showToastOrRes(e.getMessage(), R.string.commit_survey_interview_failure);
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
     * On success, stores the list, binds it, and only then reveals the list and the button; when
     * the info is null nothing becomes visible and questions keeps its previous value.
     */
    private void loadQuestions()
    {
        RequestTask task = KhRequests.createPostRequest(new SurveyInterview(getContext()));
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
                if(QuestionnaireFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    if(response != null && response.getInfo() != null)
                    {
                        questions = (ArrayList<Question>) response.getInfo();
                        showQuestions(questions);
                        listView.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(survey interview) failure" : e.getMessage());
                if(QuestionnaireFragment.this.getContext() != null)
                {
                    dismissProgressDialog();
                    showToastOrRes(e.getMessage(), R.string.get_survey_interview_failure);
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
