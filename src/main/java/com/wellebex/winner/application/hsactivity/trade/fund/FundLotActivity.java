/*
 * Lists the user's fund shares (request id 7411). loadData queries with a null code, and the casts
 * select the String and Handler overload of sendQueryByCode. When there is nothing to list, the
 * empty message is shown.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.os.Bundle;
import android.os.Handler;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

/*
 * 基金份额
 */
public class FundLotActivity extends AbstractTradeActivity2
{

	@Override
	protected boolean loadData()
	{
		showLoadingDialog();
		TradeRequestSender.sendQueryByCode((String) null, (Handler) resultCallback);
		return true;
	}

	@Override
	public void initContent(Bundle instance)
	{
		setContentView(R.layout.trade_stocklist_activity);
		emptyMessage = "您没有基金份额！";
		currentRequestId = 7411;
		this.subTitle = "1-21-5-6";
		super.initContent(instance);
	}
}
