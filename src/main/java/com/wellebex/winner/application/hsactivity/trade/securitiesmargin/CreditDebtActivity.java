/*
 * Shows the account's liabilities as a detail screen. initContent sets request id 705 and the
 * layout. loadData sends a money request for type 0 with the tag "01". handleResponse parses the
 * reply from the given offset and shows either emptyMessage or a detail list.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ViewFactory;

/**
 * 
 *	【负债】
 *
 */
public class CreditDebtActivity extends AbstractTradeActivity2 {


	@Override
	public void initContent(Bundle savedInstanceState) { 
		currentRequestId = 705;
		setContentView(R.layout.winner_detail_activity);

		

		subTitle = "1-21-9-5-6";

		super.initContent(savedInstanceState);

	}

	@Override
	protected boolean loadData() {
		TradeRequestSender.sendMoneyRequestWithMsg(0, resultCallback, "01");
		return true;
	}
		
		
	protected void handleResponse(byte[] data, int offset) {

			QueryResponse response = new QueryResponse(data);
			response.setOffset(offset);
			// A missing header leaves the current view as it is. A record count of zero or less
			// clears the adapter and shows emptyMessage.
			if (response.getHeaderInfo() != null) {

				if (response.getRecordCount() <= 0) {
					setAdapter((ListAdapter) null);
					updateTitleState(emptyMessage);

					return;
				}

				response.setRowIndex(1);

				setAdapter(ViewFactory.buildDetailList(getApplicationContext(),
						response));
			}
		

	}

}
