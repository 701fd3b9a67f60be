/*
 * Loads recommendations for one id and forwards the outcome to a RecommendView: the loading state
 * first, then either the result or the failure message from the API callback.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetdetail.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.AssetRecommendApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecommendInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.contract.RecommendContract;

public class RecommendPresenter implements RecommendContract.RecommendLoader {


    private RecommendContract.RecommendView view;

    public RecommendPresenter(RecommendContract.RecommendView view) {
        this.view = view;
    }


    @Override
    public void load(Context context, String id) {
        view.showLoading();
        AssetRecommendApi.loadRecommendations(context, id, new ResultCallback<AssetRecommendInfo>() {
            @Override
            public void onSuccess(AssetRecommendInfo assetRecommendInfo) {
                // There is no empty check here, unlike the position presenter; whatever the
                // callback delivers, including null or an empty result, reaches showRecommends.
                view.showRecommends(assetRecommendInfo);
            }

            @Override
            public void onFailure(String message) {
                view.showError(message);
            }
        });
    }
}
