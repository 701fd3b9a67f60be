/*
 * Loads the asset positions for one id and reports the outcome to a PositionView. load switches
 * the view to its loading state first, and the API callback then picks the empty, data or error
 * state.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetdetail.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.AssetPositionApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPositionInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.contract.AssetPositionContract;

public class AssetPositionPresenter implements AssetPositionContract.PositionLoader {


    /**
     * Set once at construction; the callback created in load keeps calling it after load has
     * returned.
     */
    private AssetPositionContract.PositionView view;

    public AssetPositionPresenter(AssetPositionContract.PositionView view) {
        this.view = view;
    }


    @Override
    public void load(Context context, String id) {
        view.showLoading();
        AssetPositionApi.loadAssetPosition(context, id, new ResultCallback<AssetPositionInfo>() {
            @Override
            public void onSuccess(AssetPositionInfo assetPositionInfo) {
                // A null response and a response with no stocks are both treated as empty, so
                // showPositions only receives a non-null info holding at least one stock.
                if (assetPositionInfo == null || assetPositionInfo.getStocks().isEmpty()) {
                    view.showEmpty();
                    return;
                }
                view.showPositions(assetPositionInfo);
            }

            @Override
            public void onFailure(String message) {
                view.showError(message);
            }
        });
    }
}
