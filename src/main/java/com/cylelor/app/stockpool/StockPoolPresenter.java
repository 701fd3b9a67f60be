/*
 * Drives the stock pool screen by fetching buy and sell signal lists through the model, passing
 * the results to the view and paging in more rows on demand. start or loadByDate loads the first
 * page of both lists, then stores the date, the page totals and the hasSigned flag that
 * loadBuyData and loadSellData read later, so one of them must run first. Each async callback
 * checks isViewAttached before touching the view. An item click looks up the stock's type over the
 * trade channel before opening its detail page, and onOkClick loads the product once and caches it
 * for the dialog.
 */
package com.cylelor.app.stockpool;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cylelor.app.xf.shop.bean.stockpool.StockPoolInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolItemInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolProductInfo;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.adviser.ProductRequest;
import com.cylelor.app.xf.shop.request.adviser.StockDataRequest;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.cylelor.trade.stock.handler.ResultCallback;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;

public class StockPoolPresenter implements StockPoolContract.StockPoolPresenter {
    private final StockPoolContract.StockPoolDataSource model;
    private final StockPoolContract.StockPoolView view;
    /**
     * Page size for load-more requests; the first-page loads in start and loadByDate pass a
     * literal 5 instead.
     */
    private final int pageSize = 5;
    private Context context;
    /**
     * Cached by onOkClick after the first non-null product load; it stays null after a failure, so
     * the next click requests it again.
     */
    private StockPoolProductInfo product;
    /**
     * Date sent with every load-more request; loadSignals stores it as passed, and start takes it
     * from the response.
     */
    private String date;
    private boolean hasSigned;
    /**
     * Both totals come from the last first-page response and bound the load-more counters.
     */
    private int buyTotalPages;
    private int sellTotalPages;
    /**
     * Next page to request on load-more. Both are reset to 2 after a first-page load because page
     * 1 is already shown. loadBuyData advances sellPage and loadSellData advances buyPage, each
     * only on a non-null success.
     */
    private int buyPage;
    private int sellPage;

    public StockPoolPresenter(StockPoolContract.StockPoolDataSource model, StockPoolContract.StockPoolView view,
                       Context context) {
        this.model = model;
        this.view = view;
        this.context = context;
    }

    /**
     * Requests one page of each list for the given date and replaces the view's lists. A null
     * response is treated the same as a failure; on success it resets the counters and totals,
     * then sets both lists and passes hasSigned along.
     */
    private void loadSignals(String date, int sellPage, int sellPageSize, int buyPage, int buyPageSize) {
        view.showMessage("正在扫描股票...");
        this.date = date;
        RequestTask requestTask = RequestManager.from(context).newTask(new StockDataRequest(date, sellPage, sellPageSize,
                buyPage, buyPageSize));
        model.execute(new DataView<StockPoolInfo>() {
            @Override
            public void onSuccess(StockPoolInfo data) {
                if (isViewAttached()) {
                    if (data == null) {
                        view.showEmptyState();
                        view.showBusyError();
                    } else {
                        StockPoolPresenter.this.buyPage = 2;
                        StockPoolPresenter.this.buyTotalPages = data.getBTotalPage();
                        StockPoolPresenter.this.sellTotalPages = data.getSTotalPage();
                        StockPoolPresenter.this.sellPage = 2;
                        StockPoolPresenter.this.hasSigned = data.isHasSigned();
                        if (!StockPoolPresenter.this.hasSigned) view.showLoading();
                        else view.hideLoading();
                        view.setBuyItems(data.getBuySignals(), hasSigned);
                        view.setSellItems(data.getSellSignals(), hasSigned);
                        view.showEmptyState();
                    }
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if (isViewAttached()) {
                    view.showEmptyState();
                    view.showBusyError();
                }
            }
        }, requestTask);
    }

    /**
     * Resolves the stock's type asynchronously, then opens its detail page. The query reply
     * arrives as a Message on ResultHandler, which calls back with the type as a string, and
     * onResult parses it back to an int for the SecurityCode.
     */
    private void jumpToTrade(final String stockCode, final String stockName) {
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onResult(String info) {
                // Integer.valueOf throws NumberFormatException on a non-decimal string; the
                // handler only passes String.valueOf of an int.
                Stock stock = new Stock(new SecurityCode(stockCode, Integer.valueOf(info)));
                stock.setName(stockName);
                ActivityNavigator.openStockDetail(context, stock);
                StockPoolPresenter.this.view.showEmptyState();
            }
        };
        // The no-argument Handler constructor binds to the Looper of the calling thread, so
        // handleMessage and the callback run on that thread.
        Handler handler = new ResultHandler(callback);
        TradeRequestSender.sendLongStringQuery(handler, 0L, stockCode);
    }

    /**
     * Turns trade query replies into a callback. A message whose obj is null or is not a
     * ResponseMessage is dropped, as is a reply with another function id or with zero rows, and in
     * each of these cases no detail page opens.
     */
    private static class ResultHandler extends Handler {
        private final ResultCallback<String> callback;

        ResultHandler(ResultCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object msgObj = msg.obj;
            if (msgObj == null || !(msgObj instanceof ResponseMessage))
                return;
            ResponseMessage responseMessage = (ResponseMessage) msgObj;
            int code = responseMessage.getFunctionId();
            switch (code) {
                case 200: {
                    // The reply body is parsed into a StockInfoRequest to read its row count and
                    // stock type.
                    StockInfoRequest stockInfoRequest = new StockInfoRequest(responseMessage.getMessageBody());
                    if (stockInfoRequest.getRowCount() > 0) {
                        callback.onResult(String.valueOf(stockInfoRequest.getStockType()));
                    }
                }
                break;
            }

        }
    }

