/*
 * Saves a strategy order by passing the params string to IncomeTrendService.fetchIncomeTrend and
 * reporting back to the HomeEditView. The view gets the loading call first, then success or
 * failure.
 */
package com.cylelor.app.xf.robo.advisor.pages.homeedit.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ObjectCallback;
import com.cylelor.app.xf.robo.advisor.models.api.IncomeTrendService;
import com.cylelor.app.xf.robo.advisor.pages.homeedit.contract.HomeEditContract;

public class HomeEditPresenterImpl implements HomeEditContract.HomeEditPresenter {

    private HomeEditContract.HomeEditView view;

    public HomeEditPresenterImpl(HomeEditContract.HomeEditView view) {
        this.view = view;
    }

    @Override
    public void saveSortOrder(Context context, String params) {
        // showLoading runs before the request starts, so the view's loading state comes before
        // either result.
        view.showLoading();
        IncomeTrendService.fetchIncomeTrend(context, params, new ObjectCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback result is cast to String, so a result of another type throws
                // ClassCastException here.
                handleSuccess((String) object);
            }

            @Override
            public void onFailure(String msg) {
                view.onSaveFailure(msg);
            }

            public void handleSuccess(String msg) {
                view.onSaveSuccess(msg);
            }
        });
    }
}
