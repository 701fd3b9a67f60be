/*
 * Pairs the contract-signing action with the view callbacks it drives: a loading state first, then
 * an error message or a success notice.
 */
package com.cylelor.app.xf.robo.advisor.pages.sdx.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.ContractInfo;

public interface SignContract {

    interface SignAction {
        void sign(Context context, String accountId, ContractInfo contractInfo);
    }

    interface SignView {
        void showLoading();

        void showError(String msg);

        void onSignSuccess();
    }
}
