/*
 * Request to adviser/robo/home on the invest server, with the client id as its only body field.
 */
package com.cylelor.app.http.invest;

import android.text.TextUtils;

import com.cylelor.app.http.InvestServer;

import java.util.HashMap;

public class AdviserRoboHome extends InvestServer {

    private String clientId;

    public AdviserRoboHome(String clientId) {
        this.clientId = clientId;
    }

    @Override
    protected final String getSubPath() {
        return "robo/home";
    }

    /**
     * A null or empty client id is left out, so the result is then an empty map rather than null.
     */
    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(clientId)) {
            bodies.put("clientId", clientId);
        }
        return bodies;
    }
}
