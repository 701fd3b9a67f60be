/*
 * Pairs a view that shows loading, an error message or loaded SdxContractInfo with a presenter
 * that requests contract info for a strategy number.
 */
package com.cylelor.app.xf.robo.advisor.pages.middle.signcontract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;

public interface SignContract {

    interface View2 {
        void showLoading();

        void onError(String message);

        void onContractLoaded(SdxContractInfo contractInfo);
    }

    interface Presenter {
        void signContract(Context context, String strategyNo);
    }

}
