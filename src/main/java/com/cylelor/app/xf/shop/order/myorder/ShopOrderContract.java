/*
 * Declares the my-orders list roles. The presenter handles clicks and paging. The view shows
 * orders and reports whether it is still active. The model runs requests that return
 * ShopMyOrderInfos.
 */
package com.cylelor.app.xf.shop.order.myorder;

import com.cylelor.app.xf.shop.bean.orders.ShopMyOrderInfos;
import com.cylelor.app.xf.shop.bean.orders.ShopOrderItemInfo;
import com.cylelor.app.xf.shop.base.MvpContract;

import java.util.List;

public class ShopOrderContract {

    interface MyOrderPresenter {
        void onOrderClick(ShopOrderItemInfo item);

        void loadFirstPage();

        void loadNextPage();

        void refresh();
    }


    interface MyOrderView {
        int getPageCount();

        void setPresenter(MyOrderPresenter loginPresenter);

        /**
         * The presenter passes true for first-page results and false for later pages. It passes
         * null when a load fails or nothing is left.
         */
        void showOrders(List<ShopOrderItemInfo> shopOrderInfos, boolean refresh);

        boolean isViewActive();
    }

    interface Model extends MvpContract.RequestModel<ShopMyOrderInfos> {
    }
}
