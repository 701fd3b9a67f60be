/*
 * Loads yield history for a contract through the strategy repository and hands the outcome to the
 * view. The view is told to show loading first, then gets the data through showYields or the error
 * message through showError.
 */
package com.cylelor.app.xf.robo.advisor.pages.incometrend.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.StrategyRepository;
import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfoList;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.contract.YieldChartContract;

public class YieldChartPresenter implements YieldChartContract.YieldDataLoader {

    private YieldChartContract.YieldChartView view;

    public YieldChartPresenter(YieldChartContract.YieldChartView view) {
        this.view = view;
    }

    @Override
    public void loadYieldData(Context context, String contractId, int count, int period, int from) {
        view.showLoading();
        StrategyRepository.getInstance().fetchYieldInfo(context, contractId, count, period,
                from, new ResultCallback<YieldInfoList>() {

                    @Override
                    public void onSuccess(YieldInfoList yieldInfoList) {
                        view.showYields(yieldInfoList);
                    }

                    @Override
                    public void onFailure(String error) {
                        view.showError(error);
                    }
                });
    }
}
