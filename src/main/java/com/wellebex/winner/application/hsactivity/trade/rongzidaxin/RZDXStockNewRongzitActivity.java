/*
 * Lists financing product details. The intent's "type" extra picks the query: "1" asks for kind 1
 * with funder 1, "2" asks for kind 2 with no funder, and any other value sends the request with
 * neither field set.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.srp.SrpKindDetailResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class RZDXStockNewRongzitActivity extends AbstractTradeActivity2 {

    String type = "1";

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The request id is set before the base setup runs.
        this.currentRequestId = 7785;
        super.setContentView(R.layout.trade_stocklist_activity);
        super.initContent(savedInstanceState);

        // Both extras are read after the base setup. If the "type" extra is missing, type becomes
        // null, and loadData's equals call throws.
        type = getIntent().getStringExtra("type");
        subTitle = getIntent().getStringExtra("fromActivity");
    }

    @Override
    protected boolean loadData() {
        // Shows the progress dialog before sending. The answer goes to resultCallback, and the
        // method returns true once the request has been sent.
        showProgressDialog();

        SrpKindDetailResponse srpKindDetailResponse = new SrpKindDetailResponse();
        if (type.equals("1")) {
            srpKindDetailResponse.setSrpKind("1");
            srpKindDetailResponse.setFunderNo("1");
        } else if (type.equals("2")) {
            srpKindDetailResponse.setSrpKind("2");
        }

        TradeRequestSender.sendBizRequestAsync(srpKindDetailResponse, this.resultCallback, true);
        return true;
    }
}
