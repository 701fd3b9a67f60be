/*
 * Handler for a month's deal history: it sends requests to the history/deal service and has the
 * reply's info read as HistoryTransactions.
 */
package com.cylelor.trade.http.dataHandler;

import com.cylelor.trade.http.StockAccessType;
import com.cylelor.trade.http.data.HistoryTransactions;

/**
 * 历史成交: the records of one month.
 */
public abstract class HistoryTransactionHandler extends QueryBaseHandler<HistoryTransactions> {

    public HistoryTransactionHandler() {
        m_type = StockAccessType.HISTORY_TRANSACTION;
    }

    @Override
    protected Class<HistoryTransactions> getDataClass() {
        return HistoryTransactions.class;
    }
}
