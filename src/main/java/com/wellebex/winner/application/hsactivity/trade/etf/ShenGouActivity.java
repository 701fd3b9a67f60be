/*
 * Subscription screen. initContent inflates its layout, turns off the price check and keeps
 * entrustView as its specific trade view. buildRequest copies exchange type, account, code, amount
 * and price into an entrust-submit request. shouldHandle parses the reply; on success it clears
 * the selection, reloads positions and shows the entrust number when there is one. Otherwise it
 * shows the error text, and it re-enables the button either way.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request.EntrustSubmitRequest;
import com.wellebex.winner.application.hsactivity.trade.items.TradeETFshengouView;
import com.wellebex.winner.util.StringUtils2;

public class ShenGouActivity extends EtfTradeBaseActivity {
	TradeETFshengouView tradeView;
	
	@Override
	public ArmoPacket buildRequest() {
		EntrustSubmitRequest request = new EntrustSubmitRequest();
		request.setExchangeType(tradeView.getExchangeType());
		request.setStockAccount(tradeView.getStockAccount());
		request.setStockCode(tradeView.getCode());
		request.setEntrustAmount(tradeView.getAmount());
		// The view's price is sent as the entrust balance, and no ETF type code is set.
		request.setEntrustBalance(tradeView.getPrice());
		return request;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_stock_shengou_activity);
		super.initContent(savedInstanceState);
		submitLabel = "申购";
		priceCheckEnabled = false;
		tradeView = (TradeETFshengouView) entrustView;
	}

	@Override
	protected boolean shouldHandle(ResponseMessage message) {
		dismissLoadingDialog();
		EntrustSubmitRequest result = new EntrustSubmitRequest(message.getData());
		// An empty error number counts as success, the same as "0".
		if (StringUtils2.isEmpty((CharSequence) result.getErrorNo())
				|| "0".equals(result.getErrorNo())) {
			String text = "委托提交成功！";
			if(!StringUtils2.isEmpty((CharSequence) getEntrustNo(message))){
				text = "委托提交成功！ 委托号：" + getEntrustNo(message);
			}
			clearSelection(true);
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
		setButtonEnabled(true);
		return super.shouldHandle(message);
	}
}
