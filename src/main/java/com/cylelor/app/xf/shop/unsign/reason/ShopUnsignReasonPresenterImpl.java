/*
 * Runs the cancellation flow: requestData fetches refund details for the view's order id and
 * switches the page to content or retry, and requestUnsign checks the session before submitting
 * the order id with the view's reason text. The submit result picks the next screen: a set cancel
 * flag leads to the success screen, and a cleared flag or a request error leads to the failure
 * screen. Every callback checks isViewAttached first, so a reply that arrives after the view is
 * gone is dropped.
 */
package com.cylelor.app.xf.shop.unsign.reason;

import android.content.Intent;

import com.cylelor.app.xf.shop.bean.Invest.RefundmentInfo;
import com.cylelor.app.xf.shop.bean.unsign.ShopUnSignResultInfo;
import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.trade.CancelOrderRequest;
import com.cylelor.app.xf.shop.request.trade.CancelRefundRequest;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;
import com.cylelor.app.xf.shop.unsign.unsignfail.ShopUnsignFailActivity;
import com.cylelor.app.xf.shop.unsign.unsignsuccess.ShopUnsignSuccessActivity;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

public class ShopUnsignReasonPresenterImpl extends BasePresenter<ShopUnsignReasonContract.ShopUnsignReasonView>
        implements ShopUnsignReasonContract.ShopUnsignReasonPresenter {
    /**
     * Supplied by the activity; it performs both HTTP calls.
     */
    private ShopUnsignReasonContract.ShopUnsignReasonModel model;

    public ShopUnsignReasonPresenterImpl(ShopUnsignReasonContract.ShopUnsignReasonModel model) {
        this.model = model;
    }

    @Override
    public void requestData() {
        // The refund query is a GET keyed by the order id read from the view, so the view must
        // already have read its intent when loadData runs.
        RequestTask task = RequestManager.of(context).createTask(new CancelRefundRequest(view.getOrderId()),
                RequestMethods.HttpMethod.GET);
        model.execute(new DataView<RefundmentInfo>() {
            @Override
            public void onSuccess(RefundmentInfo refundmentInfo) {
                if (isViewAttached()) {
                    view.showRefundment(refundmentInfo);
                    // Content is shown only after the refund notice is set; on failure the page
                    // offers a retry instead.
                    postContentMessage();
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                if (isViewAttached()) {
                    postRetryMessage();
                }
            }
        }, task);
    }

    private void navigateToFail(String message) {
        Intent intent = new Intent(context, ShopUnsignFailActivity.class);
        // Empty when the server answered without the cancel flag; otherwise the server's error
        // text.
        intent.putExtra("shop_un_sign_fail_msg", message);
        context.startActivity(intent);
    }

    private void navigateToSuccess() {
        Intent intent = new Intent(context, ShopUnsignSuccessActivity.class);
        // Carries the boolean under the same key the reason screen read it from.
        intent.putExtra("shop_un_sign_fail_msg", view.isUnsignFailed());
        context.startActivity(intent);
    }

    // Sends the user to login or account opening first; returns true when the request may proceed
    private boolean ensureLoggedIn() {
        boolean isLoggedIn = true;
        Intent intent = new Intent();
        // needsAuthentication is checked before isLoggedIn, so it leads to login, and otherwise a
        // logged-out state leads to account opening. Both branches pass the same extras:
        // "shop_un_sign_is_to" makes ShopUnsignReasonActivity.onNewIntent resubmit, and CLEAR_TOP
        // with SINGLE_TOP lets an existing instance receive that intent through onNewIntent
        // instead of being recreated.
        if (ShopLoginHelper.needsAuthentication()){
            intent.putExtra("shop_un_sign_is_to", true);
            intent.putExtra("next_activity_id", "shop_un_sign_reason_id");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("wait_http_response",true);
            ShopLoginHelper.startLogin(intent,context);
            isLoggedIn = false;
        } else if (!ShopLoginHelper.isLoggedIn()) {
            intent.putExtra("shop_un_sign_is_to", true);
            intent.putExtra("next_activity_id", "shop_un_sign_reason_id");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("wait_http_response",true);
            ShopLoginHelper.startAccountOpening(intent,context);
            isLoggedIn = false;
        }
        return isLoggedIn;
    }

    @Override
    public void requestUnsign(String orderId) {
        if (ensureLoggedIn()) {
            // The reason text is read at submit time, so all checkbox and text changes made before
            // the click are included.
            submitUnsign(orderId, view.getReasonText());
        }
    }

    public void submitUnsign(String orderId, String reason) {
        // No method argument here, unlike the GET refund task, so the RequestManager default
        // applies.
        RequestTask task = RequestManager.of(context).createTask(new CancelOrderRequest(orderId, reason));
        model.submitUnsignRequest(new DataView<ShopUnSignResultInfo>() {
            @Override
            public void onSuccess(ShopUnSignResultInfo resultInfo) {
                if (isViewAttached()) {
                    // A successful response can still refuse the cancellation; only a set cancel
                    // flag counts as success.
                    if (resultInfo.isCancleFlag()) {
                        navigateToSuccess();
                    } else {
                        navigateToFail("");
                    }
                }
            }

            @Override
            public void onFailure(String message, int errorCode) {
                if (isViewAttached()) {
                    navigateToFail(message);
                }
            }
        }, task);
    }
}
