/*
 * Builds the list query as a TradeRequest(103, 9976) limited to exchange_type "S";
 * CancelEntrustBus recognises its replies by that 9976.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.winner.trade.query.EntrustQueryModel;

public class VoteQueryRequest extends EntrustQueryModel {
    @Override
    public ArmoPacket buildRequest() {
        TradeRequest tradeRequest = new TradeRequest(103, 9976);
        tradeRequest.setFieldValue("exchange_type","S");
        return tradeRequest;
    }
}
