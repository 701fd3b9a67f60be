package com.wellebex.winner.trade.bus.hugangtong;

import com.wellebex.winner.trade.query.EntrustQueryModel;

public class HkPositionQuery extends EntrustQueryModel {

    @Override
    public com.wellebex.armo.sdk.common.a.b_2 buildRequest() {
        // Builds a new request on every call, always for exchange type "G".
        com.wellebex.armo.sdk.common.a.j.i.c_2 request = new com.wellebex.armo.sdk.common.a.j.i.c_2();
        request.h("1");
        request.d_("G");
        return request;
    }
}
