/*
 * Shows one detail list fetched once from the trade server. loadData sends an ExchangeTypeRequest
 * asynchronously unless a result is already held. handleResponse wraps the returned bytes in a
 * QueryResponse, moves it to index 1 and builds the list view from it.
 */
package com.wellebex.winner.application.hsactivity.trade.hugangtong;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade.request2.ExchangeTypeRequest;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ViewFactory;

public class HKAmoutQueryActivity extends AbstractTradeActivity2{

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.winner_detail_activity);
    }
    
    @Override
    protected void handleResponse(byte[] data, int groupId) {
        resultSet = new QueryResponse(data);
        resultSet.setRequestId(groupId);
        if(resultSet == null || resultSet.getDataset() == null) return;
        
        // The result is positioned at index 1 before ViewFactory reads it to build the detail
        // list.
        resultSet.setIndex(1);
        setAdapter(ViewFactory.buildDetailList(getApplicationContext(), resultSet));
    }
    
    @Override
    protected boolean loadData() {
        // A held resultSet means the data is already loaded, so returning false skips a second
        // request.
        if(resultSet != null){
            return false;
        }else{
            
            showProgressDialog();
            currentRequestId = 392;
            TradeRequestSender.sendBizRequestAsync(new ExchangeTypeRequest(),
                    resultCallback, true);
            
            return true;
        }
    }
    
}
