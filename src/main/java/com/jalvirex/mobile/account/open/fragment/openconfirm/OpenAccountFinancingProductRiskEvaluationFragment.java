/*
 * Loads a financial-product risk questionnaire from the server, shows it in a ListView through
 * QuestionsAdapter, and submits the answers. onResume fetches the questions only while none are
 * held; once loaded, the list is rebound from the field on later resumes. The next button checks
 * that every question has an answer, then builds a map from question id to a one-element array of
 * the chosen option id and commits it. The commit reply's location, or "interviewSurvey" when that
 * is empty, is posted on EventBus as a ShowFragmentEvent, together with the reject flag and info.
 */
package com.jalvirex.mobile.account.open.fragment.openconfirm;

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
import com.cylelor.app.kh.http.kh.SurveyFinancialCommitPath;
import com.cylelor.app.kh.http.kh.SurveyFinancialPath;
import com.cylelor.app.model.Question;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OpenAccountFinancingProductRiskEvaluationFragment extends OpenAccountContentFragment {

    private static final String TAG = OpenAccountFinancingProductRiskEvaluationFragment.class.getSimpleName();

    private ArrayList<Question> questions;
    private ListView listView;
    private QuestionsAdapter adapter;
    private TextView next;
    Toast toast = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_open_financingproductriskevaluation, container, false);
        initView(view);
        return view;
    }

    void initView(View view){
        next = (TextView)view.findViewById(R.id.tv_next);

        // A rejected step gets a different label on the same button; the click still runs next().
        if (isRejected()){
            next.setText(R.string.button_next_rejected);
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });

        initListView(view);
    }
    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new QuestionsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setFocusable(false);
    }

    private void initListData(ArrayList<Question> questions) {
        adapter.setQuestions(questions);
        adapter.notifyDataSetChanged();
        adapter.setListener(new QuestionsAdapter.OnAnswerChangedListener() {
            @Override
            public void onAnswerChanged(QuestionsAdapter adapter, int questionPosition, int answerPosition, boolean selected) {
                // Selecting an answer scrolls to the following question. With 5 questions, a
                // choice on position 1 scrolls to position 2, while a choice on position 4 (the
                // last) or a deselection does not scroll.
                if (selected && questionPosition < adapter.getCount() - 1) {
                    listView.smoothScrollToPosition(questionPosition + 1);
                }
            }
        });

        // The next button is made visible here, once question data has been bound.
        next.setVisibility(View.VISIBLE);
    }

    public void next() {
        // With no questions loaded, a tap on next does nothing.
        if (questions != null && questions.size() > 0) {
            Map<Integer, Long[]> answerMap = new HashMap<>();

            for (int i = 0; i < questions.size(); i++) {
                Question question = questions.get(i);
                // An option id of -1 marks an unanswered question. The first one found stops the
                // loop, shows a toast and jumps the list there, and nothing is sent.
                if (question.getAnswerOptionId() == -1) {
                    toast = Toast.makeText(getActivity(), R.string.youHaveAQuestionYetToAnswer, Toast.LENGTH_SHORT);
                    toast.show();
                    listView.setSelection(i);
                    return;
                }

                // Each entry wraps the single chosen option in a Long array; for example, question
                // id 7 answered with option 3 maps to 7 -> [3].
                answerMap.put(question.getId(), new Long[]{ (long) question.getAnswerOptionId() });
            }

            commitAnswers(answerMap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateTitle(R.string.openaccount_financingproductriskevaluation);
        updateBackAndSet();
        updateFooter(3);

        // The questions field survives across resumes, so coming back rebinds the list without
        // another request.
        if (questions != null && questions.size() > 0) {
            initListData(questions);
        } else {
            getQuestions();
        }
    }



    private void getQuestions() {
        HttpParameter parameter = ParameterBuilder.build(new SurveyFinancialPath(getContext()));
        new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(
                new KhHttpHandler<ArrayList<Question>>(getContext()) {

                    @Override
                    public Type getTypeClass() {
                        return (new TypeToken<KhHttpResponse<ArrayList<Question>>>() {
                        }).getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(survey financial) failure" : e.getMessage());
                        if (getContext() != null) {
                            dismissProgressDialog();
                            toast(e.getMessage(), R.string.get_survey_financial_failure);
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        showProgressDialog();
                    }

                    @Override
                    protected void onSuccess(KhHttpResponse<ArrayList<Question>> result) {
                        super.onSuccess(result);
                        if (getContext() != null) {
                            dismissProgressDialog();
                            // When the reply has no info, questions stays null, so the next resume
                            // fetches again.
                            if (result != null && result.getInfo() != null) {
                                questions = result.getInfo();
                                initListData(questions);
                            }
                        }
                    }
                }
        ).Build(parameter).execute();
    }

    private void commitAnswers(Map<Integer, Long[]> answerMap) {
        HttpParameter parameter = ParameterBuilder.build(new SurveyFinancialCommitPath(getContext(), answerMap));
        new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(
                new KhHttpHandler<StepResult>(getContext()) {

                    @Override
                    public Type getTypeClass() {
                        return (new TypeToken<KhHttpResponse<StepResult>>() {
                        }).getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(survey financial commit) failure" : e.getMessage());
                        if (getContext() != null) {
                            dismissProgressDialog();
                            toast(e.getMessage(), R.string.commit_survey_financial_failure);
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        showProgressDialog();
                    }

                    @Override
                    protected void onSuccess(KhHttpResponse<StepResult> result) {
                        super.onSuccess(result);
                        if (getContext() != null) {
                            dismissProgressDialog();

                            // A null result posts no event, so the user stays on this screen.
                            if (result != null) {
                                // The server's location picks the next screen, and an empty one
                                // falls back to "interviewSurvey"; the reject flag and info are
                                // passed on either way.
                                if (!TextUtils.isEmpty(result.getLocation())) {
                                    EventBus.getDefault().post(new ShowFragmentEvent(result.getLocation(), result.getReject(), result.getInfo()));
                                } else {
                                    EventBus.getDefault().post(new ShowFragmentEvent("interviewSurvey", result.getReject(), result.getInfo()));
                                }
                            }
                        }
                    }
                }
        ).Build(parameter).execute();
    }



}
