/*
 * Passes the outcome of a risk match to the caller's ContinueEntruest. An answered response to
 * function 28340, or a direct toRiskMatch call, leads to nextStepEntruest, while a network error
 * leads to exitMatchEntruest. The constructors store the context and callback, and the question
 * type defaults to "d".
 */
package com.wellebex.winner.trade.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.trade3.RiskAssessmentRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

public class RiskWarnTool {
	public interface ContinueEntruest{
		/**
		 * 继续申购或者买入委托的方法.
		 */
		public void nextStepEntruest();
		/**
		 * Called from the handler's errorResult.
		 */
		public void exitMatchEntruest();
	}
	private Context context;
	private ContinueEntruest continueEntruest;
	/**
	 * Stays "d" unless the second constructor receives a non-empty value.
	 */
	private String questionType="d";
	
	/**
	 * 普通股票类产品适当性匹配调用构造函数.
	 * @param context 当前的页面
	 * @param continueEntruest 匹配成功下一步操作的接口.
	 */
	public RiskWarnTool(Context context,ContinueEntruest continueEntruest){
		questionType="d";
		this.context=context;
		this.continueEntruest=continueEntruest;
		initPaperAnswer();
	}
	/**
	 * 基金(申购)适当性匹配调用构造函数.
	 * @param context 当前的页面
	 * @param questionType 问卷类型
	 * @param continueEntruest 匹配成功下一步操作的接口.
	 */
	public RiskWarnTool(Context context,String questionType,ContinueEntruest continueEntruest){
		// A questionType that Tool.isEmpty reports as empty keeps the default "d".
		if (!Tool.isEmpty(questionType)) {
			this.questionType=questionType;
		}
		this.context=context;
		this.continueEntruest=continueEntruest;
		initPaperAnswer();
	}
	
	public void request300(String stockCode, String exchangeType) {
	}
	
	/**
	 * Only function id 28340 is handled. The body is parsed into a RiskAssessmentRequest, and the
	 * caller proceeds only when it carries answer data. Null events, other ids and answerless
	 * responses produce no callback at all.
	 */
	private Handler mHandler= new HsHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (event != null) {
				switch (event.getFunctionId()) {
				case 28340:
					RiskAssessmentRequest tpacket = new RiskAssessmentRequest(event.getMessageBody());
					if (tpacket.getAnsDataObj() != null) {
						continueEntruest.nextStepEntruest();
					}
					break;
				}

			}
		}

		@Override
		public void errorResult() {
			continueEntruest.exitMatchEntruest();
		}
		
	};
	/**
	 * 匹配通过，继续下一步委托.
	 */
	public void toRiskMatch(){
		// Proceeds at once, with no request and no involvement of the handler.
		continueEntruest.nextStepEntruest();
	}
	

	private void initPaperAnswer() {
	}
	
	
}
