/*
 * Cancels an order on exchange "S". getOrderItem keeps the body of each 7768 reply in the
 * inherited entrustRequest field before it delegates to the parent. cancelOrder later reads
 * "entrust_no" from that stored reply. A 7768 reply therefore has to pass through getOrderItem
 * before cancelOrder runs.
 */
package com.wellebex.winner.trade.bus.entrust;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade.request2.EntrustCancelRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.CancelOrderHelper;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.util.TradeFactory;

public class EntrustCancelHandler extends CancelOrderHelper {
    public EntrustCancelHandler(Context context) {
        super(context);
        // "1-21-58-3" is also the action id that HkAssetPage uses for its provider.
        tradeService = TradeFactory.createTradeCallback("1-21-58-3");
    }

    @Override
    public MoneyItem getOrderItem(ResponseMessage response) {
        // Only 7768 replies replace the stored reply; any other function id leaves the previous
        // one in place for cancelOrder.
        if (response.getFunctionId() == 7768) {
            entrustRequest = new QueryResponse(response.getMessageBody());
        }
        return super.getOrderItem(response);
    }

    @Override
    public void cancelOrder(Context context, int which, Handler handler) {
        EntrustCancelRequest request = new EntrustCancelRequest();
        request.setExchangeType("S");
        request.setEntrustNo(entrustRequest.getValue("entrust_no"));
        // The cancel result goes to the caller's handler, not to this class.
        TradeRequestSender.sendBizRequest(request, handler);
    }
}
