/*
 * Loads the recommendation details for one strategy and date through StrategyRecomDetailRepository
 * and reports the outcome to the RecomDetailView. The view gets showDetailLoading first, then
 * exactly one of showDetail, showDetailEmpty or showDetailError.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategysuggest.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.StrategyRecomDetailRepository;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecomDetailInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategysuggest.contract.StrategyRecomDetailContract;

public class RecomDetailPresenter implements StrategyRecomDetailContract.RecomDetailModel {
    private StrategyRecomDetailContract.RecomDetailView view;

    public RecomDetailPresenter(StrategyRecomDetailContract.RecomDetailView view) {
        this.view = view;
    }


    @Override
    public void loadRecomDetail(Context context, String strategyId, long date) {
        view.showDetailLoading();
        StrategyRecomDetailRepository.fetchStrategyRecomDetail(context, strategyId, date, new ResultCallback<StrategyRecomDetailInfo>() {
            @Override
            public void onSuccess(StrategyRecomDetailInfo result) {
                // A null result, a null detail list and an empty detail list all go to
                // showDetailEmpty. The view's showDetail can therefore assume a non-empty list it
                // may append to.
                if (result == null || result.getDetails() == null || result.getDetails().isEmpty()) {
                    view.showDetailEmpty();
                    return;
                }
                view.showDetail(result);
            }

            @Override
            public void onFailure(String errorMessage) {
                view.showDetailError(errorMessage);
            }
        });
    }
}
