/*
 * Pairs the failure screen's presenter, which handles the back button, with a view that exposes
 * the next activity id.
 */
package com.cylelor.app.xf.shop.sign.signfail;

import com.cylelor.app.xf.shop.base.MvpContract;

public class SignFailContract {
    interface Presenter extends MvpContract.MvpPresenter<View2> {

      void onBackClick();
    }

    interface View2 extends MvpContract.MvpView{
        String getNextActivityId();

    }
}
