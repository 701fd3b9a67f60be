/*
 * Runs a repayment form: it shows balance and debt figures, takes an amount, lets the user pick a
 * contract order on another screen and submits after a confirmation dialog. initContent creates
 * resultIntent, inflates the layout, binds the views in onClose and then calls loadData, which
 * requests holder info if it is missing and then the balance. All replies reach responseHandler,
 * which dispatches on function id 705 (balance), 707 (submission result) or 407 (holder info). The
 * order choice lives in useSelectedContract, contractIds and resultIntent; onActivityResult sets
 * it and resetOrderSelection clears it after each balance reply.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade.FundBalanceResponse;
import com.wellebex.armo.sdk.common.trade.FundFlowRequest;
import com.wellebex.armo.sdk.common.trade.ShareholderInfoRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class XianJinHaiKuanActivity extends TradeAccountActivity {

	private TextView enableBalanceView;
	private TextView financeDebitView;
	private TextView finCompactFareView;
	private TextView finCompactInterestView;
	private TextView otherCompactBalanceView;
	private TextView otherCompactInterestView;
	private TextView enableReturnBalanceView;
	private TextView orderSortView;

	private TableRow balanceRow;
	private EditText balanceEdit;
	private Button okButton;

	/**
	 * Last available balance from a 705 reply; it is passed to the order screen and shown in the
	 * confirmation.
	 */
	private String enableBalance;
	/**
	 * Kept so resetOrderSelection can restore the field after a contract choice has replaced it
	 * with debit_balance.
	 */
	private String enableReturnBalance;
	private boolean useSelectedContract;
	/**
	 * Comma-joined contract ids from onActivityResult, used only while useSelectedContract is
	 * true.
	 */
	private String contractIds;
	/**
	 * Carries extras to the order screen; it is replaced by the returned intent, so an earlier
	 * choice is sent back.
	 */
	private Intent resultIntent;

	/**
	 * The order label opens the order screen with the current balance attached; the OK button
	 * validates the amount and only then shows the confirmation.
	 */
	private View.OnClickListener clickListener7 = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.shunxu_tv) {
				resultIntent.putExtra("enable_balance", enableBalance);
				ActivityNavigator.navigateWithLogin(XianJinHaiKuanActivity.this,
						"1-21-9-2-3-1",resultIntent);
			} else if (v.getId() == R.id.ok_button) {
				if (checkInput()) {
					loadNextPage();
				}
			}
		}
	};


	private Handler responseHandler = new Handler() {
		/** Handle message on the UI thread. */
		public void handleMessage(final Message msg) {
			// The work is posted through runOnUiThread because the branches below change views and
			// show dialogs.
			super.handleMessage(msg);
			runOnUiThread(new Runnable() {
				public void run() {
					ResponseMessage response = (ResponseMessage) msg.obj;
					dismissLoadingDialog();
					boolean flag = false;
					// A reply counts as a success only when the error number is "0" and the return
					// code is 0; anything else shows the error info as a toast.
					if ("0".equals(response.getErrorNo())
							&& response.getReturnCode() == 0) {
						flag = true;
					}
					if (flag) {
						int type = response.getFunctionId();
						byte[] data = response.getBody();
						// A missing body returns quietly; the loading dialog has already been
						// dismissed above.
						if (data == null) {
							return;
						}
						if (type == 705) {
							FundBalanceResponse fundBalance = new FundBalanceResponse(
									data);
							if (fundBalance.getResponseData() == null) {
								return;
							}
							flag = false;
							// flag is reused here: it stays false when the balance reply has no
							// rows, and that clears the amount below.
							if (fundBalance.getRowCount() > 0) {
								flag = true;
								enableBalance = fundBalance.getEnableBalance();
								if (!StringUtils2.isBlank(enableBalance)) {
									enableBalanceView
											.setText(enableBalance);
								}

								enableReturnBalance = fundBalance.getEnableReturnBalance();
								// Each balance refresh drops any chosen contract order and
								// restores the default order, the available return balance and an
								// empty amount.
								resetOrderSelection();

								String financeDebit = fundBalance.getFinanceDebit();
								if (!StringUtils2.isBlank(financeDebit)) {
									financeDebitView.setText(financeDebit);
								}
								// 融资融券
								String compactFare = fundBalance.getFinCompactFare();
								// Falls back from the contract fare to the plain fare when the
								// first is blank, and shows "--" when both are blank; the interest
								// field below follows the same rule.
								if (StringUtils2.isBlank(fundBalance
										.getFinCompactFare())) {
									compactFare = fundBalance.getFinFare();
								}
								if (!StringUtils2.isBlank(compactFare)) {
									finCompactFareView
											.setText(compactFare);
								}else{
									finCompactFareView.setText("--");
								}
								String finCompactInterest = fundBalance.getFinCompactInterest();
								if (StringUtils2.isBlank(fundBalance.getFinCompactInterest())) {
									finCompactInterest = fundBalance.getFinInterest();
								}
								if (!StringUtils2.isBlank(finCompactInterest)) {
									finCompactInterestView
											.setText(finCompactInterest);
								}else{
									finCompactInterestView.setText("--");
								}

								String otherCompactBalance = fundBalance
										.getParameter("other_compact_balance");
								if (!StringUtils2.isEmpty(otherCompactBalance)) {
									otherCompactBalanceView
											.setText(otherCompactBalance);
								}else{
									otherCompactBalanceView.setText("--");
								}
								String otherCompactInterest = fundBalance
										.getParameter("other_compact_interest");

								if (!StringUtils2.isEmpty(otherCompactInterest)) {
									otherCompactInterestView
											.setText(otherCompactInterest);
								}else{
									otherCompactInterestView.setText("--");
								}
							}
							if (!flag) {
								clearInput();
							}
						} else if (type == 707) {
							// 还款提交返回
							FundFlowRequest fundFlow = new FundFlowRequest(
									data);
							if (fundFlow.getResponseData() == null) {
								return;
							}
							// A reply with rows is a success. Its dialog shows the real repaid
							// amount, and its OK button clears the amount and requests the balance
							// again, which also resets the order selection through the 705 branch.
							if (fundFlow.getRowCount() > 0) {
								String paidback = "还款成功！"
										+ "实际还款金额："
										+ fundFlow
												.getRealReturnBalance();

								new AlertDialog.Builder(
										XianJinHaiKuanActivity.this)
										.setTitle(
												R.string.trade_dialog_title)
										.setNegativeButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														clearInput();
														requestEnableBalance();
														return;
													}

												})
										.setIcon(
												android.R.drawable.ic_menu_agenda)
										.setMessage(paidback).show();
							} else {
								// Without rows the dialog reports failure and only clears the
								// amount; the figures are not refreshed.
								new AlertDialog.Builder(
										XianJinHaiKuanActivity.this)
										.setTitle(
												R.string.trade_dialog_title)
										.setNegativeButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														clearInput();
														return;
													}

												})
										.setIcon(
												android.R.drawable.ic_menu_agenda)
										.setMessage("还款失败！").show();
							}
						} else if (type == 407) {
							ShareholderInfoRequest info = new ShareholderInfoRequest(
									data);
							if (info.getResponseData() == null) {
								return;
							}
							// Holder info is stored on the current trade session when the reply
							// has rows.
							if (info.getRowCount() > 0) {
								WinnerApplication
										.getInstance()
										.getTradeConfigManager()
										.getCurrentSession()
										.setHolderInfo(
												info);
							}
						}
					} else {
						Toast.makeText(
								XianJinHaiKuanActivity.this,
								response.getErrorInfo(),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	/**
	 * Holder info (typed request 3) is requested only when the session has no grouped values yet;
	 * the two balance fields show "--" until the 705 reply fills them.
	 */
	private void loadData() {
		if (WinnerApplication
				.getInstance()
				.getTradeConfigManager()
				.getCurrentSession().getGroupedValues() == null) {
			TradeRequestSender.sendTypedRequest(responseHandler, 3);
		}
		enableReturnBalanceView.setText("--");
		enableBalanceView.setText("--");
		requestEnableBalance();
	}

	private void requestEnableBalance() {
		// Requests the balance with money type "0"; the reply is handled in the 705 branch.
		FundBalanceResponse response = new FundBalanceResponse();
		response.setMoneyType("0");
		TradeRequestSender.sendTrade(response, responseHandler, false);
	}

	/**
	 * Accepts only a non-empty amount that parses as a number above zero: "abc" fails parsing, "0"
	 * and "-5" fail the range check and "12.5" passes; each failure shows its own message and
	 * returns false.
	 */
	private boolean checkInput() {
		String input = balanceEdit.getText().toString();
		if (StringUtils2.isEmpty(input)) {
			showMessage("还款金额不能为空");
			return false;
		} else {
			try {
				Double balance = Double.parseDouble(input);
				if (balance <= 0) {
					showMessage("还款金额必须大于0！");
					return false;
				}
			} catch (Exception e) {
				showMessage("还款金额只能是数字！");
				return false;
			}
		}

		return true;
	}

	private void clearInput() {
		balanceEdit.setText("");
	}

	/**
	 * Also removes contract_id_list from resultIntent, so a cleared choice is not sent back to the
	 * order screen.
	 */
	private void resetOrderSelection() {
		useSelectedContract = false;
		resultIntent.removeExtra("contract_id_list");
		orderSortView.setText("默认顺序");
		if (StringUtils2.isEmpty(enableReturnBalance)) {
			enableReturnBalanceView.setText("--");
		} else {
			enableReturnBalanceView.setText(enableReturnBalance);
		}
		balanceEdit.setText("");
	}


	/**
	 * Binds every view and listener and attaches the soft keyboard to the amount field and scroll
	 * view; it must run before loadData, which writes to these views.
	 */
	private void onClose() {
		enableBalanceView = (TextView) findViewById(R.id.enable_balance_tv);
		financeDebitView = (TextView) findViewById(R.id.finance_debit_tv);
		finCompactFareView = (TextView) findViewById(R.id.fin_compact_fare_tv);
		finCompactInterestView = (TextView) findViewById(R.id.fin_compact_interest_tv);
		otherCompactBalanceView = (TextView) findViewById(R.id.other_compact_balance_tv);
		otherCompactInterestView = (TextView) findViewById(R.id.other_compact_interest_tv);
		enableReturnBalanceView = (TextView) findViewById(R.id.enable_return_balance_tv);
		orderSortView = (TextView) findViewById(R.id.shunxu_tv);

		balanceRow = (TableRow) findViewById(R.id.balance_row);
		balanceEdit = (EditText) findViewById(R.id.balance_et);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(clickListener7);
		orderSortView.setOnClickListener(clickListener7);

		ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
		softKeyBoard = new MySoftKeyBoard(this,
				0);
		softKeyBoard.setScrollView(scrollView);
		softKeyBoard.bindEditText(balanceEdit);
	}

	private void loadNextPage() {
		StringBuilder sb = new StringBuilder();
		// The confirmation lists each id on its own line, so contractIds "A,B" becomes lines "A"
		// and "B" under the contract heading, followed by the balance and the entered amount.
		if (useSelectedContract) {
			sb.append("还款顺序:已选定合约\n");
			sb.append("合约编号:");
			for (String contractId : contractIds.split(",")) {
				sb.append(contractId + "\n");
			}
		} else {
			sb.append("还款顺序:默认顺序\n");
		}
		sb.append("可还资金:" + enableBalance + "\n");
		sb.append("还款金额:" + balanceEdit.getText());
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("还款确认").setMessage(sb);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLoadingDialog();
				FundFlowRequest request = new FundFlowRequest();
				CharSequence[][] accountArray = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getSortedPairs();
				// The exchange type and stock account come from the first entry of the first two
				// rows of the session's sorted pairs, and are set only when the array exists and
				// its first row is non-empty.
				if (accountArray != null && accountArray[0].length > 0) {
					request.setExchangeType(accountArray[0][0].toString());
					request.setStockAccount(accountArray[1][0].toString());
				}
				request.setMoneyType("0");
				request.setOccurBalance(balanceEdit.getText().toString());
				// Pay type "1" sends the chosen contracts as compact_id_str; otherwise pay type
				// "0" is sent without contract ids.
				if (useSelectedContract) {
					request.setPayType("1");
					request.setParam("compact_id_str", contractIds);
				} else {
					request.setPayType("0");
				}
				TradeRequestSender.sendTrade(request, responseHandler, true);
			}
		});
		builder.setNegativeButton("取消", null);
		// The dialog cannot be dismissed by back or an outside touch, so the user must confirm or
		// cancel.
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		resultIntent = new Intent();
		setContentView(R.layout.trade_securities_xjhk_activity);
		onClose();
		loadData();
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(R.string.rr_xjhk);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; any other result is ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			resultIntent = data;
			useSelectedContract = data.getBooleanExtra("use_selected_contract_order", false);
			if (useSelectedContract) {
				ArrayList<CharSequence> contractIdList = data.getCharSequenceArrayListExtra("contract_id_list");
				if (contractIdList != null && contractIdList.size() > 0) {
					// Joins the ids with commas and no trailing comma: ["A","B","C"] gives
					// "A,B,C".
					contractIds = "";
					for (int i = 0; i < contractIdList.size() - 1; i++) {
						contractIds += contractIdList.get(i) + ",";
					}
					contractIds += contractIdList.get(contractIdList.size() - 1);

					// A returned debit_balance replaces the shown return balance and fills the
					// amount with the cursor at its end; without one the amount is cleared.
					String debitBalance = data.getStringExtra("debit_balance");
					if (!StringUtils2.isEmpty(debitBalance)) {
						enableReturnBalanceView.setText(debitBalance);
						balanceEdit.setText(debitBalance);
						balanceEdit.setSelection(balanceEdit.getText().length());
					} else {
						balanceEdit.setText("");
					}

					orderSortView.setText("已选定合约");
				}
			} else {
				resetOrderSelection();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
