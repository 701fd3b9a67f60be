/*
 * Runs the inherited history-entrust screen with a QueryResponse(112, 421) request carrying
 * start_date and end_date from the date inputs, sent without a flag to resultCallback.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.stock.STHisEntrustActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class HisEntrustActivity extends STHisEntrustActivity {

    @Override
    protected boolean doQuery() {
        showLoadingDialog();
        String begin = startDateInput.getText().toString();
        String end = endDateInput.getText().toString();
        QueryResponse request = new QueryResponse(112, 421);
        request.putParam("start_date", begin);
        request.putParam("end_date", end);
        TradeRequestSender.sendBizRequestNoFlag(request, resultCallback);
        return true;
    }
}
