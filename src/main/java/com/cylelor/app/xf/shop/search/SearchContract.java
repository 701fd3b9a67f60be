/*
 * Declares the MVP pieces of search: the presenter takes a query and a mode, and the view receives
 * either a product wrapper or an adviser list. The model adds a list fetch next to the
 * single-result request it inherits.
 */
package com.cylelor.app.xf.shop.search;

import com.cylelor.app.xf.shop.bean.search.ShopSearchInfo;
import com.cylelor.app.xf.shop.bean.search.ShopSearchItem;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.base.MvpContract;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.List;

public class SearchContract {
    public interface SearchPresenter extends MvpContract.MvpPresenter<SearchView> {
        void search(String query, int searchType);
    }

    public interface SearchView extends MvpContract.MvpView {
        void showProductInfo(ShopSearchInfo shopSearchInfo);

        void showSearchItems(List<ShopSearchItem> searchItems);
    }

    public interface SearchModel extends MvpContract.RequestModel<ShopSearchInfo> {

        /**
         * Sends the request carried by the task and reports a list of items to the callback.
         */
        void fetchSearchItems(DataView<List<ShopSearchItem>> dataView, RequestTask rt);


    }
}
