/*
 * Runs the investment risk questionnaire for a product and reports the outcome to the calling
 * activity. The questions are fetched for productId into a QuestionsAdapter. When the bottom
 * button is pressed, the answers are validated in order, serialized to JSON and submitted. The
 * submission result updates openTaSuccess and eligibleRisk and opens a result dialog. That dialog,
 * like the back paths, either clears the answers for another attempt or finishes through
 * returnResult with a flag.
 */
package com.cylelor.app.financial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cylelor.app.adapter.QuestionsAdapter;
import com.cylelor.app.financial.AppResources.Id;
import com.cylelor.app.financial.AppResources.Layout;
import com.cylelor.app.financial.AppResources.StringRes;
import com.cylelor.app.financial.model.BankSurveySubmitInfo;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.BankSurveyCommitRequest;
import com.cylelor.app.financial.request.BankSurveyRequest;
import com.cylelor.app.financial.view.RiskResultDialog2;
import com.cylelor.app.model.Question;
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

public class RiskEvaluateActivity extends BaseFinancialActivity {

    private ListView listView;
    private QuestionsAdapter adapter;
    private RiskResultDialog2 riskResultDialog;
    private String productId;
    /**
     * Both start from the launching intent and are handed back unchanged unless a submission
     * succeeds and overwrites them.
     */
    private boolean openTaSuccess;
    private boolean eligibleRisk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentLayout(Layout.sub_investment_risk_evaluate);
        listView = (ListView) findViewById(Id.listView);
        findViewById(Id.btn_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswers();
            }
        });

        adapter = new QuestionsAdapter(this);
        listView.setAdapter(adapter);
        adapter.setListener(new QuestionsAdapter.OnAnswerChangedListener() {
            @Override
            public void onAnswerChanged(QuestionsAdapter adapter, int position, int answerOptionId, boolean checked) {
                // Single-choice questions auto-advance: checking an option scrolls to the next
                // question, except on the last one. Multi-choice questions never scroll.
                Question question = RiskEvaluateActivity.this.adapter.getQuestions().get(position);
                if (!question.isMulti()) {
                    if (checked) {
                        if (position < adapter.getCount() - 1) {
                            listView.smoothScrollToPosition(position + 1);
                        }
                    }
                }
            }
        });

        // The extras are read before loadQuestions, which needs productId for its request.
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        openTaSuccess = intent.getBooleanExtra("openTaSuccess", false);
        eligibleRisk = intent.getBooleanExtra("eligibleRisk", false);

        setTitleRes(StringRes.individualInvestmentRiskAssessment);

        loadQuestions();
    }

    @Override
    protected void onRetry() {
        // Retrying reloads the questions with the same productId.
        super.onRetry();
        loadQuestions();
    }

    private void showRiskResult(BankSurveySubmitInfo info) {
        // The dialog and its listener are created once; setInfo updates the displayed result on
        // each submission.
        if (riskResultDialog == null) {
            riskResultDialog = new RiskResultDialog2(this);
            riskResultDialog.setListener(new RiskResultDialog2.RiskResultListener() {
                @Override
                public void onContinueBuy(Dialog dialog, BankSurveySubmitInfo info) {
                    dialog.dismiss();
                    // Only an eligible result returns flag 1 here; otherwise the form is reset to
                    // the first question.
                    if (info.isEligibleRisk()) {
                        returnResult(1, openTaSuccess, eligibleRisk);
                    } else {
                        clearAnswers();
                        listView.smoothScrollToPosition(0);
                    }
                }

                @Override
                public void onReEvaluate(Dialog dialog, BankSurveySubmitInfo info) {
                    dialog.dismiss();
                    // This mirrors onContinueBuy: an eligible result resets the form, and an
                    // ineligible one returns flag 3.
                    if (info.isEligibleRisk()) {
                        clearAnswers();
                        listView.smoothScrollToPosition(0);
                    } else {
                        returnResult(3, openTaSuccess, eligibleRisk);
                    }
                }
            });
        }
        riskResultDialog.setInfo(info);
        riskResultDialog.show();
    }

    /**
     * Flag values used here are 1 (continue after an eligible result), 2 (back) and 3 (re-evaluate
     * after an ineligible result). The call always ends the activity with RESULT_OK.
     */
    public void returnResult(int flag, boolean openTaSuccess, boolean eligibleRisk) {
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        intent.putExtra("openTaSuccess", openTaSuccess);
        intent.putExtra("eligibleRisk", eligibleRisk);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void clearAnswers() {
        ArrayList<Question> questionList = adapter.getQuestions();
        int size = questionList != null ? questionList.size() : 0;
        for (int i = 0; i < size; i++) {
            Question question = questionList.get(i);
            // -1 and a null list are the unanswered markers that submitAnswers checks for.
            question.setAnswerOptionId(-1);
            question.setAnswerOptionIds(null);
        }
        // The views are refreshed so the cleared options stop showing as checked.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBack(View view) {
        // Instead of the default back handling, the activity finishes with flag 2 and the current
        // flags.
        returnResult(2, openTaSuccess, eligibleRisk);
    }

    @Override
    public void onBackPressed() {
        returnResult(2, openTaSuccess, eligibleRisk);
    }

    private void loadQuestions() {
        // Uses an activity-level load mode, so onRetry can reissue the same request.
        RequestTask task = RequestManager.getInstance(this).createTask(
                new BankSurveyRequest(productId));
        new HttpRequest.Builder().setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<ArrayList<Question>>(this, this,
                        ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD, null) {
                    @Override
                    public void onError(String errorMessage) {
                        RiskEvaluateActivity.this.showMessageDialog(errorMessage, null, true, null);
                    }

                    @Override
                    public void onSuccess2(ArrayList<Question> questionList) {
                        // The returned list replaces the adapter's questions, which clearAnswers
                        // and submitAnswers then read in place.
                        adapter.setQuestions(questionList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<Question>>>() {
                        }.getType();
                    }
                }).setTask(task).execute();
    }

    private void submitAnswers() {
        // params is not used in the request below.
        HashMap<String, String> params = new HashMap<String, String>();

        ArrayList<Question> questionList = adapter.getQuestions();
        int size = questionList != null ? questionList.size() : 0;
        // LinkedHashMap keeps question order in the JSON, e.g. single-choice id 7 with option 3
        // and multi-choice id 8 with options 1 and 2 give {"7":[3],"8":[1,2]}. A duplicate id
        // overwrites the earlier entry, and an empty list submits {}.
        Map<String, List<Integer>> answers = new LinkedHashMap<String, List<Integer>>();
        for (int i = 0; i < size; i++) {
            Question question = questionList.get(i);
            if (question.isMulti()) {
                if (question.getAnswerOptionIds() == null
                        || question.getAnswerOptionIds().size() == 0) {
                    Toast.makeText(this,
                            StringRes.youHaveAQuestionYetToAnswer,
                            Toast.LENGTH_SHORT).show();
                    // Submission stops at the first unanswered question and jumps the list to it.
                    listView.setSelection(i);
                    return;
                }
                answers.put(question.getId() + "",
                        question.getAnswerOptionIds());
            } else {
                if (question.getAnswerOptionId() == -1) {
                    Toast.makeText(this,
                            StringRes.youHaveAQuestionYetToAnswer,
                            Toast.LENGTH_SHORT).show();
                    listView.setSelection(i);
                    return;
                }
                // Single answers are wrapped in a one-element list, so every map value has the
                // same shape.
                ArrayList<Integer> ids = new ArrayList<Integer>();
                ids.add(question.getAnswerOptionId());
                answers.put(question.getId() + "", ids);
            }
        }
        Gson gson = new Gson();
        String answersJson = gson.toJson(answers);
        RequestTask task = RequestManager.getInstance(this).createTask(
                new BankSurveyCommitRequest(productId, answersJson));
        new HttpRequest.Builder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<BankSurveySubmitInfo>(this, this,
                        ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<BankSurveySubmitInfo>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess2(BankSurveySubmitInfo response) {
                        // A successful submission marks openTaSuccess and takes eligibility from
                        // the server before the dialog, so returnResult passes the new values.
                        openTaSuccess = true;
                        eligibleRisk = response.isEligibleRisk();
                        showRiskResult(response);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        RiskEvaluateActivity.this.showMessageDialog(errorMessage, null, true, null);
                    }
                }).setTask(task).execute();
    }

}
