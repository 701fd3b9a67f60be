/*
 * Fetches contract info for a strategy through the shared StrategyRepository instance and passes
 * the outcome to its view. The view is told to show loading first, then receives either the
 * SdxContractInfo or the error string from the repository callback.
 */
package com.cylelor.app.xf.robo.advisor.pages.middle.signcontractimpl;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.StrategyRepository;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;
import com.cylelor.app.xf.robo.advisor.pages.middle.signcontract.SignContract;

public class SignContractPresenter implements SignContract.Presenter {
    private SignContract.View2 view;

    public SignContractPresenter(SignContract.View2 view) {
        this.view = view;
    }

    @Override
    public void signContract(Context context, String strategyNo) {
        // Loading is shown before the request starts, so on this view showLoading always comes
        // before onContractLoaded or onError.
        view.showLoading();
        StrategyRepository.getInstance().fetchContractInfo(context,
                strategyNo, new ResultCallback<SdxContractInfo>() {
                    @Override
                    public void onSuccess(SdxContractInfo response) {
                        view.onContractLoaded(response);
                    }

                    @Override
                    public void onFailure(String error) {
                        view.onError(error);
                    }
                });
    }

}
