/*
 * Date-range screen for historical fund deals. It uses request id 7452, and doQuery sends the
 * typed start and end dates through sendHisDealRequest while a loading dialog is shown.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.os.Bundle;

import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

/*
 * 历史成交
 */
public class FundHisDealActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle instance) {
		super.initContent(instance);
		// Assigned after the base initContent has run, so this id is the one that stays.
		currentRequestId = 7452;
		this.subTitle = "1-21-5-9";
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		TradeRequestSender.sendHisDealRequest(
				startDateInput.getText().toString(), endDateInput.getText()
						.toString(), resultCallback);
		return true;
	}

}
