/*
 * Fetches order detail data and submits payment requests over HTTP, handing each outcome to a
 * DataView. Both methods follow the same steps: build a ShopRequestHandler for the expected
 * payload type, send success to dataView.onSuccess and errors to dataView.onFailure, then run an
 * HTTP request through HttpRequest.RequestBuilder with the caller's RequestTask. The two methods
 * differ only in the payload type, ShopPayResultInfo for payment and OrderDetailInfo for the
 * detail.
 */
package com.cylelor.app.xf.shop.order.detail;

import android.content.Context;

import com.cylelor.app.xf.shop.bean.orders.OrderDetailInfo;
import com.cylelor.app.xf.shop.bean.orders.ShopPayResultInfo;
import com.cylelor.app.xf.shop.base.BaseModel;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 商品订单Requester
 */

public class OrderDetailRequester extends BaseModel<OrderDetailInfo> implements OrderDetailContract.PayRequester {
    public OrderDetailRequester(Context context) {
        super(context);
    }

    /**
     * 启动支付请求
     * @param dataView      数据返回 以及加载
     * @param task          task
     */
    @Override
    public void requestPay(final DataView<ShopPayResultInfo> dataView, RequestTask task) {
        // The handler is created with a null second argument. Its callbacks close over dataView,
        // which is why the parameter is final.
        final ShopRequestHandler<ShopPayResultInfo> requestHandler = new ShopRequestHandler<ShopPayResultInfo>(context, null) {
            @Override
            public Type getTypeClass() {
                // The anonymous TypeToken subclass keeps the full generic type
                // StandardHttpResponse<ShopPayResultInfo>, which a plain Class object cannot
                // carry. Gson needs this to parse the response wrapper together with its payload.
                return new TypeToken<StandardHttpResponse<ShopPayResultInfo>>(){}.getType();
            }

            @Override
            public void onSuccess4(ShopPayResultInfo result) {
                // A successful payload goes straight to the caller with no change.
                dataView.onSuccess(result);
            }

            @Override
            public void onError(String err, int code) {
                // The error message and code are passed through as received.
                dataView.onFailure(err, code);
            }

        };
        // The request takes its type, handler and task only from these setters. Whatever the task
        // holds decides what is sent.
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(requestHandler)
                .setTask(task)
                .execute();
    }

    @Override
    public void execute(final DataView<OrderDetailInfo> dataView, RequestTask task) {
        // Same handler as in requestPay, but typed for OrderDetailInfo. This is the loader the
        // presenter's generic RequestModel path uses.
        final ShopRequestHandler<OrderDetailInfo> requestHandler = new ShopRequestHandler<OrderDetailInfo>(context, null) {
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<OrderDetailInfo>>(){}.getType();
            }

            @Override
            public void onSuccess4(OrderDetailInfo result) {
                dataView.onSuccess(result);
            }

            @Override
            public void onError(String err, int code) {
                dataView.onFailure(err, code);
            }

        };
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(requestHandler)
                .setTask(task)
                .execute();

    }
}
