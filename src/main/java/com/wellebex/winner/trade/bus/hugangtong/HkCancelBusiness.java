package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;
import android.os.Handler;

import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.CancelOrderHelper;
import com.wellebex.winner.trade.money.TradeResult;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeFactory;

/**
 * Cancel helper for Hong Kong orders, bound to the "1-21-39-3" callback.
 */
public class HkCancelBusiness extends CancelOrderHelper {
    public HkCancelBusiness(Context context) {
        super(context);
        tradeService = TradeFactory.createTradeCallback("1-21-39-3");
    }

    @Override
    public TradeResult getOrderItem(com.wellebex.armo.sdk.a.c.a_2 pack) {
        // A 7768 reply stores the order to cancel and then falls through to the base handler.
        if (7768 == pack.f()) {
            entrustRequest = new com.wellebex.armo.sdk.common.a.j.b_2(pack.g());
        }
        if (7765 == pack.f()) {
            // A nonzero c() returns that code with b(). With zero, an error_no that is blank or
            // "0" counts as success.
            if (pack.c() == 0) {
                com.wellebex.armo.sdk.common.a.b_2 result = new com.wellebex.armo.sdk.common.a.b_2(pack.g());
                String ret = result.b("error_no");
                if ("0".equals(ret) || StringUtils2.isBlank(ret)) {
                    return new TradeResult("0", "撤单成功");
                } else {
                    return new TradeResult(ret, result.f());
                }
            } else {
                return new TradeResult(String.valueOf(pack.c()), pack.b());
            }
        }
        return super.getOrderItem(pack);
    }

    @Override
    public void cancelOrder(Context context, int tatal,
                            Handler tradeHandler) {
        // Needs a prior 7768 reply; the stock code and entrust number come from it.
        com.wellebex.armo.sdk.common.a.j.i.g request = new com.wellebex.armo.sdk.common.a.j.i.g();
        request.d_("G");
        request.a("stock_code",
                entrustRequest.b("stock_code"));
        request.h(entrustRequest
                .b("entrust_no"));
        // The time is recorded just before the request is sent.
        requestTime = System.currentTimeMillis();
        TradeRequestSender.sendTradeRequest(request, tradeHandler);
    }
}
