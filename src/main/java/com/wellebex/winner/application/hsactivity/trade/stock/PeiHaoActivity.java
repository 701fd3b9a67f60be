/*
 * Runs a date-range query whose function id follows the account type, filling in the empty-result
 * text and request id used by the shared date-range screen.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;

public class PeiHaoActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		// These two fields are set before super.initContent runs, while subTitle is set only after
		// it returns.
		emptyMessage = "没有配号记录！";
		currentRequestId = 406;

		super.initContent(savedInstanceState);
		subTitle = "1-21-4-13";
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();

		// function id of the query depends on the account type
		int type = 103;
		int accountType = 1;
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentData() != null)
			accountType = WinnerApplication.getInstance().getTradeConfigManager()
					.getCurrentData().getAccountInfo().getAccountType();
		// For example, account type 3 sends function 112 and type 2 sends 111; type 1, any other
		// type, or no current data sends 103.
		if (accountType == 3) {
			type = 112;
		} else if (accountType == 2) {
			type = 111;
		}
		QueryResponse request = new QueryResponse(type, currentRequestId);
		request.setParam("start_date", startDate);
		request.setParam("end_date", endDate);
		request.setParam("query_direction", "1");
		TradeRequestSender.sendBizRequestAsync(request,
				resultCallback, true);

		// Always reports the query as started; the rows arrive later through resultCallback.
		return true;
	}
}
