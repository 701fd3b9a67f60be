package com.cylelor.app.xf.shop.order.detail;

import android.content.Intent;

import com.cylelor.app.xf.shop.bean.orders.OrderDetailInfo;
import com.cylelor.app.xf.shop.bean.orders.ShopPayResultInfo;
import com.cylelor.app.xf.shop.bean.sign.ChangeReceiveInfo;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.base.MvpContract;
import com.cylelor.utilities.repo.task.RequestTask;

/**
 * 订单详情接口
 */

public class OrderDetailContract {


    /**
     * 订单详情展现接口
     */
    interface OrderDetailView extends MvpContract.MvpView {
        /**
         * 跳转并等待返回结果
         * @param intent       intent
         * @param requestCode  code
         */
        void navigateForResult(Intent intent, int requestCode);

        /**
         * 显示订单详情信息
         * @param info      订单详情信息
         */
        void showOrderDetail(OrderDetailInfo info);

        /**
         * 更新接收人信息
         * @param info      接收人信息
         */
        void showChangeReceive(ChangeReceiveInfo info);

        /**
         * 获取订单id
         * @return      订单id
         */
        String getOrderId();

    }

    /**
     * 订单详情逻辑接口
     */
    interface OrderDetailPresenter extends MvpContract.MvpPresenter<OrderDetailView> {
        /**
         * 支付按钮点击事件
         */
        void onPayClick();

        /**
         * 更多按钮点击事件
         */
        void onMoreClick();

        /**
         * 重新签署点击事件
         */
        void onReSignClick();

        /**
         * 续约点击事件
         */
        void onRenewalClick();

        /**
         * 查看产品按钮点击事件
         */
        void onCheckProductClick();

        /**
         * 更换接收人按钮点击事件
         */
        void onChangeReceiveClick();

        /**
         * 更改接收人信息
         * @param changeReceiveInfo     接收人信息
         */
        void changeReceive(ChangeReceiveInfo changeReceiveInfo);
    }

    /**
     * 带交易功能的请求model
     */
    interface PayRequester extends MvpContract.RequestModel<OrderDetailInfo> {

        /**
         * 支付请求
         * @param dataView      数据返回 以及加载
         * @param task          task
         */
        void requestPay(DataView<ShopPayResultInfo> dataView, RequestTask task);
    }
}
