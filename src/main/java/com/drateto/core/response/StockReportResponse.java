/*
 * Wraps the single StockReportDetailItem of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.StockReportDetailItem;

public class StockReportResponse extends Response {
    public StockReportDetailItem info;
}
