/*
 * Reuses TDEntrustQueryActivity but loads through sendUDefaultRequest and sets id 7727, trade
 * buttons and its own subtitle.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.os.Bundle;

import com.wellebex.winner.request.TradeRequestSender;

public class ZhanQiTiaoZhengActivity extends TDEntrustQueryActivity {
    @Override
    public String getExtraTitle() {
        return "操作";
    }

    @Override
    protected boolean loadData() {
        TradeRequestSender.sendUDefaultRequest(this.resultCallback);
        return true;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // These are set only after super.initContent returns, so any setup inside that call sees
        // their earlier values.
        this.currentRequestId = 7727;
        this.useTradeButtons = true;
        this.subTitle = "1-21-11-5";
    }
}
