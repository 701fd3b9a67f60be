/*
 * Runs a risk-assessment questionnaire. It loads the questions from the server into a
 * QuestionAdapter and checks that every question is answered. It then submits the answers with the
 * fund risk level taken from the intent and shows the outcome in a RiskResultDialog. Both leaving
 * and continuing return RESULT_OK with a flag: 1 means the user continued to buy with a matching
 * risk, and 2 means the user backed out. Each result also carries the last known risk-match value.
 * When the risk does not match, or the user chooses to re-evaluate, the answers are cleared and
 * the list scrolls back to the top.
 */
package com.cylelor.app.financial.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.adapter.QuestionAdapter;
import com.cylelor.app.financial.model.FundSurveySubmitInfo;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.FundCommitSurveyRequest;
import com.cylelor.app.financial.request.FundSurveyRequest;
import com.cylelor.app.financial.view.RiskResultDialog;
import com.cylelor.app.model.Question;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FundRiskEvaluateActivity extends BaseFinancialActivity {
    private QuestionAdapter adapter;
    private ListView listView;
    private RiskResultDialog resultDialog;
    /**
     * Read from the intent in onCreate, defaulting to 0, and sent with every submission.
     */
    private int fundRiskLevel;
    /**
     * Holds the match result of the last successful submission. It stays false if nothing has been
     * submitted, and that value is what the back navigation returns.
     */
    private boolean riskMatch;

    /**
     * The dialog is created once, but the listener is set again on every result. Continuing to buy
     * finishes with flag 1 only when the risk matches. Otherwise the user stays on the
     * questionnaire with the answers cleared, the same as choosing to re-evaluate.
     */
    private void showEvaluateResult(FundSurveySubmitInfo fundSurveySubmitInfo) {
        if (resultDialog == null) {
            resultDialog = new RiskResultDialog(this);
        }
        resultDialog.setListener(new RiskResultDialog.RiskEvaluateListener() {
            @Override
            public void onContinueBuy(Dialog dialog, FundSurveySubmitInfo fundSurveySubmitInfo) {
                dialog.dismiss();
                if (fundSurveySubmitInfo.isRiskMatch()) {
                    finishWithResult(1, riskMatch);
                } else {
                    resetAnswers();
                    listView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onReEvaluate(Dialog dialog, FundSurveySubmitInfo fundSurveySubmitInfo) {
                dialog.dismiss();
                resetAnswers();
                listView.smoothScrollToPosition(0);
            }
        });

        resultDialog.showResult(fundSurveySubmitInfo);
        resultDialog.show();
    }

    /**
     * Fills the adapter with the server's questions. onRetry calls this again after a failure.
     */
    private void loadQuestions() {
        FundSurveyRequest request = new FundSurveyRequest();
        RequestTask task = RequestManager.getInstance(this).createTask(request);
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<ArrayList<Question>>(this, this, ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD, null) {
                    @Override
                    public void onSuccess2(ArrayList<Question> questionArrayList) {
                        adapter.setQuestions(questionArrayList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errorDescription) {
                        showConfirmDialog(null, errorDescription, false, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<Question>>>() {
                        }.getType();
                    }
                })
                .setTask(task)
                .execute();
    }

    /**
     * Walks the questions in order and stops at the first one left unanswered. It shows a toast,
     * jumps the list to that question and sends nothing. A multi-choice question counts as
     * unanswered when its id list is null or empty. A single-choice question counts as unanswered
     * when its id is -1.
     */
    private void submitAnswers() {
        ArrayList<Question> questions = adapter.getQuestions();
        int count = 0;
        if (questions != null) {
            count = questions.size();
        }
        // A LinkedHashMap keeps the question order in the JSON. Single answers are also wrapped in
        // a list. For example, question 12 with option 3 and multi-choice question 13 with options
        // 1 and 4 give {"12":[3],"13":[1,4]}.
        Map<String, List<Integer>> answers = new LinkedHashMap<String, List<Integer>>();
        for (int i = 0; i < count; i++) {
            Question question = questions.get(i);
            if (question.isMulti()) {
                if (question.getAnswerOptionIds() == null || question.getAnswerOptionIds().size() == 0) {
                    Toast.makeText(this, AppResources.StringRes.youHaveAQuestionYetToAnswer, Toast.LENGTH_SHORT).show();
                    listView.setSelection(i);
                    return;
                }
                answers.put(question.getId() + "", question.getAnswerOptionIds());
            } else {
                if (question.getAnswerOptionId() == -1) {
                    Toast.makeText(this, AppResources.StringRes.youHaveAQuestionYetToAnswer, Toast.LENGTH_SHORT).show();
                    listView.setSelection(i);
                    return;
                }
                ArrayList<Integer> optionIds = new ArrayList<Integer>();
                optionIds.add(question.getAnswerOptionId());
                answers.put(question.getId() + "", optionIds);
            }
        }

        Gson gson = new Gson();
        String answerJson = gson.toJson(answers);
        FundCommitSurveyRequest request = new FundCommitSurveyRequest(fundRiskLevel, answerJson);
        RequestTask task = RequestManager.getInstance(this).createTask(request);
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<FundSurveySubmitInfo>(this, this, ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {
                    @Override
                    public void onSuccess2(FundSurveySubmitInfo fundSurveySubmitInfo) {
                        // Logs every submission, successful or failed, under the same analytics
                        // event. Failures also include the error text.
                        Map<String, String> params = new HashMap<>();
                        params.put("result", "true");
                        Analytics.trackEventWithParams("900021", params);

                        // Stored before the dialog is shown, so the back navigation returns the
                        // newest result even if the dialog is left open.
                        riskMatch = fundSurveySubmitInfo.isRiskMatch();
                        showEvaluateResult(fundSurveySubmitInfo);
                    }

                    @Override
                    public void onError(String errorDescription) {
                        Map<String, String> params = new HashMap<>();
                        params.put("result", "false");
                        params.put("error", errorDescription);
                        Analytics.trackEventWithParams("900021", params);
                        showMessageDialog(errorDescription, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<FundSurveySubmitInfo>>() {
                        }.getType();
                    }
                })
                .setTask(task)
                .execute();
    }

    /**
     * Always returns RESULT_OK. The caller tells continue (1) from back (2) only by the flag
     * extra, with eligibleRisk carrying the match result.
     */
    public void finishWithResult(int flag, boolean eligibleRisk) {
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        intent.putExtra("eligibleRisk", eligibleRisk);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadQuestions();
    }

    /**
     * Puts every question back into the unanswered state that submitAnswers checks for: -1 for
     * single choice and null for multi-choice. It then redraws the list.
     */
    public void resetAnswers() {
        ArrayList<Question> questions = adapter.getQuestions();
        int count = 0;
        if (questions != null) {
            count = questions.size();
        }

        for (int i = 0; i < count; i++) {
            Question question = questions.get(i);
            question.setAnswerOptionId(-1);
            question.setAnswerOptionIds(null);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentLayout(AppResources.Layout2.sub_fund_risk_evaluate);

        listView = (ListView) findViewById(AppResources.Id.listView);
        Button btBottom = (Button) findViewById(AppResources.Id.btn_bottom);
        btBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswers();
            }
        });

        adapter = new QuestionAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnOptionSelectedListener(new QuestionAdapter.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(QuestionAdapter adapter, int questionIndex, int optionIndex, boolean isSelected) {
                // When an option is selected, the list scrolls to the next question, except on the
                // last one. With 10 questions, answering index 8 scrolls to 9, and answering index
                // 9 does not scroll.
                if (isSelected && questionIndex < adapter.getCount() - 1) {
                    listView.smoothScrollToPosition(questionIndex + 1);
                }
            }
        });
        fundRiskLevel = getIntent().getIntExtra("fundRiskLevel", 0);

        setTitleRes(AppResources.StringRes.individualInvestmentRiskAssessment);
        loadQuestions();
    }

    /**
     * The title-bar back and the system back both return flag 2 with the current riskMatch instead
     * of just closing.
     */
    @Override
    public void onBack(View v) {
        finishWithResult(2, riskMatch);
    }

    @Override
    public void onBackPressed() {
        finishWithResult(2, riskMatch);
    }
}
