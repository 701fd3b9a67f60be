/*
 * Pairs the more-actions presenter, which opens the unsign reason screen, with a view that
 * supplies the order id and flag it needs.
 */
package com.cylelor.app.xf.shop.order.more;

import com.cylelor.app.xf.shop.base.MvpContract;

public class ShopOrderMoreContract {


    interface Presenter extends MvpContract.MvpPresenter<View> {
        void openUnsignReason();

    }

    interface View extends MvpContract.MvpView {
        boolean isUnsignFailMessage();

        String getOrderId();
    }
}
