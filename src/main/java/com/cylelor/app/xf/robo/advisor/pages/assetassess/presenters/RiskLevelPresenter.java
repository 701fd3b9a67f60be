/*
 * Loads risk level info through AssetRiskLevelApi and reports it to a LevelView. The view hears
 * the start first, then either the level info or the error message.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.presenters;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.AssetRiskLevelApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskLevelInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.contracts.RiskLevelContract;

/**
 * 风险评估结果
 */

public class RiskLevelPresenter implements RiskLevelContract.LevelLoader {

    private RiskLevelContract.LevelView view;

    public RiskLevelPresenter(RiskLevelContract.LevelView view) {
        this.view = view;
    }


    /**
     * The callbacks read this field when they fire, not when the request began, so a view set
     * while a load is in flight receives that load's result.
     */
    @Override
    public void setView(RiskLevelContract.LevelView view) {
        this.view = view;
    }

    @Override
    public void loadRiskLevel(Context context) {
        this.view.onLevelStart();
        AssetRiskLevelApi.loadRiskLevel(context, new ResultCallback<AssetRiskLevelInfo>() {
            @Override
            public void onSuccess(AssetRiskLevelInfo result) {
                RiskLevelPresenter.this.view.onLevelLoaded(result);
            }

            @Override
            public void onFailure(String errMsg) {
                RiskLevelPresenter.this.view.onLevelFailure(errMsg);
            }
        });
    }
}
