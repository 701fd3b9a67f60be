/*
 * Defines the MVP contract for the product list: the presenter actions the screen triggers, the
 * view callbacks and getters the presenter uses to build requests and show results, and a model
 * fixed to ShopProductInfo.
 */
package com.cylelor.app.xf.shop.product.list;

import com.cylelor.app.xf.shop.base.MvpContract;
import com.cylelor.app.xf.shop.bean.home.ShopItemInfo;
import com.cylelor.app.xf.shop.bean.product.ShopProductInfo;

import java.util.List;

public class ShopProductContract {

    public interface ProductListPresenterContract extends MvpContract.MvpPresenter<ProductListView> {

        void openDetail(String productId);

        void loadFirstPage();

        void loadNextPage();
    }

    public interface ProductListView extends MvpContract.MvpView {

        /**
         * showProducts replaces the whole list, appendProducts adds one page, and finishRefreshing
         * marks that there is no more data.
         */
        void showProducts(List<ShopItemInfo> list);

        void finishRefreshing();

        void appendProducts(List<ShopItemInfo> list);

        void finishLoadingMore();

        void stopRefreshView();

        /**
         * The presenter reads the type on every request; 4 selects search, and only the search
         * request uses the adviser, team and branch values.
         */
        int getProductType();

        long getAdviserId();

        String getTeamId();
        String getBranchCode();
    }

    public interface ProductModel extends MvpContract.RequestModel<ShopProductInfo> {

    }
}
