/*
 * Pairs a loader that fetches an account's asset plan allocation with a view that shows loading,
 * the plan, an empty state or an error message.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetadjust.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanAllocationInfo;

public interface PlanContract {

    interface PlanLoader {
        
        void loadPlan(Context context, String accountId);
    }

    interface PlanView {
        
        void showLoading();
        
        void showPlan(AssetPlanAllocationInfo info);
        
        void showError(String errorMessage);
        
        void showEmpty();
    }
}
