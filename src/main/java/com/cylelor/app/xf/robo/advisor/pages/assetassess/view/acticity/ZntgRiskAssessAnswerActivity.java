/*
 * Runs the investment questionnaire: it loads questions into a list, checks that each is answered,
 * serialises and submits the answers, and shows the returned risk level in a dialog. onCreate
 * builds the title and status layout before initData starts the question load, because the loading
 * callback draws into that layout. From the dialog the user either forwards the level or clears
 * all answers to try again. The level goes to the caller when "reflag" is "2", and otherwise to
 * ZntgRiskAdjustActivity along with the strategies.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.model.Question;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommitInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskLevelInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.activity.ZntgRiskAdjustActivity;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.contracts.QuestionContract;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.contracts.RiskCommitContract;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.contracts.RiskLevelContract;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.presenters.QuestionPresenter;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.presenters.RiskCommitPresenter;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.presenters.RiskLevelPresenter;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity.adapter.QuestionAdapter;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity.dialog.InvestPreferenceResultDialog;
import com.cylelor.app.xf.robo.advisor.pages.common.StatusViewHelper;
import com.cylelor.app.xf.robo.advisor.pages.util.ClickThrottle;
import com.cylelor.app.xf.robo.advisor.pages.util.ListUtils;
import com.cylelor.app.xf.robo.advisor.pages.strategyself.dialog.CommitFailDialog;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 投资问卷页面
 */
