/*
 * Runs an investor suitability confirmation for trading. It reads the current client session and
 * picks one of three paper types, either from the client's risk level or from a product flag. It
 * then shows a dialog with the matching title and text and, on request, submits a record of that
 * paper to the server. Callers construct it, call checkAndShow, and call submitRecord once
 * Callback2 reports a confirm. The paper type and the content string built for the dialog are the
 * state these steps share, and the server reply comes back through the response handler.
 */
package com.wellebex.winner.trade.suitability;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

import com.wellebex.armo.sdk.common.trade3.RiskAssessmentRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.WinnerDialog;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class SuitabilityConfirm {
	private Context context;
	private Callback2 callback;
	private ClientSession userInfo;
	/**
	 * Holds codeH, codeI, codeJ or exceptionMarker once resolved, and stays null when no session
	 * was found at construction.
	 */
	private String paperType;
	private String title, content;
	/**
	 * Semicolon-joined entries of the form code,value,0 with no trailing semicolon, rebuilt by
	 * each build method and read later by sendRecord.
	 */
	private StringBuilder contentBuilder;
	
	private final String codeI = "I";
	private final String codeH = "H";
	private final String codeJ = "J";
	private final String exceptionMarker = "exception";
	
	/**
	 * Replies are matched by function id and any other id is ignored. The completion hook reports
	 * onCancel, so the caller cannot tell it apart from the dialog's cancel button.
	 */
	private Handler handler = new ResponseHandler(){

		@Override
		public void handleResult(Message msg) {
			ResponseMessage response = (ResponseMessage) msg.obj;
			if (response != null) {
				switch (response.getFunctionId()) {
				// reply to the suitability record request
				case 28340:
					RiskAssessmentRequest request = new RiskAssessmentRequest(
							response.getMessageBody());
					String marker = request.getString("result");
					// Only the presence of a result field counts as success and its value is not
					// inspected; a missing field leaves the callback silent.
					if (marker != null) {
						callback.onRecordSubmitted();
					}
					break;
				}
			}
		
		}
		
		@Override
		public void onComplete(){
			callback.onCancel();
		}
	};
	
	public SuitabilityConfirm(Context context, Callback2 callback){
		this.context = context;
		this.callback = callback;
		userInfo = WinnerApplication.getInstance().getTradeConfigManager()
				.getCurrentSession();
		if(userInfo!=null){
			resolvePaperType();
		}
	}
	
	/**
	 * With forProduct true the paper type is fixed to codeJ and the risk level is never parsed, so
	 * this path cannot produce exceptionMarker.
	 */
	public SuitabilityConfirm(boolean forProduct, Context context, Callback2 callback){
		this.context = context;
		this.callback = callback;
		userInfo = WinnerApplication.getInstance().getTradeConfigManager()
				.getCurrentSession();
		if(userInfo!=null){
			if(forProduct){
				paperType = codeJ;
			}else{
				resolvePaperType();
			}
		}
	}
	
	// risk levels below 4 get the mismatch warning, others the matching confirmation
	private void resolvePaperType() {
		try {
			// Integer.valueOf throws NumberFormatException for null or non-numeric text: "3" gives
			// codeH, "4" gives codeI, and "abc" falls to the catch and gives exceptionMarker.
			int highestRisk = Integer.valueOf(userInfo.getClientRiskLevel()).intValue();
			if(highestRisk<4){
				paperType = codeH;
			}else{
				paperType = codeI;
			}
		} catch (Exception e) {
			paperType = exceptionMarker;
		}
	}
	
	/**
	 * Sends contentBuilder from the last build method; when checkAndShow built none (paper type
	 * error), the content is empty.
	 */
	private void sendRecord() {
		RiskAssessmentRequest request = new RiskAssessmentRequest();
		request.setClientInfo(StringUtils2.getClientInfo());
		request.setPaperContent(contentBuilder == null ? "" : contentBuilder.toString());
		request.setParam("paper_type", paperType);
		TradeRequestSender.sendBizRequestD(request, handler);
	}
	
	private void showDialog(){
		WinnerDialog builder =new WinnerDialog(context);
		builder.setTitle(title);  
        builder.setMessage(content);
        // Button ids -1 and -2 are Android's positive and negative button ids.
        CheckBox checkBox = builder.enableAgreementCheck(-1);
        builder.adjustLayoutHeight();
        builder.setButton(-1, "确认", new android.content.DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            	// Confirming only notifies the caller; nothing is sent to the server until
            	// submitRecord is called.
            	callback.onConfirm();
            }
        }); 
        builder.setButton(-2, "取消", new android.content.DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            	callback.onCancel();
            }  
        });
        // Before showing, the agreement box is cleared and the confirm button disabled, so the
        // dialog never opens in an already-agreed state.
        if(!builder.isShowing()){
    		checkBox.setChecked(false);
    		builder.getButton(-1).setEnabled(false);
        	builder.show();
    	}
	}
	
    private void prepareContent(){
    	// A paper type other than these three builds nothing, leaving title, content and
    	// contentBuilder as they were.
    	if(paperType.equals(codeI)){
        	buildContentI();
	    }else if(paperType.equals(codeH)){
	    	buildContentH();
	    }else if(paperType.equals(codeJ)){
	    	buildContentJ();
	    }
    }
	
	private void buildContentJ(){
		String companyShortName = WinnerApplication.getInstance()
				.getNetworkConfig().getBaseConfig()
				.get("companyShortName")
				.getAsString();
		String riskDegree = userInfo.getRiskLevelName();
		title = "泉友利产品适当性匹配意见及投资者确认书";
		content = "尊敬的投资者：\n您的风险承受能力等级为："+ riskDegree
				+ "，您拟参与（泉友利产品），其风险等级为（R1），投资期限为（0-1年）；"
				+ "我司已经向您充分揭示了该业务的风险。您的风险承受能力等级与该业务风险等级相匹配。"
				+ "本适当性评估意见供您决策参考，并不代表本公司对上述业务的风险或收益作出实质性判断和保证。"
				+ "\n我司就上述适当性评估结果与您进行确认，并建议您审慎考察该业务的特征及风险，进行充分风险评估，自行做出投资决定。"
				+ "\n请您确认：\n本人/本机构已认真阅读了贵公司关于（泉友利产品）的风险揭示书，"
				+ "并已充分了解该业务的特征和风险。本人/本机构在此确认自身风险承受能力等级"
				+ "与该业务风险等级相匹配。本人/本机构参与该业务的决定，"
				+ "系本人/本机构独立、自主、真实的意思表示，与" + companyShortName 
				+ "及相关从业人员无关。\n\n\n投资者同意确认；或不同意取消。\n\n";
		contentBuilder = new StringBuilder();
		// For a risk level name X the finished string is 97,X,0;95,泉友利,0;98,R1,0.
		contentBuilder.append("97," + riskDegree + ",0;");
		contentBuilder.append("95,泉友利,0;");
		contentBuilder.append("98,R1,0");
	}
	
	private void buildContentI(){
		String companyShortName = WinnerApplication.getInstance()
				.getNetworkConfig().getBaseConfig()
				.get("companyShortName")
				.getAsString();
		String riskDegree = userInfo.getRiskLevelName();
		title = "风险警示板股票交易适当性匹配意见及投资者确认书";
		content = "尊敬的投资者：\n您的风险承受能力等级为："+ riskDegree
				+ "，您拟参与（风险警示板股票交易），其风险等级为（R4）。"
				+ "我司已经向您充分揭示了该业务的风险。您的风险承受能力等级与该业务风险等级相匹配。"
				+ "本适当性评估意见供您决策参考，并不代表本公司对上述业务的风险或收益作出实质性判断和保证。"
				+ "\n我司就上述适当性评估结果与您进行确认，并建议您审慎考察该业务的特征及风险，进行充分风险评估，自行做出投资决定。"
				+ "\n请您确认：\n本人/本机构已认真阅读了贵公司关于（风险警示板股票交易）的风险揭示书，"
				+ "并已充分了解该业务的特征和风险。本人/本机构在此确认自身风险承受能力等级"
				+ "与该业务风险等级相匹配。本人/本机构参与该业务的决定，"
				+ "系本人/本机构独立、自主、真实的意思表示，与" + companyShortName 
				+ "及相关从业人员无关。\n\n\n投资者同意确认；或不同意取消。\n\n";
		contentBuilder = new StringBuilder();
		contentBuilder.append("97," + riskDegree + ",0;");
		contentBuilder.append("95,上海风险警示板股票,0;");
		// This entry keeps its semicolon because the 112 entry follows and closes the string
		// without one.
		contentBuilder.append("98,R4,0;");
		contentBuilder.append("112,上海风险警示板股票,0");
	}
	
	private void buildContentH(){
		String companyShortName = WinnerApplication.getInstance()
				.getNetworkConfig().getBaseConfig()
				.get("companyShortName")
				.getAsString();
		String riskDegree = userInfo.getRiskLevelName();
		title = "风险警示板股票交易风险警示及投资者确认书";
		content = "尊敬的投资者:\n您拟参与（风险警示板股票交易），其风险等级为（R4），"
				+ "高于您的风险承受能力等级" + riskDegree
				+ "。参与该业务，可能导致您产生损失。\n我司就上述情况向您提出警示，"
				+ "并建议您关注业务的特征及风险，审慎作出投资决策。"
				+ "若您经审慎考虑后，仍坚持参与该业务，请签署下附投资确认书。"
				+ "\n请您确认：\n本人/本机构已认真阅读了贵公司关于（风险警示板股票交易）的相关提示，并已充分了解该业务的特征和风险，充分知悉上述不匹配情况。"
				+ "\n本人/本机构经审慎考虑后，仍坚持参与该业务，并愿意承担该项投资可能引起的损失和其他后果。"
				+ "参与该业务的决定，系本人/本机构独立、自主、真实的意思表示，与"
				+ companyShortName + "及相关从业人员无关。\n\n\n投资者同意确认；或不同意取消。\n\n";
		contentBuilder = new StringBuilder();
		// Same four entries as buildContentI but in a different order, with 95 and 98 ahead of 97.
		contentBuilder.append("95,上海风险警示板股票,0;");
		contentBuilder.append("98,R4,0;");
		contentBuilder.append("97,"+ riskDegree +",0;");
		contentBuilder.append("112,上海风险警示板股票,0");
	}
	
	/**
	 * onPaperTypeError comes from checkAndShow and onConfirm from the dialog's confirm button.
	 * onRecordSubmitted comes from the response handler, while onCancel comes from both the cancel
	 * button and the handler's completion hook.
	 */
	public interface Callback2{
		public void onRecordSubmitted();
		public void onConfirm();
		public void onCancel();
		public void onPaperTypeError();
	}
	
	public void checkAndShow(){
		// A missing paper type or the exception marker short-circuits; every other value goes on to build and show.
		if(StringUtils2.isEmpty(paperType) || paperType.equals(exceptionMarker)){
			callback.onPaperTypeError();
		}else{
			prepareContent();
			showDialog();
		}
	}
	
	/**
	 * Meant to follow onConfirm; the outcome arrives later through the handler rather than as a
	 * return value.
	 */
	public void submitRecord(){
		sendRecord();
	}
}
