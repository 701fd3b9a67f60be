/*
 * Shows the detail of one product fetched with function id 721002. request sends the product code
 * and saves it, and handler hands the matching reply to doPacket. doPacket fills the views on
 * handler's thread. It also stores the reply's TA code and prod_status in taCode and status, which
 * the click listener uses with the code to open a trade flow. The reply's profit mode picks which
 * fields fill the rate and total rows and how many decimals each gets.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.NumberUtil;
import com.wellebex.winner.tools.Tool;

public class FinanceDetailView extends LinearLayout {

	private TextView time;
	private TextView risk;
	private TextView money;
	private TextView rate;
	private TextView rateName;
	private RelativeLayout navLayout;
	private TextView navName;
	private TextView navValue;
	private TextView navTime;
	private TextView explain;
	private TextView scaleView;
	private TextView typeView;
	private TextView statusView;
	private Button submit;

	/**
	 * Starts as an empty string so the click listener can compare it before any reply arrives;
	 * such a click opens nothing.
	 */
	private String status = "";
	private String code;
	/**
	 * Set from the reply's prod_ta_code and sent as "fund_company" when a trade flow opens.
	 */
	private String taCode;
	
	/**
	 * Status "0" opens flow "1-21-5-1", "1" opens "1-21-5-2", and any other status does nothing.
	 * The product code and TA code go along as extras.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == 2131691462) {
				String flag = null;
				if(status.equals("0")){
					flag = "1-21-5-1";
				}else if(status.equals("1")){
					flag = "1-21-5-2";
				}
				if (flag != null) {
					Intent intent = new Intent();
					intent.putExtra("fund_code", code);
					intent.putExtra("fund_company", taCode);
					ForwardUtils.openTradeActivity(getContext(), flag, intent);
				}
			}
		}
	};

	public FinanceDetailView(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflates the layout into this view itself, so the lookups below find its children. Views are
	 * only located and the listener attached here; all text comes from the reply.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(2130969023, this, true);

		risk = (TextView) findViewById(2131691453);
		time = (TextView) findViewById(R.id.time);
		money = (TextView) findViewById(2131691456);

		explain = (TextView) findViewById(2131691461);

		rate = (TextView) findViewById(2131691455);
		navLayout = (RelativeLayout) findViewById(2131691457);
		rateName = (TextView) findViewById(2131691454);

		navName = (TextView) findViewById(2131691458);
		navValue = (TextView) findViewById(2131691459);
		navTime = (TextView) findViewById(2131691460);
		navName = (TextView) findViewById(2131691458);

		scaleView = (TextView) findViewById(2131691450);
		typeView = (TextView) findViewById(2131691451);
		statusView = (TextView) findViewById(2131691452);

		submit = (Button) findViewById(2131691462);
		submit.setOnClickListener(clickListener);

	}

	/**
	 * Only a reply with the function id sent by request (721002) is parsed. errorResult is empty,
	 * so a failure leaves the views unchanged.
	 */
	Handler handler = new HsHandler() {

		@Override
		public void errorResult() {
		}

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent message = (INetworkEvent) msg.obj;
			if (message.getFunctionId() == 721002) {
				TablePacket packet = new TablePacket(message.getMessageBody());
				doPacket(packet);
			}
		}

	};

	/**
	 * The code is saved before sending so the click listener can pass it on.
	 */
	public void request(String prod_code) {

		TablePacket packet = new TablePacket(115, 721002);
		packet.setInfoByParam("prod_code", prod_code);
		this.code = prod_code;
		MacsNetManager.sendRequest(packet, handler);

	}

	private void doPacket(final TablePacket packet) {
		handler.post(new Runnable() {
			@Override
			public void run() {

				// Read first so it is set by the time the button is enabled further down.
				taCode = packet.getInfoByParam("prod_ta_code");
				
				String riskvalue;

				riskvalue = packet.getInfoByParam("prod_risk_level");
				riskvalue = Tool.getRiskLevelName(riskvalue);
				riskvalue = Tool.composeProductUnit(riskvalue, "", "风险");
				risk.setText(riskvalue);

				riskvalue = packet.getInfoByParam("prod_term");
				riskvalue = Tool.composeProductUnit(riskvalue, "限期", "天");
				time.setText(riskvalue);

				// The profit mode decides which reply fields feed the rate row (rateField) and the total
				// row (totalField), and how many decimals each gets.
				String mode = packet.getInfoByParam("prod_profit_mode");
				String rateField = Tool.getProdProfitModeParm(mode);
				String totalField = Tool.getProdProfitModeTotalParm(mode);
				int decimalpoint = Tool.getProductDecimalPoint(rateField);
				int totalDecimalPoint = Tool.getProductDecimalPoint(totalField);
				// The layout holding the total row is made visible only for modes "0" and "1"; for
				// other or empty modes its visibility is left as the layout set it.
				if (!TextUtils.isEmpty(mode)
						&& (mode.equals("0") || mode.equals("1"))) {
					navLayout.setVisibility(View.VISIBLE);
				}
				rateName.setText(Tool.getProdProfitModeName(mode));

				// The rate value is read from the mode-chosen field and rounded to that field's
				// decimals. It then goes through transferProductNum, and getPencent's suffix for
				// the field is appended.
				riskvalue = packet.getInfoByParam(rateField);
				riskvalue = NumberUtil.numberToDecimal(riskvalue, decimalpoint);
				riskvalue = Tool.transferProductNum(riskvalue)
						+ Tool.getPencent(rateField, riskvalue);

				rate.setText(riskvalue);
				rate.setTextColor(Tool.getProductParamColor(rateField, riskvalue));
				// the total value's colour is derived from the rate value
				String rateValue = riskvalue;

				navName.setText(Tool.getProdProfitModeTotalName(mode));
				riskvalue = packet.getInfoByParam(totalField);
				riskvalue = NumberUtil.numberToDecimal(riskvalue, totalDecimalPoint);
				riskvalue = Tool.transferProductNum(riskvalue)
						+ Tool.getPencent(totalField, riskvalue);
				navValue.setText(riskvalue);
				navValue.setTextColor(Tool
						.getProductParamColor(totalField, rateValue));

				// The data date goes through transferProductNum and then getDateByStrDate before
				// display.
				riskvalue = packet.getInfoByParam("data_date");
				riskvalue = Tool.transferProductNum(riskvalue);
				riskvalue = Tool.getDateByStrDate(riskvalue);
				navTime.setText(riskvalue);

				riskvalue = packet.getInfoByParam("prod_start_balance");
				// If formatProductBalance throws, the raw prod_start_balance text is shown
				// instead.
				try {
					riskvalue = Tool.formatProductBalance(riskvalue);
				} catch (Exception e) {
				}
				money.setText(riskvalue);

				riskvalue = packet.getInfoByParam("prod_scale");
				if (TextUtils.isEmpty(riskvalue)) {
					scaleView.setText("--");
				} else {
					scaleView.setText(Tool.numberToStringWithUnit(riskvalue, 2));
				}

				riskvalue = packet.getInfoByParam("prod_type");
				riskvalue = Tool.getFinanceTypeName(riskvalue);
				typeView.setText(riskvalue);

				riskvalue = packet.getInfoByParam("prod_status");
				riskvalue = Tool.getProdStatsName(riskvalue);
				statusView.setText(riskvalue);

				riskvalue = packet.getInfoByParam("prod_desc");
				explain.setText(riskvalue);
				
				
				// Stored in the field so later clicks use this reply's status.
				status = packet.getInfoByParam("prod_status");
				
				submit.setText(Tool.getProdSubmitName(packet.getInfoByParam("prod_status")));
				// Only statuses "0" and "1" enable the button, matching the statuses the click
				// listener routes.
				if(status.equals("0")||status.equals("1")){
					submit.setEnabled(true);
				}
						
			}
		});

	}

}
