/*
 * Builds and submits a cash subscription order for an ETF, then reports the outcome. buildRequest
 * fills an EtfCashPurchasePacket from the entrust view and adds the ETF code type from
 * getTypeCode(). initContent sets the layout, runs the base setup, then casts entrustView to the
 * cash subscription view. shouldHandle parses the reply and shows a success or failure message
 * before passing the reply to the base handler.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfCashPurchasePacket;
import com.wellebex.winner.application.hsactivity.trade.items.TradeETFxianjinrengouView;
import com.wellebex.winner.util.StringUtils2;

public class CrashRengouActivity extends EtfTradeBaseActivity {

	/**
	 * The base entrustView cast to its concrete type; it is only valid after initContent has run.
	 */
	TradeETFxianjinrengouView xianjinRengouView;

	@Override
	public ArmoPacket buildRequest() {
		EtfCashPurchasePacket etfSubscribeRequest = new EtfCashPurchasePacket();
		etfSubscribeRequest.setExchangeType(xianjinRengouView.getExchangeType());
		etfSubscribeRequest.setStockAccount(xianjinRengouView.getStockAccount());
		etfSubscribeRequest.setStockCode(xianjinRengouView.getCode());
		etfSubscribeRequest.setEtfcodeType(getTypeCode());
		etfSubscribeRequest.setEntrustAmount(xianjinRengouView.getAmount());
		return etfSubscribeRequest;
	}

	@Override
	public void initContent(Bundle packet) {
		setContentView(R.layout.trade_stock_xianjinrengou_activity);
		super.initContent(packet);
		this.submitLabel = "现金认购";
		priceCheckEnabled = false;
		// The cast runs after super.initContent so it reads entrustView once the base setup is
		// done; a view of another type throws ClassCastException.
		xianjinRengouView = (TradeETFxianjinrengouView) entrustView;
	}

	@Override
	protected boolean shouldHandle(ResponseMessage message) {
		dismissLoadingDialog();
		EtfCashPurchasePacket response = new EtfCashPurchasePacket(message.getData());
		String outputInfo = "";
		// An empty or "0" error number counts as success. For example, "0" leads to a reload,
		// while any other code shows errorInfo, or "委托失败！" if errorInfo is empty.
		if (StringUtils2.isEmpty(response.getErrorNo()) || "0".equals(response.getErrorNo())) {
			outputInfo = "委托提交成功！";
			if (!StringUtils2.isEmpty(getEntrustNo(message))) {
				outputInfo += " 委托号：" + getEntrustNo(message);
			}
			// Only the success branch reloads the list and calls onSubmitSuccess; a failure leaves
			// the list as it was.
			loadNextPage();
			onSubmitSuccess();
		} else {
			outputInfo = StringUtils2.isEmpty(response.getErrorInfo()) ? "委托失败！" : response.getErrorInfo();
		}
		showMessage(outputInfo);

		// Both branches re-enable the submit button, so the user can submit again after either
		// outcome.
		setButtonEnabled(true);
		return super.shouldHandle(message);
	}
}
