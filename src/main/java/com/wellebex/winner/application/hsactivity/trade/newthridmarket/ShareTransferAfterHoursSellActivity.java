/*
 * Reuses the after-hours buy screen with orderType switched to AS, then calls initViews again
 * after the parent's setup.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.os.Bundle;

public class ShareTransferAfterHoursSellActivity extends ShareTransferAfterHoursBuyActivity {
    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        orderType = OrderType.AS;
        initViews();
    }
}
