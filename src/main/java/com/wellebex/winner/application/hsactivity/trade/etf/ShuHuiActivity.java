/*
 * Redemption screen, built the same way as the subscription screen. buildRequest fills an
 * EntrustCancelRequest2 with exchange type, account, code and amount. shouldHandle parses the
 * reply into that same type; on success it clears the selection, reloads positions and shows the
 * entrust number when present. On failure it shows the error info or a fallback text, and it
 * re-enables the button in both cases.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request.EntrustCancelRequest2;
import com.wellebex.winner.application.hsactivity.trade.items.TradeETFshuhuiView;
import com.wellebex.winner.util.StringUtils2;

public class ShuHuiActivity extends EtfTradeBaseActivity{
	TradeETFshuhuiView tradeView;
	@Override
	public ArmoPacket buildRequest() {
		EntrustCancelRequest2 request = new EntrustCancelRequest2();
		request.setExchangeType(tradeView.getExchangeType());
		request.setStockAccount(tradeView.getStockAccount());
		request.setStockCode(tradeView.getCode());
		// Redemption sends no price and no ETF type code.
		request.setEntrustAmount(tradeView.getAmount());
		return request;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_stock_shuhui_activity);
		super.initContent(savedInstanceState);
		submitLabel = "赎回";
		priceCheckEnabled = false;
		tradeView = (TradeETFshuhuiView) entrustView;
	}

	@Override
	protected boolean shouldHandle(ResponseMessage message) {
		dismissLoadingDialog();
		EntrustCancelRequest2 result = new EntrustCancelRequest2(message.getData());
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
				// Fallback used when the reply carries no error info.
				msg = "委托失败！";
			}
			showMessage(msg);
		}
		setButtonEnabled(true);
		return super.shouldHandle(message);
	}
}
