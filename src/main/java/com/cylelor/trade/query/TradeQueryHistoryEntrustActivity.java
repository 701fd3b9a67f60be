/*
 * History-entrust screen built on the base month-list activity. It supplies the column header, its
 * list adapter and a handler that turns a HistoryCommissions reply into group rows. The handler
 * passes the rows back through setGroupChild with its own position, so the base class decides
 * whether the reply is still current.
 */
package com.cylelor.trade.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cylelor.app.financial.R;
import com.cylelor.trade.http.data.HistoryCommissions;
import com.cylelor.trade.http.dataHandler.HistoryCommissionHandler;
import com.cylelor.trade.http.dataHandler.QueryBaseHandler;
import com.cylelor.trade.query.adapter.BaseTradeQueryExpandableListAdapter;
import com.cylelor.trade.query.adapter.TradeQueryHistoryEntrustListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryHistoryEntrustActivity extends TradeQueryBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("历史委托");
    }

    public View headerView() {
        return LayoutInflater.from(this).inflate(R.layout.query_history_entrust_item_header, null);
    }

    @Override
    public BaseTradeQueryExpandableListAdapter createAdapter() {
        return new TradeQueryHistoryEntrustListViewAdapter(this);
    }

    @Override
    public QueryBaseHandler createHandler() {
        HistoryCommissionHandler historyCommissionHandler = new HistoryCommissionHandler() {
            @Override
            public void handleSuccess(HistoryCommissions historyCommissions) {
                List<Object> historyCommissionItemObjects = new ArrayList<Object>();
                // Rows are added in reverse order of the reply, so its last entry shows first; an
                // empty reply still reaches setGroupChild as an empty list.
                for (int i = historyCommissions.size() - 1; i >= 0; --i) {
                    historyCommissionItemObjects.add(historyCommissions.get(i));
                }
                setGroupChild(historyCommissionItemObjects, this.position);
            }
            @Override
            public void preHandle() {
            }

            @Override
            public void handleFailure(Exception e) {
                Toast.makeText(TradeQueryHistoryEntrustActivity.this, "数据刷新失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                // Null tells setGroupChild to add no rows while it still clears the loading mark
                // and expands the group.
                setGroupChild(null, this.position);
            }
        };
        return historyCommissionHandler;
    }

}
