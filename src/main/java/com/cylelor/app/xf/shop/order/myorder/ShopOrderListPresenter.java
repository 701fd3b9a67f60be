/*
 * Pages through one order list tab. loadFirstPage and refresh fetch page 1 and reset paging.
 * loadNextPage fetches currentPage until it passes totalPages. Each result goes to the view
 * flagged as a refresh or an append. Each load and each order click first checks login, starting
 * login or account opening instead when needed. Results arriving after the view is inactive are
 * dropped.
 */
package com.cylelor.app.xf.shop.order.myorder;

import android.content.Context;
import android.content.Intent;

import com.cylelor.app.xf.shop.bean.orders.ShopMyOrderInfos;
import com.cylelor.app.xf.shop.bean.orders.ShopOrderItemInfo;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.trade.OrderListRequest;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;
import com.cylelor.app.xf.shop.order.detail.ShopOrderDetailActivity;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.ArrayList;

public class ShopOrderListPresenter implements ShopOrderContract.MyOrderPresenter {
    /**
     * Size sent with every page request. currentPage and totalPages both start at 1 until a first
     * page reports the real total.
     */
    private final int pageSize = 10;
    private int currentPage;
    private int totalPages = 1;
    private Context context;

    private final ShopOrderContract.Model model;
    private final ShopOrderContract.MyOrderView view;

    public ShopOrderListPresenter(ShopOrderContract.Model model, ShopOrderContract.MyOrderView view, Context context) {
        this.currentPage = 1;
        this.model = model;
        this.view = view;
        this.context = context;
        this.view.setPresenter(this);
    }

    /**
     * Runs after a first-page success: page 1 is on screen, so the next page to fetch is 2.
     */
    private void setTotalPages(int totalPages) {
        this.currentPage = 2;
        this.totalPages = totalPages;
    }

    @Override
    public void onOrderClick(ShopOrderItemInfo item) {
        // Returns false after it has started login or account opening with this order id in the
        // extras. In that case no detail screen opens here.
        final boolean loggedIn = openOrderDetail(item.getOrderId());
        if (loggedIn) {
            Intent intent = new Intent();
            intent.setClass(context, ShopOrderDetailActivity.class);
            intent.putExtra("shop_order_id", item.getOrderId());
            context.startActivity(intent);

        }

    }

    private boolean openOrderDetail(String orderId) {
        boolean loggedIn = false;
        if (ShopLoginHelper.needsAuthentication()) {
            Intent intent = new Intent();
            // Unlike ensureLoggedIn, these intents carry the detail screen target and the order
            // id, and they set no flags.
            intent.putExtra("next_activity_id", "shop_order_detail_id");
            intent.putExtra("shop_order_id", orderId);
            intent.putExtra("wait_http_response", true);
            ShopLoginHelper.startLogin(intent, context);
        } else if (!ShopLoginHelper.isLoggedIn()) {
            Intent intent = new Intent();
            intent.putExtra("next_activity_id", "shop_order_detail_id");
            intent.putExtra("shop_order_id", orderId);
            intent.putExtra("wait_http_response", true);
            ShopLoginHelper.startAccountOpening(intent, context);
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }

    private boolean isAllLoaded() {
        // True once currentPage has passed totalPages. For example, with totalPages 3, fetching
        // pages 2 and 3 raises currentPage to 4, and this returns true.
        return currentPage > totalPages;
    }

    /**
     * Same check as openOrderDetail but with CLEAR_TOP and no order data. A false result skips the
     * load entirely and leaves the view unchanged.
     */
    private boolean ensureLoggedIn() {
        boolean loggedIn = false;
        Intent intent = new Intent();
        if (ShopLoginHelper.needsAuthentication()) {
            intent.putExtra("wait_http_response", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ShopLoginHelper.startLogin(intent, context);
        } else if (!ShopLoginHelper.isLoggedIn()) {
            intent.putExtra("wait_http_response", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ShopLoginHelper.startAccountOpening(intent, context);
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }

    @Override
    public void loadFirstPage() {
        final boolean loggedIn = ensureLoggedIn();
        if (loggedIn) {
            final RequestTask requestTask = RequestManager.getInstance(context)
                    .createTask(new OrderListRequest(view.getPageCount(), pageSize, 1));

            model.execute(new DataView<ShopMyOrderInfos>() {

                @Override
                public void onSuccess(ShopMyOrderInfos shopMyOrderInfos) {
                    if (!view.isViewActive()) {
                        return;
                    }
                    if (shopMyOrderInfos != null) {
                        // A non-null page replaces the list and restarts paging at page 2 with the
                        // reported total. A null body shows an empty list but leaves paging as it
                        // was.
                        view.showOrders(shopMyOrderInfos.getOrderList(), true);
                        setTotalPages(shopMyOrderInfos.getTotalPage());

                    } else {
                        view.showOrders(new ArrayList<ShopOrderItemInfo>(), true);
                    }
                }

                @Override
                public void onFailure(String error, int code) {
                    if (view.isViewActive()) {
                        view.showOrders(null, true);
                    }
                }
            }, requestTask);
        }
    }

    @Override
    public void loadNextPage() {
        final boolean loggedIn = ensureLoggedIn();
        if (loggedIn) {
            // When nothing is left, no request is sent and the view gets null with refresh false,
            // the same as a failed next page.
            if (isAllLoaded()) {
                view.showOrders(null, false);
                return;
            }
            final RequestTask requestTask = RequestManager.getInstance(context)
                    .createTask(new OrderListRequest(view.getPageCount(), pageSize, currentPage));
            model.execute(new DataView<ShopMyOrderInfos>() {
                @Override
                public void onSuccess(ShopMyOrderInfos shopMyOrderInfos) {
                    if (!view.isViewActive()) {
                        return;
                    }
                    if (shopMyOrderInfos != null) {
                        view.showOrders(shopMyOrderInfos.getOrderList(), false);
                        // currentPage advances only on a non-null success, so a failed page is
                        // requested again on the next call. totalPages is refreshed from each
                        // response.
                        currentPage++;
                        totalPages = shopMyOrderInfos.getTotalPage();
                    } else {
                        view.showOrders(null, false);
                    }
                }

                @Override
                public void onFailure(String error, int code) {
                    if (view.isViewActive()) {
                        view.showOrders(null, false);
                    }
                }
            }, requestTask);
        }
    }

    @Override
    public void refresh() {
        loadFirstPage();
    }


}
