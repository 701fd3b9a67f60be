/*
 * Loads one page of recommendation dates through StrategyRecomDateRepository and turns the
 * repository callback into calls on the RecomDateView. The view gets showLoading first, then
 * exactly one of showDates, showEmpty or showError, depending on the outcome.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategysuggest.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.StrategyRecomDateRepository;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecomDateInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategysuggest.contract.StrategyRecomContract;

public class RecomDatePresenter implements StrategyRecomContract.RecomDateModel {
    private StrategyRecomContract.RecomDateView view;

    public RecomDatePresenter(StrategyRecomContract.RecomDateView view) {
        this.view = view;
    }


    @Override
    public void loadRecomDates(Context context, String strategyId, int pageIndx, int pageSize) {
        view.showLoading();
        StrategyRecomDateRepository.fetchStrategyRecomDate(context, strategyId, pageIndx, pageSize, new ResultCallback<StrategyRecomDateInfo>() {
            @Override
            public void onSuccess(StrategyRecomDateInfo result) {
                // A null result, a null date list and an empty date list all count as empty. This
                // means showDates only ever receives at least one date, which the activity relies
                // on when it expands group 0.
                if (result == null || result.getDateList() == null || result.getDateList().isEmpty()) {
                    view.showEmpty();
                    return;
                }
                view.showDates(result);
            }

            @Override
            public void onFailure(String errorMessage) {
                // The repository's message is passed on unchanged; the presenter does not retry.
                view.showError(errorMessage);
            }
        });
    }
}
