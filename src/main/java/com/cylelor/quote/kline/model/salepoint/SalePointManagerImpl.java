/*
 * Keeps one shared map of sale-point signals keyed by trade date, plus the latest buy signal, both
 * filled from SalePointHttpApi responses. Loads run only when the sale-point display setting is on
 * and the stock's market prefix is sh or sz. Each successful load merges the parsed map into the
 * shared one and hands that same map to the caller. Only loadSignals can set the buy signal; clear
 * empties both.
 */
package com.cylelor.quote.kline.model.salepoint;

import com.cylelor.quote.kline.model.salepoint.response.SalePointCheckResponse;
import com.cylelor.quote.kline.model.salepoint.response.SalePointSignalsResponse;
import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.wellebex.winner.account.Stock;

import java.util.HashMap;
import java.util.Map;

public class SalePointManagerImpl implements SalePointManager {

    /**
     * Grows across loads: putAll overwrites entries for trade dates already present and keeps all
     * others until clear.
     */
    private Map<String, SignalModel> signals = new HashMap<>();

    private SignalModel buySignal;

    private SalePointApi api;

    public SalePointManagerImpl() {
        api = new SalePointHttpApi();
    }

    /**
     * 将Response中的信号列表转为以交易日期为键的Map
     *
     * @param hasAutoTrendFlag 为 false 且响应带买入标记时，最后一个信号记为买点
     */
    private Map<String, SignalModel> parseSignals(SalePointSignalsResponse response, boolean hasAutoTrendFlag) {
        Map<String, SignalModel> signalsMap = new HashMap<>();
        if (response != null && response.getSignalModelList() != null && response.getSignalModelList().size() > 0) {
            // Takes the last signal in the response list. If the buy flag is absent, any earlier
            // buySignal is kept.
            if (!hasAutoTrendFlag && response.isHasBuyFlag()) {
                buySignal = response.getSignalModelList().get(response.getSignalModelList().size() - 1);
            }
            for (SignalModel signalModel : response.getSignalModelList()) {
                // When a trade date repeats in the list, the later signal wins.
                signalsMap.put(signalModel.getTradeDate(), signalModel);
            }
        }
        return signalsMap;
    }

    @Override
    public Map<String, SignalModel> getSignals() {
        return signals;
    }

    @Override
    public void subscribeCheck(final SalePointCheckListener checkListener) {
        api.requestCheck(new SalePointApi.SalePointCheckCallback() {
            @Override
            public void onCheckSuccess(SalePointCheckResponse checkResponse) {
                checkListener.onCheckResult(checkResponse.isHasBuyFlag());
            }

            @Override
            public void onCheckError(String errorMsg) {
                checkListener.onCheckError();
            }
        });
    }

    @Override
    public void loadSignals(Stock stock, String beginDate, final SalePointSignalsLoadCallback callback) {
        // When the setting is off or the market is not sh or sz, no request is made and the
        // callback is never called.
        if(SalePointPrefs.isSalePointShown() && SalePointPrefs.isShanghaiOrShenzhen(stock)) {
            api.requestSignals(stock, beginDate, new SalePointApi.SalePointSignalsCallback() {
                @Override
                public void onSignalsSuccess(SalePointSignalsResponse responseModel) {
                    Map<String, SignalModel> tmpMap = parseSignals(responseModel, false);
                    signals.putAll(tmpMap);
                    // The caller receives the live shared map, not a copy, so it reflects later
                    // loads and clear.
                    callback.onSignalsLoaded(signals);
                }

                @Override
                public void onSignalsError(String errorMsg) {

                }
            });
        }
    }

    @Override
    public void loadSignalsInRange(Stock stock, String beginDate, String endDate, final SalePointSignalsLoadCallback callback) {
        if(SalePointPrefs.isSalePointShown() && SalePointPrefs.isShanghaiOrShenzhen(stock)) {
            api.requestSignalsInRange(stock, beginDate, endDate, new SalePointApi.SalePointSignalsCallback() {
                @Override
                public void onSignalsSuccess(SalePointSignalsResponse responseModel) {
                    // Passing true means range loads never change buySignal.
                    Map<String, SignalModel> tmpMap = parseSignals(responseModel, true);
                    signals.putAll(tmpMap);
                    callback.onSignalsLoaded(signals);
                }

                @Override
                public void onSignalsError(String errorMsg) {

                }
            });
        }
    }

    @Override
    public void clear() {
        // A request still pending when this runs merges its results into the emptied map when it
        // finishes.
        signals.clear();
        buySignal = null;
    }

    @Override
    public SignalModel getBuySignal() {
        return buySignal;
    }
}
