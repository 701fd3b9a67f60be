package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade.request2.OrderCancelRequest;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.CancelOrderHelper;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.util.TradeFactory;

/**
 * Cancel helper paired with the "1-21-58-31" query.
 */
public class EntrustQueryBus extends CancelOrderHelper {
    public EntrustQueryBus(Context context) {
        super(context);
        tradeService = TradeFactory.createTradeCallback("1-21-58-31");
    }

    @Override
    public MoneyItem getOrderItem(ResponseMessage responseMessage) {
        // Only replies with function id 9991, the one EntrustQueryRequest builds, replace
        // entrustRequest.
        if (9991 == responseMessage.getFunctionId()) {
            entrustRequest = new QueryResponse(responseMessage.getData());
        }
        return super.getOrderItem(responseMessage);
    }

    @Override
    public void cancelOrder(Context context, int requestId, Handler handler) {
        // Unlike CancelEntrustBus, only the entrust number is set and no exchange type is sent.
        OrderCancelRequest cancelRequest = new OrderCancelRequest();
		/* 设置委托编号 */
        cancelRequest.setEntrustNo(entrustRequest.getString("entrust_no"));

        TradeRequestSender.sendBizRequestD(cancelRequest, handler);
    }
}
