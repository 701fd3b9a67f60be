/*
 * Shows a financing product's detail. loadProduct sends request 720017 for a product code, and
 * handler's handleResult turns the matching reply into a packet. bindProductData then posts a task
 * that writes prod_desc into directionText and prod_extend_1 into explainText. The risk, term,
 * rate, start-amount and attention views and the submit button are looked up but not filled here,
 * and the button gets no listener in this class.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ResponseHandler;

public class FinancingProductDetailView extends LinearLayout {
	
	private TextView riskLevelText;
	private TextView timeText;
	private TextView rateText;
	private TextView beginMoneyText;
	
	private TextView directionText;
	private TextView explainText;
	private TextView attentionText;
	
	private Button submitButton;

	public FinancingProductDetailView(Context context){
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the findViewById lookups below search the inflated children of
		// this view.
		layoutInflater.inflate(R.layout.product_financing_detail_view, this, true);
		
		riskLevelText = (TextView) findViewById(R.id.risk_level);
		timeText = (TextView) findViewById(com.facebook.react.R.id.time);
		beginMoneyText = (TextView) findViewById(R.id.begin_money);
		directionText = (TextView) findViewById(R.id.product_direction);
		explainText = (TextView) findViewById(R.id.product_explain);
		rateText = (TextView) findViewById(R.id.rate);
		attentionText = (TextView) findViewById(R.id.product_attention);
		
		submitButton = (Button) findViewById(R.id.submit);
	}
	
	public void loadProduct(String productCode) {
		// 720017 must match the case in handleResult, or the reply is ignored.
		ArmoPacket packet = new ArmoPacket(115, 720017);
		packet.setParameter("prod_code", productCode);
		
		WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
	}
	
	private void bindProductData(final ArmoPacket packet) {
		
		// Both text updates run in one task posted to handler, on that handler's thread.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				// The description field feeds directionText, and prod_extend_1, not prod_desc,
				// feeds explainText.
				directionText.setText(packet.getString("prod_desc"));
				explainText.setText(packet.getString("prod_extend_1"));
			}
		});
	}

	/**
	 * Only function id 720017 is handled. Other ids reach the default branch, and onComplete is
	 * empty.
	 */
	Handler handler = new ResponseHandler() {

		@Override
		public void onComplete() {

		}

		@Override
		public void handleResult(Message msg) {
			ResponseMessage response = (ResponseMessage) msg.obj;
			switch (response.getFunctionId()) {
			case 720017:
				ArmoPacket packet = new ArmoPacket(response.getMessageBody());
				bindProductData(packet);
				break;

			default:
				break;
			}
		}
	};
}
