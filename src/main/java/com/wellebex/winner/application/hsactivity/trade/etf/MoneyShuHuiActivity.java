/*
 * Money ETF redemption on the ShuHuiActivity screen. buildRequest fills a CurrencyRedemptionPacket
 * from tradeView, and shouldHandle parses the reply with the same class. On success it clears the
 * selection, reloads and notifies the base; on failure it shows the error text.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.etf.CurrencyRedemptionPacket;
import com.wellebex.winner.util.StringUtils2;

/**
 * ETF赎回
 */
public class MoneyShuHuiActivity extends ShuHuiActivity {

	/**
	 * Redemption by amount only. tradeView comes from ShuHuiActivity.
	 */
	@Override
	public ArmoPacket buildRequest() {
		CurrencyRedemptionPacket entrustNumberRequest = new CurrencyRedemptionPacket();
		entrustNumberRequest.setExchangeType(tradeView.getExchangeType());
		entrustNumberRequest.setStockAccount(tradeView.getStockAccount());
		entrustNumberRequest.setStockCode(tradeView.getCode());
		// Only the amount is sent; no price or money balance goes into the packet.
		entrustNumberRequest.setEntrustAmount(tradeView.getAmount());
		return entrustNumberRequest;
	}

	@Override
	protected boolean shouldHandle(ResponseMessage message) {
		dismissLoadingDialog();
		CurrencyRedemptionPacket response = new CurrencyRedemptionPacket(message.getData());
		String outputInfo = "";
		// An empty or "0" error number counts as success. Any other code shows errorInfo, or
		// "委托失败！" if errorInfo is empty.
		if (StringUtils2.isEmpty(response.getErrorNo()) || "0".equals(response.getErrorNo())) {
			outputInfo = "委托提交成功！";
			if (!StringUtils2.isEmpty(getEntrustNo(message))) {
				outputInfo += " 委托号：" + getEntrustNo(message);
			}
			// Selection clearing and the reload happen only on success.
			clearSelection(true);
			loadNextPage();
			onSubmitSuccess();
		} else {
			outputInfo = StringUtils2.isEmpty(response.getErrorInfo()) ? "委托失败！" : response.getErrorInfo();
		}
		showMessage(outputInfo);

		// Both branches re-enable the submit button before the base handler runs.
		setButtonEnabled(true);
		return super.shouldHandle(message);
	}

}
