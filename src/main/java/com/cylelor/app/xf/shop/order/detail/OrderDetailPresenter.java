/*
 * Drives the order detail screen. requestData fetches the order for the id the view reports and
 * caches it in orderDetail. The click handlers read that cached order to open follow-up screens or
 * to start payment. Requests are built with RequestManager but run by the PayRequester given to
 * the constructor, which answers through DataView callbacks. Each callback does nothing once the
 * view is detached. The click handlers assume a successful requestData came first, since
 * orderDetail is only set there.
 */
package com.cylelor.app.xf.shop.order.detail;

import android.content.Intent;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.xf.shop.bean.orders.OrderDetailInfo;
import com.cylelor.app.xf.shop.bean.orders.ShopPayResultInfo;
import com.cylelor.app.xf.shop.bean.sign.ChangeReceiveInfo;
import com.cylelor.app.xf.shop.bean.sign.SignConfirmBackInfo;
import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.trade.OrderDetailRequest;
import com.cylelor.app.xf.shop.request.trade.PayRequest;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;
import com.cylelor.app.xf.shop.order.more.ShopOrderMoreActivity;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.cylelor.app.xf.shop.sign.changerec.ChangeReceiveActivity;
import com.cylelor.app.xf.shop.sign.signfail.SignFailActivity;
import com.cylelor.app.xf.shop.sign.signsuccess.SignSuccessActivity;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

import java.net.URLEncoder;

