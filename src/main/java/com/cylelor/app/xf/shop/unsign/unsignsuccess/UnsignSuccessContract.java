/*
 * Declares the view and presenter roles for the successful-unsign screen, with an extra OK handler
 * on the presenter.
 */
package com.cylelor.app.xf.shop.unsign.unsignsuccess;

import com.cylelor.app.xf.shop.base.MvpContract;

public class UnsignSuccessContract {
    interface UnsignSuccessView extends MvpContract.MvpView {
    }

    interface UnsignSuccessPresenter extends MvpContract.MvpPresenter<UnsignSuccessView> {
        void onOkClicked();
    }
}
