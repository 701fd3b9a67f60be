/*
 * Wraps the single StockShareInfo record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.StockShareInfo;

public class StockShareInfoResponse extends Response {
    public StockShareInfo info;
}
