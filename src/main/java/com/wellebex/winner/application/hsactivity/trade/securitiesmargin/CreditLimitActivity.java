/*
 * Shows the credit limit as a detail list. initContent sets request id 28325 and the layout, runs
 * the base setup, then loads at once. The query carries money_type_key 0. handleResponse turns the
 * reply into label/value details of its first row, or fills only the headers when the reply has no
 * rows.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ViewFactory;

public class CreditLimitActivity extends AbstractTradeActivity2 {

    @Override
    protected boolean loadData() {
        showLoadingDialog();
        // The second constructor argument is the same 28325 used as currentRequestId.
        QueryResponse queryResponse = new QueryResponse(112, 28325);
        queryResponse.setValue("money_type_key", "0");
        TradeRequestSender.sendRequest(queryResponse, resultCallback, true);
        return true;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        this.currentRequestId = 28325;
        setContentView(R.layout.margin_credit_linit__activity);
        subTitle = "1-21-9-5-8";

        super.initContent(savedInstanceState);
        loadData();
    }

    @Override
    protected void handleResponse(byte[] result, int requestId) {
        resultSet = new QueryResponse(result);
        resultSet.setRequestId(requestId);

        // Only the row at index 0 is rendered. When there are no rows, only the header labels are
        // filled.
        if (resultSet != null && resultSet.getRowCount() > 0) {
            resultSet.setIndex(0);
            setAdapter(ViewFactory.buildDetailList(getApplicationContext(), resultSet));
        } else {
            fillHeaderLabels(resultSet);
        }

    }
}
