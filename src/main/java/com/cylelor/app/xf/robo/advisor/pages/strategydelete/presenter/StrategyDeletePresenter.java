/*
 * Drives the delete screen. It fetches the strategy list through MyStrategyRepository and sends
 * delete requests through StrategyService, and every outcome goes to the DeleteView given in the
 * constructor. No other state is kept, so each call stands alone.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydelete.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.MyStrategyRepository;
import com.cylelor.app.xf.robo.advisor.models.api.StrategyService;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.strategydelete.contract.StrategyDeleteContract;

import java.util.ArrayList;
import java.util.List;

public class StrategyDeletePresenter {

    private StrategyDeleteContract.DeleteView view;

    public StrategyDeletePresenter(StrategyDeleteContract.DeleteView view) {
        this.view = view;
    }

    /**
     * Calls showLoading before the request is made.
     */
    public void loadStrategies(Context context) {
        view.showLoading();
        MyStrategyRepository.fetchMyStrategies(context, new ListCallback<MyStrategy>() {
            @Override
            public void onStart() {
                // When the request starts, an empty list is passed to the view, which clears the
                // rows until onSuccess brings the real list.
                view.onStrategiesLoaded(new ArrayList<MyStrategy>());
            }

            @Override
            public void onSuccess(List<MyStrategy> resultList) {
                view.onStrategiesLoaded(resultList);
            }

            @Override
            public void onFailure(String error) {
                view.onError(error);
            }
        });
    }

    public void deleteStrategies(Context context, String selectedIds) {
        // The ids string is passed on exactly as the activity built it, trailing comma included.
        StrategyService.fetchProductsWorthy(context, selectedIds, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onDeleteSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                view.onError(error);
            }

            // Helper in the anonymous callback that sends the result on to the view.
            public void onDeleteSuccess(String result) {
                view.onDeleteSuccess(result);
            }
        });
    }

}
