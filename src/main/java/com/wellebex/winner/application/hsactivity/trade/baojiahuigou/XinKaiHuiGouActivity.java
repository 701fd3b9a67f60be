package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;

/**
 * 新开回购: buys a new offer repurchase (报价回购) of the product chosen in the product list. The
 * list packet is the navigation callback and "dataset_index" its row; the page shows the product
 * and the money available for it (function 7701), and entrusts the amount typed as a buy of the
 * product (function 302). "isFromFinancial" marks a page opened from the wealth tab.
 */
public class XinKaiHuiGouActivity extends WinnerBaseActivity {

	private String stockCode;
	private String exchangeType;
	private TextView usableMoneyView;
	private EditText amountInput;

	private final HsHandler usableMoneyHandler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message message) {
			INetworkEvent event = (INetworkEvent) message.obj;
			final QueryResponse reply = new QueryResponse(event.getMessageBody());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					usableMoneyView.setText("可用资金：" + reply.getInfoByParam("enable_balance"));
				}
			});
		}

		@Override
		public void errorResult() {
		}
	};

	private final ResponseHandler entrustHandler = new ResponseHandler() {
		@Override
		public void onComplete() {
		}

		@Override
		public void handleResult(Message msg) {
			showMessage("委托已提交");
			amountInput.setText("");
			RequestAPI.requestBjhgUsableMoney(stockCode, exchangeType, usableMoneyHandler);
		}
	};

	@Override
	public void initContent(Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);

		ArmoPacket products = ActivityNavigator.getCallback();
		int row = getIntent().getIntExtra("dataset_index", 0);
		if (products == null || row < 0 || row >= products.getRowCount()) {
			showToast("没有可购买的产品");
			finish();
			return;
		}
		products.setIndex(row);
		stockCode = products.getInfoByParam("stock_code");
		exchangeType = products.getInfoByParam("exchange_type");

		addLine(layout, "产品：" + products.getInfoByParam("stock_name") + " " + stockCode);
		String rate = products.getInfoByParam("rate");
		if (!TextUtils.isEmpty(rate)) {
			addLine(layout, "年化收益率：" + rate);
		}
		String minAmount = products.getInfoByParam("min_amount");
		if (!TextUtils.isEmpty(minAmount)) {
			addLine(layout, "最低金额：" + minAmount);
		}
		usableMoneyView = addLine(layout, "可用资金：--");

		amountInput = new EditText(this);
		amountInput.setHint("委托金额");
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		layout.addView(amountInput);

		Button submit = new Button(this);
		submit.setText("购买");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		layout.addView(submit);
		setContentView(layout);

		RequestAPI.requestBjhgUsableMoney(stockCode, exchangeType, usableMoneyHandler);
	}

	private TextView addLine(LinearLayout layout, String text) {
		TextView line = new TextView(this);
		line.setText(text);
		line.setPadding(0, 8, 0, 8);
		layout.addView(line);
		return line;
	}

	private void submit() {
		String amount = amountInput.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			showToast("请输入委托金额");
			return;
		}
		EntrustConfirmPacket packet = new EntrustConfirmPacket();
		packet.setInfoByParam("exchange_type", exchangeType);
		packet.setInfoByParam("stock_code", stockCode);
		packet.setInfoByParam("entrust_amount", amount);
		packet.setInfoByParam("entrust_price", "1");
		packet.setInfoByParam("entrust_bs", "1");
		packet.setInfoByParam("entrust_prop", "0");
		TradeRequestSender.sendStockEntrust(packet, entrustHandler);
	}
}
