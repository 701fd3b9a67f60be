/*
 * Share-exchange screen. initContent inflates its layout, turns off the price check and keeps
 * entrustView as its specific trade view. buildRequest copies that view's codes, accounts, amount
 * and component fields into a component-basket request, together with the ETF type code from the
 * base. shouldHandle parses the reply into the same request type and shows either success, with
 * any entrust number, or the error text. It reloads positions on success and re-enables the button
 * in both cases.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request.ComponentBasketRequest;
import com.wellebex.winner.application.hsactivity.trade.items.TradeETFgufenhuangouView;
import com.wellebex.winner.util.StringUtils2;

public class SharesRedemptionActivity extends EtfTradeBaseActivity{

	TradeETFgufenhuangouView tradeView;
	
	@Override
	public ArmoPacket buildRequest() {
		ComponentBasketRequest request = new ComponentBasketRequest();
		request.setExchangeType(tradeView.getExchangeType());
		request.setStockAccount(tradeView.getStockAccount());
		request.setStockCode(tradeView.getCode());
		request.setEntrustAmount(tradeView.getAmount());
		request.setComponentCode(tradeView.getComponentCode());
		request.setComponentExchangeType(tradeView.getComponentExchangeType());
		request.setComponentStockAccount(tradeView.getComponentStockAccount());
		// Null when the activity id has no entry in the base table.
		request.setEtfcodeType(getTypeCode());
		return request;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_stock_gufenhuangou_activity);
		super.initContent(savedInstanceState);
		submitLabel = "股份换购";
		priceCheckEnabled = false;
		tradeView = (TradeETFgufenhuangouView) entrustView;
	}

	@Override
	protected void clearSelection(boolean parse) {
		super.clearSelection(parse);
		// Runs after the base has cleared the selection, so subscribing is turned back on each
		// time.
		tradeView.setSubscribeEnabled(true);
	}

	@Override
	protected boolean shouldHandle(ResponseMessage message) {
		dismissLoadingDialog();
		ComponentBasketRequest result = new ComponentBasketRequest(message.getData());
		// An empty error number counts as success, the same as "0".
		if (StringUtils2.isEmpty((CharSequence) result.getErrorNo())
				|| "0".equals(result.getErrorNo())) {
			String text = "委托提交成功！";
			if(!StringUtils2.isEmpty((CharSequence) getEntrustNo(message))){
				text = "委托提交成功！ 委托号：" + getEntrustNo(message);
			}
			// Success here reloads positions without calling clearSelection first.
			loadNextPage();
			onSubmitSuccess();
			showMessage(text);
		} else {
			String msg = result.getErrorInfo();
			if (StringUtils2.isEmpty((CharSequence) msg)) {
				msg = "委托失败！";
			}
			showMessage(msg);
		}
		// Reached on both success and failure, so the button is usable again after every reply.
		setButtonEnabled(true);
		return super.shouldHandle(message);
	}

	
}
