/*
 * Fetches one page of operation dates through AssetRecomDateApi and reports the result to the
 * DateView it was built with, calling showLoading before the request starts.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetsuggest.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.AssetRecomDateApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecomDateInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetsuggest.contract.AssetRecomDateContract;

public class DatePresenterImpl implements AssetRecomDateContract.DatePresenter {
    private AssetRecomDateContract.DateView view;

    public DatePresenterImpl(AssetRecomDateContract.DateView view) {
        this.view = view;
    }

    @Override
    public void loadDates(Context context, String assetId, int pageNumber, int pageSize) {
        view.showLoading();
        AssetRecomDateApi.loadRecomDates(context, assetId, pageNumber, pageSize, new ResultCallback<AssetRecomDateInfo>() {
            @Override
            public void onSuccess(AssetRecomDateInfo data) {
                // A null reply, a null date list and an empty date list all go to showEmpty, so
                // showDates only ever gets a non-empty date list.
                if(data==null||data.getDateList()==null||data.getDateList().isEmpty()){
                    view.showEmpty();
                }else {
                    view.showDates(data);
                }
            }

            @Override
            public void onFailure(String code) {
                // The failure code is passed on unchanged, and the view decides how to show it.
                view.showError(code);
            }
        });
    }
}
