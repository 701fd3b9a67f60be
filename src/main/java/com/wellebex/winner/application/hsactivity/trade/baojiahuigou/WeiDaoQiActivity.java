/*
 * Sends query 7721 asynchronously with resultCallback and shows the result in the weidaoqiheyue
 * layout. initContent stores the same id in currentRequestId before the base setup runs.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class WeiDaoQiActivity extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData() {
		// Uses the fixed id 7721 rather than currentRequestId; the two values match.
		ArmoPacket queryRp = new ArmoPacket(103, 7721);
		TradeRequestSender.sendBizRequestAsync(queryRp, resultCallback, true);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_bjhg_weidaoqiheyue_activity);
		currentRequestId = 7721;
		subTitle = "1-21-11-6";
		super.initContent(savedInstanceState);
	}

}
