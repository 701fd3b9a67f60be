/*
 * Opens the confirm page as a sell by putting OrderType.IS in both the tradeType extra and
 * orderType before the shared setup reads them.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.os.Bundle;

/**
 * 意向卖出
 */
public class NewthridmarketConfirmSellActivity extends NewthridmarketConfirmBuySellActivity {

    @Override
    public void initContent(Bundle savedInstanceState) {
        getIntent().putExtra("tradeType", OrderType.IS);
        orderType = OrderType.IS;
        super.initContent(savedInstanceState);
    }
}
