/*
 * Handles a cancellable order list keyed "1-21-58-31". A function-9991 reply (the id
 * EntrustQueryRequest builds) is kept in entrustRequest and still passed to the base. A 9995 reply
 * becomes a MoneyItem with its code and message and no list. cancelOrder takes the entrust number
 * from entrustRequest, so it depends on that reply having gone through getOrderItem.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade.request2.OrderCancelRequest;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.CancelOrderHelper;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.util.TradeFactory;

import java.util.List;

public class EntrustQueryBus extends CancelOrderHelper {
    public EntrustQueryBus(Context context) {
        super(context);
        // TabPageTwo builds its provider from this same key.
        tradeService = TradeFactory.createTradeCallback("1-21-58-31");
    }

    @Override
    public MoneyItem getOrderItem(ResponseMessage responseMessage) {
        if (9991 == responseMessage.getFunctionId()) {
            entrustRequest = new QueryResponse(responseMessage.getData());
        } else if (9995 == responseMessage.getFunctionId()) {
            // the cancel's reply (cancelOrder's 9995), read as the base reads its 304's
            if (responseMessage.getReturnCode() != 0) {
                // For example, return code 12 yields MoneyItem("12", errorInfo); only 0 gives the
                // success text.
                return new MoneyItem(String.valueOf(responseMessage.getReturnCode()), responseMessage.getErrorInfo());
            }
            return new MoneyItem("0", "撤单成功");
        }
        return super.getOrderItem(responseMessage);
    }

    @Override
    public List<TitleListItem> fetchResults(ResponseMessage response) {
        // the cancel's reply is no list
        return 9995 == response.getFunctionId() ? null : super.fetchResults(response);
    }

    @Override
    public void cancelOrder(Context context, int requestId, Handler handler) {
        // Unlike CancelEntrustBus, only the entrust number is set here; no exchange_type or
        // entrust_no field is added.
        OrderCancelRequest cancelRequest = new OrderCancelRequest();
		/* 设置委托编号 */
        cancelRequest.setEntrustNo(entrustRequest.getString("entrust_no"));

        TradeRequestSender.sendBizRequestD(cancelRequest, handler);
    }
}
