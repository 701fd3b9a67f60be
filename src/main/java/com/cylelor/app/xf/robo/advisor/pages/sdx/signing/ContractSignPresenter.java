/*
 * Signs a contract for one account by passing the contract and receipt ids from the given contract
 * info to the shared strategy repository. The outcome is reported back to the view the presenter
 * was built with.
 */
package com.cylelor.app.xf.robo.advisor.pages.sdx.signing;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ObjectCallback;
import com.cylelor.app.xf.robo.advisor.models.api.StrategyRepository;
import com.cylelor.app.xf.robo.advisor.models.entities.response.ContractInfo;
import com.cylelor.app.xf.robo.advisor.pages.sdx.contract.SignContract;

public class ContractSignPresenter implements SignContract.SignAction {

    private SignContract.SignView view;

    public ContractSignPresenter(SignContract.SignView view) {
        this.view = view;
    }

    @Override
    public void sign(Context context, String accountId, ContractInfo contractInfo) {
        // The view is told to load before the request starts; the callback below later reports
        // either the failure text or success to the same view.
        view.showLoading();
        StrategyRepository.getInstance().signContract(context, accountId, contractInfo.getContractId(),
                contractInfo.getReceiptId(), new ObjectCallback<Void>() {
                    @Override
                    public void onFailure(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onSuccess(Void result) {
                        view.onSignSuccess();
                    }
                });
    }
}
