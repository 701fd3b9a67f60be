/*
 * Entrust screen that takes a six-digit code and an amount, with both fields bound to a custom
 * soft keyboard. Typing the sixth digit moves focus to the amount field and sends a code query.
 * When exchangeType is set, the listener looks up the target exchange types grouped under it and
 * sends a request with "7". onClose checks code, amount and exchangeType, resolves the stock
 * account, and shows a confirm dialog whose first tap sends the entrust fields. Every request from
 * this screen reports to requestHandler.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.ItemSelectDialog;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BondToStockActivity extends TradeAccountActivity {
	/**
	 * Set when the stock account lookup returns "getting", and cleared once the confirm dialog has
	 * been shown.
	 */
	boolean querying = false;

	private EditText codeEditText;

	private EditText amountEditText;

	private Button okButton;

	private String exchangeType;
	private TextView sellBuyTextView;

	/**
	 * Handler passed to every request this screen sends: code query, four-field request, account
	 * lookup and entrust.
	 */
	private Handler requestHandler = new Handler() {
		public void handleMessage(Message message) {
		}
	};

	private void initViews() {
		this.codeEditText = (EditText) findViewById(R.id.bond_code_et);
		this.amountEditText = (EditText) findViewById(R.id.amount_et);
		this.okButton = (Button) findViewById(R.id.ok_button);
		// The listener acts only when the code content is exactly six characters long; shorter
		// edits do nothing.
		InputLimitWatcher codeWatcher = new InputLimitWatcher(1, 6);
		codeWatcher.setTextListener(new TextListener() {
			@Override
			public void onTextUpdated(CharSequence newContent) {
				if (newContent.length() == 6) {
					amountEditText.requestFocus();
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("stock_code", codeEditText.getText().toString());
					// Clearing exchangeType first means a previous code's type is never carried
					// over to the new code.
					exchangeType = "";
					// 异步查询
					TradeRequestSender.sendStringQuery(requestHandler, 4, newContent.toString());

					if (TextUtils.isEmpty(exchangeType)) {
						showToast("无此代码交易类别");
					} else {
						Map<String, List<String>> exchangeTypeMaping = WinnerApplication.getInstance()
								.getTradeConfigManager().getCurrentAccount().getGroupedValues();
						if (exchangeTypeMaping != null) {
							List<String> canBeExchangeTypes = exchangeTypeMaping.get(exchangeType);
							String exchangeTypeTo;
							// With several target types, the user picks one in an
							// ItemSelectDialog, and a null selection is passed on as null. With
							// exactly one type, that type is used directly.
							if (canBeExchangeTypes.size() > 1) {
								ItemSelectDialog eb = new ItemSelectDialog(BondToStockActivity.this,
										canBeExchangeTypes);
								Object selectedExchangeType = eb.getSelectedItem();
								if (selectedExchangeType != null)
									exchangeTypeTo = selectedExchangeType.toString();
								else
									exchangeTypeTo = null;
							} else {
								exchangeTypeTo = canBeExchangeTypes.get(0);
							}
							TradeRequestSender.sendFundFourFieldRequest(codeEditText.getText().toString(), exchangeType,
									exchangeTypeTo, "7", requestHandler);
						}
					}
				}
			}
		});
		this.codeEditText.addTextChangedListener(codeWatcher);
		this.okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onClose();
			}
		});
		this.sellBuyTextView = (TextView) findViewById(R.id.sell_buy_tv);
	}

	@Override
	public void initContent(Bundle icicle) {

		setContentView(R.layout.trade_stock_bondtostock_activity);
		initViews();
		initKeyboard();
	}

	private void initKeyboard() {
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		// Both input fields share one keyboard instance tied to the scroll view.
		this.softKeyBoard = new MySoftKeyBoard(this, 0);
		this.softKeyBoard.setScrollView(sv);
		this.softKeyBoard.bindEditText(this.codeEditText);
		this.softKeyBoard.bindEditText(amountEditText);

	}

	@Override
	public CharSequence getTitleText() {
		return this.getResources().getString(R.string.st_zzg);
	}

	protected void onClose() {
		final String code = codeEditText.getText().toString();
		final String amount = amountEditText.getText().toString();
		// Checks run in the order code, amount, exchange type, and the first missing value shows
		// its own toast and stops there.
		if (TextUtils.isEmpty(code)) {
			this.showToast("代码不能为空！");
		} else if (TextUtils.isEmpty(amount)) {
			this.showToast("数量不能为空！");
		} else if (TextUtils.isEmpty(this.exchangeType)) {
			this.showToast("该代码无交易类别！");
		} else {

			// A null account shows a toast. The string "getting" instead sets querying and returns
			// without a dialog, so nothing is sent until OK is tapped again.
			String stockAccount = StringUtils2.getStockAccount(this.exchangeType, this, requestHandler);
			if (stockAccount == null) {
				this.showToast("股东代码不存在!");
				return;
			} else if ("getting".equals(stockAccount)) {
				querying = true;
				return;
			}
			// Kept final so the confirm listener can send exactly these values after the dialog is
			// dismissed.
			final Map<String, String> fields = new HashMap<String, String>();
			fields.put("stock_code", code);
			fields.put("entrust_amount", amount);
			fields.put("stock_account", stockAccount);
			fields.put("exchange_type", this.exchangeType);
			fields.put("BusinessType", "1");// 业务类别

			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.tradeconfirm_dialog_title)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置"确定"按钮上的文字以及给这个按钮添加监听器
						private boolean clicked = false;// 为了防止用户快速的点击“确定”按钮而使得多次发送请求，在第一次发送请求时将clicked置为true

						public void onClick(DialogInterface dialog, int which) {// 事件处理函数
							if (!clicked) {
								clicked = true;
								dialog.dismiss();
								BondToStockActivity.this.showLoadingDialog();
								TradeRequestSender.sendEntrustRequest(fields, requestHandler);
							}
						}
					}).setNegativeButton("取消", null). // 设置"取消"按钮上的文字以及给这个按钮添加监听器，并将其置于空
					setIcon(android.R.drawable.ic_menu_agenda);
			String alternateMessage = "股东代码：" + stockAccount;
			// The dialog body is a vertical layout holding one near-white 18sp text view with the
			// stock account, set through setView instead of setMessage.
			LinearLayout l = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, 1);
			lp.setMargins(5, 5, 5, 5);
			l.setLayoutParams(lp);
			l.setOrientation(LinearLayout.VERTICAL);
			TextView textView = new TextView(this);
			textView.setText(alternateMessage);
			textView.setPadding(20, 10, 10, 0);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setTextColor(0xffF8F8F8);
			l.addView(textView);
			builder.setView(l);
			builder.show();
			this.querying = false;
		}
	}
}
