/*
 * Shows the detail of one product fetched from the server with function id 729002. request sends
 * the product code with kind "6" and saves the code. handler passes the matching reply to
 * doPacket, which fills the views and stores the reply's prod_status in status. The click listener
 * reads status and code to pick and open a trade flow, so the submit button routes only after a
 * reply has been shown.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.NumberUtil;
import com.wellebex.winner.tools.Tool;

public class BankFinanDetailView extends LinearLayout {

	private TextView topValue;
	private TextView riskLevelView;
	private TextView termView;
	private TextView buyMonthsView;
	private TextView scaleView;
	private TextView statusView;
	private TextView bottomValue;

	private Button submit;

	private String code;
	private String status;
	
	/**
	 * Handles the submit button: status "0" and "1" each map to their own trade flow flag, and any
	 * other status opens nothing. The saved product code goes along as the "finance_code" extra.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == 2131691462) {
				String flag = null;
				if(status.equals("0")){
					flag = "1-21-21-3-3";
				}else if(status.equals("1")){
					flag = "1-21-21-3-4";
				}
				if (flag != null) {
					Intent intent = new Intent();
					intent.putExtra("finance_code", code);
					ForwardUtils.openTradeActivity(getContext(), flag, intent);
				}
			}
		}
	};
	
	public BankFinanDetailView(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflates the layout into this view itself (attachToRoot true), so the findViewById calls
	 * below search its own children. The top row's key and unit labels are fixed here because no
	 * reply field feeds them.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(2130969035, this, true);

		topValue = (TextView) findViewById(2131691506);
		TextView topKey = (TextView) findViewById(2131691505);
		topKey.setText("预期年收益");
		TextView topUnit = (TextView) findViewById(2131691507);
		topUnit.setText("%");
		
		bottomValue = (TextView) findViewById(2131691461);
		
		riskLevelView = (TextView) findViewById(2131691450);
		termView = (TextView) findViewById(2131691451);
		buyMonthsView = (TextView) findViewById(2131691452);
		scaleView = (TextView) findViewById(2131691470);
		statusView = (TextView) findViewById(2131691503);
		
		submit = (Button) findViewById(2131691462);
		submit.setOnClickListener(clickListener);
	}

	/**
	 * Receives replies for request; only a reply whose function id equals the one sent (729002) is
	 * parsed, and any other is ignored. errorResult is empty, so a failed request leaves the views
	 * as inflated.
	 */
	Handler handler = new HsHandler() {

		@Override
		public void errorResult() {
		}

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent message = (INetworkEvent) msg.obj;
			if (message.getFunctionId() == 729002) {
				TablePacket packet = new TablePacket(message.getMessageBody());
				doPacket(packet);
			}
		}

	};

	/**
	 * The code is saved before sending so the click listener can pass it on; the reply comes back
	 * through handler.
	 */
	public void request(String prod_code) {
		TablePacket packet = new TablePacket(115, 729002);
		packet.setInfoByParam("prod_code", prod_code);
		packet.setInfoByParam("prod_kind", "6");
		this.code = prod_code;
		MacsNetManager.sendRequest(packet, handler);
	}

	/**
	 * All view updates run inside a Runnable posted to handler, so they execute on handler's
	 * thread instead of inside the message callback.
	 */
	private void doPacket(final TablePacket packet) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String riskvalue;

				riskvalue = packet.getInfoByParam("prod_year_yield_rate");
				// The expected yield rate is rounded to 3 decimals by NumberUtil before it is
				// shown.
				riskvalue = NumberUtil.numberToDecimal(riskvalue,3);
				topValue.setText(riskvalue);

				riskvalue = packet.getInfoByParam("prod_risk_level");
				riskvalue = Tool.getRiskLevelName(riskvalue);
				riskvalue = Tool.composeProductUnit(riskvalue, "", "风险");
				riskLevelView.setText(riskvalue);

				riskvalue = packet.getInfoByParam("prod_term");
				riskvalue = Tool.composeProductUnit(riskvalue, "限期", "天");
				termView.setText(riskvalue);
				
				// The purchase period in months is derived from the reply's product code, not from
				// a dedicated reply field.
				riskvalue = Tool.getBuyTime(packet.getInfoByParam("prod_code"));
				buyMonthsView.setText(riskvalue+"个月");
				
				riskvalue = packet.getInfoByParam("prod_scale");
				// A missing or empty scale shows "--"; otherwise it is formatted with a unit and 2
				// decimals.
				if (TextUtils.isEmpty(riskvalue)) {
					scaleView.setText("--");
				} else {
					scaleView.setText(Tool.numberToStringWithUnit(riskvalue, 2));
				}

				
				// Kept in the field so later clicks use this reply's status.
				status = packet.getInfoByParam("prod_status");
				statusView.setText(Tool.getProdStatsName(status));

				riskvalue = packet.getInfoByParam("prod_desc");
				if(TextUtils.isEmpty(riskvalue)){
					bottomValue.setText("暂无说明");
				}else{
					bottomValue.setText(riskvalue);
				}

				submit.setText(Tool.getProdSubmitName(status));
				// Only statuses "0" and "1" enable the button, matching the two statuses the click
				// listener maps to a flow.
				if(status.equals("0")||status.equals("1")){
					submit.setEnabled(true);
				}
				
			}
		});
	}
}
