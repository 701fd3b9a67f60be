/*
 * Pairs the interface for requesting an income trend with the callback that receives loading,
 * success and failure notices for that request.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetcreate.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetIncomeTrendList;

public class AssetIncomeCallbacks {
    public interface TrendRequester {
        public void requestTrend(Context context, String produceCode, int rangeDays, int riskLevel);
    }

    public interface TrendCallback {
        public void onLoading();
        public void onSuccess(AssetIncomeTrendList data);
        public void onFailure(String reason);
    }
}
