/*
 * Declares the cancellation screen's parts: the model loads refund data through its inherited
 * request and separately submits the cancellation, the presenter starts that submission for an
 * order id, and the view supplies the order id, the reason text and the failure flag and shows
 * refund info.
 */
package com.cylelor.app.xf.shop.unsign.reason;

import com.cylelor.app.xf.shop.bean.Invest.RefundmentInfo;
import com.cylelor.app.xf.shop.bean.unsign.ShopUnSignResultInfo;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.base.MvpContract;
import com.cylelor.utilities.repo.task.RequestTask;

public class ShopUnsignReasonContract {

    public interface ShopUnsignReasonModel extends MvpContract.RequestModel<RefundmentInfo> {

        void submitUnsignRequest(DataView<ShopUnSignResultInfo> view, RequestTask task);
    }

    public interface ShopUnsignReasonPresenter extends MvpContract.MvpPresenter<ShopUnsignReasonView> {

        void requestUnsign(String orderId);
    }

    public interface ShopUnsignReasonView extends MvpContract.MvpView {

        void showRefundment(RefundmentInfo refundmentInfo);

        String getReasonText();

        boolean isUnsignFailed();

        String getOrderId();
    }
}
