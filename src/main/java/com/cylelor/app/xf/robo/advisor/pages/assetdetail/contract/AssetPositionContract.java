/*
 * Defines the two sides of the asset-position screen: a loader started with a context and an id,
 * and a view that is told of loading, positions, an error or an empty result.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetdetail.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPositionInfo;

public interface AssetPositionContract {
    interface PositionLoader {
        void load(Context context, String id);
    }

    public interface PositionView {
        void showLoading();

        void showPositions(AssetPositionInfo assetPositionInfo);

        void showError(String error);

        void showEmpty();
    }

}
