/*
 * Drives the shop home screen. requestData loads ShopHomeInfo through the injected model; while
 * the view is attached, it hands the result to the view or posts a retry message on failure. The
 * other methods turn view clicks into Activity launches with Intent extras. When ShopLoginHelper
 * reports that the session is not ready, they send the user through login or account opening
 * first. Every launch uses the context inherited from BasePresenter.
 */
package com.cylelor.app.xf.shop.home;

import android.content.Intent;

import com.cylelor.app.xf.shop.bean.home.ShopHomeInfo;
import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.order.myorder.ShopOrderActivity;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.cylelor.app.xf.shop.product.list.ShopProductActivity;
import com.cylelor.app.xf.shop.request.trade.HomeRequest;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

public class HomePresenterImpl extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {

    private HomeContract.HomeModel model;

    public HomePresenterImpl(HomeContract.HomeModel model) {
        this.model = model;
    }

    @Override
    public void openSection(final int productType) {
        Intent intent = new Intent();
        // Only type 3 is gated. With no LoginComponent registered, needsAuthentication and
        // isLoggedIn both return false, so type 3 reaches startAccountOpening, which then does
        // nothing. Types 0, 1 and 2 go straight to the product list.
        if (productType == 3) { //营业部精选
            if (ShopLoginHelper.needsAuthentication()) {//登录
                // Per the startLogin contract, the Intent carries the page to open after success:
                // next_activity_id names it, and shop_product_type keeps the section type.
                intent.putExtra("next_activity_id", "shop_product_3_id");
                intent.putExtra("shop_product_type", productType);
                ShopLoginHelper.startLogin(intent, context);
                return;
            } else if (!ShopLoginHelper.isLoggedIn()) {//开户
                intent.putExtra("next_activity_id", "shop_product_3_id");
                intent.putExtra("shop_product_type", productType);
                ShopLoginHelper.startAccountOpening(intent, context);
                return;
            }
        }
        intent.setClass(context, ShopProductActivity.class);
        intent.putExtra("shop_product_type", productType);
        context.startActivity(intent);
    }

    @Override
    public void openProductDetail(String productId) {
        Intent intent = new Intent(context, ShopProductDetailActivity.class);
        intent.putExtra("shop_product_id", productId);
        context.startActivity(intent);

    }

    @Override
    public void openProductDetailTracked(String productId) {
        Intent intent = new Intent(context, ShopProductDetailActivity.class);
        intent.putExtra("shop_product_id", productId);
        // Same launch as openProductDetail, but it first records analytics event 320012. The home
        // section lists use this variant; the banner uses the untracked one.
        Analytics.onEvent("320012");
        context.startActivity(intent);
    }

    @Override
    public void requestData() {
        RequestTask requestTask = RequestManager.with(context).createTask(new HomeRequest());
        // Each callback checks isViewAttached before touching view or posting messages, so a
        // result that arrives after the view detaches is dropped.
        model.execute(new DataView<ShopHomeInfo>() {
            @Override
            public void onSuccess(ShopHomeInfo result) {
                if (isViewAttached()) {
                    view.showHomeInfo(result);
                    postContentMessage();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                if (isViewAttached()) {
                    postRetryMessage();
                }
            }
        }, requestTask);
    }

    @Override
    public void openOrders() {

        // Same three-way gate as openSection(3): login when authentication is needed, account
        // opening when not logged in, otherwise the order list opens directly.
        if (ShopLoginHelper.needsAuthentication()) {//登录
            startOrderPageAfterLogin();
        } else if (!ShopLoginHelper.isLoggedIn()) {//开户
            startOrderPageAfterOpenAccount();
        } else {
            Intent intent = new Intent(context, ShopOrderActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Puts shop_order_page_id as the page to open after login, plus a wait_http_response flag.
     * startOrderPageAfterOpenAccount builds the same extras for the account-opening flow.
     */
    private void startOrderPageAfterLogin() {
        Intent intent = new Intent();
        intent.putExtra("next_activity_id", "shop_order_page_id");
        intent.putExtra("wait_http_response", true);
        ShopLoginHelper.startLogin(intent, context);
    }

    private void startOrderPageAfterOpenAccount() {
        Intent intent = new Intent();
        intent.putExtra("next_activity_id", "shop_order_page_id");
        intent.putExtra("wait_http_response", true);
        ShopLoginHelper.startAccountOpening(intent, context);
    }
}
