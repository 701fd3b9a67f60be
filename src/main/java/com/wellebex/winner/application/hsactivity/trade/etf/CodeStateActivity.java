package com.wellebex.winner.application.hsactivity.trade.etf;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfCodeInfoQuery;
import com.wellebex.winner.application.hsactivity.trade.base.activity.PagedEntrustActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class CodeStateActivity extends PagedEntrustActivity {
	/**
	 * Sends the ETFs' code information request (6304, the reply currentRequestId waits for) with the paging parameters, then also runs the base
	 * loadData and returns its result.
	 */
	@Override
	protected boolean loadData() {
		showLoadingDialog();
		EtfCodeInfoQuery infoRequest = new EtfCodeInfoQuery();
		addPagingParams(infoRequest);
		TradeRequestSender.sendBizRequestAsync(infoRequest, resultCallback, true);
		return super.loadData();
	}

	@Override
	public void initContent(Bundle packet) {
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(packet);
		// Assigned after super.initContent(packet), so it replaces any request id the base setup
		// set.
		this.currentRequestId = 6304;
	}

}
