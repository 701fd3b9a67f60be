/*
 * Declares the asynchronous sale-point calls: a buy-signal check, and signal lists for a stock
 * from a begin date, optionally bounded by an end date. Each call answers through a
 * success-or-error callback pair carrying the parsed response or an error message.
 */
package com.cylelor.quote.kline.model.salepoint;

import com.cylelor.quote.kline.model.salepoint.response.SalePointCheckResponse;
import com.cylelor.quote.kline.model.salepoint.response.SalePointSignalsResponse;
import com.wellebex.winner.account.Stock;

public interface SalePointApi {

    /**
     * 是否有买入信号
     */
    void requestCheck(SalePointCheckCallback callback);

    /**
     * 获取买入/卖出信号
     */
    void requestSignals(Stock stock, String beginDate, SalePointSignalsCallback callback);

    /**
     * Same as requestSignals but limited by endDate as well.
     */
    void requestSignalsInRange(Stock stock, String beginDate, String endDate, SalePointSignalsCallback callback);

    interface SalePointSignalsCallback {
        void onSignalsSuccess(SalePointSignalsResponse salePointSignalsResponse);

        void onSignalsError(String errorMsg);
    }

    interface SalePointCheckCallback {
        void onCheckSuccess(SalePointCheckResponse checkResponse);

        void onCheckError(String errorMsg);
    }
}
