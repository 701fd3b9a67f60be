/*
 * Declares the three roles of the receiving-channel screen: the view shows errors and reports a
 * successful save, the presenter takes the submitted values, and the model sends the save request
 * and reports back through a DataView.
 */
package com.cylelor.app.xf.shop.sign.changerec;

import com.cylelor.app.xf.shop.bean.sign.ChangeReceiveResultInfo;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.base.MvpContract;
import com.cylelor.utilities.repo.task.RequestTask;

public class ChangeReceiveContract {
    interface ChangeReceiveView extends MvpContract.MvpView {
        /**
         * 展示错误信息
         */
        void showError(String errorMsg);

        void onSaveSuccess();
    }

    interface ChangeReceivePresenter extends MvpContract.MvpPresenter<ChangeReceiveView> {
        void onSubmit(boolean changePhone, String number, boolean changeMailbox, String mailbox);
    }

    interface ChangeReceiveModel {
        void requestSave(DataView<ChangeReceiveResultInfo> dataView, RequestTask task);
    }
}
