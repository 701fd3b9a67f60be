/*
 * Submits an answer string through AssetRiskCommitApi on behalf of a CommitView fixed at
 * construction. The view is told the submission has started before the request is made, then
 * receives either the commit info on success or the error message on failure. No other state is
 * kept, so every commit call starts a fresh request.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.presenters;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.AssetRiskCommitApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommitInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.contracts.RiskCommitContract;

public class RiskCommitPresenter implements RiskCommitContract.CommitAction {

    private RiskCommitContract.CommitView view;

    public RiskCommitPresenter(RiskCommitContract.CommitView view) {
        this.view = view;
    }



    @Override
    public void commit(Context context, String answer) {
        this.view.onCommitStart();
        AssetRiskCommitApi.loadRiskCommit(context, answer, new ResultCallback<AssetRiskCommitInfo>() {
            @Override
            public void onSuccess(AssetRiskCommitInfo result) {
                RiskCommitPresenter.this.view.onCommitSuccess(result);
            }

            @Override
            public void onFailure(String errMsg) {
                RiskCommitPresenter.this.view.onCommitFailure(errMsg);
            }
        });
    }
}
