/*
 * Presenter for the intelligent strategy list. initialize shows the loading state, then asks
 * IntellStrategyService for strategies and routes the callback result to the View2 it was given. A
 * success hands the whole IntellSAStrategyList to showStrategies, and a failure goes to showEmpty
 * or showError depending on its message.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.IntellStrategyService;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategyList;
import com.cylelor.app.xf.robo.advisor.pages.home.contract.IntellSAStrategyContract;

public class IntellStrategyPresenterImpl implements IntellSAStrategyContract.Initializer {
    private IntellSAStrategyContract.View2 view;

    public IntellStrategyPresenterImpl(IntellSAStrategyContract.View2 view) {
        this.view = view;
    }

    @Override
    public void initialize(Context context) {
        view.showLoading();
        IntellStrategyService.fetchIntelligentStrategies(context, new ResultCallback<IntellSAStrategyList>() {
            @Override
            public void onSuccess(IntellSAStrategyList info) {
                view.showStrategies(info);
            }

            @Override
            public void onFailure(String msg) {
                // an empty message means there is simply nothing to show
                if (TextUtils.equals(msg, "")) {
                    // TextUtils.equals is null-safe, so a null message does not equal "" and goes
                    // to showError.
                    view.showEmpty();
                } else {
                    view.showError(msg);
                }
            }
        });
    }
}
