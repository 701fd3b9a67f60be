/*
 * Wraps the single TradeDetail record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.TradeDetail;

public class TradeDetailResponse extends Response {
    public TradeDetail info;
}
