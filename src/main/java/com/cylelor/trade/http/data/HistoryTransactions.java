package com.cylelor.trade.http.data;

import com.cylelor.trade.query.domain.HistoryTransactionItem;

import java.util.ArrayList;

/**
 * The deals of one month, as the history service lists them.
 */
public class HistoryTransactions extends ArrayList<HistoryTransactionItem> {
}
