/*
 * Queries 705 under function 112 with money_type "0" through sendBizQueryWithMsg. handleResponse
 * shows the result as a detail list, clears the view on an empty result, and leaves it unchanged
 * when the reply has no dataset.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ViewFactory;

public class FinancAllStocksActivity extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData() {
		showLoadingDialog();

		QueryResponse request = new QueryResponse(112, 705);
		request.putParam("money_type", "0");

		TradeRequestSender.sendBizQueryWithMsg(request, resultCallback, "03");

		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Set before the base setup runs.
		currentRequestId = 705;
		setContentView(R.layout.winner_detail_activity);
		subTitle = "1-21-9-2-7";
		super.initContent(savedInstanceState);
	}

	@Override
	protected void handleResponse(final byte[] data, final int requestId) {
		QueryResponse response = new QueryResponse(data);
		response.setRequestId(requestId);
		if (response.getDataset() != null) {
			if (response.getRowCount() <= 0) { // 当查询没有信息时，清除之前已经显示的信息
				setAdapter((ListAdapter) null);
				updateTitleState(emptyMessage);
			} else {
				// The cursor is placed on row 1 before ViewFactory builds the detail list.
				response.moveTo(1);
				setAdapter(ViewFactory.buildDetailList(getApplicationContext(), response));
			}
		}
	}
}
