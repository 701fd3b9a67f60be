/*
 * Runs a transfer of funds between two of the user's own bank accounts. On start it lays out the
 * views, asks for the account list, and fills both account spinners from the reply. The out and in
 * spinners share one adapter and one row cursor, mainFlagQuery, and every reader moves that cursor
 * with setIndex before reading from it. On submit the amount is checked, a confirm dialog is
 * shown, and then the transfer is sent. A success reply clears the amount and asks for the list
 * again, so the balances shown are refreshed.
 */
package com.wellebex.winner.application.hsactivity.trade.multibank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.mixed_account.MixAccoFundInfoQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 多银行主辅资金划转
 */

public class MultiBankMasterSlaveActivity extends TradeAccountActivity {

	/**
	 * Holds the rows of the account list and a cursor over them. It stays null until the first
	 * account-list reply arrives.
	 */
	private MixAccoFundInfoQuery mainFlagQuery;
	private ArrayAdapter<String> accountAdapter;
	private ArrayAdapter<String> moneyTypeAdapter;

	private Spinner outAccountSpinner;
	private Spinner inAccountSpinner;
	private Spinner moneyTypeSpinner;

	private TextView outCurrentBalance;
	private TextView inCurrentBalance;

	private TextView outEnableBalance;
	private TextView inEnableBalance;

	private EditText amountInput;

	/**
	 * Row indices of the chosen out and in accounts. Both start at 0, so a submit is refused as
	 * "same account" until the user picks a different row in one spinner.
	 */
	private int outIndex = 0;
	private int inIndex = 0;

	/**
	 * Money-type code sent with the transfer. It is taken from the out account's currency label.
	 */
	private String moneyType;

	private Button submitButton;

	@Override
	public void initContent(Bundle savedInstanceState) {
		// initViews must run first, because the account-list reply fills the adapters and text
		// views it creates, and loadNextPage binds amountInput.
		setContentView(R.layout.multi_bank_master_slave_transfer);
		initViews();
		queryAccountList();
		loadNextPage();
	}

	private void loadNextPage() {
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		// Binds the custom keyboard to the amount field and gives it the scroll view to work with.
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		secondarySoftKeyBoard.setScrollView(sv);
		secondarySoftKeyBoard.bindEditText(amountInput);
	}

	/**
	 * 查询账号列表
	 */
	private void queryAccountList() {
		// The reply comes back to responseListener as the account-list case.
		TradeRequestSender.sendDListRequest(responseListener);
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		accountAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		accountAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);

		moneyTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		moneyTypeAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);

		outAccountSpinner = (Spinner) findViewById(R.id.outAccountSpinner);

		inAccountSpinner = (Spinner) findViewById(R.id.inAccountSpinner);

		moneyTypeSpinner = (Spinner) findViewById(R.id.moneytypespinner);

		// Both account spinners share one adapter, so a position in either spinner is the same row
		// index in mainFlagQuery.
		outAccountSpinner.setAdapter(accountAdapter);
		inAccountSpinner.setAdapter(accountAdapter);
		moneyTypeSpinner.setAdapter(moneyTypeAdapter);

		outCurrentBalance = (TextView) findViewById(R.id.out_current_balance);
		inCurrentBalance = (TextView) findViewById(R.id.in_current_balance);

		outEnableBalance = (TextView) findViewById(R.id.out_enable_balance);
		inEnableBalance = (TextView) findViewById(R.id.in_enable_balance);

		amountInput = (EditText) findViewById(R.id.balance);

		outAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Moves the shared cursor to the picked row before reading that row's balances.
				// Passing true also refreshes the money-type list, since the currency follows the
				// out account.
				mainFlagQuery.setIndex(position);
				updateAccountBalance(mainFlagQuery, true);
				outIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		inAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mainFlagQuery.setIndex(position);
				updateAccountBalance(mainFlagQuery, false);
				inIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		moneyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String item = moneyTypeAdapter.getItem(position);

				// moneyType stays null until an entry is loaded, and it keeps its old value if
				// the adapter is left empty.
				moneyType = String.valueOf(StringUtils2.getMoneyTypeCode(item));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		submitButton = (Button) findViewById(R.id.submit_ok_button);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both spinners use the same rows, so equal positions mean the same account.
				if (inIndex == outIndex) {
					promptText = "转账账户不能是同一个";
					onClose();
					return;
				}
				String amount = amountInput.getText().toString();
				if (TextUtils.isEmpty(amount)) {
					promptText = "转账金额不能为空";
					onClose();
					return;
				}
				if (StringUtils2.isInvalidAmount(amount)) {
					promptText = "转账金额非法";
					onClose();
					return;
				}
				try {
					// Amounts with a decimal point are parsed as double and must be at least 0.01:
					// "0.005" is refused and "0.01" passes. Whole amounts go through
					// Long.parseLong, where only "0" is refused.
					if (amount.indexOf(".") != -1) {
						Double amountDou = Double.parseDouble(amount);
						if (amountDou < 0.01) {
							promptText = "转账金额不能小于0.01元";
							onClose();
							return;
						}
					} else {
						long amountLong = Long.parseLong(amount);
						if (amountLong == 0) {
							promptText = "转账金额不能小于0.01元";
							onClose();
							return;
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					promptText = "转账金额不正确！";
					onClose();
					return;
				}
				maskAccount(amount);
			}
		});

	}

	/**
	 * Builds the spinner label as fundAccount[bankName mainFlagName] from the row the cursor is on
	 * now.
	 */
	private String formatAccount(MixAccoFundInfoQuery mainFlagQuery) {
		StringBuffer sb = new StringBuffer();
		sb.append(mainFlagQuery.getFundAccount()).append("[")
				.append(mainFlagQuery.getBankName()).append(" ")
				.append(mainFlagQuery.getMainFlagName()).append("]");
		return sb.toString();
	}

	/**
	 * 更新选中银行账户的余额字段
	 */
	private void updateAccountBalance(MixAccoFundInfoQuery mainFlagQuery,
			boolean isOut) {
		// Only the out side calls updateMoneyTypes, so the currency choice always follows the out
		// account.
		if (isOut) {
			outCurrentBalance.setText(mainFlagQuery.getCurrentBalance());
			// The "available" text shows the row's collect_balance field.
			outEnableBalance.setText(mainFlagQuery
					.getField("collect_balance"));
			updateMoneyTypes(mainFlagQuery);
		} else {
			inCurrentBalance.setText(mainFlagQuery.getCurrentBalance());
			inEnableBalance.setText(mainFlagQuery
					.getField("collect_balance"));
		}

	}

	/**
	 * 确认后提交转账
	 */
	private void maskAccount(final String amount) {
		promptText = "确定要转金额数量为" + amount;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					// Reads the in account first, then moves the cursor back to outIndex. This way
					// the first fundAccount argument is the out account and the second is the in
					// account.
					public void onClick(DialogInterface dialog, int which) {
						showLoadingDialog();
						mainFlagQuery.setIndex(inIndex);
						String transferInAccount = mainFlagQuery
								.getFundAccount();
						// 重新定位到转出账户
						mainFlagQuery.setIndex(outIndex);
						TradeRequestSender.sendCodeRequest(
								mainFlagQuery.getFundAccount(),
								transferInAccount, amount, moneyType,
								responseListener);
					}
				}).setNegativeButton("取消", null).setTitle("主辅资金划转")
				.setMessage(promptText).show();
	}

	/**
	 * Turns the current row's money-type code into one label: "0" gives 人民币, "1" gives 美元 and "2"
	 * gives 港币. Any other code leaves the adapter empty.
	 */
	private void updateMoneyTypes(MixAccoFundInfoQuery mainFlagQuery) {
		moneyTypeAdapter.clear();
		if (mainFlagQuery.getMoneyType().equals("0")) {
			moneyTypeAdapter.add("人民币");
		} else if (mainFlagQuery.getMoneyType().equals("1")) {
			moneyTypeAdapter.add("美元");
		} else if (mainFlagQuery.getMoneyType().equals("2")) {
			moneyTypeAdapter.add("港币");
		}
		moneyTypeAdapter.notifyDataSetChanged();
		// Picks the only entry right away, so moneyType is set without waiting for a spinner
		// event. If the list is empty, moneyType keeps its old value.
		if (moneyTypeAdapter.getCount() > 0) {
			moneyType = String.valueOf(StringUtils2.getMoneyTypeCode(moneyTypeAdapter.getItem(0)));
		}
	}

	@Override
	public CharSequence getTitleText() {
		return "主辅资金划转";
	}

	/**
	 * 弹出提示窗口
	 */
	public void onClose() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setTitle("主辅资金划转").setMessage(promptText).show();
	}

	/**
	 * 处理结果
	 */
	ResponseHandler responseListener = new ResponseHandler() {

		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void handleResult(final Message msg) {
			// Switches to the UI thread, because each case below changes adapters, text views or
			// dialogs.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoadingDialog();
					ResponseMessage rsvMessage = (ResponseMessage) msg.obj;
					switch (rsvMessage.getFunctionId()) {
					// Account-list reply. It replaces mainFlagQuery and rebuilds the shared
					// account adapter.
					case 9602:
						mainFlagQuery = new MixAccoFundInfoQuery(
								rsvMessage.getBody());
						accountAdapter.clear();
						// With no rows there is nothing to transfer between, so closing the dialog
						// ends the activity.
						if (mainFlagQuery.getRowCount() == 0) {
							promptText = "您没有账号信息！请确认";
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MultiBankMasterSlaveActivity.this);
							builder.setIcon(android.R.drawable.ic_dialog_alert);
							builder.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									}).setTitle("主辅资金划转")
									.setMessage(promptText).show();
						} else {
							// Starts from the first row and adds one label per row while hasNext
							// reports more rows.
							mainFlagQuery.rewind();
							while (mainFlagQuery.hasNext()) {
								accountAdapter
										.add(formatAccount(mainFlagQuery));
							}
							accountAdapter.notifyDataSetChanged();
							// Points the cursor at row 0 for updateMoneyTypes. refreshAccountViews
							// then moves it to the saved outIndex and inIndex.
							mainFlagQuery.setIndex(0);
							updateMoneyTypes(mainFlagQuery);
							refreshAccountViews(mainFlagQuery);
						}
						break;
					// Transfer reply. Clearing the amount and asking for the list again refreshes
					// the balances through the branch above.
					case 9603:
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MultiBankMasterSlaveActivity.this);
						builder.setIcon(android.R.drawable.ic_menu_agenda);
						builder.setNegativeButton("关闭", null).setTitle("主辅资金划转")
								.setMessage("转账成功！").show();
						amountInput.setText("");
						queryAccountList();
						break;
					}

				}
			});
		}

		@Override
		protected void onDataError(ResponseMessage rMessage) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MultiBankMasterSlaveActivity.this);
			builder.setIcon(android.R.drawable.ic_menu_agenda);
			builder.setNegativeButton("关闭",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setTitle("主辅资金划转").setMessage(rMessage.getMessage())
					.show();
		}
	};

	/**
	 * 刷新转出和转入账户的显示
	 */
	private void refreshAccountViews(MixAccoFundInfoQuery mainFlagQuery) {
		// Uses the saved indices rather than the spinners, so a refreshed list shows balances for
		// the rows picked before. The money type is set again from the out row.
		mainFlagQuery.setIndex(outIndex);
		outCurrentBalance.setText(mainFlagQuery.getCurrentBalance());
		outEnableBalance.setText(mainFlagQuery
				.getField("collect_balance"));
		updateMoneyTypes(mainFlagQuery);

		mainFlagQuery.setIndex(inIndex);
		inCurrentBalance.setText(mainFlagQuery.getCurrentBalance());
		inEnableBalance.setText(mainFlagQuery
				.getField("collect_balance"));
	}

}
