/*
 * Date-range history query for the fund agreement screens. initContent sets request id 7453 and a
 * subtitle after the base setup. doQuery shows the loading dialog and sends the start and end date
 * texts with the base result callback.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.os.Bundle;
import android.os.Handler;

import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class FundEtcContractHistroyActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		// Set after super.initContent, so the base setup runs before these values are in place.
		currentRequestId = 7453;
		subTitle = "1-21-15-4";
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		TradeRequestSender.sendDateRangeRequest(
				startDateInput.getText().toString(),
				endDateInput.getText().toString(), (Handler) resultCallback);
		return true;
	}
}
