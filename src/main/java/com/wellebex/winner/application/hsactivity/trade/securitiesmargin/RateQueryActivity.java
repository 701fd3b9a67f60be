/*
 * Margin fee-rate query: loadData sends an annual interest query for exchange type 1, and
 * handleResponse shows the reply either as the empty message or as a detail list built by
 * ViewFactory.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginAnnualInterestQuery;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ViewFactory;

/**
 * 融资融券 --费率查询
 */
public class RateQueryActivity extends AbstractTradeActivity2
{
	@Override
	protected boolean loadData()
	{
		showLoadingDialog();
		MarginAnnualInterestQuery request = new MarginAnnualInterestQuery();
		request.setExchangeType("1");
		TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState)
	{
		// The request id, layout and subtitle are all set before the base initContent runs.
		currentRequestId = 729;
		setContentView(R.layout.winner_detail_activity);
		subTitle = "1-21-9-5-11";
		super.initContent(savedInstanceState);
	}

	@Override
	protected void handleResponse(byte[] data, int functionNo)
	{
		QueryResponse request = new QueryResponse(data);
		request.setFunctionNo(functionNo);
		// A reply without a result set leaves the screen unchanged, while one with zero rows
		// clears the adapter and shows emptyMessage.
		if (request.getResultSet() != null)
		{
			if (request.getRowCount() <= 0)
			{
				setAdapter((ListAdapter) null);
				showMessage(this.emptyMessage);
			}
			else
			{
				request.moveToRow(1);
				setAdapter(ViewFactory.buildDetailList(getApplicationContext(), request));
			}
		}
	}
}
