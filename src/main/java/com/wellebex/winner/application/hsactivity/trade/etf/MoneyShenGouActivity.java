/*
 * Places a money ETF subscription and reports the outcome. buildRequest copies exchange type,
 * account, code and an amount of money from the subscription view into an EntrustBalanceRequest.
 * initContent sets the layout, runs the base setup, then casts entrustView to that view.
 * shouldHandle parses the reply, shows success or failure, and hands the reply to the base.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request.EntrustBalanceRequest;
import com.wellebex.winner.application.hsactivity.trade.items.ETFMoneyshengouView;
import com.wellebex.winner.util.StringUtils2;

/**
 * ETF申购
 */
public class MoneyShenGouActivity extends EtfTradeBaseActivity {

	/**
	 * The base entrustView cast to its concrete type; it is only valid after initContent has run.
	 */
	ETFMoneyshengouView shengouView;

	@Override
	public ArmoPacket buildRequest() {
		EntrustBalanceRequest entrustNumberRequest = new EntrustBalanceRequest();
		entrustNumberRequest.setExchangeType(shengouView.getExchangeType());
		entrustNumberRequest.setStockAccount(shengouView.getStockAccount());
		entrustNumberRequest.setStockCode(shengouView.getCode());
		// The money to subscribe is sent as the entrust balance, read from the view's getPrice.
		entrustNumberRequest.setEntrustBalance(shengouView.getPrice());
		return entrustNumberRequest;
	}

	@Override
	public void initContent(Bundle packet) {
		setContentView(R.layout.trade_stock_money_shengou_activity);
		super.initContent(packet);
		this.submitLabel = "申购";
		priceCheckEnabled = false;
		// The cast runs after super.initContent; a view of another type throws ClassCastException.
		shengouView = (ETFMoneyshengouView) entrustView;
	}

	@Override
	protected boolean shouldHandle(ResponseMessage message) {
		dismissLoadingDialog();
		// The reply is parsed with the same class used for the request, and its error fields are
		// read from it.
		EntrustBalanceRequest response = new EntrustBalanceRequest(message.getData());
		String outputInfo = "";
		// An empty or "0" error number counts as success. Any other code shows errorInfo, or
		// "委托失败！" if errorInfo is empty.
		if (StringUtils2.isEmpty(response.getErrorNo()) || "0".equals(response.getErrorNo())) {
			outputInfo = "委托提交成功！";
			if (!StringUtils2.isEmpty(getEntrustNo(message))) {
				outputInfo += " 委托号：" + getEntrustNo(message);
			}
			// On success the selection is cleared before the reload and onSubmitSuccess; a failure
			// keeps the selection and the list.
			clearSelection(true);
			loadNextPage();
			onSubmitSuccess();
		} else {
			outputInfo = StringUtils2.isEmpty(response.getErrorInfo()) ? "委托失败！" : response.getErrorInfo();
		}
		showMessage(outputInfo);

		// Both branches re-enable the submit button.
		setButtonEnabled(true);
		return super.shouldHandle(message);

	}

}
