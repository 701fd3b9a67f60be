/*
 * Paged list of fund information. loadData sends a 7413 query, built with paging parameters,
 * asynchronously to resultCallback. onPageReady then removes every row whose fund_code
 * SpecialCodeFilter flags, before the page is shown.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.otc.filter.SpecialCodeFilter;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.activity.PagedEntrustActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class FundInfoActivity extends PagedEntrustActivity
{

	@Override
	protected boolean loadData()
	{
		showLoadingDialog();
		QueryResponse req = new QueryResponse(103, 7413);
		addPagingParams(req);
		TradeRequestSender.sendBizRequestAsync(req, resultCallback , true);
		return true;
	}
	
	@Override
	protected void onPageReady() {
		if (currentResult != null && currentResult.getData() != null) {
			// Rows are scanned from last to first so that removing row i does not shift rows not
			// yet checked. For example, with rows 0–4, removing row 3 moves old row 4 into slot 3,
			// which has already been checked.
			for (int i = currentResult.getRecordCount() - 1; i >= 0; i--) {
				currentResult.moveToRow(i);
				String fundCode = currentResult.getValue("fund_code");
				if (SpecialCodeFilter.isSpecialCode(fundCode)) {
					currentResult.removeRow(i);
				}
			}
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState)
	{
		setContentView(R.layout.trade_stocklist_activity);
		currentRequestId = 7413;
		this.subTitle = "1-21-5-11";
		// The layout, request id and subtitle are set before the base setup runs.
		super.initContent(savedInstanceState);
	}
}
