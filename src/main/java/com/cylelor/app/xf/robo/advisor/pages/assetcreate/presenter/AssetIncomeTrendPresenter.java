/*
 * Implements the trend requester by announcing loading to its TrendCallback and then asking
 * AssetIncomeTrendApi for data. The result or failure message is forwarded to the same callback.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetcreate.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.AssetIncomeTrendApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetIncomeTrendList;
import com.cylelor.app.xf.robo.advisor.pages.assetcreate.contract.AssetIncomeCallbacks;

public class AssetIncomeTrendPresenter implements AssetIncomeCallbacks.TrendRequester {
    private AssetIncomeCallbacks.TrendCallback view;

    public AssetIncomeTrendPresenter(AssetIncomeCallbacks.TrendCallback callback) {
        this.view = callback;
    }

    @Override
    public void requestTrend(Context context, String produceCode, int rangeDays, int riskLevel) {
        // onLoading is called synchronously before the request starts, so the view can show
        // progress before either outcome arrives.
        view.onLoading();
        AssetIncomeTrendApi.loadIncomeTrend(
                context,
                produceCode,
                rangeDays,
                riskLevel,
                new ResultCallback<AssetIncomeTrendList>() {
                    @Override
                    public void onSuccess(AssetIncomeTrendList result) {
                        // Both outcomes go through the presenter's stored callback, so every
                        // request reports to that one view.
                        AssetIncomeTrendPresenter.this.view.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String message) {
                        AssetIncomeTrendPresenter.this.view.onFailure(message);
                    }
                });
    }
}
