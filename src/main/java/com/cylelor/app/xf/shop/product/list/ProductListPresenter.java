/*
 * Pages through products for the list screen, using the search request when the view's product
 * type is 4 and the plain products request otherwise, 10 items per page in both cases.
 * loadFirstPage replaces the list and takes pageIndex and totalPage from the response;
 * loadNextPage appends and advances pageIndex itself. These two counters are shared by both loads
 * and change only in success callbacks while the view is attached. Errors change no state and only
 * end the refresh or load-more indicator.
 */
package com.cylelor.app.xf.shop.product.list;

import android.content.Intent;

import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.bean.product.ShopProductInfo;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.cylelor.app.xf.shop.request.search.SearchProductsRequest;
import com.cylelor.app.xf.shop.request.trade.ProductsRequest;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

public class ProductListPresenter extends BasePresenter<ShopProductContract.ProductListView>
        implements ShopProductContract.ProductListPresenterContract {

    private ShopProductContract.ProductModel model;

    /**
     * Page number sent by the next loadNextPage; starts at 0 and is overwritten by each first-page
     * response.
     */
    private int pageIndex = 0;
    private int totalPage = 0;
    /**
     * Latest successful response, written on every success.
     */
    private ShopProductInfo lastResult;

    public ProductListPresenter(ShopProductContract.ProductModel model) {
        this.model = model;
    }

    @Override
    public void openDetail(String productId) {
        Intent intent = new Intent(context, ShopProductDetailActivity.class);
        intent.putExtra("shop_product_id", productId);
        context.startActivity(intent);
    }

    @Override
    public void requestData() {
        loadFirstPage();
    }

    @Override
    public void loadFirstPage() {
        RequestTask requestTask;
        // product type 4 is the search result list
        if (4 == view.getProductType()) {
            // The first search page is requested as page 1, while the plain list starts at page 0.
            SearchProductsRequest request = new SearchProductsRequest(1, 10, view.getAdviserId(), view.getTeamId(), view.getBranchCode());
            requestTask = RequestManager.getInstance(context).createTask(request);
        } else {
            ProductsRequest request = new ProductsRequest(0, 10, view.getProductType());
            requestTask = RequestManager.getInstance(context).createTask(request);
        }
        model.execute(new DataView<ShopProductInfo>() {
            @Override
            public void onSuccess(ShopProductInfo shopProduct) {
                if (isViewAttached()) {
                    // Search results carry their items in the brief-info list and the other types
                    // in the product list; the type is read from the view again when the response
                    // arrives.
                    if (4 == view.getProductType()) {
                        view.showProducts(shopProduct.getProductBriefInfoModelList());
                    } else {
                        view.showProducts(shopProduct.getProductList());
                    }
                    pageIndex = shopProduct.getPageIndex();
                    totalPage = shopProduct.getTotalPage();
                    lastResult = shopProduct;
                    postContentMessage();
                }
            }

            @Override
            public void onError(String s, int i) {
                // lastResult stays null until some page has loaded. Errors stop the refresh
                // indicator either way.
                if (isViewAttached()) {
                    view.stopRefreshView();
                }
            }
        }, requestTask);
    }

    @Override
    public void loadNextPage() {
        // Stops once pageIndex is past totalPage. With pageIndex 2 and totalPage 3, page 2 is
        // requested and pageIndex becomes 3; the next call requests page 3 and pageIndex becomes
        // 4; after that 3 < 4, so only finishRefreshing runs.
        if (totalPage < pageIndex) {
            view.finishRefreshing();
        } else {
            RequestTask requestTask;
            if (4 == view.getProductType()) {
                SearchProductsRequest request = new SearchProductsRequest(pageIndex, 10, view.getAdviserId(), view.getTeamId(), view.getBranchCode());
                requestTask = RequestManager.getInstance(context).createTask(request);
            } else {
                ProductsRequest request = new ProductsRequest(pageIndex, 10, view.getProductType());
                requestTask = RequestManager.getInstance(context).createTask(request);
            }
            model.execute(new DataView<ShopProductInfo>() {
                @Override
                public void onSuccess(ShopProductInfo shopProduct) {
                    if (isViewAttached()) {
                        if (4 == view.getProductType()) {
                            view.appendProducts(shopProduct.getProductBriefInfoModelList());
                        } else {
                            view.appendProducts(shopProduct.getProductList());
                        }
                        // pageIndex is advanced here rather than read from the response, while
                        // totalPage is refreshed from each response.
                        pageIndex++;
                        totalPage = shopProduct.getTotalPage();
                        lastResult = shopProduct;
                    }
                }

                @Override
                public void onError(String s, int i) {
                    if (isViewAttached()) {
                        // A failed page leaves pageIndex unchanged, so the next load-more asks for
                        // the same page again.
                        view.finishLoadingMore();
                    }
                }
            }, requestTask);
        }
    }
}
