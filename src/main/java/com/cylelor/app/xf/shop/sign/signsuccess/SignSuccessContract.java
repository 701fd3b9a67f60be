/*
 * Pairs the sign-result view, which exposes the next-activity id, with a presenter that handles
 * the ok button.
 */
package com.cylelor.app.xf.shop.sign.signsuccess;

import com.cylelor.app.xf.shop.base.MvpContract;

public class SignSuccessContract {

    interface SignSuccessPresenter extends MvpContract.MvpPresenter<SignSuccessView> {
        void onOkClicked();
    }

    interface SignSuccessView extends MvpContract.MvpView {
        String getNextActivityId();
    }
}
