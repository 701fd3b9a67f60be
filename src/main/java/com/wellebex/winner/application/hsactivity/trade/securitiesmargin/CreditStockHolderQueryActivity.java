/*
 * Lists shareholder records by sending a ShareholderInfoRequest. initContent sets the layout and
 * subtitle and runs the base setup. Only after that does it assign request id 407.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.ShareholderInfoRequest;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 信用账户股东卡信息查询
 *
 */
public class CreditStockHolderQueryActivity extends AbstractTradeActivity2 {

    @Override
    protected boolean loadData() {
        showLoadingDialog();
        // No fields are set on the request before it is sent.
        TradeRequestSender.sendRequest(new ShareholderInfoRequest(), resultCallback, true);
        return true;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_stocklist_activity);
        subTitle = "1-21-9-5-12";

        super.initContent(savedInstanceState);
        currentRequestId = 407;
    }
}
