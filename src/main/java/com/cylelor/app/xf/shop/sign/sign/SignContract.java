/*
 * Defines the view, model and presenter interfaces of the signing screen. ShopSignActivity
 * implements View2 and SignModelImpl implements Model. Presenter methods receive the view's user
 * events, and Model methods deliver their results asynchronously to a DataView.
 */
package com.cylelor.app.xf.shop.sign.sign;

import android.content.Intent;

import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.base.MvpContract;
import com.cylelor.app.xf.shop.bean.sign.SignConfirmBackInfo;
import com.cylelor.app.xf.shop.bean.sign.SignConfirmInfo;
import com.cylelor.app.xf.shop.bean.sign.SignDetailInfo;
import com.cylelor.app.xf.shop.bean.sign.SignFixPriceInfo;
import com.cylelor.app.xf.shop.bean.sign.SignReferrerInfo;
import com.cylelor.app.xf.shop.widget.PriceChooseDialog;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.List;

public class SignContract {

    public interface View2 extends MvpContract.MvpView {

        /**
         * Starts another screen whose result comes back to the view. ShopSignActivity handles
         * request code 1002 as an adviser pick.
         */
        void navigateForResult(Intent intent, int requestCode);

        /**
         * 展示签约详情数据
         *
         * @param detailInfo 签约详情数据
         */
        void showDetail(SignDetailInfo detailInfo);

        /**
         * 显示费率选择对话框
         *
         * @param canceledOnTouchOutside 是否能在弹框外取消弹窗
         * @param prices                 价格列表
         * @param listener               选择监听器
         * @param selectedPrice          选中的费率
         */
        void showPriceDialog(boolean canceledOnTouchOutside, List<SignFixPriceInfo> prices, PriceChooseDialog.OnPriceSelectedListener listener, SignFixPriceInfo selectedPrice);

        /**
         * 隐藏加载遮罩
         */
        void hideLoading();

        /**
         * Shows the touch-blocking loading overlay; hideLoading removes it.
         */
        void showLoading4();

        /**
         * Returns the data to submit, or null after showing a toast when a required input is
         * missing or invalid.
         */
        SignConfirmInfo buildConfirmInfo2();

        void showFixPriceUnit(String displayPrice);

        String getProductId();

        /**
         * Receives a referrer's name. The activity shows it only while the input is a valid
         * mobile.
         */
        void showReferrerError(String showError);

        String getNextActivityId();
    }

    /**
     * Loading the detail comes from RequestModel's execute. The two extra calls fetch referrer
     * info and submit the confirmation.
     */
    public interface Model extends MvpContract.RequestModel<SignDetailInfo> {
        void loadReferrer(DataView<SignReferrerInfo> referrerView, RequestTask requestTask);

        void submitConfirm(DataView<SignConfirmBackInfo> confirmView, RequestTask requestTask);

    }

    public interface Presenter extends MvpContract.MvpPresenter<View2> {

        /**
         * 处理费率选择点击事件
         */
        void onPriceChooseClick();

        /**
         * 处理选择投顾事件
         */
        void onAdviserClick();

        /**
         * 处理确认签约事件
         */
        void onConfirmClick();

        /**
         * Called with the full referrer field text after every edit, including empty or incomplete
         * text.
         */
        void queryReferrer(String mobilePhone);

    }
}
