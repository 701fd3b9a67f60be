/*
 * Pairs a loader that requests yield data for a strategy and a time window with the view callbacks
 * that show the loading state, a result list or an error message.
 */
package com.cylelor.app.xf.robo.advisor.pages.incometrend.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfoList;

public interface YieldChartContract {

    interface YieldDataLoader {
        void loadYieldData(Context context, String strategyId, int type, int days, int extraParam);
    }

    interface YieldChartView {
        void showLoading();
        void showYields(YieldInfoList yieldList);
        void showError(String reason);
    }

}
