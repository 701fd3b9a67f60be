/*
 * Loads a list through the inherited STWithdrawActivity flow: loadData shows the loading dialog
 * and sends the typed default request with resultCallback as its Handler, and resolveViewClass has
 * the rows built as SixInfoButtonViewBsName.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Handler;

import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.STWithdrawActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class WithdrawActivity extends STWithdrawActivity {
	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.sendTypedDefaultRequest((Handler) resultCallback);
		return true;
	}

	@Override
	protected Class<SixInfoButtonViewBsName> resolveViewClass() {
		return SixInfoButtonViewBsName.class;
	}

}
