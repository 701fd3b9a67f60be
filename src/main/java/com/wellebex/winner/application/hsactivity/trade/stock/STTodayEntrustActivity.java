/*
 * Lists today's orders through the base trade list screen. loadData sends the query, and onResume
 * sends it again when ClientSession reports a pending reload.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.os.Handler;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class STTodayEntrustActivity extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.sendTodayEntrustQuery((Handler) resultCallback);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// 初始化字段
		currentRequestId = 401;

		// 设置页面层级
		super.setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);

		// 记录当前Tab页代码
		subTitle = "1-21-4-9";
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On return to this screen, a fresh query is sent only when ClientSession reports a
		// pending reload; otherwise the list already shown is kept.
		if (ClientSession.consumeReloadPending()) {
			loadData();
		}
	}
}
