/*
 * Handler for a month's order history: it sends requests to the history/entrust service and has
 * the reply's info read as HistoryCommissions.
 */
package com.cylelor.trade.http.dataHandler;

import com.cylelor.trade.http.StockAccessType;
import com.cylelor.trade.http.data.HistoryCommissions;

/**
 * 历史委托: the records of one month.
 */
public abstract class HistoryCommissionHandler extends QueryBaseHandler<HistoryCommissions> {

    public HistoryCommissionHandler() {
        m_type = StockAccessType.HISTORY_COMMISSION;
    }

    @Override
    protected Class<HistoryCommissions> getDataClass() {
        return HistoryCommissions.class;
    }
}
