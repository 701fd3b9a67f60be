/*
 * Shows credit debt details in one detail list. initContent sets request id 705 and the layout but
 * does not load by itself. loadData sends queryCreditDebtRZRQ with argument 0. handleResponse
 * ignores a reply with no data. It clears the list for an empty reply and otherwise builds details
 * from a single row.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.util.ViewFactory;

public class CreditMoneyActivity extends AbstractTradeActivity2 {

    @Override
    protected boolean loadData() {
        this.showLoadingDialog();
        RequestAPI.queryCreditDebtRZRQ(0, resultCallback);
        return true;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        this.currentRequestId = 705;
        setContentView(R.layout.winner_detail_activity);
        subTitle = "1-21-9-5-9";

        super.initContent(savedInstanceState);
    }

    @Override
    protected void handleResponse(byte[] result, int requestId) {
        QueryResponse queryResponse = new QueryResponse(result);
        queryResponse.setRequestId(requestId);

        // An empty reply sets a null adapter so rows from an earlier load are cleared, and then
        // fills only the headers.
        if (queryResponse.getData() != null) {
            if (queryResponse.getRowCount() <= 0) {
                this.setAdapter((ListAdapter) null);
                fillHeaderLabels(queryResponse);
                return;
            }
            // The cursor is put on index 1 before the details are built, whereas
            // CreditLimitActivity uses index 0.
            queryResponse.setIndex(1);
            this.setAdapter(ViewFactory.buildDetailList(getApplicationContext(), queryResponse));
        }
    }



}
