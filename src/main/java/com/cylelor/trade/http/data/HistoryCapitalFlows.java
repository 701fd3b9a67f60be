package com.cylelor.trade.http.data;

import com.cylelor.trade.query.domain.HistoryCapitalFlowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The fund movements of one month: those of stock deals and all others.
 */
public class HistoryCapitalFlows {
    public List<HistoryCapitalFlowItem> stocks = new ArrayList<HistoryCapitalFlowItem>();
    public List<HistoryCapitalFlowItem> others = new ArrayList<HistoryCapitalFlowItem>();
}
