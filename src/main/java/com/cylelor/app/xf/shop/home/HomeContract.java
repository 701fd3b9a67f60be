/*
 * Declares the MVP contract for the shop home screen: the view renders a ShopHomeInfo, the model
 * is a request model that yields ShopHomeInfo, and the presenter adds the navigation actions that
 * the view's clicks call.
 */
package com.cylelor.app.xf.shop.home;

import com.cylelor.app.xf.shop.bean.home.ShopHomeInfo;
import com.cylelor.app.xf.shop.base.MvpContract;

public class HomeContract {
    public interface HomeView extends MvpContract.MvpView {
        void showHomeInfo(ShopHomeInfo homeInfo);
    }

    public interface HomeModel extends MvpContract.RequestModel<ShopHomeInfo> {

    }

    public interface HomePresenter extends MvpContract.MvpPresenter<HomeView> {
        void openSection(int productType);
        void openProductDetail(String productId);
        void openProductDetailTracked(String productId);
        void openOrders();
    }
}
