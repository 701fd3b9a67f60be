/*
 * Presenter for the successful-unsign screen. Loading only posts content, and OK reopens the shop
 * home activity.
 */
package com.cylelor.app.xf.shop.unsign.unsignsuccess;

import android.content.Intent;

import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.home.ShopHomeActivity;

public class UnsignSuccessPresenterImpl extends BasePresenter<UnsignSuccessContract.UnsignSuccessView>
        implements UnsignSuccessContract.UnsignSuccessPresenter {

    @Override
    public void requestData() {
        postContentMessage();
    }

    @Override
    public void onOkClicked() {
        Intent intent = new Intent(context, ShopHomeActivity.class);
        // With CLEAR_TOP, an existing home instance in the task gets everything above it finished
        // rather than a duplicate created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
