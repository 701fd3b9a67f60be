/*
 * Implements the saver by showing loading, passing the account id and move amount unchanged to the
 * save request, and forwarding either the result or the error message to the view.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetadjust.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.AssetSaveApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetSaveInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.contract.SaveContract;

public class SaveLoaderImpl implements SaveContract.SaveLoader {
    
    private SaveContract.SaveView view;
    
    public SaveLoaderImpl(SaveContract.SaveView view) {
        this.view = view;
    }
    
    @Override
    public void saveAsset(Context context, String accountId, double moveAmount) {
        view.showLoading();
        AssetSaveApi.saveStrategy(context, accountId, moveAmount, new ResultCallback<AssetSaveInfo>() {
            @Override
            public void onSuccess(AssetSaveInfo data) {
                // The result goes to the view without a null check, unlike the plan loader, so
                // showSaveResult may receive null.
                view.showSaveResult(data);
            }
            
            @Override
            public void onFailure(String errMsg) {
                view.showError(errMsg);
            }
        });
    }
}
