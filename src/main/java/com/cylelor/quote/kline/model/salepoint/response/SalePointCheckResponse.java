/*
 * Check response holding one flag that tells whether a buy point exists.
 */
package com.cylelor.quote.kline.model.salepoint.response;

import lombok.Data;

@Data
public class SalePointCheckResponse {
    /** 是否有买点 */
    private boolean hasBuyFlag;
}
