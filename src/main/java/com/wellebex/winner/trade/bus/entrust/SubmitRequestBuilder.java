/*
 * Query model whose request is a fund query of kind "1" on exchange "S", built anew on every call.
 */
package com.wellebex.winner.trade.bus.entrust;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.request2.FundQueryRequest;
import com.wellebex.winner.trade.query.EntrustQueryModel;

public class SubmitRequestBuilder extends EntrustQueryModel {
    @Override
    public ArmoPacket buildRequest() {
        FundQueryRequest fundQueryRequest = new FundQueryRequest();
        fundQueryRequest.setQueryKind("1");
        fundQueryRequest.setExchangeType("S");
        return fundQueryRequest;
    }
}
