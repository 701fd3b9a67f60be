/*
 * Shows the details of one financial product. loadProduct sends request 721002 for a product code.
 * The shared handler turns the matching response into a packet, and bindProductData fills every
 * label in a single task posted to that handler. The prod_status value in the response is kept in
 * productStatus, which decides whether the submit button is enabled and which action the click
 * listener opens. fundCode is set when the request is sent and fundCompany only when a response is
 * bound, so a click sends both values only after data has arrived.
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

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class FinanceProductDetailView extends LinearLayout {

	private TextView riskLevelText;
	private TextView timeText;
	private TextView rateText;
	private TextView beginMoneyText;
	private TextView explainText;
	private TextView rateNameText;
	private TextView tenThousandText;
	private TextView tenThousandEarningsText;
	private TextView navTimeText;

	private TextView msg1Text;
	private TextView msg2Text;
	private TextView msg3Text;

	private Button submitButton;

	/**
	 * Starts empty so that, before any response is bound, the click listener matches neither "0"
	 * nor "1" and opens nothing.
	 */
	private String productStatus = "";

	private String fundCode;
	private String fundCompany;

	private RelativeLayout navLayout;

	private OnClickListener submitClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				String actionNo = null;
				// Status "0" maps to action "1-21-5-1" and "1" maps to "1-21-5-2". Any other
				// status leaves actionNo null, so the click does nothing.
				if (productStatus.equals("0")) {
					actionNo = "1-21-5-1";
				} else if (productStatus.equals("1")) {
					actionNo = "1-21-5-2";
				}
				if (actionNo != null) {
					Intent intent = new Intent();
					intent.putExtra("fund_code", fundCode);
					intent.putExtra("fund_company", fundCompany);
					// The intent carries the code given to loadProduct and the company read from
					// the last bound response.
					ActivityNavigator.navigateAfterLogin(getContext(), actionNo,
							intent);
				}
				break;

			default:
				break;
			}
		}
	};

	public FinanceProductDetailView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this LinearLayout, and
		// the findViewById calls below can then find them.
		layoutInflater.inflate(R.layout.product_finance_detail_view, this,
				true);

		riskLevelText = (TextView) findViewById(R.id.risk_level);
		timeText = (TextView) findViewById(com.facebook.react.R.id.time);
		beginMoneyText = (TextView) findViewById(R.id.begin_money);
		explainText = (TextView) findViewById(R.id.product_explain);
		rateText = (TextView) findViewById(R.id.rate);
		navLayout = (RelativeLayout) findViewById(R.id.nav_layout);
		rateNameText = (TextView) findViewById(R.id.rate_name_tv);
		tenThousandText = (TextView) findViewById(R.id.ten_thousand_tv);
		tenThousandEarningsText = (TextView) findViewById(R.id.ten_thousand_earnings);
		navTimeText = (TextView) findViewById(R.id.nav_time);

		tenThousandText = (TextView) findViewById(R.id.ten_thousand_tv);

		msg1Text = (TextView) findViewById(R.id.msg_1);
		msg2Text = (TextView) findViewById(R.id.msg_2);
		msg3Text = (TextView) findViewById(R.id.msg_3);

		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(submitClickListener);
	}

	/**
	 * Stores the code as fundCode before sending, so the submit intent has it even though the
	 * reply arrives later through handler.
	 */
	public void loadProduct(String productCode) {
		// The function id 721002 must match the case in handleResult, or the response is dropped
		// by its default branch.
		ArmoPacket packet = new ArmoPacket(115, 721002);
		packet.setParameter("prod_code", productCode);
		
		fundCode = productCode;

		WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
	}

	private void bindProductData(final ArmoPacket packet) {

		// Every field and view update runs inside one Runnable posted to handler, so they are
		// applied together on that handler's thread.
		handler.post(new Runnable() {

			@Override
			public void run() {

				fundCompany = packet.getString("prod_ta_code");
				String riskLevel = packet.getString("prod_risk_level");
				riskLevel = StringUtils2.getRiskLevelName(riskLevel);
				riskLevel = StringUtils2.formatWithAffix(riskLevel, "", "风险");
				riskLevelText.setText(riskLevel);

				String time = packet.getString("prod_term");
				time = StringUtils2.formatWithAffix(time, "限期", "天");
				timeText.setText(time);

				String profitModel = packet.getString("prod_profit_mode");

				// The profit mode picks which packet fields hold the primary and secondary
				// figures, and how many decimals each field is formatted with.
				String oneFieldCode = StringUtils2.getPrimaryField(profitModel);
				String twoFieldCode = StringUtils2.getSecondaryField(profitModel);
				int oneFieldDecimal = StringUtils2.getDecimalDigits(oneFieldCode);
				int twoFieldDecimal = StringUtils2.getDecimalDigits(twoFieldCode);
				// 有可能为空
				if (!TextUtils.isEmpty(profitModel)
						&& (profitModel.equals("0") || profitModel.equals("1"))) {
					// The nav layout is made visible only for modes "0" and "1". Nothing here
					// hides it again, so for other modes it keeps whatever visibility it already
					// had.
					navLayout.setVisibility(View.VISIBLE);
				}
				String oneName = StringUtils2.getSevenDayLabel(profitModel);
				rateNameText.setText(oneName);
				String oneValue = packet.getString(oneFieldCode);
				oneValue = NumberFormatter.formatDecimal(oneValue,
						oneFieldDecimal);
				// The shown text is the formatted value passed through toDisplayValue, plus a
				// suffix chosen from the field code and the value. The same pair picks the text
				// colour on the next line.
				oneValue = StringUtils2.toDisplayValue(oneValue)
						+ StringUtils2.getFieldSuffix(oneFieldCode, oneValue);
				rateText.setText(oneValue);
				rateText.setTextColor(StringUtils2.getValueColor(oneFieldCode, oneValue));

				tenThousandText
						.setText(StringUtils2.getTenThousandLabel(profitModel));
				String twoValue = packet.getString(twoFieldCode);
				twoValue = NumberFormatter.formatDecimal(twoValue,
						twoFieldDecimal);
				twoValue = StringUtils2.toDisplayValue(twoValue)
						+ StringUtils2.getFieldSuffix(twoFieldCode, twoValue);
				tenThousandEarningsText.setText(twoValue);
				tenThousandEarningsText.setTextColor(StringUtils2.getValueColor(
						twoFieldCode, twoValue));

				String time_value = packet.getString("data_date");
				time_value = StringUtils2.toDisplayValue(time_value);
				navTimeText.setText(StringUtils2.formatDate(time_value));

				String beginMoney = packet.getString("prod_start_balance");
				// If formatMoney throws, the exception is swallowed and the raw prod_start_balance
				// string is shown unchanged.
				try {
					beginMoney = StringUtils2.formatMoney(beginMoney);
				} catch (Exception e) {
				}
				beginMoneyText.setText(beginMoney);

				String size = packet.getString("prod_scale");
				// A null or empty scale shows "--". Any other value is passed to formatAmount with
				// argument 2.
				if (TextUtils.isEmpty(size)) {
					msg1Text.setText("--");
				} else {
					size = StringUtils2.formatAmount(size, 2);
					msg1Text.setText(size);
				}

				String productType = packet.getString("prod_type");
				productType = StringUtils2.getFundTypeText(productType);
				msg2Text.setText(productType);

				String productState = packet.getString("prod_status");
				productState = StringUtils2.getStatusText(productState);
				msg3Text.setText(productState);

				String explain = packet.getString("prod_desc");
				explainText.setText(explain);

				// This is the raw status read by the click listener. The same prod_status value
				// also produces the status text above and the button label below.
				productStatus = packet.getString("prod_status");

				String submitText = packet.getString("prod_status");
				submitText = StringUtils2.getSubmitButtonText(submitText);
				submitButton.setText(submitText);

				// The button is enabled only for status "0" or "1". It is never disabled here, so
				// an earlier enable stays in force.
				if (productStatus.equals("0") || productStatus.equals("1")) {
					submitButton.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Only function id 721002 is handled. Any other response id falls to the default branch and is
	 * ignored, and onComplete does nothing.
	 */
	Handler handler = new ResponseHandler() {

		@Override
		public void onComplete() {

		}

		@Override
		public void handleResult(Message msg) {
			// msg.obj is cast directly to ResponseMessage, so every message reaching this handler
			// must carry one.
			ResponseMessage response = (ResponseMessage) msg.obj;
			switch (response.getFunctionId()) {
			case 721002:
				ArmoPacket packet = new ArmoPacket(response.getMessageBody());
				bindProductData(packet);
				break;

			default:
				break;
			}
		}
	};
}
