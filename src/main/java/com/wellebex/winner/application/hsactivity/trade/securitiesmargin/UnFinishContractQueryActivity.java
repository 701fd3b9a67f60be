/*
 * Queries margin contracts by status, with an optional date range. initContent picks queryType and
 * the title from the activity id: "1-21-9-5-4" gives "1" with rr_yljhy, while "1-21-9-5-5" and any
 * other id keep "0" and rr_wljhy. The date inputs are shown, and doQuery sends their text as
 * begin_date and end_date, only when queryType is "1" and the cached
 * margin_finish_contract_ishistory flag is true.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class UnFinishContractQueryActivity
		extends
		AbstractDateRangeQueryActivity {

	/**
	 * These defaults apply to any activity id that initContent does not match.
	 */
	protected String queryType = "0";

	protected int titleRes = R.string.rr_wljhy;// 标题

	@Override
	public void initContent(Bundle bundle) {
		String activityId = "" + getActivityId();
		if (activityId.equals("1-21-9-5-5")) {
			queryType = "0";
		} else if (activityId.equals("1-21-9-5-4")) {
			queryType = "1";
			titleRes = R.string.rr_yljhy;
		}
		currentRequestId = 28501;
		super.initContent(bundle);
		if (queryType.equals("1")
				&& WinnerApplication
						.getInstance()
						.getDataCache()
						.getBoolean(
								"margin_finish_contract_ishistory")) {
			dateInputLayout.setVisibility(View.VISIBLE);
		} else {
			dateInputLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		QueryResponse commReq = new QueryResponse(112, 28501);
		commReq.setParam("query_type", queryType);
		// Uses the same condition as initContent, so dates are sent only when their inputs were
		// shown.
		if ("1".equals(queryType)
				&& WinnerApplication
						.getInstance()
						.getDataCache()
						.getBoolean(
								"margin_finish_contract_ishistory")) {
			commReq.setParam("begin_date", startDateInput.getText().toString());
			commReq.setParam("end_date", endDateInput.getText().toString());
		}
		TradeRequestSender.sendBizRequestAsync(commReq, resultCallback, true);
		return true;
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(titleRes);
	}
}
