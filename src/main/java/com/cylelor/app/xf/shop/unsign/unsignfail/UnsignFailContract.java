/*
 * Declares the view and presenter roles for the failed-unsign screen; the presenter additionally
 * handles the OK click.
 */
package com.cylelor.app.xf.shop.unsign.unsignfail;

import com.cylelor.app.xf.shop.base.MvpContract;

public class UnsignFailContract {
    interface UnsignFailView extends MvpContract.MvpView {
    }

    interface UnsignFailPresenter extends MvpContract.MvpPresenter<UnsignFailView> {
        void onOkClicked();
    }
}
