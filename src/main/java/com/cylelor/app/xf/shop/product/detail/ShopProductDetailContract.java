/*
 * Declares the MVP contract for the product detail screen. The model loads ShopProductDetailInfo
 * and can also run a risk check. The view exposes the page-building callbacks, a dialog, and
 * getters for the product and next-activity ids. The presenter adds a sign request on top of its
 * base methods.
 */
package com.cylelor.app.xf.shop.product.detail;

import com.cylelor.app.xf.shop.bean.product.ShopIDDescribeInfo;
import com.cylelor.app.xf.shop.bean.product.ShopProductDetailInfo;
import com.cylelor.app.xf.shop.bean.product.ShopRiskCheckInfo;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.base.MvpContract;
import com.cylelor.app.xf.shop.widget.PromptDialog;
import com.cylelor.utilities.repo.task.RequestTask;

public class ShopProductDetailContract {

    public static interface ShopProductDetailModel extends MvpContract.RequestModel<ShopProductDetailInfo> {
        /**
         * Delivers the risk check result, or its failure, to the given DataView; the supplied task
         * is the one the request runs under.
         */
        void checkRisk(DataView<ShopRiskCheckInfo> dataView, RequestTask task);
    }

    public static interface ShopProductDetailView extends MvpContract.MvpView {

        void showDescribe(ShopIDDescribeInfo describeInfo);

        void showFeeInfo(ShopProductDetailInfo feeInfo);

        void addDetailItem(String title, String content);

        void showDialog(String title, String desc, boolean isOneBtn, String confirmStr, boolean cancelable, PromptDialog.OnConfirmListener listener);

        String getProductId();

        void addWebDetailItem(String title, String content);

        String getNextActivityId();

    }

    public static interface ShopProductDetailPresenter extends MvpContract.MvpPresenter<ShopProductDetailView> {
        /**
         * Starts signing for the given product id; the activity calls it from the button and from
         * a flagged new intent.
         */
        void onSignRequest(String productId);
    }

}
