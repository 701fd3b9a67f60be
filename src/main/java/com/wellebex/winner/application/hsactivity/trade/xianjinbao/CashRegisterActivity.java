/*
 * Builds a form for registering a cash product. Once the layout is set, protocol links are added
 * from the data cache, the status spinner is filled, and a product query is sent; its reply
 * (function id 7413) fills the code spinner and is kept in listData. Picking a product moves
 * listData to that row and copies its name, fund code and status into the form. Pressing OK
 * validates the inputs, asks for confirmation and sends a CashProductRegPacket, whose reply
 * (function id 7475) shows the result and resets the amount and status. Both replies go through
 * the one callback handler.
 */
package com.wellebex.winner.application.hsactivity.trade.xianjinbao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductRegPacket;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class CashRegisterActivity extends TradeAccountActivity implements
		View.OnClickListener {

	private TextView nameView;

	private Spinner codeSpinner;
	private Spinner statusSpinner;

	private EditText moneyEdit;

	private CheckBox protocolCheck;

	private Button okButton;

	/**
	 * Rows from the product query reply. It stays null until the first reply arrives, and its
	 * current index is moved by both the reply loop and spinner selection.
	 */
	private FundDetailPacket listData;

	private ArrayAdapter<String> codeAdapter;

	/**
	 * Display names for the status spinner. maskAccount matches a row's status against these, so
	 * position i here pairs with statusValues[i].
	 */
	private String[] statusNames = { "正常", "停止" };

	/**
	 * Code sent for each status position: position 0 sends "0" and position 1 sends "1".
	 */
	private String[] statusValues = { "0", "1" };

	private ResponseHandler callback = new ResponseHandler() {

		@Override
		public void onComplete() {
			dismissProgressDialog();
		}

		@Override
		public void handleResult(Message msg) {
			dismissProgressDialog();

			ResponseMessage message = (ResponseMessage) msg.obj;
			byte[] data = message.getData();
			int requestCode = message.getFunctionId();
			if (requestCode == 7413) {
				listData = new FundDetailPacket(data);
				// A fresh adapter is built on each 7413 reply, so a repeated query replaces the
				// list instead of appending to it.
				codeAdapter = new ArrayAdapter<String>(
						CashRegisterActivity.this,
						android.R.layout.simple_spinner_item);
				codeAdapter
						.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
				for (int i = 0; i < listData.getRowCount(); i++) {
					listData.setIndex(i);
					codeAdapter.add(listData.getProductCode());
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// runOnUiThread makes the spinner change happen on the main thread.
						codeSpinner.setAdapter(codeAdapter);
					}
				});

			} else if (requestCode == 7475) {
				CashProductRegPacket r = new CashProductRegPacket(data);
				// Any error number other than "0" counts as failure, and the reply's error text is
				// shown.
				if (!"0".equals(r.getErrorNo())) {
					StringUtils2.showMessage(CashRegisterActivity.this,
							"委托失败,错误信息：" + r.getErrorInfo());
				} else {
					StringUtils2.showMessage(CashRegisterActivity.this, "委托成功");
				}
				// The form is reset after both success and failure.
				resetForm(true);
			}
		}

	};

	/**
	 * Fund code of the product picked in codeSpinner, which doRegister reads. It stays null until
	 * an item has been selected after the list loaded.
	 */
	private String fundCode;

	private String protocolContent;

	private void loadNextPage() {
		// Protocol links are built first, and the rest of the form is wired after them.
		onClose();
		codeSpinner = (Spinner) findViewById(R.id.cash_register_code);
		moneyEdit = (EditText) findViewById(R.id.cash_register_money);
		nameView = (TextView) findViewById(R.id.cash_register_name);
		statusSpinner = (Spinner) findViewById(R.id.cash_register_status);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, statusNames);
		adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		statusSpinner.setAdapter(adapter);

		okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);

		protocolCheck = (CheckBox) findViewById(R.id.cash_register_check);

		ScrollView scrollView = (ScrollView) findViewById(R.id.sv);

		// The money field is bound to the app's own keyboard, which is given the scroll view.
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		secondarySoftKeyBoard.setScrollView(scrollView);
		secondarySoftKeyBoard.bindEditText(moneyEdit);

		// The query goes out before the selection listener is attached, and the listener only acts
		// once listData is set.
		TradeRequestSender.queryCashProducts(callback);
		codeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						if (listData != null) {
							listData.setIndex(position);
							nameView.setText(listData.getProductName());
							fundCode = listData.getFundCode();
							// The row's status text is turned into a spinner position by
							// maskAccount.
							statusSpinner
									.setSelection(maskAccount(listData.getStatus()));
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

	}

	/**
	 * Returns the index of status in statusNames, or -1 when nothing matches. For example, "停止"
	 * gives 1 and "正常" gives 0.
	 */
	private int maskAccount(String status) {
		int result = -1;
		for (int i = 0; i < statusNames.length; i++) {
			if (statusNames[i].equals(status)) {
				result = i;
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ok_btn:
			checkAndConfirm();
			break;

		default:
			break;
		}

	}

	private void checkAndConfirm() {
		// With no product selected, nothing happens and no message is shown.
		if (!(codeSpinner.getSelectedItem() == null)) {
			String f_id = codeSpinner.getSelectedItem().toString();

			if (StringUtils2.isEmpty((CharSequence) f_id)) {
				StringUtils2.showToast("产品代码不能为空");
				return;
			}

			String money = moneyEdit.getText().toString();
			if (StringUtils2.isEmpty((CharSequence) money)) {
				StringUtils2.showToast("预留金额不能为空");
				return;

			}
			// Only checks that the amount parses as a number: "100.5" passes and "abc" shows an
			// alert. doRegister sends the raw text, not the parsed value.
			try {
				Double.parseDouble(money);
			} catch (Exception e) {
				StringUtils2.showAlert(this, "预留金额输入错误");
				return;
			}

			// The protocol box must be ticked before the confirmation dialog appears.
			if (!protocolCheck.isChecked()) {
				StringUtils2.showAlert(this, "请查看并同意协议书内容");
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确定登记?");
			builder.setPositiveButton("是", confirmListener);
			builder.setNegativeButton("否", getNegativeClickListener());
			builder.show();
		}
	}

	private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button sends the registration.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				doRegister();
			}
		}

	};

	private void doRegister() {

		// The selected product code goes into the fund-company field, and fundCode from the last
		// selection goes into the fund-code field.
		String f_id = codeSpinner.getSelectedItem().toString();
		String money = moneyEdit.getText().toString();
		showProgressDialog();

		CashProductRegPacket request = new CashProductRegPacket();
		request.setFundCompany(f_id);
		request.setOfcashBalance(money);
		// The status code is chosen by spinner position, so position 1 sends statusValues[1],
		// which is "1".
		request.setOfcashStatus(statusValues[statusSpinner.getSelectedItemPosition()]);
		request.setFundCode(fundCode);
		request.setRemark("");
		request.setExtraInfo("");
		TradeRequestSender.sendTrade(request, callback, false);

	}

	/**
	 * Clears the amount and puts the status back to its first entry. The product choice and the
	 * protocol box keep their state.
	 */
	private void resetForm(boolean clearName) {
		moneyEdit.setText("");
		statusSpinner.setSelection(0);
	}

	@Override
	public void initContent(Bundle bundle) {
		// The layout must be set before loadNextPage looks up its views.
		setContentView(R.layout.cash_register_activity);
		loadNextPage();
	}

	private void onClose() {
		// Reads the protocol list from the app's data cache. An empty or missing value adds no
		// links.
		protocolContent = WinnerApplication.getInstance().getDataCache()
				.getValue("cash_register_protocol_content");
		LinearLayout buttomContainer = (LinearLayout) findViewById(R.id.cash_register_protocol_linear);
		if (!StringUtils2.isEmpty((CharSequence) protocolContent)) {
			// entries are separated by ",", each entry is "title;url"
			String[] pcArray = protocolContent.split(",");
			for (int i = 0; i < pcArray.length; i++) {
				LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.cash_register_protocol_layout, null);
				TextView textView = (TextView) linearLayout
						.findViewById(R.id.cash_register_protocol_tv);
				// Text before the first ';' is the link label. The text after it is kept as the
				// view tag and passed as key_url when the link is tapped.
				textView.setText(pcArray[i].split(";")[0]);
				textView.setTag(pcArray[i].split(";")[1]);
				textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("key_url", (String) v.getTag());
						// Opens the target registered under "1-90" with the URL extra.
						ActivityNavigator.navigateWithIntent(
								getApplicationContext(), "1-90", it);
					}
				});
				buttomContainer.addView(linearLayout);
			}
		}
	}
}
