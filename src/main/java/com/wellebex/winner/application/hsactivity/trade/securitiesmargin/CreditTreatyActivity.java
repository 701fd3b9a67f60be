/*
 * Lists records from a QueryResponse built with 112 and 731. Request id 731 is assigned after the
 * base setup. No response handling is overridden.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class CreditTreatyActivity extends AbstractTradeActivity2 {

    @Override
    protected boolean loadData() {
        showLoadingDialog();
        // The second argument is the same 731 that initContent stores in currentRequestId.
        TradeRequestSender.sendRequest(new QueryResponse(112, 731), resultCallback, true);
        return true;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_stocklist_activity);
        subTitle = "1-21-9-5-3";

        super.initContent(savedInstanceState);
        currentRequestId = 731;
    }
}
