/*
 * Decides where the sign-result ok button leads: with a next-activity id and an Activity context
 * it closes this screen and every activity in ActivityStack; without an id it opens the shop home
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.cylelor.app.xf.shop.sign.signsuccess;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cylelor.app.xf.shop.home.ShopHomeActivity;
import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.session.ActivityStack;

public class SignSuccessPresenterImpl extends BasePresenter<SignSuccessContract.SignSuccessView> implements
        SignSuccessContract.SignSuccessPresenter {
    @Override
    public void requestData() {
        // This page has nothing to fetch, so it switches straight to its content state.
        postContentMessage();
    }

    @Override
    public void onOkClicked() {
        Intent intent = new Intent();
        boolean finishable = false;
        if (!TextUtils.isEmpty(view.getNextActivityId())) {
            finishable = !TextUtils.isEmpty(view.getNextActivityId());
            if (finishable && context instanceof Activity) {
                ((Activity) context).finish();
                // The return skips the startActivity at the end, so nothing new is opened after
                // the stack is cleared.
                ActivityStack.getInstance().finishAll();
                return;
            }
        } else {
            intent.setClass(context, ShopHomeActivity.class);
            // CLEAR_TOP removes the activities above an existing ShopHomeActivity in the task
            // instead of stacking another copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
}
