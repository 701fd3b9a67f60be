/*
 * Queries financing rates. loadData sends an SrpKindRequest with kind "1" under request id 7781,
 * and handling of the reply is left to AbstractTradeActivity2.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.srp.SrpKindRequest;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 
 * 融资利率查询界面
 * 
 */
public class RZDXNewRateQueryActivity extends AbstractTradeActivity2 {
	String queryType = "1";

	@Override
    protected boolean loadData() {
        showLoadingDialog();
        SrpKindRequest request = new SrpKindRequest();
        // Both known types send kind "1"; any other type leaves the kind unset.
        if (queryType.equals("1")) {
            request.setSrpKind("1");
        } else if (queryType.equals("2")) {
            request.setSrpKind("1");
        }
        TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
        return true;
    }

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 7781;
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);
		// Read after super.initContent; loadData uses whatever value queryType holds when it runs.
		queryType = getIntent().getStringExtra("type");
		subTitle = getIntent().getStringExtra("fromActivity");
	}
}
