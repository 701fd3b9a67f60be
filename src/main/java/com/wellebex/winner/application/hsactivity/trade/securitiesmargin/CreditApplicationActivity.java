/*
 * Lets the user apply for a credit line. initContent shows a reminder text and wires the submit
 * button to send function 28572. The reply goes to a dedicated handler, which reports success or
 * the server's error in a toast.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 
 *【授信额度申请】
 *
 */
public class CreditApplicationActivity extends TradeAccountActivity {
	
	private TextView tipsView;
	private Button submitButton;
	
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.margin_credit_application_activity);
		
		tipsView = (TextView) findViewById(R.id.tv_tips);
		submitButton = (Button) findViewById(R.id.btn_submit);
		// Sends function 28572 with no parameters; the reply goes to creditApplicationHandler rather than
		// resultCallback.
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLoadingDialog();
                ArmoPacket queryPacket = new ArmoPacket(112, 28572);
	            TradeRequestSender.sendTrade(queryPacket, creditApplicationHandler, false);
			}
		});
		// A non-empty reminder from the data cache takes precedence; otherwise the text comes from
		// a string resource.
		String tips = WinnerApplication.getInstance().getDataCache().getValue("margin_credit_facility_reminder_message");
		if (StringUtils2.isEmpty(tips)) {
			tips = WinnerApplication.getInstance().getResources().getString(R.string.tips_credit_application);
		}
		tipsView.setText(tips);
	}

	@Override
	public CharSequence getTitleText() {
		return "授信额度申请";
	}
	
	
	/**
	 * Created with the no-argument Handler constructor, so it uses the looper of the thread that
	 * builds the activity. It dismisses the loading dialog for every reply. A non-zero error
	 * number shows the error message only when that message is non-empty. A successful 28572 reply
	 * shows a success toast and logs an analytics event.
	 */
	private Handler creditApplicationHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResponseMessage responseMessage = (ResponseMessage)msg.obj;
			int functionId = responseMessage.getFunctionId();
			dismissLoadingDialog();
			if(!"0".equals(responseMessage.getErrorNo())){
				if (!StringUtils2.isEmpty(responseMessage.getErrorMessage())) {
					Toast.makeText(CreditApplicationActivity.this, responseMessage.getErrorMessage(),
	                        Toast.LENGTH_SHORT).show();
				}
			}else{
				if (functionId == 28572) {
					Toast.makeText(CreditApplicationActivity.this, "授信额度申请成功", Toast.LENGTH_SHORT).show();
					Analytics.onEvent("500193");
				}
			}
		}
	};

}
