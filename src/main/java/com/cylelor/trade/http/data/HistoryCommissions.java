package com.cylelor.trade.http.data;

import com.cylelor.trade.query.domain.HistoryCommissionItem;

import java.util.ArrayList;

/**
 * The orders of one month, as the history service lists them.
 */
public class HistoryCommissions extends ArrayList<HistoryCommissionItem> {
}
