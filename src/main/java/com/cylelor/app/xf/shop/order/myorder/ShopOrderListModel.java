/*
 * Runs an order list request over HTTP. Before handing the result to the caller, it drops every
 * order whose status is not 0, 1, 3 or 5. Errors go straight to the callback's onFailure.
 */
package com.cylelor.app.xf.shop.order.myorder;

import android.content.Context;

import com.cylelor.app.xf.shop.bean.orders.ShopMyOrderInfos;
import com.cylelor.app.xf.shop.bean.orders.ShopOrderItemInfo;
import com.cylelor.app.xf.shop.base.BaseModel;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class ShopOrderListModel extends BaseModel<ShopMyOrderInfos> implements ShopOrderContract.Model {
    public ShopOrderListModel(Context context) {
        super(context);
    }

    @Override
    public void execute(final DataView<ShopMyOrderInfos> callback, RequestTask requestTask) {
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<ShopMyOrderInfos>(context, null) {
                    @Override
                    public void onSuccess4(ShopMyOrderInfos shopMyOrderInfos) {
                        // The list is filtered in place, so the callback receives the same object
                        // with the other orders already removed.
                        filterOrders(shopMyOrderInfos);
                        callback.onSuccess(shopMyOrderInfos);
                    }

                    @Override
                    public void onError(String msg, int code) {
                        callback.onFailure(msg, code);
                    }

                    @Override
                    public Type getTypeClass() {
                        // Tells the handler to parse the body as a StandardHttpResponse wrapping
                        // ShopMyOrderInfos. The anonymous TypeToken subclass keeps the generic
                        // type that erasure would otherwise lose.
                        return new TypeToken<StandardHttpResponse<ShopMyOrderInfos>>() {
                        }.getType();
                    }
                }).task(requestTask).execute();
    }

    private ShopMyOrderInfos filterOrders(ShopMyOrderInfos shopMyOrderInfos) {
        // A null response, or one with a null order list, is returned unchanged.
        if (shopMyOrderInfos == null)
            return null;

        List<ShopOrderItemInfo> orderInfos = shopMyOrderInfos.getOrderList();
        if (orderInfos == null)
            return shopMyOrderInfos;


        // Removing through the iterator lets items be dropped during the walk without a
        // ConcurrentModificationException. For example, statuses 1, 7, 3 leave 1 and 3.
        Iterator<ShopOrderItemInfo> iterator = orderInfos.iterator();
        while (iterator.hasNext()) {
            switch (Integer.valueOf(iterator.next().getOrderStatus())) {
                case 0:
                case 1:
                case 3:
                case 5:

                    break;
                default:
                    iterator.remove();
            }
        }

        return shopMyOrderInfos;
    }
}
