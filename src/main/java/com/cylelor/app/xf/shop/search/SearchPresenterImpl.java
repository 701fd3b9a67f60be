/*
 * Turns a query into a request task and routes it to the model call that matches the mode, passing
 * successful replies on to the view. Mode 0 goes through execute and ends in showProductInfo; mode
 * 1 goes through fetchSearchItems and ends in showSearchItems.
 */
package com.cylelor.app.xf.shop.search;

import com.cylelor.app.xf.shop.bean.search.ShopSearchInfo;
import com.cylelor.app.xf.shop.bean.search.ShopSearchItem;
import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.search.SearchRequest2;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.List;

public class SearchPresenterImpl extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {
    private SearchContract.SearchModel model;

    public SearchPresenterImpl(SearchContract.SearchModel model) {
        this.model = model;
    }

    @Override
    public void search(String query, int searchType) {
        RequestManager manager = RequestManager.getInstance(context);
        // The query and mode travel inside this task; the model methods take no query of their
        // own.
        RequestTask rt = manager.createTask(new SearchRequest2(query, searchType));
        // Any mode other than 0 or 1 creates the task but sends nothing.
        switch (searchType){
            case 0:
                model.execute(new DataView<ShopSearchInfo>() {
                    @Override
                    public void onSuccess(ShopSearchInfo shopSearchInfo) {
                        view.showProductInfo(shopSearchInfo);
                    }

                    @Override
                    public void onError(String msg, int code) {

                    }
                }, rt);
                break;
            case 1:
                model.fetchSearchItems(new DataView<List<ShopSearchItem>>() {

                    @Override
                    public void onError(String msg, int code) {

                    }

                    @Override
                    public void onSuccess(List<ShopSearchItem> shopSearchItems) {
                        view.showSearchItems(shopSearchItems);
                    }
                }, rt);
                break;
        }

    }

    @Override
    public void requestData() {
        // Delegates to postContentMessage from BasePresenter.
        postContentMessage();
    }
}
