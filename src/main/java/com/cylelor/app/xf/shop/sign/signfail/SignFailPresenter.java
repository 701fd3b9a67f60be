/*
 * Handles leaving the failure screen. With a next activity id, it finishes the current activity
 * and every activity in ActivityStack. Without one, it returns to ShopHomeActivity with CLEAR_TOP,
 * and requestData shows the content at once because there is nothing to load.
 */
package com.cylelor.app.xf.shop.sign.signfail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cylelor.app.xf.shop.home.ShopHomeActivity;
import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.session.ActivityStack;

public class SignFailPresenter extends BasePresenter<SignFailContract.View2> implements SignFailContract.Presenter {

    @Override
    public void onBackClick() {
        Intent intent = new Intent();
        boolean needStartNext = !TextUtils
                .isEmpty(view.getNextActivityId());
        if (needStartNext) {
            if (!TextUtils.isEmpty(view.getNextActivityId()) && context instanceof Activity) {
                ((Activity) context).finish();
                // The return skips startActivity, so nothing new is opened on this path.
                ActivityStack.getInstance().finishAll();
                return;
            }
        } else {
            intent.setClass(context, ShopHomeActivity.class);
            // CLEAR_TOP finishes the activities above an existing ShopHomeActivity instead of
            // stacking a new copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void requestData() {
        // No request is made here, and the content state is posted straight away.
        postContentMessage();
    }
}
