/*
 * Runs a form that moves money between a bank account and a trading fund account, in the direction
 * chosen from the activity id in initContent. initContent reads bizType from the current session
 * and builds the views. loadBankList then either fills the bank spinner from banks held by the
 * session or sends a query whose reply arrives in callback. callback parses the bank rows into
 * bankAccounts, stores them in the session and calls loadBankList again. Picking a bank sets the
 * currency and password rows. The submit button checks the inputs, builds a request packet chosen
 * by bizType and sends it through the same callback, which shows the outcome in a dialog.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginBackAccountQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginBankTransferPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsBankAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsBankFutuTransBillPacket;
import com.wellebex.armo.sdk.common.busi.trade.mixed_account.MixAccoBankAccoQuery;
import com.wellebex.armo.sdk.common.busi.trade.other.OtherBankTransferPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.BankAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.TransferPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.PermissionInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BankSecuritiesActivity extends TradeAccountActivity {
	/**
	 * Amount field; it is prefilled from the redeem_balance intent extra when that extra is
	 * non-empty.
	 */
	private EditText balanceEdit;
	/**
	 * Set in initContent: true for activity ids 1-21-6-1 and 1-21-7-2. It chooses trade flag A
	 * over flag B for password rules, the password label, the title, and transfer_direction "1"
	 * instead of "2".
	 */
	private boolean isBankToStock = false;
	/**
	 * Indexed by bank spinner position in both submit and updatePwdRows, so it must hold the same
	 * rows, in the same order, as the names given to the spinner adapter.
	 */
	private PermissionInfo[] bankAccounts;
	private Spinner bankTypeSpinner;
	private TableRow bankPwdRow;
	private TableRow stockPwdRow;
	private EditText bankPwdEdit;
	private EditText stockPwdEdit;
	private Spinner moneyTypeSpinner;
	private TableRow moneyTypeRow;
	/**
	 * Currency codes parallel to the money type spinner entries. It is null until the first bank
	 * selection, then holds at most one code, the selected bank's market.
	 */
	private List<String> currencyCodes = null;
	private TextView stockPwdLabel;
	private Button submitButton;
	/**
	 * Starts at 1 and is replaced by the session account's sort column. It picks both the request
	 * packet built on submit and the reply branch taken in callback.
	 */
	private int bizType;
	/**
	 * Filled only by getTitleText and used as the title of most dialogs.
	 */
	private String titleText3;
	/**
	 * Holds the text for the next error dialog, including the one raised through showDialog(3).
	 */
	private String errorMessage;
	private String redeemBalance;

	/**
	 * 当页面接受到数据的时候被调用
	 */
	private ResponseHandler callback = new ResponseHandler() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void handleResult(final Message msg) {
			// Dialogs and views are touched only on the UI thread. A message whose obj is not a
			// ResponseMessage is dropped here with no dialog shown.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (msg.obj == null || !(msg.obj instanceof ResponseMessage)) {
						return;
					}
					dismissLoadingDialog();
					ResponseMessage response = (ResponseMessage) msg.obj;
					// A non-zero return code means the request failed. The error info is shown, and
					// closing this dialog leaves the page open.
					if (response.getReturnCode() != 0) {
						errorMessage = response.getErrorInfo();
						new AlertDialog.Builder(BankSecuritiesActivity.this)
								.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).setTitle(titleText3).setMessage(errorMessage).show();
					} else {
						// Holds the reply's function id, not its return code; the return code was
						// already checked above.
						int resultCOde = response.getFunctionId();
						byte[] data = response.getData();
						// Branches key on bizType together with the reply function id. The 9601 and
						// 452 branches fill the bank list, and the 500 and 1011 branches report a
						// transfer result.
						if ((bizType == 1 || bizType == 4) && resultCOde == 9601) {
							if (data != null) {
								MixAccoBankAccoQuery response2 = new MixAccoBankAccoQuery(data);
								int resultCount = response2.getRowCount();
								// With no bank rows, the dialog's close button finishes the
								// activity, because the form can't be used without a bank.
								if (resultCount == 0 || response2 == null || response2.getDataset() == null) {
									errorMessage = "您没有银证转账相关银行！请确认";
									new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									}).setTitle(titleText3).setMessage(errorMessage).show();
									return;
								}
								// Every list branch calls beforeFirst() once and then nextRow() once per row
								// before reading that row's fields. Keep this order when adding
								// fields.
								response2.beforeFirst();
								List<PermissionInfo> myItemList = new LinkedList<PermissionInfo>();
								for (int i = 0; i < resultCount; i++) {
									response2.nextRow();
									PermissionInfo item = new PermissionInfo();
									item.setName(response2.getBankName());
									item.setMarket(response2.getMoneyType());
									item.setCode(response2.getBankNo());
									item.setType(response2.getBankAccount());
									item.setRemark(response2.getFundAccount());
									// The password requirement comes from bank_password_require,
									// or from showpassword when that is blank, and is handed to
									// parseFlags on the item.
									String type = response2.getInfoByParam("bank_password_require");
									if (type == null || type.trim().length() <= 0)
										type = response2.getInfoByParam("showpassword");
									item.parseFlags(type);
									// 标记为 "1" 的银行排在最前
									if (response2.getMainFlag().equals("1")) {
										myItemList.add(0, item);
									} else
										myItemList.add(item);
								}
								// Main banks move to the front in reverse order of arrival. For
								// rows B, A(main), C(main), the list goes [B], then [A,B], then
								// [C,A,B]. Unlike the other list branches, this one stores the
								// result with setSortedBankInfos.
								bankAccounts = myItemList.toArray(new PermissionInfo[0]);
								getWinnerApp().getTradeConfigManager().getCurrentSession().setSortedBankInfos(bankAccounts);

								// loadBankList re-reads the banks from the session and fills the
								// spinner.
								loadBankList();
							}
						} else if ((bizType == 1 || bizType == 4) && resultCOde == 452) {
							if (data != null) {
								BankAccountQuery response2 = new BankAccountQuery(data);
								int resultCount = response2.getRowCount();
								if (resultCount == 0 || response2 == null || response2.getDataset() == null) {
									errorMessage = "您没有银证转账相关银行！请确认";
									new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									}).setTitle(titleText3).setMessage(errorMessage).show();
									return;
								}
								response2.beforeFirst();
								// Rows stay in reply order. The fund account comes from the
								// fund_account parameter instead of a typed getter.
								bankAccounts = new PermissionInfo[resultCount];
								for (int i = 0; i < resultCount; i++) {
									response2.nextRow();
									bankAccounts[i] = new PermissionInfo();
									bankAccounts[i].setName(response2.getBankName());
									bankAccounts[i].setMarket(response2.getMoneyType());
									bankAccounts[i].setCode(response2.getBankNo());
									bankAccounts[i].setType(response2.getBankAccount());
									bankAccounts[i].setRemark(response2.getInfoByParam("fund_account"));
									String type = response2.getBankPasswordRequire();
									if (type == null || type.trim().length() <= 0)
										type = response2.getShowpassword();
									bankAccounts[i].parseFlags(type);
								}
								// When there is no current session the list is neither stored nor
								// shown, so the bank spinner stays disabled.
								if (getWinnerApp().getTradeConfigManager().getCurrentSession() != null) {
									getWinnerApp().getTradeConfigManager().getCurrentSession().setBankInfos(bankAccounts);

									loadBankList();
								}
							}
						} else if ((bizType == 1 || bizType == 4) && resultCOde == 500) {
							// Reply to the TransferPacket request sent on submit for bizType 1 or
							// 4.
							TransferPacket transferReply = new TransferPacket(data);
							// Only an error number equal to "0" counts as success. onClose then clears both
							// password fields.
							if (transferReply.getErrorNo().equals("0")) {
								new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_menu_agenda).setNegativeButton("关闭", null).setTitle(titleText3).setMessage("转账委托成功，请查询流水！").show();

								onClose();
							} else {
								String errorInfo = transferReply.getErrorInfo();
								// A blank server message falls back to the generic failure text.
								String failMessage = TextUtils.isEmpty(errorInfo) ? "转账委托失败！" : errorInfo;
								new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_menu_agenda).setNegativeButton("关闭", null).setTitle(titleText3).setMessage(failMessage).show();
							}
						} else if (bizType == 1 && resultCOde == 1011) {
							// This branch parses an OtherBankTransferPacket and uses the fixed
							// title 银商转账 instead of titleText3. "0".equals also handles a null
							// error number.
							OtherBankTransferPacket transferReply = new OtherBankTransferPacket(data);
							if ("0".equals(transferReply.getErrorNo())) {
								new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_menu_agenda).setNegativeButton("关闭", null).setTitle("银商转账").setMessage("转账委托成功，请查询流水！").show();
								onClose();
							} else {
								new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_menu_agenda).setNegativeButton("关闭", null).setTitle("银商转账").setMessage("转账委托失败！").show();
							}
						} else if (bizType == 3 && resultCOde == 452) {
							if (data != null) {
								// bizType 3 reads its bank rows with MarginBackAccountQuery but
								// maps fields just as the 452 branch above does.
								MarginBackAccountQuery response2 = new MarginBackAccountQuery(data);
								int resultCount = response2.getRowCount();
								if (resultCount == 0 || response2 == null || response2.getDataset() == null) {
									errorMessage = "您没有银证转账相关银行！请确认";
									new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									}).setTitle(titleText3).setMessage(errorMessage).show();
									return;
								}
								response2.beforeFirst();
								bankAccounts = new PermissionInfo[resultCount];
								for (int i = 0; i < resultCount; i++) {
									response2.nextRow();
									bankAccounts[i] = new PermissionInfo();
									bankAccounts[i].setName(response2.getBankName());
									bankAccounts[i].setMarket(response2.getMoneyType());
									bankAccounts[i].setCode(response2.getBankNo());
									bankAccounts[i].setType(response2.getBankAccount());
									bankAccounts[i].setRemark(response2.getInfoByParam("fund_account"));
									String type = response2.getBankPasswordRequire();
									if (type == null || type.trim().length() <= 0)
										type = response2.getShowpassword();
									bankAccounts[i].parseFlags(type);
								}
								getWinnerApp().getTradeConfigManager().getCurrentSession().setBankInfos(bankAccounts);

								loadBankList();
							}
						} else if (bizType == 3 && resultCOde == 500) {
							// Reply to the MarginBankTransferPacket sent on submit. A failure
							// shows only the generic text, not the server's error info.
							MarginBankTransferPacket transferReply = new MarginBankTransferPacket(data);
							if (transferReply.getErrorNo().equals("0")) {
								new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_menu_agenda).setNegativeButton("关闭", null).setTitle(titleText3).setMessage("转账委托成功，请查询流水！").show();
								onClose();
							} else {
								new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_menu_agenda).setNegativeButton("关闭", null).setTitle(titleText3).setMessage("转账委托失败！").show();
							}
						} else if (bizType == 2 && resultCOde == 452) {
							if (data != null) {
								// bizType 2 reads rows with FutsBankAccountQuery. Its showpassword
								// fallback is read through getInfoByParam.
								FutsBankAccountQuery response2 = new FutsBankAccountQuery(data);
								int resultCount = response2.getRowCount();
								if (resultCount == 0 || response2 == null || response2.getDataset() == null) {
									errorMessage = "您没有银证转账相关银行！请确认";
									new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									}).setTitle(titleText3).setMessage(errorMessage).show();
									return;
								}
								response2.beforeFirst();
								bankAccounts = new PermissionInfo[resultCount];
								for (int i = 0; i < resultCount; i++) {
									response2.nextRow();
									bankAccounts[i] = new PermissionInfo();
									bankAccounts[i].setName(response2.getBankName());
									bankAccounts[i].setMarket(response2.getMoneyType());
									bankAccounts[i].setCode(response2.getBankNo());
									bankAccounts[i].setType(response2.getBankAccount());
									bankAccounts[i].setRemark(response2.getInfoByParam("fund_account"));
									String type = response2.getBankPasswordRequire();
									if (type == null || type.trim().length() <= 0)
										type = response2.getInfoByParam("showpassword");
									bankAccounts[i].parseFlags(type);
								}
								getWinnerApp().getTradeConfigManager().getCurrentSession().setBankInfos(bankAccounts);

								loadBankList();
							}
						} else if (bizType == 2 && resultCOde == 1011) {
							// Reply to the FutsBankFutuTransBillPacket sent on submit for bizType
							// 2.
							FutsBankFutuTransBillPacket transferReply = new FutsBankFutuTransBillPacket(data);
							if (transferReply.getErrorNo().equals("0")) {
								new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_menu_agenda).setNegativeButton("关闭", null).setTitle(titleText3).setMessage("转账委托成功，请查询流水！").show();
								onClose();
							} else {
								new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_menu_agenda).setNegativeButton("关闭", null).setTitle(titleText3).setMessage("转账委托失败！").show();
							}
						}
					}
				}
			});
		}
	};
	private String nextActivityId;

	/**
	 * 按页面编号返回银行列表类型，未匹配时返回0
	 */
	private int resolveTradeType() {
		// Ids 1-21-6-1 and 1-21-6-2 give 1, and 1-21-7-3 and 1-21-7-2 give 2. loadBankList passes
		// this value to the session's getBanks and getBankNames and uses it to choose a query;
		// with 0 neither query is sent.
		int result = 0;
		if (getActivityId().equals("1-21-6-1") || getActivityId().equals("1-21-6-2"))
			result = 1;
		else if (getActivityId().equals("1-21-7-3") || getActivityId().equals("1-21-7-2"))
			result = 2;

		return result;
	}

	/**
	 * Has three outcomes. With no banks in the session it sends a query: type 1 sends a C-typed
	 * request for bizType, and type 2 sends the account bank list query. An empty array shows a
	 * dialog that closes the page. Otherwise it fills and enables the spinner.
	 */
	private void loadBankList() {
		if (getWinnerApp().getTradeConfigManager().getCurrentSession() != null) {
			bankAccounts = getWinnerApp().getTradeConfigManager().getCurrentSession().getBanks(resolveTradeType());
			if (bankAccounts == null) {
				// The loading dialog stays up until callback dismisses it.
				showLoadingDialog();
				if (resolveTradeType() == 1) {
					TradeRequestSender.sendCTypedRequest(bizType, callback);
				} else if (resolveTradeType() == 2) {
					TradeRequestSender.queryAccountBankList(callback);
				}
			} else if (bankAccounts.length == 0) {
				errorMessage = "您没有银证转账相关银行！请确认";
				new AlertDialog.Builder(BankSecuritiesActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setTitle(titleText3).setMessage(errorMessage).show();
			} else {
				// Names and bankAccounts are both read with the same resolveTradeType value, which
				// keeps a spinner position pointing at the matching bankAccounts row.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getWinnerApp().getTradeConfigManager().getCurrentSession().getBankNames(resolveTradeType()));
				adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
				bankTypeSpinner.setAdapter(adapter);
				bankTypeSpinner.setEnabled(true);
			}
		}
	}

	/**
	 * Both spinners start disabled until data arrives, and the bank password row starts hidden
	 * until a bank selection runs updatePwdRows.
	 */
	private void initViews() {
		moneyTypeSpinner = (Spinner) this.findViewById(R.id.moneytypespinner);
		moneyTypeSpinner.setEnabled(false);
		bankPwdEdit = (EditText) this.findViewById(R.id.bankpwd);
		stockPwdEdit = (EditText) this.findViewById(R.id.securitiespwd);
		stockPwdLabel = (TextView) this.findViewById(R.id.securitiespwd_lable);
		bankPwdRow = (TableRow) this.findViewById(R.id.bankpwdRow);
		if (isBankToStock) {
			stockPwdLabel.setText(getResources().getString(R.string.st_banktostock_txt));
		} else {
			stockPwdLabel.setText(getResources().getString(R.string.st_stocktobank_txt));
		}
		stockPwdRow = (TableRow) this.findViewById(R.id.securitiespwdRow);
		balanceEdit = (EditText) this.findViewById(R.id.balance);
		moneyTypeRow = (TableRow) this.findViewById(R.id.moneyTypeRow);
		bankTypeSpinner = (Spinner) this.findViewById(R.id.bankTypeSpinner);
		bankTypeSpinner.setEnabled(false);
		bankPwdRow.setVisibility(View.GONE);

		// A redeem_balance extra lets the caller open the form with the amount already entered.
		if (!TextUtils.isEmpty(redeemBalance)) {
			balanceEdit.setText(redeemBalance);
		}
		balanceEdit.requestFocus();

		// On each selection the currency list is rebuilt from the chosen bank alone.
		bankTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (view != null && bankAccounts != null) {
					String temp = ((TextView) view).getText().toString();
					List<String> bankCurrencyType = new ArrayList<String>();
					currencyCodes = new ArrayList<String>();
					// The shown text must match the bank name at the same position, and the market
					// must be non-blank; otherwise currencyCodes stays empty and the currency row
					// is hidden.
					if ((temp.equals(bankAccounts[position].getName()) && bankAccounts[position].getMarket() != null && bankAccounts[position].getMarket().trim().length() > 0)) {
						// The currency entry is kept only when StringUtils2 returns a non-blank
						// name for the bank's market code.
						String currencyStr = StringUtils2.getMoneyTypeName(bankAccounts[position].getMarket());
						if (currencyStr != null && currencyStr.trim().length() > 0) {
							bankCurrencyType.add(currencyStr);
							currencyCodes.add(bankAccounts[position].getMarket());
						}
					}
					// 显示币种
					if (currencyCodes.size() > 0) {
						String[] moneyTypes = new String[bankCurrencyType.size()];// 币种
						bankCurrencyType.toArray(moneyTypes);
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(BankSecuritiesActivity.this, android.R.layout.simple_spinner_item, moneyTypes);
						adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
						moneyTypeSpinner.setAdapter(adapter);
						moneyTypeSpinner.setEnabled(true);
						moneyTypeRow.setVisibility(View.VISIBLE);
					} else {
						moneyTypeRow.setVisibility(View.GONE);
					}

					// Runs only when a view and bank data exist; it needs a valid selected
					// position.
					updatePwdRows();
				}
				// Both password fields are cleared on every selection, so passwords entered for
				// one bank never carry over to another.
				onClose();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		submitButton = (Button) this.findViewById(R.id.submit_ok_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String bankPassword = bankPwdEdit.getText().toString();
				String securitiesPassword = stockPwdEdit.getText().toString();
				// getSelectedItemPosition returns -1 when nothing is selected; that case is
				// rejected below.
				int bankTypeSpinnerIndex = bankTypeSpinner.getSelectedItemPosition();
				// Stays empty when the selected bank gave no currency, and is then sent as an
				// empty money type.
				String moneyTypeStr = "";
				if (currencyCodes != null && currencyCodes.size() > 0) {
					int index = moneyTypeSpinner.getSelectedItemPosition();
					if (index == -1 && currencyCodes != null) {
						if (index > currencyCodes.size() - 1) {
							errorMessage = "币种选择错误！";
							showDialog(3);
							return;
						}
					}
					moneyTypeStr = currencyCodes.get(index);
				}
				if (bankTypeSpinnerIndex == -1) {
					errorMessage = "银行选择错误！";
					showDialog(3);
				} else {
					// The spinner position indexes bankAccounts directly; see the note on that
					// field.
					PermissionInfo targetInfo = bankAccounts[bankTypeSpinnerIndex];
					// As filled in callback, code holds the bank number, remark the fund account,
					// and type the bank account.
					String bankNo = targetInfo.getCode();
					String fundAccount = targetInfo.getRemark();
					String bankAccount = targetInfo.getType();
					// 判断银行和资金密码是否为空
					if (isBankToStock) {
						// For bank-to-stock transfers, flag A sets which passwords must be
						// non-blank, matching the rows updatePwdRows shows: 2 needs the bank
						// password, 1 the fund password, 3 both. Any other value requires none. A
						// failed check shows its message in the title and stops the submit.
						if (targetInfo.getTradeFlagA() == 2) {
							if (bankPassword.trim().length() <= 0) {
								updateTitleState("银行密码不能为空！");
								return;
							}
						} else if (targetInfo.getTradeFlagA() == 1) {
							if (securitiesPassword.trim().length() <= 0) {
								updateTitleState("资金密码不能为空！");
								return;
							}
						} else if (targetInfo.getTradeFlagA() == 3) {
							if (bankPassword.trim().length() <= 0) {
								updateTitleState("银行密码不能为空！");
								return;
							}
							if (securitiesPassword.trim().length() <= 0) {
								updateTitleState("资金密码不能为空！");
								return;
							}
						}
					} else {
						// The stock-to-bank direction applies the same rule to flag B.
						if (targetInfo.getTradeFlagB() == 2) {
							if (bankPassword.trim().length() <= 0) {
								updateTitleState("银行密码不能为空！");
								return;
							}
						} else if (targetInfo.getTradeFlagB() == 1) {
							if (securitiesPassword.trim().length() <= 0) {
								updateTitleState("资金密码不能为空！");
								return;
							}
						} else if (targetInfo.getTradeFlagB() == 3) {
							if (bankPassword.trim().length() <= 0) {
								updateTitleState("银行密码不能为空！");
								return;
							}
							if (securitiesPassword.trim().length() <= 0) {
								updateTitleState("资金密码不能为空！");
								return;
							}
						}
					}
					// Only parseability is checked, and the raw text is what gets sent. For
					// example, "100.5" passes and is sent as "100.5", while "abc" shows 转账金额不正确
					// and stops.
					String transferValue = balanceEdit.getText().toString();

					// 检查输入是否合法
					try {
						Double.parseDouble(transferValue);
					} catch (NumberFormatException e) {
						new AlertDialog.Builder(BankSecuritiesActivity.this).setMessage("转账金额不正确").setNegativeButton("确定", null).show();
						return;
					}
					// bizType 1 and 4 build the same request; 4 only sets subsystem 18.
					if ((bizType == 1 || bizType == 4)) {
						// Only the passwords that the flag requires are put into the request; with
						// any other flag value neither password is set.
						TransferPacket request5 = new TransferPacket();
						if (isBankToStock) {
							if (targetInfo.getTradeFlagA() == 2)
								request5.setInfoByParam("bank_password", bankPassword);
							else if (targetInfo.getTradeFlagA() == 1)
								request5.setInfoByParam("fund_password", securitiesPassword);
							else if (targetInfo.getTradeFlagA() == 3) {
								request5.setInfoByParam("bank_password", bankPassword);
								request5.setInfoByParam("fund_password", securitiesPassword);
							}
						} else {
							if (targetInfo.getTradeFlagB() == 2)
								request5.setInfoByParam("bank_password", bankPassword);
							else if (targetInfo.getTradeFlagB() == 1)
								request5.setInfoByParam("fund_password", securitiesPassword);
							else if (targetInfo.getTradeFlagB() == 3) {
								request5.setInfoByParam("bank_password", bankPassword);
								request5.setInfoByParam("fund_password", securitiesPassword);
							}
						}
						request5.setInfoByParam("money_type", moneyTypeStr);
						request5.setInfoByParam("bank_no", bankNo);
						request5.setInfoByParam("occur_balance", transferValue);

						// A bank row without its own fund account falls back to the session's fund
						// account. The other two packet branches use the same rule.
						if (fundAccount == null || "".equals(fundAccount))
							fundAccount = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getFundAccount();
						request5.setFundAccount(fundAccount);
						request5.setInfoByParam("bank_account", bankAccount);
						// All three request types encode the direction the same way: "1" for bank
						// to stock, "2" for stock to bank.
						request5.setInfoByParam("transfer_direction", isBankToStock ? "1" : "2");
						if (bizType == 4) {
							request5.setSubSystemNo(18);
						}
						// The reply goes to callback, whose 500 branch for bizType 1 or 4 reports
						// the result.
						showLoadingDialog();
						TradeRequestSender.sendTrade(request5, callback, false);
					} else if (bizType == 3) {
						// The margin packet has typed setters for most fields, but the bank
						// account still goes in through setInfoByParam. Its reply is handled by
						// callback's bizType 3 / 500 branch.
						MarginBankTransferPacket request4 = new MarginBankTransferPacket();
						if (isBankToStock) {
							if (targetInfo.getTradeFlagA() == 2)
								request4.setBankPassword(bankPassword);
							else if (targetInfo.getTradeFlagA() == 1)
								request4.setFundPassword(securitiesPassword);
							else if (targetInfo.getTradeFlagA() == 3) {
								request4.setBankPassword(bankPassword);
								request4.setFundPassword(securitiesPassword);
							}
						} else {
							if (targetInfo.getTradeFlagB() == 2)
								request4.setBankPassword(bankPassword);
							else if (targetInfo.getTradeFlagB() == 1)
								request4.setFundPassword(securitiesPassword);
							else if (targetInfo.getTradeFlagB() == 3) {
								request4.setBankPassword(bankPassword);
								request4.setFundPassword(securitiesPassword);
							}
						}
						request4.setMoneyType(moneyTypeStr);
						request4.setBankNo(bankNo);
						request4.setOccurBalance(transferValue);
						request4.setInfoByParam("bank_account", targetInfo.getType());
						if (fundAccount != null && !"".equals(fundAccount))
							request4.setFundAccount(fundAccount);
						else
							request4.setFundAccount(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getFundAccount());

						request4.setTransferDirection(isBankToStock ? "1" : "2");
						showLoadingDialog();
						TradeRequestSender.sendTrade(request4, callback, false);
					} else if (bizType == 2) {
						// The futures packet follows the same pattern. Its reply is handled by
						// callback's bizType 2 / 1011 branch.
						FutsBankFutuTransBillPacket request = new FutsBankFutuTransBillPacket();
						if (isBankToStock) {
							if (targetInfo.getTradeFlagA() == 2)
								request.setBankPassword(bankPassword);
							else if (targetInfo.getTradeFlagA() == 1)
								request.setFundPassword(securitiesPassword);
							else if (targetInfo.getTradeFlagA() == 3) {
								request.setBankPassword(bankPassword);
								request.setFundPassword(securitiesPassword);
							}
						} else {
							if (targetInfo.getTradeFlagB() == 2)
								request.setBankPassword(bankPassword);
							else if (targetInfo.getTradeFlagB() == 1)
								request.setFundPassword(securitiesPassword);
							else if (targetInfo.getTradeFlagB() == 3) {
								request.setBankPassword(bankPassword);
								request.setFundPassword(securitiesPassword);
							}
						}
						request.setMoneyType(moneyTypeStr);
						request.setBankNo(bankNo);
						request.setOccurBalance(transferValue);

						request.setInfoByParam("bank_account", targetInfo.getType());

						if (fundAccount != null && !"".equals(fundAccount))
							request.setFundAccount(fundAccount);
						else
							request.setFundAccount(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getFundAccount());

						request.setTransferDirection(isBankToStock ? "1" : "2");
						showLoadingDialog();
						TradeRequestSender.sendTrade(request, callback, false);

					}
				}
			}
		});
	}

	/**
	 * Shows the bank password row and the fund password row per the selected bank's flag: 2 shows
	 * bank only, 1 fund only, 3 both, 4 neither. Any other value leaves both rows as they were.
	 */
	private void updatePwdRows() {
		PermissionInfo targetInfo = bankAccounts[bankTypeSpinner.getSelectedItemPosition()];
		if (isBankToStock) {

			if (targetInfo.getTradeFlagA() == 2) {
				bankPwdRow.setVisibility(View.VISIBLE);
				stockPwdRow.setVisibility(View.GONE);
			}

			else if (targetInfo.getTradeFlagA() == 1) {
				bankPwdRow.setVisibility(View.GONE);
				stockPwdRow.setVisibility(View.VISIBLE);
			}

			else if (targetInfo.getTradeFlagA() == 3) {
				bankPwdRow.setVisibility(View.VISIBLE);
				stockPwdRow.setVisibility(View.VISIBLE);
			}

			else if (targetInfo.getTradeFlagA() == 4) {
				bankPwdRow.setVisibility(View.GONE);
				stockPwdRow.setVisibility(View.GONE);
			}
		} else {
			if (targetInfo.getTradeFlagB() == 2) {
				bankPwdRow.setVisibility(View.VISIBLE);
				stockPwdRow.setVisibility(View.GONE);
			}

			else if (targetInfo.getTradeFlagB() == 1) {
				bankPwdRow.setVisibility(View.GONE);
				stockPwdRow.setVisibility(View.VISIBLE);
			}

			else if (targetInfo.getTradeFlagB() == 3) {
				bankPwdRow.setVisibility(View.VISIBLE);
				stockPwdRow.setVisibility(View.VISIBLE);
			}

			else if (targetInfo.getTradeFlagB() == 4) {
				bankPwdRow.setVisibility(View.GONE);
				stockPwdRow.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds the soft keyboard from the inherited softKeyBoard field to both password fields and
	 * the amount field, and hands it the page's ScrollView.
	 */
	private void loadNextPage() {
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		softKeyBoard = new MySoftKeyBoard(this, 0);
		softKeyBoard.setScrollView(sv);
		softKeyBoard.bindEditText(bankPwdEdit);
		softKeyBoard.bindEditText(stockPwdEdit);
		softKeyBoard.bindEditText(balanceEdit);
	}

	/**
	 * The positive button only dismisses its dialog and leaves the page open.
	 */
	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		};
	}

	/**
	 * 初始化（必须重载的方法）
	 */
	@Override
	public void initContent(Bundle savedInstanceState) {
		Intent i = this.getIntent();
		redeemBalance = i.getStringExtra("redeem_balance");
		// Concatenating with "" turns a null id into the string "null". That matches no id, so
		// isBankToStock stays false and the page opens as stock to bank.
		String temp = "" + getActivityId();
		if (temp.equals("1-21-6-1") || temp.equals("1-21-7-2")) {
			isBankToStock = true;
		} else if (temp.equals("1-21-6-2") || temp.equals("1-21-7-3")) {
			isBankToStock = false;
		}
		nextActivityId = i.getStringExtra("next_activity_id");
		// The layout must be set before initViews looks up its views.
		this.setContentView(R.layout.trade_bank_activity);
		// bizType must be set before loadBankList, because the first query sends it and every
		// reply branch compares against it.
		bizType = 1;
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
			// 获得当前配置信息
			bizType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getSortColumn();
		}
		// initViews reads isBankToStock for the label, so the direction must be set first.
		initViews();
		loadBankList();
		this.loadNextPage();
	}

	/**
	 * 获得页面标题的内容（必须重载的方法）
	 */
	@Override
	public CharSequence getTitleText() {
		// Also stores the title in titleText3. Dialogs get this title only once this method has
		// run.
		String temp = getResources().getString(R.string.st_stocktobank);
		if (isBankToStock)
			temp = getResources().getString(R.string.st_banktostock);
		titleText3 = temp;
		return temp;

	}

	/**
	 * Clears both passwords and keeps the amount. It runs after a successful transfer and on every
	 * bank selection.
	 */
	public void onClose() {
		bankPwdEdit.setText("");
		stockPwdEdit.setText("");
	}

}
