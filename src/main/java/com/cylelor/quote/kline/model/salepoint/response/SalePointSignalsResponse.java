/*
 * Signals response: a list of buy and sell points, which may be empty, plus a buy flag.
 */
package com.cylelor.quote.kline.model.salepoint.response;

import java.util.List;

import lombok.Data;

@Data
public class SalePointSignalsResponse {

    /** 买卖点集合，可能为空 */
    private List<SignalModel> signalModelList;
    private boolean hasBuyFlag;
}
