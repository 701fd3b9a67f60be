package com.cylelor.trade.http.dataHandler;

import com.cylelor.trade.http.StockAccessType;
import com.cylelor.trade.http.data.HistoryCapitalFlows;

/**
 * 历史资金流水: the fund movements of one month, stock deals apart from the others.
 */
public abstract class HistoryCapitalFLowHandler extends QueryBaseHandler<HistoryCapitalFlows> {

    public HistoryCapitalFLowHandler() {
        m_type = StockAccessType.HISTORY_CAPITAL_FLOW;
    }

    @Override
    protected Class<HistoryCapitalFlows> getDataClass() {
        return HistoryCapitalFlows.class;
    }
}
