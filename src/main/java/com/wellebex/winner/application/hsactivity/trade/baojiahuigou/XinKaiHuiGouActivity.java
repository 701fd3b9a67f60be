/*
 * Buys an offer repurchase product. When opened with "dataset_index", that row of the navigation
 * callback packet is shown. Without it, the product list is requested and productsHandler builds a
 * spinner, whose choice is shown the same way. showProduct stores the product's code and exchange
 * type, redraws the product lines and asks for the available money. submit entrusts the typed
 * amount with those same two values. After an accepted entrust the input is cleared and the money
 * is asked for again. Every handler hands its view changes to runOnUiThread, because replies
 * arrive off the UI thread.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 新开回购: buys a new offer repurchase (报价回购) of the product chosen in the product list. The
 * list packet is the navigation callback and "dataset_index" its row; the page shows the product
 * and the money available for it (function 7701), and entrusts the amount typed as a buy of the
 * product (function 302). Opened from the menu, without a row, it asks the products (function
 * 7700) and the user picks one. "isFromFinancial" marks a page opened from the wealth tab.
 */
public class XinKaiHuiGouActivity extends WinnerBaseActivity {

	/**
	 * Set only by showProduct; the money query and submit both read them, so they always refer to
	 * the product shown last.
	 */
	private String stockCode;
	private String exchangeType;
	private TextView usableMoneyView;
	private EditText amountInput;

	private final HsHandler usableMoneyHandler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message message) {
			// The reply is parsed on the handler's thread; only the text change goes to the UI
			// thread.
			INetworkEvent event = (INetworkEvent) message.obj;
			final QueryResponse reply = new QueryResponse(event.getMessageBody());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The shown value is the reply's enable_balance field, written after the
					// "可用资金" (available funds) label.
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
			// Runs on a successful entrust: the user is told it was submitted, and the amount
			// field is emptied so it is not sent twice by accident.
			showMessage("委托已提交");
			amountInput.setText("");
			// The money is asked for again because the entrust changes what is available.
			RequestAPI.requestBjhgUsableMoney(stockCode, exchangeType, usableMoneyHandler);
		}
	};

	/** The products (function 7700) when the page is opened from the menu: the user picks one. */
	private final HsHandler productsHandler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message message) {
			// The packet is built before moving to the UI thread; only chooseProduct runs there.
			final ArmoPacket products = new ArmoPacket(((INetworkEvent) message.obj).getMessageBody());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					chooseProduct(products);
				}
			});
		}

		@Override
		public void errorResult() {
		}
	};

	/**
	 * Holds only the product's own lines, so switching products replaces them without touching the
	 * money line or the input.
	 */
	private LinearLayout productLines;

	@Override
	public void initContent(Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		productLines = new LinearLayout(this);
		productLines.setOrientation(LinearLayout.VERTICAL);
		layout.addView(productLines);
		// Added after productLines, so the product's details always sit above the available money.
		usableMoneyView = addLine(layout, "可用资金：--");

		amountInput = new EditText(this);
		amountInput.setHint("委托金额");
		// Digits and a decimal point only, with no sign.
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

		// Without a row there is nothing to show yet; the content stays empty until the product
		// list comes back.
		if (!getIntent().hasExtra("dataset_index")) {
			// opened from the menu: no product was chosen in the product list (1-21-11-18)
			RequestAPI.requestPinZhongInfo(productsHandler);
			return;
		}
		ArmoPacket products = ActivityNavigator.getCallback();
		int row = getIntent().getIntExtra("dataset_index", 0);
		// The row must lie inside the packet: for example, row 3 of a three-row packet is refused,
		// and so is a missing packet.
		if (products == null || row < 0 || row >= products.getRowCount()) {
			showToast("没有可购买的产品");
			finish();
			return;
		}
		showProduct(products, row);
	}

	/** A spinner of the products' names; the one picked is shown and bought. */
	private void chooseProduct(final ArmoPacket products) {
		// An empty product list closes the page.
		if (products.getRowCount() <= 0) {
			showToast("没有可购买的产品");
			finish();
			return;
		}
		List<String> names = new ArrayList<String>();
		// Each row is selected before its name and code are read, giving labels of the form "name
		// code".
		for (int i = 0; i < products.getRowCount(); i++) {
			products.setIndex(i);
			names.add(products.getInfoByParam("stock_name") + " " + products.getInfoByParam("stock_code"));
		}
		Spinner spinner = new Spinner(this);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner's position matches the row index, because the names were added in
				// row order.
				showProduct(products, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		((LinearLayout) productLines.getParent()).addView(spinner, 0);
		// The first product is shown straight away, so the page has a product before the user
		// touches the spinner.
		showProduct(products, 0);
	}

	private void showProduct(ArmoPacket products, int row) {
		// setIndex moves the packet's row cursor, and every getInfoByParam below reads from that
		// row.
		products.setIndex(row);
		stockCode = products.getInfoByParam("stock_code");
		exchangeType = products.getInfoByParam("exchange_type");
		// The previous product's lines are removed first, so only one product's details are shown.
		productLines.removeAllViews();
		addLine(productLines, "产品：" + products.getInfoByParam("stock_name") + " " + stockCode);
		// The rate and minimum-amount lines are added only when the row has a non-empty value.
		String rate = products.getInfoByParam("rate");
		if (!TextUtils.isEmpty(rate)) {
			addLine(productLines, "年化收益率：" + rate);
		}
		String minAmount = products.getInfoByParam("min_amount");
		if (!TextUtils.isEmpty(minAmount)) {
			addLine(productLines, "最低金额：" + minAmount);
		}
		// The available money is asked for each product shown, since it is queried per code and
		// exchange type.
		RequestAPI.requestBjhgUsableMoney(stockCode, exchangeType, usableMoneyHandler);
	}

	/**
	 * The line is returned so that a caller, such as the money line, can change its text later.
	 */
	private TextView addLine(LinearLayout layout, String text) {
		TextView line = new TextView(this);
		line.setText(text);
		line.setPadding(0, 8, 0, 8);
		layout.addView(line);
		return line;
	}

	private void submit() {
		// The amount is trimmed, so input made only of spaces counts as empty and is refused.
		String amount = amountInput.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			showToast("请输入委托金额");
			return;
		}
		EntrustConfirmPacket packet = new EntrustConfirmPacket();
		packet.setInfoByParam("exchange_type", exchangeType);
		packet.setInfoByParam("stock_code", stockCode);
		packet.setInfoByParam("entrust_amount", amount);
		// The price, direction and property are fixed strings; only the amount comes from the
		// user.
		packet.setInfoByParam("entrust_price", "1");
		packet.setInfoByParam("entrust_bs", "1");
		packet.setInfoByParam("entrust_prop", "0");
		TradeRequestSender.sendStockEntrust(packet, entrustHandler);
	}
}
