/*
 * Decides whether a save may start and then runs it. A submit first checks authentication and
 * login, and when either is lacking it opens login or account binding with an extra that later
 * makes the activity submit again. When ready, it builds a request task from the number and
 * mailbox and lets the model send it. The reply becomes onSaveSuccess or an error message, but
 * only while a view is attached.
 */
package com.cylelor.app.xf.shop.sign.changerec;

import android.content.Intent;

import com.cylelor.app.xf.shop.bean.sign.ChangeReceiveResultInfo;
import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.trade.ReceiveInfoRequest;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

public class ChangeReceivePresenterImpl
        extends BasePresenter<ChangeReceiveContract.ChangeReceiveView>
        implements ChangeReceiveContract.ChangeReceivePresenter {

    private ChangeReceiveContract.ChangeReceiveModel model;

    public ChangeReceivePresenterImpl(ChangeReceiveContract.ChangeReceiveModel model) {
        this.model = model;
    }

    @Override
    public void requestData() {
        postContentMessage();
    }

    // Opens login or account binding first when needed; true when saving may proceed
    private boolean isReadyToSave() {
        boolean ready = false;
        // Authentication is checked first, so a user who lacks both gets login; binding opens only
        // when authentication is not needed but isLoggedIn is false.
        if (ShopLoginHelper.needsAuthentication()) {
            openLoginForSave();
        } else if (!ShopLoginHelper.isLoggedIn()) {
            openBindForSave();
        } else {
            ready = true;
        }
        return ready;
    }

    private void openLoginForSave() {
        Intent loginIntent = new Intent();
        loginIntent.putExtra("next_activity_id", "shop_sign_change_receive_id");
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This is the extra the activity's onNewIntent looks for to retry the save.
        loginIntent.putExtra("shop_sign_is_change_receive_to_save", true);
        loginIntent.putExtra("wait_http_response", true);
        ShopLoginHelper.startLogin(loginIntent, this.context);
    }

    /**
     * Builds the same intent as openLoginForSave; only the helper it starts differs.
     */
    private void openBindForSave() {
        Intent bindIntent = new Intent();
        bindIntent.putExtra("next_activity_id", "shop_sign_change_receive_id");
        bindIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        bindIntent.putExtra("shop_sign_is_change_receive_to_save", true);
        bindIntent.putExtra("wait_http_response", true);
        ShopLoginHelper.startAccountOpening(bindIntent, this.context);
    }

    @Override
    public void onSubmit(boolean changePhone, String number, boolean changeMailbox, String mailbox) {
        // The channel flags are not used here; disabled channels already arrive as empty strings
        // from the activity.
        if (isReadyToSave()) {
            saveReceive(number, mailbox);
        }
    }

    public void saveReceive(final String number, final String mailbox) {
        // ReceiveInfoRequest takes the mailbox before the number.
        RequestTask requestTask = RequestManager.getInstance(this.context).createTask(new ReceiveInfoRequest(mailbox, number));
        model.requestSave(new DataView<ChangeReceiveResultInfo>() {
            @Override
            public void onSuccess(ChangeReceiveResultInfo changeReceiveResultInfo) {
                // Replies that arrive after the view has detached are dropped.
                if (isViewAttached()) {
                    // A reply that parses but has updateFlag false still counts as a failure and
                    // shows a generic retry message.
                    if (changeReceiveResultInfo.isUpdateFlag()) {
                        view.onSaveSuccess();
                    } else {
                        view.showError("接收方式保存失败,请重试");
                    }
                }
            }

            @Override
            public void onError(String errCode, int errSource) {
                if (isViewAttached()) {
                    // The error code goes into the message as it is, so the user sees the raw
                    // code.
                    view.showError("接收方式保存失败：" + errCode + "  ,请重试");
                }
            }
        }, requestTask);
    }
}
