/*
 * Futures fill (trade) query screen. It uses the shared stock-list layout and requests fills
 * through queryNoOther, showing the loading dialog while waiting.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class FuturesChengJiaoActivity extends AbstractTradeActivity2 {

    @Override
    protected boolean loadData() {
        showLoadingDialog();
        TradeRequestSender.queryNoOther(resultCallback);
        return true;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_stocklist_activity);
        subTitle = "2-8-6";
        super.initContent(savedInstanceState);
        // Set after super.initContent, so this value replaces anything the base setup assigned.
        currentRequestId = 1506;
    }

}
