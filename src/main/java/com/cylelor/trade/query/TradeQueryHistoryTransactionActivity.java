/*
 * Shows past trade fills as an expandable list of months, giving the base query activity a header
 * row, a list adapter and a response handler. The handler turns each fetched batch into rows for
 * the month group it was issued for and passes them to setGroupChild, or shows a toast on failure.
 */
package com.cylelor.trade.query;

import com.cylelor.app.xf.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cylelor.trade.http.data.HistoryTransactions;
import com.cylelor.trade.http.dataHandler.HistoryTransactionHandler;
import com.cylelor.trade.http.dataHandler.QueryBaseHandler;
import com.cylelor.trade.query.adapter.BaseTradeQueryExpandableListAdapter;
import com.cylelor.trade.query.adapter.TradeQueryHistoryTransactionListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryHistoryTransactionActivity extends
		TradeQueryBaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("历史成交");
    }
    
    @Override
    public View headerView() {
        return LayoutInflater.from(this).inflate(R.layout.trade_query_transaction_head, null);
    }
    
    @Override
    public BaseTradeQueryExpandableListAdapter createAdapter() {
        return new TradeQueryHistoryTransactionListViewAdapter(this);
    }
    
    @Override
    public QueryBaseHandler createHandler() {
        // The handler's position field is read when the response arrives, so the rows go to the
        // group the request was made for.
        HistoryTransactionHandler commissionHandler = new HistoryTransactionHandler() {

            @Override
            public void preHandle() {

            }

            @Override
            public void handleSuccess(HistoryTransactions request) {
                List<Object> listItem = new ArrayList<Object>();
                // The loop walks backwards, so rows appear in reverse response order: items A, B,
                // C are listed as C, B, A.
                for (int index = request.size() - 1; index >= 0; index--) {
                    listItem.add(request.get(index));
                }
                setGroupChild(listItem, position);
            }

            @Override
            public void handleFailure(Exception request) {
                Toast.makeText(TradeQueryHistoryTransactionActivity.this, "数据刷新失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                // On failure null is passed instead of a list, so this case reaches setGroupChild
                // apart from an empty result.
                setGroupChild(null, position);
            }
            
        };
        return commissionHandler;
    }
    
}
