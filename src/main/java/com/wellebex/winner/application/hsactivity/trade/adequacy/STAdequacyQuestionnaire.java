/*
 * Runs a risk-assessment questionnaire as a chain of trade requests that all report back through
 * the single requestCallback, which dispatches on the reply's function id. Startup sends function
 * 415, whose reply supplies organ_prop for the 28339 questionnaire request. That reply's rows are
 * grouped by question code and rendered as radio or checkbox groups, and the confirm button packs
 * the chosen answers into one batch string sent as 28340. The 28340 reply stores the new risk
 * level in the session and shows a result dialog whose button sends 7424, and the 7424 reply saves
 * the valid date and closes the screen.
 */
package com.wellebex.winner.application.hsactivity.trade.adequacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade3.CorpRiskRequest;
import com.wellebex.armo.sdk.common.trade3.QuestionnaireRequest;
import com.wellebex.armo.sdk.common.trade3.RiskAssessmentRequest;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryParams;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class STAdequacyQuestionnaire extends TradeAccountActivity {
    private LinearLayout questionContainer;
    /**
     * Maps each question code to its option rows in server order; an option's position in its list
     * is also the view id given to its button, so the confirm handler can map a checked id
     * straight back to the row.
     */
    private HashMap<String, ArrayList<QueryParams>> optionsByGroup;
    /**
     * Holds one RadioGroup per rendered question, in groupKeys order, including multi-choice
     * questions whose CheckBoxes sit inside a RadioGroup; the confirm handler walks it with
     * radioGroupIndex in the same order.
     */
    private ArrayList<RadioGroup> radioGroups = new ArrayList<RadioGroup>();
    private ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    /**
     * Question codes in the order they first appear in the reply, which gives the display order
     * because the HashMap keeps none. Setting it to null while a questionnaire request is in
     * flight makes buildQuestionViews and the confirm handler return early.
     */
    private ArrayList<String> groupKeys = new ArrayList<String>();

    // corp_risk_level
    private static String[] riskLevelCodes = {"1", "2", "3", "5", "6"};

    /**
     * Sent as the organ flag of the questionnaire request; stays "0" until the 415 reply
     * overwrites it.
     */
    private String organProp = "0";

    /**
     * Shared by every request this screen sends, so each reply, including the 7424 sent from the
     * result dialog, returns here and is told apart only by function id.
     */
    private ResponseHandler requestCallback = new ResponseHandler() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void handleResult(Message msg) {
            dismissLoadingDialog();
            ResponseMessage responseMessage = (ResponseMessage) msg.obj;
            final byte[] data = responseMessage.getData();
            final int nFunctionId = responseMessage.getFunctionId();
            // The reply branches create views, dialogs and toasts and call finish, so they are
            // moved onto the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nFunctionId == 415) {
                        ArmoPacket packet = new ArmoPacket(data);
                        // The 415 reply feeds the questionnaire request, so the questionnaire is
                        // only fetched after this value is known.
                        organProp = packet.getString("organ_prop");
                        requestQuestionnaire();
                    } else if (nFunctionId == 28339) {
                        QuestionnaireRequest packet = new QuestionnaireRequest(data);
                        showQuestionnaire(packet);
                    } else if (nFunctionId == 28340) {
                        RiskAssessmentRequest req = new RiskAssessmentRequest(data);
                        // With no result set the branch does nothing and the screen stays open;
                        // the loading dialog has already been dismissed above.
                        if (req.getResultSet() != null) {
                            ClientSession session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
                            if (session != null) {
                                session.setInfo("valid_flag", null);
                            }
                            req.getTotalScore();
                            req.getInvestAdvice();
                            String corpRiskLevel = req.getCorpRiskLevel();
                            String corpRiskLevelName = req.getString("corp_risk_level_name");

                            Intent intent = getIntent();
                            if (null != intent) {
                                // These extras mark the login flow; the about flag is removed
                                // before the intent is handed back as the result.
                                boolean isFromLogin = intent.getBooleanExtra("limit_from_fzzqloginactivity", false);
                                if (isFromLogin) {
                                    boolean isExtraAbout = intent.getBooleanExtra("limit_trade_login_about", false);
                                    if (isExtraAbout) {
                                        intent.removeExtra("limit_trade_login_about");
                                    }
                                    setResult(RESULT_OK, intent);
                                }
                            }
                            if (session != null) {
                                session.setCorpValidFlag("0");
                                session.putAttribute("client_risklevel", corpRiskLevel);
                                session.putAttribute("client_risklevel_name", corpRiskLevelName);
                            }
                            String text1 = "\n您的风险等级为" + corpRiskLevelName + "。";
                            AlertDialog.Builder builder = new AlertDialog.Builder(STAdequacyQuestionnaire.this)
                                    .setTitle("风险测评结果")
                                    .setMessage(text1)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Pressing OK fetches the assessment's valid date,
                                            // whose reply ends the screen; the dialog is made
                                            // non-cancelable below, so this button is the only way
                                            // forward.
                                            TradeRequestSender.sendRequest(new ArmoPacket(103, 7424),
                                                    requestCallback);
                                        }
                                    });
                            builder.setCancelable(false);
                            builder.show();
                        }
                    } else if (nFunctionId == 240) {
                        CorpRiskRequest req = new CorpRiskRequest(data);
                        if (req.getResultSet() != null) {
                            ClientSession session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
                            // The level code comes from riskLevelCodes at selectedLevelIndex, and
                            // its display name is derived from that same code.
                            session.putAttribute("client_risklevel", riskLevelCodes[selectedLevelIndex]);
                            String level = StringUtils2.getRiskLevelName(riskLevelCodes[selectedLevelIndex]);
                            session.putAttribute("client_risklevel_name", level);

                            Toast.makeText(STAdequacyQuestionnaire.this, "风险等级设置成功！", Toast.LENGTH_LONG).show();
                            TradeRequestSender.sendRequest(new ArmoPacket(103, 7424),
                                    requestCallback);
                        }
                    } else if (nFunctionId == 7424) {
                        ArmoPacket packet = new ArmoPacket(data);
                        if (packet.getResultSet() != null) {
                            String valiDate = packet.getString("valid_date");
                            // A null or blank valid_date leaves the session's stored end date
                            // unchanged.
                            if (valiDate != null && valiDate.trim().length() > 0) {
                                ClientSession session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
                                session.setCorpEndDate(valiDate);
                            }
                        }
                        Intent intent = getIntent();
                        if (intent != null) {
                            // Defaults to -1 when the extra is absent, so RESULT_OK is set here
                            // only when the caller passed exactly 1.
                            int etcContract = intent.getIntExtra("etc_contract", -1);
                            if (etcContract == 1) {
                                setResult(RESULT_OK, intent);
                            }
                        }
                        // Runs whether or not the reply had a result set, so the 7424 reply always
                        // closes the screen.
                        finish();
                    }
                }
            });
        }
    };

    private int selectedLevelIndex = -1;

    private void requestQuestionnaire() {
        showLoadingDialog();
        // Blocks rebuilding the views and submitting answers until showQuestionnaire installs
        // fresh keys from the new reply.
        groupKeys = null;
        QuestionnaireRequest request = new QuestionnaireRequest();
        request.setOrganFlag(organProp);
        TradeRequestSender.sendRequest(request, requestCallback);
    }

    private void buildQuestionViews() {
        if (optionsByGroup == null || optionsByGroup.size() <= 0) {
            return;
        }
        // Every group needs a key at the same position, because groups are looked up by index
        // through groupKeys.
        if (groupKeys == null || groupKeys.size() < optionsByGroup.size()) {
            return;
        }

        radioGroups.clear();
        checkBoxes.clear();
        // Clearing the lists and container keeps view indices in step with groupKeys on every
        // rebuild.
        questionContainer.removeAllViews();

        for (int i = 0; i < optionsByGroup.size(); i++) {
            ArrayList<QueryParams> groupOptions = optionsByGroup.get(groupKeys.get(i));
            if (groupOptions != null && groupOptions.size() > 0) {
                QueryParams firstOption = groupOptions.get(0);
                // The question kind is carried in the price field: "0" gives single choice, "1"
                // gives multiple choice, and any other kind gets an empty RadioGroup.
                String type = firstOption.getPrice();
                // 添加问题
                TextView txtQuestion = new TextView(this);
                txtQuestion.setTextColor(Color.BLACK);
                txtQuestion.setText("" + (i + 1) + "." + firstOption.getName());
                questionContainer.addView(txtQuestion);
                // 添加选项
                RadioGroup rgQuestion = new RadioGroup(this);
                if (type.equals("0")) {
                    // 单选
                    for (int j = 0; j < groupOptions.size(); j++) {
                        QueryParams queryParams = groupOptions.get(j);
                        RadioButton rbQuestion = new RadioButton(this);
                        rbQuestion.setTextColor(Color.BLACK);
                        rbQuestion.setText(queryParams.getDate());
                        // The id equals the option's index, so checking the third option yields id
                        // 2 and groupOptions.get(2) is the row submitted.
                        rbQuestion.setId(j);
                        rgQuestion.addView(rbQuestion);
                    }
                } else if (type.equals("1")) {
                    // 多选
                    for (int j = 0; j < groupOptions.size(); j++) {
                        QueryParams queryParams = groupOptions.get(j);
                        CheckBox cbQuestion = new CheckBox(this);
                        cbQuestion.setText(queryParams.getDate());
                        cbQuestion.setTextColor(Color.BLACK);
                        cbQuestion.setId(j);
                        checkBoxes.add(cbQuestion);
                        rgQuestion.addView(cbQuestion);
                    }
                }
                // Each non-empty group adds exactly one RadioGroup whatever its kind, which keeps
                // radioGroupIndex in the confirm handler aligned with the groups.
                radioGroups.add(rgQuestion);
                questionContainer.addView(rgQuestion);
            }
        }

        Button btnConfirm = new Button(this);
        btnConfirm.setText("确定");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsByGroup == null || optionsByGroup.size() <= 0) {
                    return;
                }
                if (groupKeys == null || groupKeys.size() < optionsByGroup.size()) {
                    return;
                }

                // Built as code,choice,score entries joined by semicolons, for example two answers
                // give "Q1,A,5;Q2,C,3"; it stays null until the first answer is appended.
                String strBatchCodeList = null;
                int radioGroupIndex = 0;
                for (int i = 0; i < optionsByGroup.size(); i++) {
                    ArrayList<QueryParams> groupOptions = optionsByGroup.get(groupKeys.get(i));
                    if (groupOptions != null && groupOptions.size() > 0) {
                        QueryParams firstOption = groupOptions.get(0);
                        String type = firstOption.getPrice();
                        if (type.equals("0")) {
                            // 单选
                            RadioGroup rgQuestion = radioGroups.get(radioGroupIndex++);
                            int checkedId = rgQuestion.getCheckedRadioButtonId();
                            // getCheckedRadioButtonId returns -1 when nothing is selected, so
                            // validation stops at the first unanswered question and reports its
                            // 1-based number.
                            if (checkedId < 0) {
                                Toast.makeText(STAdequacyQuestionnaire.this, "第" + (i + 1) + "题没有选择", Toast
                                        .LENGTH_SHORT).show();
                                return;
                            } else {
                                QueryParams groupOption = groupOptions.get(checkedId);
                                strBatchCodeList = ((strBatchCodeList != null) ? (strBatchCodeList + ";") : "")
                                        + groupOption.getCode() + ","
                                        + groupOption.getAmount() + ","
                                        + groupOption.getRemark();
                            }
                        } else if (type.equals("1")) {
                            // 多选
                            RadioGroup rgQuestion = radioGroups.get(radioGroupIndex++);
                            // For kind "1" every child was added as a CheckBox, so the cast holds;
                            // each checked box adds its own entry to the batch string.
                            int checkBoxCount = rgQuestion.getChildCount();
                            boolean isAnyChecked = false;
                            for (int j = 0; j < checkBoxCount; j++) {
                                CheckBox cbQuestion = (CheckBox) rgQuestion.getChildAt(j);
                                if (cbQuestion.isChecked()) {
                                    int checkedId = cbQuestion.getId();
                                    if (checkedId >= 0) {
                                        QueryParams groupOption = groupOptions.get(checkedId);
                                        strBatchCodeList = ((strBatchCodeList != null) ? (strBatchCodeList + ";") : "")
                                                + groupOption.getCode() + ","
                                                + groupOption.getAmount() + ","
                                                + groupOption.getRemark();
                                    }
                                    isAnyChecked = true;
                                }
                            }
                            if (!isAnyChecked) {
                                Toast.makeText(STAdequacyQuestionnaire.this, "第" + (i + 1) + "题没有选择", Toast
                                        .LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            // A group of another kind still owns a RadioGroup from
                            // buildQuestionViews, so the index must advance to stay aligned with
                            // later questions.
                            radioGroupIndex++;
                        }
                    }
                }
                // Stays null only if no question of kind "0" or "1" was answered, for example when
                // every group has another kind; then nothing is sent.
                if (null != strBatchCodeList) {
                    showLoadingDialog();
                    RiskAssessmentRequest req = new RiskAssessmentRequest();
                    req.setBatchEntrustInfo(strBatchCodeList);
                    TradeRequestSender.sendRequest(req, requestCallback);
                }
            }
        });

        questionContainer.addView(btnConfirm);
    }

    private void showQuestionnaire(QuestionnaireRequest request) {
        // An absent, empty or failed reply shows a toast and leaves the previous views and
        // collections in place.
        if (request == null || request.getResultSet() == null || request.getRowCount() <= 0) {
            Toast.makeText(STAdequacyQuestionnaire.this, "问卷信息不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // Replaced rather than cleared, so the non-null groupKeys re-enables building and
        // submitting.
        groupKeys = new ArrayList<String>();
        optionsByGroup = new HashMap<String, ArrayList<QueryParams>>();
        int size = request.getRowCount();
        for (int i = 0; i < size; i++) {
            // The reply is read as a cursor, so each getter below returns the field of row i.
            request.moveTo(i);
            String questionNo = request.getQuestionCode();
            String questionText = request.getQuestionTitle();
            String questionKind = request.getQuestionKind();
            String questionChoice = request.getQuestionChoice();
            String choiceScore = request.getChoiceScore();
            String choiceText = request.getChoiceText();

            QueryParams item = new QueryParams();
            // QueryParams fields are reused by position: amount holds the choice code, code the
            // question code, name the title, price the kind, date the choice text and remark the
            // score.
            item.setAmount(questionChoice);
            item.setCode(questionNo);
            item.setName(questionText);
            item.setPrice(questionKind);
            item.setDate(choiceText);
            item.setRemark(choiceScore);

            // Rows for the same question may arrive anywhere in the reply; only the first
            // occurrence fixes the question's position.
            if (!groupKeys.contains(questionNo)) {
                groupKeys.add(questionNo);
            }
            if (optionsByGroup.containsKey(questionNo)) {
                ArrayList<QueryParams> options = optionsByGroup.get(questionNo);
                options.add(item);
                optionsByGroup.put(questionNo, options);
            } else {
                ArrayList<QueryParams> options = new ArrayList<QueryParams>();
                options.add(item);
                optionsByGroup.put(questionNo, options);
            }
        }

        // Rebuilds the whole view list from the freshly grouped rows.
        buildQuestionViews();
    }

    private void loadNextPage() {
        // Starts the request chain; the reply's organ_prop decides which questionnaire is fetched
        // next.
        TradeRequestSender.sendRequest(new ArmoPacket(103, 415), requestCallback);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.adequacy_question_activity);

        questionContainer = (LinearLayout) findViewById(R.id.ade_question_lin);
        // The questionnaire views are built only after the 415 and 28339 replies arrive; until
        // then the container is left as inflated.
        loadNextPage();
    }

    @Override
    public CharSequence getTitleText() {
        return getResources().getString(R.string.adequacy_question);
    }

    @Override
    public void finish() {
        // Every close in the login flow returns RESULT_OK with the current intent, whichever path
        // calls finish.
        boolean isFromLogin = getIntent().getBooleanExtra("limit_from_fzzqloginactivity", false);
        if (isFromLogin) {
            setResult(Activity.RESULT_OK, getIntent());
        }

        super.finish();
        // Drops this activity from the app's own navigation stack after the platform finish call.
        ActivityStack.getInstance().remove(this);
    }
}
