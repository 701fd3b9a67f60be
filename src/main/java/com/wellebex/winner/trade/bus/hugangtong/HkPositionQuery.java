/*
 * Query model whose request is a FundQueryRequest with query kind "1" and exchange type "G", built
 * fresh on every buildRequest call.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.request2.FundQueryRequest;
import com.wellebex.winner.trade.query.EntrustQueryModel;

public class HkPositionQuery extends EntrustQueryModel {

    @Override
    public ArmoPacket buildRequest() {
        FundQueryRequest request = new FundQueryRequest();
        request.setQueryKind("1");
        request.setExchangeType("G");
        return request;
    }
}
