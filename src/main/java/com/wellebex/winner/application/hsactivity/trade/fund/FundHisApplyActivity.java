/*
 * Date-range screen for historical fund applications. It uses request id 7450, and doQuery sends
 * the start and end dates the user typed, showing a loading dialog while resultCallback waits for
 * the reply.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.os.Bundle;

import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

/*
 * 历史申请
 */
public class FundHisApplyActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle instance) {
		super.initContent(instance);
		// Set after super.initContent, so these values replace whatever the base setup assigned.
		this.currentRequestId = 7450;
		this.subTitle = "1-21-5-8";
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		TradeRequestSender.sendBeginEndRequest(startDateInput.getText().toString(),
				endDateInput.getText().toString(), resultCallback);
		return true;
	}

}
