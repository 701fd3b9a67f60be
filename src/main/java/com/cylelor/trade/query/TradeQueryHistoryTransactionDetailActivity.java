/*
 * Opens a pager over the history transaction records passed in through the intent, one page per
 * record, using the history transaction pager adapter.
 */
package com.cylelor.trade.query;

import android.os.Bundle;

import com.cylelor.trade.query.adapter.TradeQueryBaseDetailPagerAdapter;
import com.cylelor.trade.query.adapter.TradeQueryHistoryTransactionDetailPagerAdapter;
import com.cylelor.trade.query.domain.HistoryTransactionItem;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryHistoryTransactionDetailActivity extends TradeQueryBaseDetailActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("历史成交明细");
    }

    @Override
    public List<Object> initDetailDataList() {
        // The intent extras must hold a serialized list of HistoryTransactionItem under detail.
        // The cast is unchecked, so elements of another type fail only later, where an element is
        // cast.
        List<HistoryTransactionItem> historyEntrustItem = (List<HistoryTransactionItem>) this.getIntent().getExtras().getSerializable("detail");
        List<Object> detailValueList = new ArrayList<Object>();
        detailValueList.addAll(historyEntrustItem);
        return detailValueList;
    }

    @Override
    public TradeQueryBaseDetailPagerAdapter createAdapter() {
        return new TradeQueryHistoryTransactionDetailPagerAdapter(getSupportFragmentManager());
    }
    
}
