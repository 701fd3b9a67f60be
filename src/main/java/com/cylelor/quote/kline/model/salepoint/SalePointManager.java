/*
 * Defines a holder of buy and sell signals keyed by trade date, filled by asynchronous loads, plus
 * a buy-point check whose result goes to a listener.
 */
package com.cylelor.quote.kline.model.salepoint;

import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.wellebex.winner.account.Stock;

import java.util.Map;

public interface SalePointManager {

    /**
     * 获取买卖点信号数据，按交易日期索引
     */
    Map<String, SignalModel> getSignals();


    /**
     * 查询是否有买点，结果回调给监听器
     */
    void subscribeCheck(SalePointCheckListener checkListener);

    /**
     * Results arrive through the callback; an implementation may skip the load and never call it.
     */
    void loadSignals(Stock stock, String beginDate, SalePointSignalsLoadCallback callback);

    void loadSignalsInRange(Stock stock, String beginDate, String endDate, SalePointSignalsLoadCallback callback);

    /**
     * Resets the held signals and buy signal.
     */
    void clear();

    /**
     * The signal marked as the buy point by a load, or null.
     */
    SignalModel getBuySignal();

    interface SalePointCheckListener {
        void onCheckResult(boolean hasBuy);

        void onCheckError();
    }

    interface SalePointSignalsLoadCallback {
        void onSignalsLoaded(Map<String, SignalModel> stringSignalModelMap);
    }

}
