/*
 * Lists the repurchase contracts open for top-up and opens RepurchaseBuCangEntrustPage for the
 * tapped row. loadData sends an SrpContractQueryRequest whose query type depends on a cached
 * setting. The row click reads the row's contract_id from resultSet and passes it as the
 * "contract_id" extra, which the entrust page reads in createEntrustMain.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.srp.SrpContractQueryRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;

public class RepurchaseBucangActivity
		extends
		AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {

	private View.OnClickListener clickListener;

	@Override
	public String getExtraTitle() {
		return "补仓";
	}

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		SrpContractQueryRequest request = new SrpContractQueryRequest();
		// A cached value of "1" selects query type 33, and any other value selects 32. Begin and
		// end dates are sent empty.
		if(WinnerApplication.getInstance().getDataCache().getValue("trade_repurchase_repair_query_type").equals("1")){
			request.setQueryType("33");
		}else {
			request.setQueryType("32");
		}
		request.setBeginDate("");
		request.setEndDate("");
		TradeRequestSender.sendRequest(request, resultCallback, true, "01");

		return true;
	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		// The listener is built once and shared by every row header.
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each header view carries its row index as its tag, and the listener uses it
					// to move resultSet to that row before reading contract_id.
					Integer index = (Integer) v.getTag();
					resultSet.setIndex(index);
					Intent intent = new Intent();
					intent.putExtra("contract_id",
							resultSet.getFieldValue("contract_id"));
					intent.setClass(RepurchaseBucangActivity.this,
							RepurchaseBuCangEntrustPage.class);
					ActivityNavigator.startActivitySafe(
							RepurchaseBucangActivity.this, intent);
				}
			};
		}
		return clickListener;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// The request id and an empty subtitle are set before super.initContent runs. The
		// "1-21-4-5" subtitle is set only after it returns.
		currentRequestId = 7786;
		subTitle = "";
		setContentView(R.layout.trade_withdraw_activity);
		super.initContent(savedInstanceState);
		subTitle = "1-21-4-5";
		useTradeButtons = true;
	}

	@Override
	public CharSequence getTitleText() {
		return "";
	}
}
