/*
 * Read-only order query screen that reuses the third-market table layout with its operation column
 * hidden. initContent sets the request id and layout before calling the parent's initContent.
 * loadData sends an asynchronous order query whose results arrive through resultCallback.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.entrust.OrderQueryRequest;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class NewthridmarketWeiTuoChaXunActivity extends AbstractTradeActivity2 {
    @Override
    protected boolean loadData() {
        OrderQueryRequest orderQueryRequest = new OrderQueryRequest();
        // Action 0 is the only field that differs from the cancel screen's query, which sends 1.
        orderQueryRequest.setActionIn("0");
        orderQueryRequest.setSortDirection("1");
        orderQueryRequest.setMarketFlag("1");
        TradeRequestSender.sendBizRequestAsync(orderQueryRequest, resultCallback, true);
        return true;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        currentRequestId = 333;
        setContentView(R.layout.trade_newthridmarket_quotequery_activity);
        super.initContent(savedInstanceState);
        subTitle = "1-21-8-7";
        findViewById(R.id.operate).setVisibility(View.GONE);
    }
}
