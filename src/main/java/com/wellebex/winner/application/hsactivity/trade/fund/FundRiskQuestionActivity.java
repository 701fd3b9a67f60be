/*
 * Runs a fund risk questionnaire: it requests the question rows, groups them by question id,
 * renders them, collects the user's choices and sends them back as one answer string.
 * riskQuestionHandler receives the responses and dispatches on function id. A question response is
 * parsed into the static questionMap and then shown through showQuestions. Two result responses
 * each write client_risklevel and client_risklevel_name into the current ClientSession and tell
 * the user. Because questionMap is static, a later instance renders the stored questions instead
 * of querying again.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.wellebex.armo.sdk.common.busi.trade.fund.ClientRiskLevelPacket;
import com.wellebex.armo.sdk.common.account.fund2.FundAccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.trade.fund.RiskQuestionPacket;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class FundRiskQuestionActivity extends TradeAccountActivity {

	/**
	 * One group per rendered question, in questionMap iteration order, so the confirm handler can
	 * pair the nth non-empty question with the nth group; showQuestions clears it before
	 * rebuilding.
	 */
	private ArrayList<RadioGroup> radioGroups = new ArrayList<RadioGroup>();
	private LinearLayout container;
	/**
	 * Keyed by question id and insertion-ordered, so rendering and answer collection visit
	 * questions in the same order; being static it outlives any one activity instance.
	 */
	private static LinkedHashMap<String, ArrayList<QuestionOption2>> questionMap ;
	
	
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.fund_risk_question_activity);
		container = (LinearLayout)findViewById(R.id.fund_risk_question_linear);
		loadNextPage();
		
	}
	/**
	 * One packet row, i.e. one option; question-level fields such as title, number and
	 * multi-choice flag are repeated on every option, and the code reads them from the first
	 * option of each list.
	 */
	static class QuestionOption2 {
		String questionNo = "";
		String questionId = "";
		String questionTitle = "";
		String optionCode = "";
		String optionName = "";
		String optionScore = "";
		String optionValue = "";
		String multiChoiceFlag = "";
	}
	
	/**
	 * Serves both the question query and the answer submission; the loading dialog is dismissed
	 * before branching, and responses with an unmatched function id do nothing more.
	 */
	private Handler riskQuestionHandler = new ResponseHandler() {

		@Override
		public void handleResult(Message msg) {
			ResponseMessage msgResponse = (ResponseMessage) msg.obj;

			dismissLoadingDialog();
			// The map is fully rebuilt before showQuestions is posted, so rendering never sees a
			// half-parsed question list.
			if ((msgResponse.getFunctionId()) == 28308) {
				final RiskQuestionPacket p = new RiskQuestionPacket(
						msgResponse.getMessageBody());
				parseQuestions(p);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showQuestions();
					}

				});
			} else if (msgResponse.getFunctionId() == 28307) {
				final FundAccountInfoRequest r = new FundAccountInfoRequest(msgResponse.getMessageBody());
				final String riskName = r.getClientRisklevelName();
				
				final String riskLevel = r.getClientRisklevel();
				final String riskMessage = "您的风险等级为"+riskName;
				ClientSession muser = WinnerApplication.getInstance().getTradeManager().getCurrentSession(); // 得到用户信息
				// The 7425 branch below writes these same two session keys, taking them from
				// ClientRiskLevelPacket fields instead.
				muser.setInfo("client_risklevel", riskLevel);
				muser.setInfo("client_risklevel_name", riskName);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
					    new AlertDialog.Builder(FundRiskQuestionActivity.this)
						.setTitle("风险测评结果")
						.setMessage(riskMessage)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									// Empty listener: the button only closes the dialog.
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create().show();
					
					}
				});
				
				
			}
			else if(msgResponse.getFunctionId()==7425){
				ClientRiskLevelPacket p = new ClientRiskLevelPacket(	msgResponse.getMessageBody());
			
				ClientSession muser = WinnerApplication.getInstance().getTradeManager().getCurrentSession(); // 得到用户信息
				muser.setInfo("client_risklevel", p.getString("client_risklevel"));
				muser.setInfo("client_risklevel_name", p.getString("client_risklevel_name"));
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(FundRiskQuestionActivity.this, "风险等级设置成功！", Toast.LENGTH_SHORT).show();
					
					}
				});
				
			}

		}
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

	};
	private void showQuestions(){
		// A null or empty map renders nothing and leaves the container as it was; otherwise old
		// views and groups are removed first so repeated calls don't duplicate questions.
		if(questionMap!=null&&questionMap.size()>0){
			radioGroups.clear();
			container.removeAllViews();
			Iterator<String> iterator = questionMap.keySet().iterator();
			
			while(iterator.hasNext()) {
				RadioGroup radioGroup;
				ArrayList<QuestionOption2> moptions = questionMap.get(iterator.next());
				if(moptions!=null&&moptions.size()>0){
					QuestionOption2 option = moptions.get(0);
					
					TextView textView = new TextView(this);
					textView.setTextColor(Color.BLACK);
					textView.setText(option.questionNo+"."+option.questionTitle);

					container.addView(textView);
					radioGroup = new RadioGroup(this);
					
					// Only the first option's flag decides the question's type; with "1"
					// checkboxes go into a RadioGroup, which enforces single choice only among
					// RadioButton children, so several boxes can be ticked.
					if(option.multiChoiceFlag.equals("1")){  //如果是多选
						for(int i = 0; i < moptions.size(); i++){
							option = moptions.get(i);
							CheckBox checkBox = new CheckBox(this);
							checkBox.setTextColor(Color.BLACK);
							checkBox.setText(option.optionCode+"."+option.optionName);
							// The view id is the option's position in moptions, so the confirm
							// handler can map a checked box back with get(id); e.g. the third
							// option gets id 2.
							checkBox.setId(i);
							radioGroup.addView(checkBox);
						}
					}else{
						for(int i = 0; i < moptions.size(); i++){
							option = moptions.get(i);
							RadioButton radioButton = new RadioButton(this);
							radioButton.setTextColor(Color.BLACK);
							radioButton.setText(option.optionCode+"."+option.optionName);
							// getCheckedRadioButtonId later returns this position, or -1 when
							// nothing is checked.
							radioButton.setId(i);
							radioGroup.addView(radioButton);
						}
					}
					
					radioGroups.add(radioGroup);
					container.addView(radioGroup);
				
				}
			}
			Button button = new Button(this);
			button.setText("确定");
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// index advances only for non-empty lists, mirroring the skip in the render
					// loop, so group k belongs to the kth non-empty question.
					int index = 0;
					StringBuffer answer = new StringBuffer();
					Iterator<String> iterator = questionMap.keySet().iterator();
					while(iterator.hasNext()) {
						ArrayList<QuestionOption2> optionsList2 = questionMap.get(iterator.next());
						if(optionsList2==null||optionsList2.size()<=0)
							continue;
						QuestionOption2 option2 = optionsList2.get(0);
						RadioGroup group = radioGroups.get(index++);
						if(option2.multiChoiceFlag.equals("1")){   //多选的
							int checkbox_num = group.getChildCount();
							boolean hasSelect = false;
							for(int i = 0; i < checkbox_num; i++){
								CheckBox checkBox = (CheckBox)group.getChildAt(i);
								if(checkBox.isChecked()){
									hasSelect = true;
									int index1 = checkBox.getId();
									if(index1 < 0){
										continue;
									}
									option2 = optionsList2.get(index1);
									// Each chosen option adds six comma-separated fields closed by
									// ';', e.g. id Q1, title T, code A, name N, score 5, value V
									// gives "Q1,T,A,N,5,V;"; commas inside fields are not escaped.
									answer.append(option2.questionId).append(",")
									.append(option2.questionTitle).append(",")
									.append(option2.optionCode).append(",").append(option2.optionName)
									.append(",").append(option2.optionScore).append(",").append(option2.optionValue).append(";");
								}
							}
							// The first unanswered question aborts the whole submission with a
							// toast naming its number, so nothing is sent.
							if(!hasSelect){
								Toast.makeText(FundRiskQuestionActivity.this, "第" + option2.questionNo + "题没有选择", Toast.LENGTH_SHORT).show();
								return;
							}
						}else{  //单选
							int index1=0;
							if((index1 = group.getCheckedRadioButtonId()) < 0){
							    Toast.makeText(FundRiskQuestionActivity.this, "第" + option2.questionNo + "题没有选择", Toast.LENGTH_SHORT).show();
								return;
							}
							option2 = optionsList2.get(index1);
							
							answer.append(option2.questionId).append(",")
							.append(option2.questionTitle).append(",")
							.append(option2.optionCode).append(",").append(option2.optionName)
							.append(",").append(option2.optionScore).append(",").append(option2.optionValue).append(";");
						}
					}
					// The handler's handleResult or onComplete dismisses this dialog.
					showLoadingDialog();
					TradeRequestSender.sendRiskTestAnswer(answer.toString(), riskQuestionHandler);
				}
			});

			container.addView(button);
			
		}
	}
	
	
	
	/**
	 * Replaces the static map with a fresh one. The counter rises only when an id is first seen,
	 * and a row with a known id is stamped with the current counter; e.g. rows with ids 10, 10, 11
	 * get questionNo 1, 1, 2.
	 */
	private void parseQuestions(RiskQuestionPacket p){
		int i = p.getRowCount();
		questionMap = new LinkedHashMap<String, ArrayList<QuestionOption2>>();
		int index=0;
		for(int j = 0;j < i; j++){
			
			 p.setIndex(j);
			 QuestionOption2 option = new QuestionOption2();
			 String questionId = p.getQuestionId();
			 option.questionId = p.getQuestionId();
			 option.questionTitle = p.getQuestionTitle();
			 option.optionCode =p.getOptionCode();
			 option.optionName = p.getOptionName();
			 option.optionScore = p.getOptionScore();
			 option.optionValue = p.getOptionValue();
			 option.multiChoiceFlag = p.getMultiChoiceFlag();
			 // Putting the existing list back under a key already present does not move that key
			 // in a LinkedHashMap, so question order stays that of first appearance.
			 if(questionMap.containsKey(questionId)){
				 ArrayList<QuestionOption2> optionsList = questionMap.get(questionId);
				 option.questionNo=""+index;
				 optionsList.add(option);
				 questionMap.put(questionId, optionsList);
			 }else{
				 ArrayList<QuestionOption2> optionsList = new ArrayList<QuestionOption2>();
				 index++;
				 option.questionNo=""+index;
				 optionsList.add(option);
				 questionMap.put(questionId, optionsList);
				
			 }
			 
 		   
			
		}
		
	}

	private void loadNextPage() {

		if (questionMap == null || questionMap.isEmpty()) 
		{
			// Questions are fetched until a non-empty list is loaded. After that the static map is reused.
			TradeRequestSender.queryRiskQuestions("0",riskQuestionHandler);
		} 
		else 
		{
			
			// With a stored map the questions are drawn right away, without a request or the
			// handler.
			showQuestions();
			
		}
	}

}
