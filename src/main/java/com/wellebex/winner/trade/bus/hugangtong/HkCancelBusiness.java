/*
 * Cancel-order logic for the hugangtong tab, built on CancelOrderHelper with the trade callback
 * for "1-21-39-3". getOrderItem stores a 7768 reply in entrustRequest and maps a 7765 reply to a
 * MoneyItem of code and message. cancelOrder reads stock_code and entrust_no from that stored
 * entrustRequest.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;
import android.os.Handler;

import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.CancelOrderHelper;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeFactory;

public class HkCancelBusiness extends CancelOrderHelper {
    public HkCancelBusiness(Context context) {
        super(context);
        tradeService = TradeFactory.createTradeCallback("1-21-39-3");
    }

    @Override
    public MoneyItem getOrderItem(com.wellebex.armo.sdk.net.message.ResponseMessage pack) {
        // A 7768 reply is stored and then still falls through to the superclass.
        if (7768 == pack.getFunctionId()) {
            entrustRequest = new com.wellebex.armo.sdk.common.trade2.QueryResponse(pack.getMessageBody());
        }
        if (7765 == pack.getFunctionId()) {
            // A nonzero return code takes precedence over the body; for example, return code 5
            // gives MoneyItem("5", pack error info). With code 0, an error_no of "0" or blank
            // means success with code "0". Any other value passes error_no and the body's error
            // info.
            if (pack.getReturnCode() == 0) {
                com.wellebex.armo.sdk.common.packet.ArmoPacket result = new com.wellebex.armo.sdk.common.packet.ArmoPacket(pack.getMessageBody());
                String ret = result.getInfoByParam("error_no");
                if ("0".equals(ret) || StringUtils2.isBlank(ret)) {
                    return new MoneyItem("0", "撤单成功");
                } else {
                    return new MoneyItem(ret, result.getErrorInfo());
                }
            } else {
                return new MoneyItem(String.valueOf(pack.getReturnCode()), pack.getErrorInfo());
            }
        }
        return super.getOrderItem(pack);
    }

    @Override
    public void cancelOrder(Context context, int tatal,
                            Handler tradeHandler) {
        // Exchange type "G" is fixed; only the stock code and entrust number are copied from the
        // stored entrust.
        com.wellebex.armo.sdk.common.busi.trade.hk.HKEntrustWithdrawalsPacket request = new com.wellebex.armo.sdk.common.busi.trade.hk.HKEntrustWithdrawalsPacket();
        request.setExchangeType("G");
        request.setInfoByParam("stock_code",
                entrustRequest.getInfoByParam("stock_code"));
        request.setEntrustNo(entrustRequest
                .getInfoByParam("entrust_no"));
        // requestTime records, in milliseconds, when the cancel request was sent.
        requestTime = System.currentTimeMillis();
        TradeRequestSender.sendTradeRequest(request, tradeHandler);
    }
}
