/*
 * Sell variant of the transfer screen: after the parent's full setup it sets orderType to ES and
 * runs initViews again, so the type-dependent views are built for selling.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.os.Bundle;

public class ShareTransferEachSellActivity extends ShareTransferEachBuyActivity {
	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		orderType = OrderType.ES;
		initViews();
	}
}
