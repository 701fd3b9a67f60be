/*
 * Presenter for the more-actions screen. It fetches nothing and forwards the view's order data to
 * the unsign reason screen.
 */
package com.cylelor.app.xf.shop.order.more;

import android.content.Intent;

import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.unsign.reason.ShopUnsignReasonActivity;

public class ShopOrderMorePresenter extends BasePresenter<ShopOrderMoreContract.View> implements ShopOrderMoreContract.Presenter {

    @Override
    public void requestData() {
        // There is nothing to load, so content is posted at once.
        postContentMessage();
    }

    @Override
    public void openUnsignReason() {
        Intent intent = new Intent(context, ShopUnsignReasonActivity.class);
        intent.putExtra("shop_order_id", view.getOrderId());
        intent.putExtra("shop_un_sign_fail_msg", view.isUnsignFailMessage());
        context.startActivity(intent);
    }
}
