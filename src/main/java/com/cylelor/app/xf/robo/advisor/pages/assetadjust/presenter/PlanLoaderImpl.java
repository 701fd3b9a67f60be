/*
 * Implements the plan loader by turning one allocation request into view calls: loading first,
 * then the plan, the empty state or the error message, depending on how the callback answers.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetadjust.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.AssetPlanAllocationApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanAllocationInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.contract.PlanContract;

public class PlanLoaderImpl implements PlanContract.PlanLoader {
    
    private PlanContract.PlanView view;
    
    public PlanLoaderImpl(PlanContract.PlanView view) {
        this.view = view;
    }
    
    @Override
    public void loadPlan(Context context, String accountId) {
        // The loading state is shown before the request is made, so it comes first whatever the
        // callback does.
        view.showLoading();
        AssetPlanAllocationApi.loadPlanAllocation(context, accountId, new ResultCallback<AssetPlanAllocationInfo>() {
            @Override
            public void onSuccess(AssetPlanAllocationInfo data) {
                // A success with no payload is shown as empty rather than passed on, so showPlan
                // never receives null from here.
                if (data != null) {
                    view.showPlan(data);
                } else {
                    view.showEmpty();
                }
            }
            
            @Override
            public void onFailure(String errMsg) {
                view.showError(errMsg);
            }
        });
    }
}
