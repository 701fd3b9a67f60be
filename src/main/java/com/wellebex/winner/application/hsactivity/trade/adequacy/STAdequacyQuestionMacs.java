/*
 * Runs a risk-assessment questionnaire built from cached JSON. onClose reads the cache,
 * maskAccount parses the questions and score bands, and loadNextPage builds one radio group per
 * question plus a confirm button. On confirm, calculateScore sums the chosen options' marks,
 * showResult maps the total to a band and asks the user to accept it, and submitAnswer sends that
 * level. On response 240 the session's risk level is updated, and a caller from the contract flow
 * gets RESULT_OK. The question map and key list are static, so every instance shares them and each
 * parse replaces them.
 */
package com.wellebex.winner.application.hsactivity.trade.adequacy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade3.CorpRiskRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TitleTextProvider;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryParams;
import com.wellebex.winner.application.hsactivity.trade.base.enums.SelectionState;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class STAdequacyQuestionMacs extends TradeAccountActivity implements TitleTextProvider {

	private LinearLayout questionContainer;
	/**
	 * Radio groups in question order. calculateScore walks them with its own index, so they must
	 * be added in the same order and with the same empty-question skip that loadNextPage uses.
	 */
	private ArrayList<RadioGroup> radioGroups = new ArrayList<RadioGroup>();
	private ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	/**
	 * Score bands parsed from Level_Num, each holding a code, a display name and inclusive minimum
	 * and maximum marks.
	 */
	protected ArrayList<SelectionState> levels = new ArrayList<SelectionState>();
	private static HashMap<String, ArrayList<QueryParams>> questionMap;
	/**
	 * Holds "0", "1", ... in question order, because the HashMap itself keeps no order.
	 */
	private static ArrayList<String> questionKeys = new ArrayList<String>();

	/**
	 * Index into levels of the band the user accepted. It stays -1 until the result dialog is
	 * confirmed, and answerHandler reads it.
	 */
	private int selectedLevelIndex = -1;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.adequacy_question_activity);
		questionContainer = (LinearLayout) findViewById(R.id.ade_question_lin);
		onClose();
		findViewById(R.id.account_row).setVisibility(View.GONE);
	}

	/**
	 * Each option becomes one QueryParams: code is the question index, name the question text,
	 * date the option text and remark its mark. Any JSON error stops parsing, keeps whatever was
	 * already built and skips loadNextPage.
	 */
	protected void maskAccount(String data) {
		questionKeys = new ArrayList<String>();
		questionMap = new HashMap<String, ArrayList<QueryParams>>();
		try {

			JSONObject object = new JSONObject(data);
			JSONArray q = object.getJSONArray("Question");
			int count = q.length();

			for (int i = 0; i < count; i++) {
				ArrayList<QueryParams> value = new ArrayList<QueryParams>();
				JSONObject tmp = q.getJSONObject(i);
				JSONArray temp = tmp.getJSONArray("SelectionContent");
				int count2 = temp.length();
				for (int j = 0; j < count2; j++) {
					QueryParams vo = new QueryParams();
					vo.setCode(String.valueOf(i));
					vo.setName(tmp.getString("QuestionContent"));
					JSONObject temptemp = temp.getJSONObject(j);
					vo.setDate(temptemp.getString("SelectionContent"));
					vo.setRemark(temptemp.getString("mark"));
					value.add(vo);
				}
				questionMap.put(String.valueOf(i), value);
				if (!questionKeys.contains(String.valueOf(i))) {
					questionKeys.add(String.valueOf(i));
				}
			}

			// Levels are cleared only after every question has parsed, so an error in the
			// questions keeps the old bands.
			levels.clear();
			JSONArray levelsJS = object.getJSONArray("Level_Num");
			int l = levelsJS.length();
			for (int i = 0; i < l; i++) {
				JSONObject tmp = levelsJS.getJSONObject(i);
				SelectionState state = new SelectionState();
				state.setCode(tmp.getString("Level"));
				state.setMarket(tmp.getString("LevelName"));
				state.setQuantity(tmp.getInt("minmark"));
				state.setTotal(tmp.getInt("maxmark"));
				levels.add(state);
			}
			loadNextPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showResult(int score) {
		selectedLevelIndex = -1;
		int c = levels.size();
		for (int i = 0; i < c; i++) {
			SelectionState level = levels.get(i);
			// Both bounds are inclusive and the first matching band wins: with bands 0–20 and
			// 20–40, a score of 20 picks the first. A score outside every band shows no dialog.
			if (level.getQuantity() <= score
					&& level.getTotal() >= score) {
				final String levelCode = level.getCode();
				final int finalI = i;
				new AlertDialog.Builder(this)
						.setTitle("风险测评结果")
						.setMessage(
								"您的得分为: " + score + "分，风险等级为: "
										+ level.getMarket() + "。")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										selectedLevelIndex = finalI;
										submitAnswer(levelCode);
									}
								}).create().show();
				break;
			}
		}
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(R.string.adequacy_question);
	}

	protected void submitAnswer(String answer) {
		showLoadingDialog();
		CorpRiskRequest riskRequest = new CorpRiskRequest();
		riskRequest.setCorpRiskLevel(answer);
		TradeRequestSender.sendTrade(riskRequest, answerHandler, false);
	}

	protected ResponseHandler answerHandler = new ResponseHandler() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void handleResult(android.os.Message msg) {
			dismissLoadingDialog();
			ResponseMessage message = (ResponseMessage) msg.obj;
			switch (message.getFunctionId()) {
			case 240:
				showMessage("风险等级设置成功！");
				ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getClientSession();
				// Uses the index stored when the dialog was confirmed to copy the level code and
				// name into the session.
				session.setCorpRiskLevel(levels.get(selectedLevelIndex).getCode());
				session.setCorpRiskLevelName(levels.get(selectedLevelIndex).getMarket());
				session.getAttributes().put("corp_valid_flag", "0");
				Intent intent = getIntent();
				// Only a caller that passed etc_contract = 1 gets the intent back with RESULT_OK.
				// Otherwise the screen stays open.
				if(intent.getIntExtra("etc_contract", -1) == 1) {
					setResult(RESULT_OK, intent);
					finish();
					ActivityStack.getInstance().remove(STAdequacyQuestionMacs.this);
				}
				break;
			}
		}
	};

	/**
	 * The questionnaire JSON comes from the app data cache under risk_test_questions. An empty
	 * value only shows a message and builds no form.
	 */
	protected void onClose() {
		String data = WinnerApplication.getInstance().getDataCache().get("risk_test_questions");
		if (StringUtils2.isEmpty(data)) {
			showMessage("问卷信息不存在");
		} else {
			maskAccount(data);
		}

	}

	protected boolean calculateScore() {
		int score = 0;
		int mIndex = 0;
		int size = questionMap.size();
		for (int i = 0; i < size; i++) {
			ArrayList<QueryParams> questions = questionMap.get(questionKeys
					.get(i));
			if (questions != null && questions.size() > 0) {

				QueryParams question = questions.get(0);

				// mIndex advances only for non-empty questions, matching the groups that
				// loadNextPage created.
				RadioGroup group = radioGroups.get(mIndex++);
				int checkID = group.getCheckedRadioButtonId();
				// With no button checked the id is negative. The number in the message is i + 1,
				// which counts any skipped questions.
				if (checkID < 0) {
					Toast.makeText(
							STAdequacyQuestionMacs.this,
							"第" + (i + 1) + "题没有选择",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				
				// Button ids were set to option positions, so the checked id indexes straight into
				// the option list. A mark that is not a number adds nothing.
				QueryParams vo = questions.get(checkID);
				if (!StringUtils2.isEmpty(vo.getRemark())) {
					try {
						int point = Integer.parseInt(vo
								.getRemark());
						score += point;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
		showResult(score);
		return true;
	}

	protected void loadNextPage() {
		if (questionMap != null && questionMap.size() > 0) {
			radioGroups.clear();
			checkBoxes.clear();
			questionContainer.removeAllViews();
			int size = questionMap.size();
			for (int i = 0; i < size; i++) {
				ArrayList<QueryParams> questions = questionMap.get(questionKeys
						.get(i));
				if (questions != null && questions.size() > 0) {
					QueryParams question = questions.get(0);
					// question
					TextView tv = new TextView(this);
					tv.setTextColor(Color.BLACK);
					tv.setText(question.getName());
					questionContainer.addView(tv);

					// options
					RadioGroup radioGroup = new RadioGroup(this);
					for (int j = 0; j < questions.size(); j++) {
						QueryParams vo = questions.get(j);
						RadioButton rb = new RadioButton(this);
						rb.setTextColor(Color.BLACK);
						rb.setText(vo.getDate());
						// The id equals the option index j; calculateScore relies on this to map
						// the checked id back to its QueryParams.
						rb.setId(j);
						radioGroup.addView(rb);
					}
					radioGroups.add(radioGroup);
					questionContainer.addView(radioGroup);
				}
			}

			Button button = new Button(this);
			button.setText("确定");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					calculateScore();
				}
			});
			questionContainer.addView(button);
		}
	}
}