/**
 * 订单详情 Presenter
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.OrderDetailView> implements OrderDetailContract.OrderDetailPresenter {

    /**
     * Runs the tasks built here: execute for the detail fetch and requestPay for payment. It
     * reports each result to the DataView it is given.
     */
    private OrderDetailContract.PayRequester orderDetailView;
    /**
     * Order from the last successful requestData. It stays null until then.
     */
    private OrderDetailInfo orderDetail;

    /**
     * Receive settings chosen on the change-receive screen, stored by changeReceive. Once set,
     * they replace the order's own email and mobile as the prefill for the next edit.
     */
    private ChangeReceiveInfo changeReceiveInfo;

    public OrderDetailPresenter(OrderDetailContract.PayRequester orderDetailView) {
        this.orderDetailView = orderDetailView;
    }


    @Override
    public void requestData() {
        // The detail fetch is a GET for the order id the view supplies.
        final RequestTask requestTask = RequestManager.getInstance(context)
                .createTask(new OrderDetailRequest(view.getOrderId()), RequestMethods.HttpMethod.GET);

        orderDetailView.execute(new DataView<OrderDetailInfo>() {
            @Override
            public void onSuccess(OrderDetailInfo orderDetailInfo) {
                // The request can finish after the screen is gone, so nothing is stored or shown
                // once the view is detached.
                if (!isViewAttached()) {
                    return;
                }

                // Cached before display so that later clicks act on the same data the screen
                // shows.
                orderDetail = orderDetailInfo;
                view.showOrderDetail(orderDetail);
                postContentMessage();
            }

            @Override
            public void onFailure(String error, int code) {
                if (!isViewAttached()) {
                    return;
                }

                postRetryMessage();
            }
        }, requestTask);
    }

    @Override
    public void onMoreClick() {
        Intent intent = new Intent(context, ShopOrderMoreActivity.class);
        // The flag is true only when the trimmed quote category is exactly "1". For example, " 1 "
        // gives true and "2" gives false.
        intent.putExtra("shop_order_id", orderDetail.getOrderId());
        intent.putExtra("shop_un_sign_fail_msg", "1".equals(orderDetail.getQuoteCate().trim()));
        context.startActivity(intent);
    }

    @Override
    public void onRenewalClick() { //续期
        // Renewal and re-sign (below) do the same thing: both open the product detail screen for
        // this order's product.
        Intent intent = new Intent(context, ShopProductDetailActivity.class);
        intent.putExtra("shop_product_id", orderDetail.getProductId());
        context.startActivity(intent);
    }

    @Override
    public void onCheckProductClick() {
        Intent intent = new Intent();
        intent.setClass(context, FZExtendWebViewActivity.class);
        // With CLEAR_TOP, a web view instance already in the task is brought forward and the
        // screens above it are closed, instead of a second one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The URL is the SHOP_ADDRESS setting plus the message path and query string. User id,
        // product id and adviser id go in unencoded; only the CRM auth value is URL-encoded.
        intent.putExtra("url", AppSettings.getInstance()
                .getValue("SHOP_ADDRESS") + "api/advisershop/msg/index?clientId=" + ShopLoginHelper.getUserId()
                + "&productId=" + orderDetail.getProductId() + "&adviserId=" + orderDetail.getAdviserId()
                + "&crmAuth=" + URLEncoder.encode(ShopLoginHelper.getCrmAuth()) + "&from=order&systemName=Android");
        intent.putExtra("title", "产品内容");
        context.startActivity(intent);
    }

    @Override
    public void onChangeReceiveClick() { //修改接收
        Intent intent = new Intent(context, ChangeReceiveActivity.class);
        // Both channel flags are always sent. A prefill value is added only for a channel whose
        // flag is true.
        intent.putExtra("sign_is_change_receive_mailbox_number", orderDetail.isRecevieEmail());
        intent.putExtra("sign_is_change_receive_phone_number", orderDetail.isRecevieMobile());
        if (orderDetail.isRecevieEmail()) {
            // An edit made earlier on this screen takes priority over the order data, so reopening
            // the editor shows the last chosen value.
            if (changeReceiveInfo != null) {
                intent.putExtra("sign_change_receive_mailbox_number", changeReceiveInfo.getMailboxNumber());
            } else {
                intent.putExtra("sign_change_receive_mailbox_number", orderDetail.getEmail());
            }
        }

        if (orderDetail.isRecevieMobile()) {
            if (changeReceiveInfo != null) {
                intent.putExtra("sign_change_receive_phone_number", changeReceiveInfo.getPhoneNumber());
            } else {
                intent.putExtra("sign_change_receive_phone_number", orderDetail.getMobile());
            }
        }
        // Started for a result with request code 2002, so the edited values can return to this
        // screen.
        view.navigateForResult(intent, 2002);
    }

    @Override
    public void onReSignClick() { //重新签约
        Intent intent = new Intent(context, ShopProductDetailActivity.class);
        intent.putExtra("shop_product_id", orderDetail.getProductId());
        context.startActivity(intent);
    }


    @Override
    public void changeReceive(ChangeReceiveInfo info) {
        // Stored so that the next onChangeReceiveClick prefills from it.
        this.changeReceiveInfo = info;
        view.showChangeReceive(info);
    }

    @Override
    public void onPayClick() { //立即支付
        // When login or account opening is needed, ensureLoggedIn has already started it and
        // returns false, so no payment is sent now.
        boolean loggedIn = ensureLoggedIn();

        if (loggedIn) {
            submitPayment(orderDetail.getOrderId(), orderDetail.getProductName(), orderDetail.getPriceType(), orderDetail.getAdviserName(), orderDetail.getQuoteCate());
        }
    }


    private void showPaySuccess(ShopPayResultInfo infos) {
        // Only these seven fields of the payment result are carried into the object that the
        // success screen receives.
        SignConfirmBackInfo info = new SignConfirmBackInfo();
        info.setActiveDate(infos.getActiveDate());
        info.setAdviserName(infos.getAdviserName());
        info.setPriceString(infos.getPriceString());
        info.setCreateDate(infos.getCreateDate());
        info.setOrderSn(infos.getOrderSn());
        info.setServiceEndDate(infos.getServiceEndDate());
        info.setProductName(infos.getProductName());

        Intent intent = new Intent(context, SignSuccessActivity.class);
        intent.putExtra("shop_sign_success_msg", info);
        context.startActivity(intent);
    }

    private void showPayFailure(String errMsg) {
        Intent intent = new Intent(context, SignFailActivity.class);
        intent.putExtra("shop_sign_fail_msg", errMsg);
        context.startActivity(intent);
    }


    private void submitPayment(String orderSN, String productName, String priceType, String adviserName, String quoteCates) {
        // All five payment fields come from the cached order through onPayClick. Unlike the detail
        // GET, no HTTP method is given to createTask here.
        final RequestTask requestTask = RequestManager.getInstance(context)
                .createTask(new PayRequest(orderSN, productName, priceType, adviserName, quoteCates));

        orderDetailView.requestPay(new DataView<ShopPayResultInfo>() {
            @Override
            public void onSuccess(ShopPayResultInfo shopPayResultInfo) {
                if (!isViewAttached()) {
                    return;
                }

                showPaySuccess(shopPayResultInfo);
            }

            @Override
            public void onFailure(String error, int code) {
                if (!isViewAttached()) {
                    return;
                }

                showPayFailure(error);
            }
        }, requestTask);
    }

    /**
     * Returns true only when no authentication is needed and the user is logged in. Otherwise it
     * starts login (authentication needed) or account opening (not logged in) and returns false.
     */
    private boolean ensureLoggedIn() {
        boolean loggedIn = false;
        Intent intent = new Intent();
        if (ShopLoginHelper.needsAuthentication()) {
            // Both branches send the same extras: they mark that paying this order started the
            // flow and name the order detail screen as the next target. SINGLE_TOP plus CLEAR_TOP
            // reuse an existing instance instead of stacking a new one.
            intent.putExtra("shop_order_is_to_pay", true);
            intent.putExtra("next_activity_id", "shop_order_detail_id");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("wait_http_response", true);
            ShopLoginHelper.startLogin(intent, context);
        } else if (!ShopLoginHelper.isLoggedIn()) {
            intent.putExtra("shop_order_is_to_pay", true);
            intent.putExtra("next_activity_id", "shop_order_detail_id");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("wait_http_response", true);
            ShopLoginHelper.startAccountOpening(intent, context);
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }
}
