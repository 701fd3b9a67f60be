/*
 * Declares the three roles of the stock pool screen: a data source that loads pool info and
 * product info, a presenter that takes the user's actions, and a view the presenter reports back
 * to. StockPoolActivity implements the view and holds the presenter through its interface, and
 * StockPoolRepository implements the data source. The nested interfaces have no access modifier,
 * so only code in this package can use them.
 */
package com.cylelor.app.stockpool;

import android.content.Intent;

import com.cylelor.app.xf.shop.bean.stockpool.StockPoolInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolItemInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolProductInfo;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.base.MvpContract;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.List;

public class StockPoolContract {
    interface StockPoolDataSource extends MvpContract.RequestModel<StockPoolInfo> {
        void loadProducts(DataView<StockPoolProductInfo> callback, RequestTask task);
    }

    interface StockPoolPresenter {
        void start();

        void onItemClick(StockPoolItemInfo info);

        void placeOrder(String productId);

        void onOkClick();

        /**
         * Both callers in the activity pass the date with its dashes removed.
         */
        void loadByDate(String date);

        void loadBuyData();

        void loadSellData();
    }

    /**
     * The set methods replace a list's rows, while the append methods add a page after them.
     */
    interface StockPoolView {
        void showLoading();

        void startActivityForIntent(Intent intent);

        void showPoolInfo(StockPoolInfo info);

        void showProductDialog(StockPoolProductInfo info);

        void showMessage(String message);

        void setBuyItems(List<StockPoolItemInfo> buyInfo, boolean signed);

        void hideLoading();

        void setSellItems(List<StockPoolItemInfo> sellInfo, boolean signed);

        void stopRefresh();

        void appendBuyItems(List<StockPoolItemInfo> buyInfo, boolean signed);

        void stopLoadMore();

        void appendSellItems(List<StockPoolItemInfo> sellInfo, boolean signed);

        void showBusyError();

        void showEmptyState();
    }
}
