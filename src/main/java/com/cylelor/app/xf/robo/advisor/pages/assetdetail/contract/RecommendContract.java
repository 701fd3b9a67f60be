/*
 * Pairs a recommendation loader, started with a context and an id, with a view that is told of
 * loading, results or an error; unlike the position contract, it has no empty state.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetdetail.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecommendInfo;

public interface RecommendContract {
    interface RecommendLoader {
        void load(Context context, String id);
    }

    public interface RecommendView {
        void showLoading();

        void showRecommends(AssetRecommendInfo assetRecommendInfo);

        void showError(String error);
    }

}