    @Override
    public void loadBuyData() {
        // Stops once the counter passes the total. With buyTotalPages at 3, requests go out for
        // pages 2 and 3; the counter is then 4, so the next call only stops refreshing. The -1
        // arguments fill the sell page and size slots, so only buy signals are requested.
        if (sellPage > buyTotalPages) {
            //总页数小于当前页，数据已取完
            view.stopRefresh();
        } else {
            RequestTask requestTask = RequestManager.from(context).newTask(new StockDataRequest(date, -1, -1, sellPage, pageSize));
            model.execute(new DataView<StockPoolInfo>() {
                @Override
                public void onSuccess(StockPoolInfo data) {
                    if (isViewAttached()) {
                        if (data == null) {
                            view.stopLoadMore();
                        } else {
                            // Advances only after data arrives; a failure or a null response keeps
                            // the counter, so the next load-more asks for the same page.
                            sellPage++;
                            view.appendBuyItems(data.getBuySignals(),hasSigned);
                        }
                    }
                }

                @Override
                public void onFailure(String error, int errorCode) {
                    if (isViewAttached()) view.stopLoadMore();
                }
            }, requestTask);
        }
    }

    @Override
    public void onItemClick(StockPoolItemInfo stockInfo) {
        view.showMessage("跳转中...");
        jumpToTrade(stockInfo.getStockCode(), stockInfo.getStockName());
    }

    @Override
    public void loadByDate(String date) {
        // Asks for page 1 of each list with five rows, the same request shape that start uses.
        loadSignals(date, 1, 5, 1, 5);
    }

    @Override
    public void loadSellData() {
        // Mirrors loadBuyData: buyPage is the counter checked against sellTotalPages, and -1 fills
        // the buy slots so only sell signals are requested.
        if (buyPage > sellTotalPages) {
            //总页数小于当前页，数据已取完
            view.stopRefresh();
        } else {
            RequestTask requestTask = RequestManager.from(context).newTask(new StockDataRequest(date, buyPage, pageSize, -1, -1));
            model.execute(new DataView<StockPoolInfo>() {
                @Override
                public void onSuccess(StockPoolInfo data) {
                    if (isViewAttached()) {
                        if (data == null) {
                            view.stopLoadMore();
                        } else {
                            buyPage++;
                            view.appendSellItems(data.getSellSignals(), hasSigned);
                        }
                    }
                }

                @Override
                public void onFailure(String error, int errorCode) {
                    if (isViewAttached()) view.stopLoadMore();
                }
            }, requestTask);
        }
    }

    /**
     * Builds an explicit intent for the product detail screen that carries the product id and a
     * next-activity marker, and lets the view start it.
     */
    @Override
    public void placeOrder(String productId) {
        Intent intent = new Intent();
        intent.setClass(context, ShopProductDetailActivity.class);
        intent.putExtra("shop_product_id", productId);
        intent.putExtra("SHOP_NEXT_ACTIVITY_ID", "jump_to_shop_product");
        view.startActivityForIntent(intent);
    }

    /**
     * Initial load. Unlike loadSignals, it takes the date from the response and hands the whole
     * StockPoolInfo to showPoolInfo instead of setting the two lists one by one.
     */
    @Override
    public void start() {
        view.showMessage("正在扫描股票...");
        RequestTask requestTask = RequestManager.from(context).newTask(new StockDataRequest("", 1, 5, 1, 5));
        model.execute(new DataView<StockPoolInfo>() {
            @Override
            public void onSuccess(StockPoolInfo data) {
                if (isViewAttached()) {
                    if (data == null) {
                        view.showEmptyState();
                        view.showBusyError();
                    } else {
                        // Strips hyphens so the stored date is in the compact form that later page
                        // requests send.
                        date = data.getDate().replace("-", "");
                        buyPage = 2;
                        buyTotalPages = data.getBTotalPage();
                        sellTotalPages = data.getSTotalPage();
                        sellPage = 2;
                        hasSigned = data.isHasSigned();
                        if (!hasSigned) view.showLoading();
                        else view.hideLoading();
                        view.showPoolInfo(data);
                        view.showEmptyState();
                    }
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if (isViewAttached()) {
                    view.showEmptyState();
                    view.showBusyError();
                }
            }
        }, requestTask);
    }

    /**
     * A cached product skips the request; otherwise the product is loaded through
     * model.loadProducts and cached only when the response is non-null.
     */
    @Override
    public void onOkClick() {
        if (product != null)
            view.showProductDialog(product);
        else {
            view.showMessage("加载中...");
            RequestTask requestTask = RequestManager.from(context).newTask(new ProductRequest());
            model.loadProducts(new DataView<StockPoolProductInfo>() {
                @Override
                public void onSuccess(StockPoolProductInfo data) {
                    if (isViewAttached()) {
                        if (data == null) view.showEmptyState();
                        else {
                            product = data;
                            view.showProductDialog(data);
                            view.showEmptyState();
                        }
                    }
                }

                @Override
                public void onFailure(String error, int errorCode) {
                    if (isViewAttached()) view.showEmptyState();
                }
            }, requestTask);
        }
    }

    /**
     * Only checks the reference for null; since view is final, the answer is fixed at
     * construction.
     */
    public boolean isViewAttached() {
        return view != null;
    }
}