public class ZntgRiskAssessAnswerActivity extends BaseActivity implements
        RiskCommitContract.CommitView ,RiskLevelContract.LevelView ,QuestionContract.QuestionView{

    private QuestionContract.QuestionLoader questionPresenter;
    private RiskCommitContract.CommitAction commitPresenter;
    private RiskLevelContract.LevelLoader levelPresenter;

    private QuestionAdapter adapter;
    private ListView listView;
    private TextView titleView;
    private StatusViewHelper stateLayout;
    /**
     * Defaults to "1", but initData replaces it with the "reflag" extra, which may be null; only
     * the value "2" changes what onCommitResult does.
     */
    private String refFlag = "1";
    private List<IntellSAStrategy> strategies;

    public static int RESULT_CODE = 11;
    /**
     * Null until a commit succeeds; exitWithResult returns it to the caller only when it is set.
     */
    private String riskLevel;
    private String answerJson;

    /**
     * Holds the loaded Question objects, appended in onQuestionsLoaded, and is merged with the
     * adapter's items before the answers are serialised.
     */
    private List<Question> questions;
    private InvestPreferenceResultDialog riskDialog;

    private void showMessage(String content) {
        CommitFailDialog commitFailDialog = new CommitFailDialog(this);
        commitFailDialog.setContent(null, null, content);
        commitFailDialog.show();
    }

    /**
     * Finishes the page after forwarding the level. On the forward path with no network it only
     * shows a toast and returns, so the page stays open.
     */
    private void onCommitResult(AssetRiskCommitInfo result) {
        // When "reflag" equals "2", the caller gets the stored riskLevel in the result intent;
        // TextUtils.equals returns false for a null refFlag rather than throwing.
        if (TextUtils.equals(refFlag, "2")) {
            Intent intent = new Intent();
            intent.putExtra("riskLevel", riskLevel);
            setResult(11, intent);
        } else {
            // 无网络时给出提示
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(ZntgRiskAssessAnswerActivity.this, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(ZntgRiskAssessAnswerActivity.this, ZntgRiskAdjustActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            Bundle bundle = new Bundle();
            bundle.putString("riskLevel", result.getUserLevel());
            bundle.putParcelableArrayList("origDatas", (ArrayList<? extends Parcelable>) strategies);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 初始化title标题和整个loading状态布局
     */
    private void initTitleAndState() {
        Analytics.onEvent("290072");
        // 到标题
        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(getResources().getString(R.string.assessment_of_investment_preference));

        // loading 布局
        stateLayout = new StatusViewHelper((FrameLayout) findViewById(R.id.content));
        // Retry from the failure state reruns the whole question request through the same
        // presenter.
        stateLayout.setRetryListener(new StatusViewHelper.OnRetryListener() {
            @Override
            public void onRetry() {
                questionPresenter.loadQuestions(ZntgRiskAssessAnswerActivity.this);
            }
        });
    }

    /**
     * Reads the strategy list from the "bundle" extra and the flag from "reflag", then starts the
     * question load before it creates the commit and level presenters.
     */
    private void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        refFlag = getIntent().getStringExtra("reflag");
        strategies = bundle.getParcelableArrayList("origDatas");
        questions = new ArrayList<>();
        questionPresenter = new QuestionPresenter(this);
        questionPresenter.loadQuestions(this);
        commitPresenter = new RiskCommitPresenter(this);
        levelPresenter = new RiskLevelPresenter(this);
    }

    /**
     * Used by both back paths. Without a received level it finishes with no result set; otherwise
     * it sets code 11 with the level before finishing.
     */
    private void exitWithResult() {
        if (riskLevel == null) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("riskLevel", riskLevel);
            setResult(11, intent);
            finish();
        }
    }

    @Override
    public void onCommitStart() {

    }

    /**
     * Null info is ignored. The level is stored first so a later back press can return it. The
     * dialog is built only once, but both listeners are replaced on every success so that generate
     * acts on the newest info.
     */
    @Override
    public void onCommitSuccess(final AssetRiskCommitInfo commitInfo) {
        if (commitInfo != null) {
            riskLevel = commitInfo.getUserLevel();
            if (riskDialog == null) {
                riskDialog = new InvestPreferenceResultDialog(this);
                // Touches outside the dialog do not cancel it.
                riskDialog.setCanceledOnTouchOutside(false);
            }

            riskDialog.setGenerateListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    riskDialog.dismiss();

                    Analytics.onEvent("290023");
                    onCommitResult(commitInfo);
                }
            });

            riskDialog.setReevaluateListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 清除已选答案
                    List<Question> questions = adapter.getItems();
                    for (int i = 0; i < questions.size(); i++) {
                        // -1 is the unanswered marker that onCommit checks for single-choice
                        // questions.
                        questions.get(i).setAnswerOptionId(-1);

                        if(questions.get(i).isMulti()) {
                            // Multi-choice questions are judged by their id list, so that list is
                            // emptied as well.
                            questions.get(i).getAnswerOptionIds().clear();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);
                    riskDialog.dismiss();
                }
            });

            riskDialog.showResult(commitInfo);
        }
    }

    @Override
    public void onLevelLoaded(AssetRiskLevelInfo levelInfo) {

    }

    /**
     * Submission errors only raise a toast; the answers and dialog state are left as they are.
     */
    @Override
    public void onCommitFailure(String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * Swaps the status layout to a freshly inflated list. The adapter wraps the received list
     * itself, while its elements are also appended to the questions field.
     */
    @Override
    public void onQuestionsLoaded(List<Question> questionList) {
        View contentView = View.inflate(this, R.layout.activity_zntg_risk_assess_answer_content, null);
        listView = (ListView) contentView.findViewById(R.id.list_view);
        for (int i = 0; i < questionList.size(); i++) {
            questions.add(questionList.get(i));
        }
        stateLayout.showContent(contentView);
        adapter = new QuestionAdapter(questionList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLevelFailure(String errorMessage) {

    }

    @Override
    public void onLevelStart() {

    }

    /**
     * The failure state carries the retry listener set in initTitleAndState, and the message is
     * also shown as a toast.
     */
    @Override
    public void onQuestionsFailure(String errorMessage) {
        stateLayout.showLoadFailure();
        showToast(errorMessage);
    }

    @Override
    public void onQuestionsEmpty() {
        stateLayout.showNoData(getString(R.string.zntg_no_data));
    }

    @Override
    public void onQuestionsLoading() {
        stateLayout.showLoading();
    }

    /**
     * exitWithResult runs first so any level is set as the result before the superclass closes the
     * page; onBackPressed does the same.
     */
    @Override
    public void onBack(View view) {
        exitWithResult();
        super.onBack(view);
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
        super.onBackPressed();
    }

    /**
     * Rapid taps are dropped. The scan stops at the first unanswered question and shows a prompt
     * instead of submitting; only a fully answered set is serialised and committed.
     */
    public void onCommit(View view) {
        if (!ClickThrottle.isRapidClick()) {
            List<Question> answerQuestions = adapter.getItems();

            Analytics.onEvent("290022");
            // 判断是否被全部回答
            boolean isAllFinish = true;
            for (int i = 0; i < answerQuestions.size(); i++) {
                Question question = answerQuestions.get(i);

                // A multi-choice question needs a non-null, non-empty id list, and a single-choice
                // question needs an id other than -1.
                if (question.isMulti()) {
                    if (question.getAnswerOptionIds() == null || question.getAnswerOptionIds().size() == 0) {
                        isAllFinish = false;
                        break;
                    }
                } else {
                    if (question.getAnswerOptionId() == -1) {
                        isAllFinish = false;
                        break;
                    }
                }
            }
            // The merged list is the one that gets serialised, indexed up to adapter.getCount(),
            // so it must hold at least that many questions.
            answerQuestions = ListUtils.mergeAnswerOptions(questions, answerQuestions);
            if (isAllFinish) {
                Map<String, String> params = new HashMap<String, String>();
                // Builds question id to a list of the chosen options (one for single choice). For example,
                // questions 3 and 7 with options 12 and 5 give {3:[12],7:[5]}. Keys are not
                // quoted.
                answerJson = "{";
                for (int i = 0; i < adapter.getCount(); i++) {
                    Question question = answerQuestions.get(i);
                    // A multi-choice answer joins its ids with commas, so options 2 and 4 of
                    // question 5 give 5:[2,4]; a single-choice answer writes its one id.
                    String answer = question.isMulti() ? TextUtils.join(",", question.getAnswerOptionIds()) : String.valueOf(question.getAnswerOptionId());
                    if (i == 0) {
                        answerJson = answerJson + String.valueOf(question.getId()) + ":[" + answer + "]";
                    } else {
                        answerJson = answerJson + "," + String.valueOf(question.getId()) + ":[" + answer + "]";
                    }
                }
                answerJson = answerJson + "}";
                commitPresenter.commit(this,answerJson);

            } else {
                showMessage(getString(R.string.please_finish_your_question));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_risk_assess_answer);
        initTitleAndState();
        initData();
    }
}
