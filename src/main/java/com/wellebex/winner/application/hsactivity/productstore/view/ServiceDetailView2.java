/*
 * Detail screen for one service product. loadDetail sends a request with function id 729002 for a
 * product code, handler accepts only replies with that id, and updateDetail fills the texts
 * through the handler. The buy button opens screen 1-21-21-4-1 after login and passes the product
 * code kept by the last loadDetail call.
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

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 服务产品详情页面
 * 
 */
public class ServiceDetailView2 extends LinearLayout {

	private TextView productExplainView;

	private TextView topValueView;

	private TextView msg1View;
	private TextView msg2View;
	private TextView msg3View;
	private TextView msg4View;
	private TextView msg5View;

	private Button submitButton;

	/**
	 * Set by loadDetail and read by the buy button; it stays null until the first load.
	 */
	private String servCode;

	private OnClickListener submitClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.submit) {
				String fundId = "1-21-21-4-1";
				if (fundId != null) {
					Intent intent = new Intent();
					intent.putExtra("serv_code", servCode);
					ActivityNavigator.navigateAfterLogin(getContext(), fundId, intent);
				}
			}
		}
	};

	public ServiceDetailView2(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.product_service_detail_view, this, true);

		topValueView = (TextView) this.findViewById(R.id.top_value);

		productExplainView = (TextView) findViewById(R.id.product_explain);

		((TextView) findViewById(R.id.top_unit)).setText("元/月");

		msg1View = (TextView) this.findViewById(R.id.msg_1);
		msg2View = (TextView) this.findViewById(R.id.msg_2);
		msg3View = (TextView) this.findViewById(R.id.msg_3);
		msg4View = (TextView) this.findViewById(R.id.msg_4);
		msg5View = (TextView) this.findViewById(R.id.msg_5);

		submitButton = (Button) this.findViewById(R.id.submit);
		submitButton.setOnClickListener(submitClickListener);
	}

	/**
	 * The updates run through handler.post, so they execute on that handler's looper and not on
	 * the caller's thread.
	 */
	private void updateDetail(final ArmoPacket detail) {
		handler.post(new Runnable() {
			@Override
			public void run() {

				String parValue = detail.getString("prod_parvalue");
				parValue = NumberFormatter.formatDecimal(parValue, 2);
				topValueView.setText(parValue);

				String riskGrade = detail
						.getString("prod_risk_level");
				riskGrade = StringUtils2.formatWithAffix(StringUtils2.getRiskLevelName(riskGrade), "", "风险");
				msg1View.setText(riskGrade);

				String days = detail.getString("prod_term");
				days = StringUtils2.formatWithAffix(days, "限期", "天");
				msg2View.setText(days);

				String servTerm = StringUtils2.getServiceTerm(detail.getString("prod_code"));
				// The service term comes from the product code, not from a response field, and is
				// shown in months.
				msg3View.setText(servTerm + "个月");
				
				String capitalScope = detail.getString("prod_scale");
				// An empty scale shows -- and an empty description shows 暂无说明 in place of blank
				// text.
				if (TextUtils.isEmpty(capitalScope))
					msg4View.setText("--");
				else
					msg4View.setText(StringUtils2.formatNumber(capitalScope, 2));
				
				String buyStatus = detail.getString("prod_status");
				msg5View.setText(StringUtils2.getStatusText(buyStatus));

				String desc = detail.getString("prod_desc");
				if (TextUtils.isEmpty(desc))
					productExplainView.setText("暂无说明");
				else
					productExplainView.setText(desc);

				// This code only ever enables the button, for status 0 or 1. For any other status
				// the button keeps the enabled state it already had, from the layout or from an
				// earlier load.
				submitButton.setText("购买");

				// 判断是否可购买
				if (buyStatus.equals("0") || buyStatus.equals("1"))
						submitButton.setEnabled(true);
			}
		});
	}

	/**
	 * The request carries the product code and kind s. servCode is stored before sending so the
	 * buy button uses this code once the reply arrives.
	 */
	public void loadDetail(String servCode) {
		ArmoPacket packet = new ArmoPacket(115, 729002);
		packet.putString("prod_code", servCode);
		packet.putString("prod_kind", "s");
		this.servCode = servCode;
		WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
	}

	/**
	 * Replies with any function id other than 729002 are ignored, and onComplete does nothing.
	 */
	Handler handler = new ResponseHandler() {

		@Override
		public void handleResult(Message msg) {
			ResponseMessage rmsg = (ResponseMessage) msg.obj;
			if (rmsg.getFunctionId() != 729002)
				return;
			ArmoPacket item = new ArmoPacket(rmsg.getData());
			updateDetail(item);
		}

		@Override
		public void onComplete() {
		}

	};
}
