/*
 * Handles a cancellable order list keyed "1-21-58-32". Replies pass through getOrderItem and
 * fetchResults, and cancelOrder sends a cancel built from entrustRequest. A function-9976 reply
 * (the id VoteQueryRequest builds) is stored in entrustRequest and still handed to the base. A
 * 9995 reply becomes a MoneyItem holding a code and a message, and yields no list. cancelOrder
 * reads entrustRequest, which this class fills only from a 9976 reply.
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

public class CancelEntrustBus extends CancelOrderHelper {
    public CancelEntrustBus(Context context) {
        super(context);
        // The same factory key is what TabPageOne uses to build its provider.
        tradeService = TradeFactory.createTradeCallback("1-21-58-32");
    }

    @Override
    public MoneyItem getOrderItem(ResponseMessage responseMessage) {
        if (9976 == responseMessage.getFunctionId()) {
            // The stored reply is not returned: control falls through to super.getOrderItem, which
            // still builds the item for the row.
            entrustRequest = new QueryResponse(responseMessage.getData());
        } else if (9995 == responseMessage.getFunctionId()) {
            // the cancel's reply (cancelOrder's 9995), read as the base reads its 304's
            if (responseMessage.getReturnCode() != 0) {
                // A non-zero return code is passed on as text with the server's error info; for
                // example, -1 gives MoneyItem("-1", errorInfo), while 0 gives the fixed success
                // text.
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
        OrderCancelRequest cancelRequest = new OrderCancelRequest();
		/* 设置委托编号 */
        cancelRequest.setEntrustNo(entrustRequest.getString("entrust_no"));
        cancelRequest.setFieldValue("exchange_type","2");
        cancelRequest.setFieldValue("entrust_no",entrustRequest.getString("entrust_no"));

        TradeRequestSender.sendBizRequestD(cancelRequest, handler);
    }
}
