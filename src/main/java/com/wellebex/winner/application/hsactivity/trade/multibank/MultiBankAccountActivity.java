package com.wellebex.winner.application.hsactivity.trade.multibank;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.network.RequestAPI;

public class MultiBankAccountActivity extends AbstractTradeActivity2 {

    /**
     * Returning true after sending the bank account query. Its reply goes to resultCallback.
     */
    @Override
    protected boolean loadData() {
        RequestAPI.queryBankAccounts(resultCallback);
        return true;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Function id, empty message, layout and activity id are all set before
        // super.initContent, which runs last.
        this.currentRequestId = 9602;
        this.emptyMessage = "无账户数据！";
        setContentView(R.layout.trade_stocklist_activity);
        activityId = "1-21-7-1";
        super.initContent(savedInstanceState);
    }
}
