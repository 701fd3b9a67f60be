/*
 * Presenter for the failed-unsign screen: loading just posts content, and OK navigates back to the
 * shop home activity.
 */
package com.cylelor.app.xf.shop.unsign.unsignfail;

import android.content.Intent;

import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.home.ShopHomeActivity;

public class UnsignFailPresenterImpl extends BasePresenter<UnsignFailContract.UnsignFailView>
        implements UnsignFailContract.UnsignFailPresenter {

    @Override
    public void requestData() {
        postContentMessage();
    }

    @Override
    public void onOkClicked() {
        Intent intent = new Intent(context, ShopHomeActivity.class);
        // CLEAR_TOP finishes the activities stacked above an existing home instance instead of
        // pushing a second one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
