/*
 * Request to adviser/robo/protocol/sign on the invest server, sending a protocol id together with
 * the client id.
 */
package com.cylelor.app.http.invest;

import android.text.TextUtils;

import com.cylelor.app.http.InvestServer;

import java.util.HashMap;

public class AdviserRoboProtocolSign extends InvestServer {

    private String protocolId;
    private String clientId;

    public AdviserRoboProtocolSign(String protocolId, String clientId) {
        this.protocolId = protocolId;
        this.clientId = clientId;
    }

    @Override
    protected final String getSubPath() {
        return "robo/protocol/sign";
    }

    /**
     * A null or empty protocolId or clientId is omitted rather than sent as an empty value, so the
     * body may lack either key.
     */
    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        if (!TextUtils.isEmpty(protocolId)) {
            bodies.put("protocolId", protocolId);
        }
        if (!TextUtils.isEmpty(clientId)) {
            bodies.put("clientId", clientId);
        }
        return bodies;
    }
}
