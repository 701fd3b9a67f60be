/*
 * Pairs a saver that submits an account id and a move amount with a view that shows loading, the
 * returned save result or an error message.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetadjust.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetSaveInfo;

public interface SaveContract {
    
    interface SaveLoader {
        
        void saveAsset(Context context, String accountId, double moveAmount);
    }

    interface SaveView {
        
        void showSaveResult(AssetSaveInfo info);
        
        void showError(String errorMessage);
        
        void showLoading();
    }
}
