/*
 * Lets the user choose how a fund's dividends are paid, as cash or reinvested. At startup it
 * queries the user's fund accounts, and the 7414 reply is stored in fundCompanyData. submit finds
 * the account row whose fund_company equals the inherited fundCompany, copies its accounts into a
 * FundDividendRequest and sends it. handleResultMessage routes each reply by function id: 7414
 * stores the accounts, 7406 reports the setting result, and 7413 shows fund details. handleClick
 * checks that a code was typed, builds the prompt text and shows dialog 3.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundDividendRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/*
 * 基金分红设置
 */
public class FundFenhongActivity extends FundBaseActivity {

	private RadioButton cashRadio, reinvestRadio;
	/**
	 * Parsed 7414 reply, one row per fund account. It stays null until that reply arrives.
	 */
	private QueryResponse fundCompanyData;

	/** 查询用户的基金账户 */
	private void requestSignStatus() {
		TradeRequestSender.queryFundAccounts(resultHandler);
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(R.string.ft_fenhong);
	}

	private void initKeyboard() {// 初始化软键盘
		ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		secondarySoftKeyBoard.setScrollView(scrollView);
		secondarySoftKeyBoard.bindEditText(fundCodeInput);
	}

	@Override
	protected void submit() {
		showLoadingDialog();
		FundDividendRequest request = new FundDividendRequest();
		request.setFundCode(fundCodeInput.getText().toString());
		request.setFundCompany(fundCompany);
		request.setChargeType(chargeType);
		// If the account list is missing or empty, the lookup is skipped and the request is sent
		// with no stock or trans account.
		if (fundCompanyData != null && fundCompanyData.getRecordCount() > 0) {
			String stockAccount = null;
			String fundCompanyTemp = null;
			// The cursor is rewound because an earlier submit may have left it at the end.
			fundCompanyData.rewind();
			while (fundCompanyData.hasNext()) {
				fundCompanyTemp = fundCompanyData.getValue("fund_company");
				stockAccount = fundCompanyData.getValue("stock_account");
				// Only a row with both fund_company and stock_account present can match. The first
				// match wins.
				if (fundCompanyTemp != null && stockAccount != null
						&& fundCompanyTemp.equals(fundCompany)) {
					String transAccount = fundCompanyData
							.getValue("trans_account");
					// trans_account is optional and is set only when it is non-empty.
					// stock_account is always set on a match.
					if (!StringUtils2.isEmpty(transAccount)) {
						request.setTransAccount(transAccount);
					}
					request.setStockAccount(stockAccount);
					break;
				}
				// The account is cleared after each row that does not match. Otherwise, when no
				// row matches, the last row's stock_account would be left behind and would hide
				// the no-account case below.
				stockAccount = null;
			}
			// 判断是否是对应的基金公司
			if (stockAccount == null) {
				updateTitleState("您没有该基金代码所对应的基金账号");
				dismissLoadingDialog();
				return;
			}
		}
		// The same code goes into both dividendType and the raw dividendmethod field: "0" when
		// reinvest is checked, and "1" in every other case, including when neither button is
		// checked.
		if (reinvestRadio.isChecked()) {
			request.setDividendType("0");
			request.setField("dividendmethod", "0");
		} else {
			request.setDividendType("1");
			request.setField("dividendmethod", "1");
		}
		TradeRequestSender.sendAccountInfoRequest(request, resultHandler);
	}

	@Override
	public void initContent(Bundle instance) {
		setContentView(R.layout.trade_fund_fenhong_activity);
		cashRadio = (RadioButton) findViewById(R.id.fenhong_xianjin_rb);
		reinvestRadio = (RadioButton) findViewById(R.id.fenhong_touzi_rb);
		super.initContent(instance);
		initKeyboard();
		// Sent at startup so that fundCompanyData can be filled before submit reads it.
		requestSignStatus();
	}
	
	@Override
	public int getWarningTitleRes() {
		return R.string.ft_fenhong;
	}
	
	@Override
	protected void handleResultMessage(Message msg) {
		if (msg.obj instanceof ResponseMessage) {
			// The loading dialog is dismissed for every response message, whether it succeeded or
			// failed.
			dismissLoadingDialog();
			ResponseMessage response = (ResponseMessage) msg.obj;
			byte[] data = response.getData();
			if (MacsManager.isSuccess(response)) {
				String resultStr = "";
				switch (response.getFunctionId()) {
				case 7414:
					fundCompanyData = new QueryResponse(data);
					break;
				case 7406:
					FundDividendRequest fenhongPacket = new FundDividendRequest(
							data);
					String errorNo = fenhongPacket.getResultFlag();
					// A result flag of "0", or an empty one, counts as success and clears the
					// code, name and NAV fields.
					if ("0".equals(errorNo)||StringUtils2.isEmpty(errorNo)) {
						resultStr = "基金分红设置成功！";
						fundCodeInput.setText("");
						fundNameView.setText("");
						fundNavView.setText("");
					} else {
						resultStr = fenhongPacket.getErrorInfo();
						// Falls back to a fixed failure text when the server gives no error info.
						if(StringUtils2.isNullOrEmpty(resultStr)){
							resultStr = "基金分红设置失败！";
						}
					}
					new AlertDialog.Builder(this)
							.setTitle(R.string.trade_dialog_title)
							.setNegativeButton("确定", null)
							.setIcon(android.R.drawable.ic_menu_agenda)
							.setMessage(resultStr).show();
					break;
				case 7413:
					FundDetailPacket detailPacket = new FundDetailPacket(data);
					// A null payload, or one with no records, shows the no-such-fund title instead
					// of fund details.
					if (data != null && detailPacket.getRecordCount() > 0) {
						showFundInfo(detailPacket);
					} else {
						this.applyTitleBarStyle(R.string.nullsuchfund);
					}
					break;
				}

			} else {
				this.updateTitleState(response.getErrorMessage());
			}
		}
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.fund_ok_button:
			String code = fundCodeInput.getText().toString();
			if (code.length() == 0) {
				this.applyTitleBarStyle(R.string.codeisnull);
			} else {
				// The prompt names the method the user chose. For example, code 000001 with cash
				// checked gives "基金代码：000001" and then, on the next line, "分红方式：" followed by the
				// xianjin text.
				int dialogFenhong = cashRadio.isChecked() ? R.string.xianjin
						: R.string.zaitouzi;
				promptText = "基金代码：" + code + "\n" + "分红方式："
						+ getResources().getString(dialogFenhong);
				this.showDialog(3);
			}
			break;
		}
	}

}
