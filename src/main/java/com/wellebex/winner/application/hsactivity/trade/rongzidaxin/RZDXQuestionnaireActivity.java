/*
 * Loads a risk-assessment questionnaire from the trade server, builds each question as a radio
 * group or a set of check boxes, and submits the chosen single-choice answers for scoring.
 * requestQuestionnaire sends the query. The shared callback routes each reply by function id on
 * the UI thread and hands the questionnaire to parseQuestions. parseQuestions groups answer rows
 * by question code into the static questionnaireMap, records first-seen order in questionIds, then
 * calls renderQuestions. The confirm button walks that same order, pairing each single-choice
 * question with the next RadioGroup, and sends the joined answers; the scored reply updates the
 * session's risk level and shows a result dialog.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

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
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class RZDXQuestionnaireActivity extends TradeAccountActivity {

	/**
	 * Answer rows keyed by question code, with one entry per choice; entry 0 also supplies the
	 * question text and kind. It is static, so it outlives the activity, and initContent reuses it
	 * instead of querying again.
	 */
	private static HashMap<String, ArrayList<QueryParams>> questionnaireMap;
	private LinearLayout container;
	/**
	 * One group per single-choice question, in render order; the confirm handler relies on this
	 * order matching the single-choice questions in questionIds.
	 */
	private ArrayList<RadioGroup> radioGroups = new ArrayList<RadioGroup>();
	private ArrayList<CheckBox> checkBoxs = new ArrayList<CheckBox>();
	/**
	 * Total score from the last scoring reply, kept static and public.
	 */
	public static String score = "";
	/**
	 * Question codes in first-seen order; the code at index i is shown on screen as question i+1.
	 */
	private static ArrayList<String> questionIds = new ArrayList<String>();
	/**
	 * Level codes, indexed by selectedRiskIndex when the function-240 reply arrives.
	 */
	private static String[] riskLevels = new String[] { "1", "2", "3", "5", "6"};

	/**
	 * Shared by every request this screen sends; each reply is routed by its function id.
	 */
	private ResponseHandler callback = new ResponseHandler() {

		@Override
		public void onComplete() {
			dismissProgressDialog();
		}

		@Override
		public void handleResult(Message msg) {
			dismissProgressDialog();
			ResponseMessage result = (ResponseMessage) msg.obj;
			final byte[] data = result.getData();
			final int msgType = result.getFunctionId();
			// Reply handling touches views, toasts and dialogs, so it is posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (msgType == 28339) {
						// 查询风险评测问券信息
						QuestionnaireRequest request = new QuestionnaireRequest(data);
						if (request.getDataset() != null) {
							parseQuestions(request);
						}

					} else if (msgType == 28340) {
						// 提交风险评测获得结果
						RiskAssessmentRequest request = new RiskAssessmentRequest(data);
						if (request.getDataset() != null) {
							// Clears the session's valid_flag attribute once a score comes back.
							WinnerApplication.getInstance().getTradeCenter().getCurrentSession()
									.putAttribute("valid_flag", null);
							score = request.getTotalScore();
							String resultXML = request.getInvestAdvice();
							String riskLevel = request.getCorpRiskLevel();

							// Built from the advice text, a newline, then the score and the level
							// name from StringUtils2.getRiskLevelName, e.g. advice, then a line
							// giving score 35 and that level's name.
							String resultDesc = resultXML + "\n" + "您的得分为" + score + "分，风险等级为" 
									+ StringUtils2.getRiskLevelName(riskLevel) + "。";
							ClientSession session = WinnerApplication.getInstance().getTradeCenter()
									.getCurrentSession();
							session.setCorpRiskLevel(riskLevel);
							session.setCorpRiskLevelName(StringUtils2
									.getRiskLevelName(riskLevel));

							new AlertDialog.Builder(RZDXQuestionnaireActivity.this)
									.setTitle("风险测评结果")
									.setMessage(resultDesc)
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													ActivityStack.getInstance().finishActivitiesOf(
															"1-21-33-0-0");
												}
											}).create().show();

							// Sets corp_valid_flag to "0" by writing straight into the attribute
							// map, not through putAttribute.
							WinnerApplication.getInstance().getTradeCenter().getCurrentSession().getAttributes()
									.put("corp_valid_flag", "0");
						}
					} else if (msgType == 240) {
						// 风险等级的处理
						CorpRiskRequest request = new CorpRiskRequest(data);
						if (request.getDataset() != null) {
							ClientSession session = WinnerApplication.getInstance().getTradeCenter().getCurrentSession();
							// Precondition: selectedRiskIndex already points into riskLevels (0 to
							// 4) when this reply arrives.
							session.setCorpRiskLevel(riskLevels[selectedRiskIndex]);
							session.setCorpRiskLevelName(StringUtils2
									.getRiskLevelName(riskLevels[selectedRiskIndex]));
							Toast.makeText(RZDXQuestionnaireActivity.this,
									"风险等级设置成功！", Toast.LENGTH_SHORT).show();
							// After the level is stored, a follow-up packet built with 7424 goes
							// out through the same callback; 7424 is the id the next branch
							// handles.
							TradeRequestSender.sendBizRequestD(new ArmoPacket(103, 7424),
									RZDXQuestionnaireActivity.this.callback);
						}

					} else if (msgType == 7424) {
						ArmoPacket packet = new ArmoPacket(data);
						String validDate = packet.getString("valid_date");
						// Only a non-blank valid_date overwrites the session's end date; a blank
						// or missing value leaves the old one.
						if (validDate != null && validDate.trim().length() > 0) {
							WinnerApplication.getInstance().getTradeCenter().getCurrentSession().setCorpEndDate(validDate);
						}

						Intent intent = getIntent();
						// Only callers that passed etc_contract=1 get RESULT_OK and are sent on to
						// the next screen; otherwise the activity stays open.
						int extra = intent.getIntExtra("etc_contract", -1);
						if (extra == 1) {
							setResult(Activity.RESULT_OK, intent);
							finish();
							ActivityNavigator.navigateTo(RZDXQuestionnaireActivity.this, "1-21-33-0");
						}
					}
				}
			});
		}
	};
	/**
	 * Index into riskLevels used by the function-240 reply; it is -1 until set.
	 */
	private int selectedRiskIndex = -1;

	
	/**
	 * Sends the query with organ flag "0" and paper_type "o"; the reply is handled by the
	 * callback's 28339 branch.
	 */
	private void requestQuestionnaire() {
		showProgressDialog();
		// questionIds stays null until parseQuestions builds a new list from a reply that has
		// rows.
		questionIds = null;
		QuestionnaireRequest request = new QuestionnaireRequest();
		request.setOrganFlag("0");
		request.addParam("paper_type", "o");
		TradeRequestSender.sendBizRequestD(request, callback);
	}

	/**
	 * 解析问券信息并添加到view中
	 */
	private void renderQuestions() {
		// Does nothing until questions exist. Otherwise it rebuilds the whole form, clearing old
		// views and both lists so a re-render does not duplicate them.
		if (questionnaireMap != null && questionnaireMap.size() > 0) {
			radioGroups.clear();
			checkBoxs.clear();
			container.removeAllViews();
			// Walks questions by position in questionIds; its size equals the map's size because
			// both are filled from the same codes.
			for (int i = 0; i < questionnaireMap.size(); i++) {
				ArrayList<QueryParams> questionAnswer = 
						questionnaireMap.get(questionIds.get(i));
				if (questionAnswer != null && questionAnswer.size() > 0) {
					QueryParams question = questionAnswer.get(0);
					// The kind is read from the price field: "0" is single choice and "1" is
					// multiple choice. Any other kind shows only the title.
					String type = question.getPrice();
					TextView title = new TextView(this);
					title.setTextColor(Color.BLACK);
					title.setText((i + 1) + "." + question.getName());
					container.addView(title);
					if (type.equals("0")) {
						RadioGroup group = new RadioGroup(this);
						for (int j = 0; j < questionAnswer.size(); j++) {
							QueryParams answer = questionAnswer.get(j);
							RadioButton rdb = new RadioButton(this);
							rdb.setTextColor(Color.BLACK);
							rdb.setText(answer.getDate());
							// The button id is its index in the answer list, so
							// getCheckedRadioButtonId maps straight back into questionAnswer;
							// picking the third choice gives id 2.
							rdb.setId(j);
							group.addView(rdb);
						}
						radioGroups.add(group);
						container.addView(group);
					} else if (type.equals("1")) {
						for (int j = 0; j < questionAnswer.size(); j++) {
							QueryParams answer = questionAnswer.get(j);
							CheckBox checkBox = new CheckBox(this);
							checkBox.setText(answer.getDate());
							checkBox.setTextColor(Color.BLACK);
							checkBox.setTag(i);// 存储当前checkbox的题号
							checkBoxs.add(checkBox);
							container.addView(checkBox);
						}
					}
				}
			}

			// The confirm button is added after all the questions.
			Button button = new Button(this);
			button.setText("确定");
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Counts the single-choice questions seen so far and serves as the next index
					// into radioGroups.
					int radioGroupSize = 0;
					String answers = null;
					for (int i = 0; i < questionnaireMap.size(); i++) {
						ArrayList<QueryParams> questionAnswer = questionnaireMap
								.get(questionIds.get(i));
						if (questionAnswer != null && questionAnswer.size() > 0) {
							QueryParams question = questionAnswer.get(0);
							String type = question.getPrice();
							if (type.equals("0")) {
								RadioGroup group = radioGroups.get(radioGroupSize++);
								int id = group.getCheckedRadioButtonId();

								// -1 means nothing is checked; the first unanswered question stops
								// submission, and a toast shows its number.
								if (id < 0) {
									Toast.makeText(RZDXQuestionnaireActivity.this,
											"第" + (i + 1) + "题没有选择",
											Toast.LENGTH_SHORT).show();
									return;
								}
								QueryParams answer = questionAnswer.get(id);
								// Each answer is question code, choice code and score, separated
								// by commas, and answers are joined with semicolons; two questions
								// give e.g. "Q1,A,5;Q2,B,3".
								answers = (answers == null ? "" : answers + ";")
										+ answer.getCode() + "," + answer.getAmount()
										+ "," + answer.getRemark();

							} else if (type.equals("1")) {
								// 多选题答案不提交
							}
						}
					}
					// answers is still null when there are no single-choice questions, and then
					// nothing is sent.
					if (answers != null) {
						showProgressDialog();
						// 提交风险评测问题答案
						RiskAssessmentRequest assessmentRequest = new RiskAssessmentRequest();
						assessmentRequest.setBatchEntrustInfo(answers);
						assessmentRequest.addParam("paper_type", "o");
						TradeRequestSender.sendBizRequestD(assessmentRequest, callback);
					}

				}
			});
			container.addView(button);
		}
	}

	/**
	 * 解析问券信息成哈希表
	 */
	private void parseQuestions(QuestionnaireRequest request) {
		// Needs a dataset with at least one row; otherwise a toast says the questionnaire is
		// missing, and the stored data is left as it was.
		if (request != null && request.getDataset() != null && request.getRowCount() > 0) {
			// Fresh containers replace the static ones so questions from an earlier load are not
			// mixed in.
			questionIds = new ArrayList<String>();
			questionnaireMap = new HashMap<String, ArrayList<QueryParams>>();
			int len = request.getRowCount();
			for (int i = 0; i < len; i++) {
				// Each row is one choice of one question; setIndex moves the request's cursor
				// before the getters read from it.
				request.setIndex(i);
				String problemCode = request.getQuestionCode();
				String problemClass = request.getQuestionTitle();
				String problemType = request.getQuestionKind();
				String problemAnswerCode = request.getQuestionChoice();
				String problemAnswerScore = request.getChoiceScore();
				String problemAnswerName = request.getChoiceText();
				// The fields are used as slots: amount holds the choice code, code the question
				// code, name the title, price the kind, date the choice text and remark the score.
				QueryParams params = new QueryParams();
				params.setAmount(problemAnswerCode);
				params.setCode(problemCode);
				params.setName(problemClass);
				params.setPrice(problemType);
				params.setDate(problemAnswerName);
				params.setRemark(problemAnswerScore);
				if (!questionIds.contains(problemCode)) {// 记录问题编号顺序，用于遍历问题
					questionIds.add(problemCode);
				}
				// Rows that share a question code are appended in arrival order, so choices appear
				// on screen in the server's row order.
				if (questionnaireMap.containsKey(problemCode)) {
					ArrayList<QueryParams> arrPar = questionnaireMap.get(problemCode);
					arrPar.add(params);
					questionnaireMap.put(problemCode, arrPar);
				} else {
					ArrayList<QueryParams> arrPar = new ArrayList<QueryParams>();
					arrPar.add(params);// 多个答案存在同一个问题ArrayList中
					questionnaireMap.put(problemCode, arrPar);
				}
			}
			renderQuestions();// 渲染页面
		} else {
			Toast.makeText(RZDXQuestionnaireActivity.this, "问卷信息不存在",
					Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public CharSequence getTitleText() {
		return "风险评估答题";
	}

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.adequacy_question_activity);
		container = (LinearLayout) findViewById(R.id.ade_question_lin);

		// Queries the server only when no questionnaire is held from an earlier instance.
		if (questionnaireMap == null) {
			requestQuestionnaire();
		} else {
			renderQuestions();
		}
	}
}
