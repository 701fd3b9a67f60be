/*
 * Runs the fund subscription screen on top of FundBaseActivity. The confirm button checks the code
 * and amount and builds a summary that becomes promptText for dialog 3. submit may first run
 * FundEtcAgreementSigner, unless the cached sign type is "2", and then either runs the risk check
 * through helper or calls sendOrder directly. sendOrder picks one of two requests from the cached
 * product type and the fund's ofundType. Replies come back through handleResultMessage, which
 * updates fund details, available balance and order results. onClose here only reports whether
 * function switch 1-21-5-13 is on, and that decides the risk steps.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductRegPacket;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundPurchasePacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

@SuppressLint("HandlerLeak")
public class FundRengouActivity extends FundBaseActivity {

	private EditText balanceEdit;
	private TextView availableBalanceView;

	/**
	 * Despite its name, this method only binds the amount and fund-code boxes to a separate soft
	 * keyboard that scrolls the sv view.
	 */
	private void requestSignStatus() {
		ScrollView contentscrrollview = findViewById(R.id.sv);
		// 使用独立的键盘
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		secondarySoftKeyBoard.setScrollView(contentscrrollview);
		secondarySoftKeyBoard.bindEditText(balanceEdit);
		secondarySoftKeyBoard.bindEditText(fundCodeInput);
	}

	private void sendOrder(String validFlag) {

		showLoadingDialog();
		String bonusType = null;
		// A bonus type is sent only when the 1-21-5-13 switch is on; otherwise it stays null.
		if (onClose()) {
			bonusType = getBonusType();
		}
		String productType = WinnerApplication.getInstance().getDataCache().getString("trade_cash_product_type");
		// Product type "0" combined with ofundType "m" or "M" uses the shorter request with code,
		// company and amount only. Every other case sends the risk request with charge type, valid
		// flag, bonus type and risk level.
		if (productType.equals("0") && !TextUtils.isEmpty(this.ofundType)
				&& this.ofundType.equalsIgnoreCase("m")) {
			TradeRequestSender.sendFundCodeTypeRequest(fundCodeInput.getText().toString(), fundCompany, balanceEdit.getText().toString(), resultHandler);
		} else {
			TradeRequestSender.sendFundRiskRequest(fundCodeInput.getText().toString(), fundCompany, balanceEdit.getText().toString(), chargeType, validFlag, bonusType, riskLevel, resultHandler);
		}
	}

	@Override
	protected void submit() {
		// When the cached sign type is "2", the agreement step is skipped and the order proceeds
		// at once.
		boolean signType = WinnerApplication.getInstance().getDataCache().getString("trade_etc_contract_sign_type").equals("2");
		if (!signType) {
			if (entrustHelper == null) {
				// The signer is built once and kept. Its callback runs the same risk-or-direct
				// choice as the unsigned branch below, passing status "20" to the risk check.
				entrustHelper = new FundEtcAgreementSigner(this, new FundEtcAgreementSigner.SignCallback() {
					@Override
					public void onComplete() {
						if (onClose()) {
							helper.submitRiskInfoWithStatus(fundCodeInput.getText().toString(), fundNameView.getText().toString(), riskLevel, fundCompany, "20");
						} else {
							sendOrder("");
						}
					}
				}, fundData);
			} else {
				// Later submits reuse the existing signer and reload it with the current fundData.
				entrustHelper.loadParams(fundData);
			}
		} else {
			if (onClose()) {
				helper.submitRiskInfoWithStatus(fundCodeInput.getText().toString(), fundNameView.getText().toString(), riskLevel, fundCompany, "20");
			} else {
				sendOrder("");
			}
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_fund_rengou_activity);
		((TextView) findViewById(R.id.fund_price_label)).setText(R.string.otc_subscription_amount);
		// These views and userType are set before super.initContent runs.
		userType = 1;
		balanceEdit = findViewById(R.id.balance);
		availableBalanceView = findViewById(R.id.keyongzijin);
		// The handler reads corp_valid_flag from the message data and sends the order with it.
		validFlagHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String validFlag = (String) msg.getData().get("corp_valid_flag");
				sendOrder(validFlag);
			}

		};
		super.initContent(savedInstanceState);
		requestSignStatus();

	}

	@Override
	protected void handleResultMessage(Message msg) {
		// If the code box no longer matches lastFundCode, the amount typed for the previous fund
		// is cleared.
		if (!lastFundCode.equals(fundCodeInput.getText().toString())) {
			balanceEdit.setText("");
		}
		if (msg.obj instanceof ResponseMessage) {

			// 关闭滚动条
			dismissLoadingDialog();
			ResponseMessage response = (ResponseMessage) msg.obj;
			byte[] res = response.getData();
			// When MacsManager.isSuccess fails, only the error text is shown in the title; no
			// reply fields are read.
			if (MacsManager.isSuccess(response)) {
				switch (response.getFunctionId()) {
					case 7413:// 74-13
						if (res == null) {
							applyTitleBarStyle(R.string.nullsuchfund);
							return;
						} else {
							showFundInfo(new FundDetailPacket(res));
						}
						break;
					case 405:
						QueryResponse userResponse = new QueryResponse(res);
						if (userResponse.getRecords() != null) {
							// Reads enable_balance from row index 1 of the reply.
							userResponse.setRow(1);
							String availableBalance = userResponse
									.getFieldValueByName("enable_balance");
							availableBalanceView.setText(availableBalance);
						}
						break;
					case 7401: // 基金业务认购 74-1
						FundPurchasePacket orderPacket = new FundPurchasePacket(res);
						String errorNo = orderPacket.getReturnCode();
						String message;
						// An error code of "0" or an empty code counts as success. Success clears
						// the form, returns focus to the code box and sends a money request
						// through resultHandler. The dialog then shows either the success text or
						// the reply's error info.
						if (!("0".equals(errorNo) || StringUtils2.isEmpty((CharSequence) errorNo))) {
							message = orderPacket.getErrorInfo();
						} else {
							message = "基金认购已提交！";
							balanceEdit.setText("");
							fundCodeInput.setText("");
							fundNameView.setText("");
							fundNavView.setText("");
							fundCodeInput.requestFocus();
							TradeRequestSender.sendMoneyRequest(0, resultHandler);
						}
						new AlertDialog.Builder(this).setTitle(
								R.string.ft_rengou).setNegativeButton("确定",
								null).setIcon(android.R.drawable.ic_menu_agenda).setMessage(
								message).show();
						break;
					case 7475:
						CashProductRegPacket ofcash = new CashProductRegPacket(res);
						// Only return code "0" counts as success; anything else shows the reply's
						// error info.
						if ("0".equals(ofcash.getReturnCode())) {
							StringUtils2.showAlert(this, "委托成功");
						} else {
							StringUtils2.showAlert(this, "委托失败,错误信息：" + ofcash.getErrorInfo());
						}
						break;

				}
			} else {
				updateTitleState(response.getErrorMessage());
			}
		}
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
			case R.id.fund_ok_button:
				String code = fundCodeInput.getText().toString();
				if ("".equals(code) || code.length() == 0) {
					applyTitleBarStyle(R.string.codeisnull);
					return;
				}

				String balance = balanceEdit.getText().toString();
				if ("".equals(balance) || balance.length() == 0) {
					applyTitleBarStyle(R.string.balanceisnull);
					return;
				}
				// The amount must be digit groups with at most one dot. For example, "100.5"
				// splits into "100" and "5" and passes, while "1.2.3" fails the dot-count test.
				String[] items = balance.split("\\.");
				for (int i = 0; i < items.length; i++) {
					if (!StringUtils2.isNumeric(items[i]) || balance.indexOf('.') != balance.lastIndexOf('.')) {
						updateTitleState("认购金额错误");
						return;
					}
				}

				StringBuilder builder = new StringBuilder();
				builder.append("基金名称：");
				builder.append(fundNameView.getText());
				builder.append("\n");
				builder.append("基金代码：");
				builder.append(code);
				builder.append("\n");
				builder.append("认购金额：");
				builder.append(balance);
				builder.append("\n");
				builder.append("基金净值：");
				builder.append(fundNavView.getText());
				builder.append("\n");
				// Both risk levels are added to the summary only when the 1-21-5-13 switch is on.
				if (WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-21-5-13")) {
					builder.append("基金风险等级：");
					builder.append(riskLevelName);
					builder.append("\n");
					builder.append("客户风险等级：");
					builder.append(FundRiskChecker.getRiskLevelName());
					builder.append("\n");
				}
				promptText = builder.toString();
				// The summary is stored in promptText before dialog 3 is shown.
				showDialog(3);
				break;
		}
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(R.string.ft_rengou);
	}

	@Override
	protected boolean onClose() {
		return WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-21-5-13");
	}

	@Override
	protected void loadNextPage() {
		super.loadNextPage();
	}

	@Override
	public int getWarningTitleRes() {
		return R.string.ft_rengou;
	}
}
