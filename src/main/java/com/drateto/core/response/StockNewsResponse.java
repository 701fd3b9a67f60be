/*
 * Wraps the single StockNewsDetailItem of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.StockNewsDetailItem;

public class StockNewsResponse extends Response {
    public StockNewsDetailItem info;
}
