/*
 * Fetches the trade details for one asset and operation date through AssetRecomDetailApi and
 * reports to its DetailView, calling showDetailLoading before the request starts.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetsuggest.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.AssetRecomDetailApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecomDetailInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetsuggest.contract.AssetRecomDetailContract;

public class DetailPresenterImpl implements AssetRecomDetailContract.DetailPresenter {
    private AssetRecomDetailContract.DetailView view;

    public DetailPresenterImpl(AssetRecomDetailContract.DetailView view) {
        this.view = view;
    }

    @Override
    public void loadDetail(Context context, String assetId, long operaDate) {
        view.showDetailLoading();
        AssetRecomDetailApi.loadRecomDetail(context, assetId, operaDate, new ResultCallback<AssetRecomDetailInfo>() {
            @Override
            public void onSuccess(AssetRecomDetailInfo data) {
                // A null reply, a null detail list and an empty list all go to showDetailEmpty, so
                // showDetail only ever gets a non-empty detail list.
                if(data==null||data.getDetails()==null||data.getDetails().isEmpty()){
                    view.showDetailEmpty();
                }else {
                    view.showDetail(data);
                }
            }

            @Override
            public void onFailure(String code) {
                // The failure code is passed on unchanged as the error text.
                view.showDetailError(code);
            }
        });
    }
}
