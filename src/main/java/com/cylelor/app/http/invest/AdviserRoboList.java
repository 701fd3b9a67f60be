/*
 * Request to adviser/robo/list on the invest server, filtered by grpStatus and client id.
 */
package com.cylelor.app.http.invest;

import android.text.TextUtils;

import com.cylelor.app.http.InvestServer;

import java.util.HashMap;

public class AdviserRoboList extends InvestServer {

    private String grpStatus;
    private String clientId;

    public AdviserRoboList(String grpStatus, String clientId) {
        this.grpStatus = grpStatus;
        this.clientId = clientId;
    }

    @Override
    protected final String getSubPath() {
        return "robo/list";
    }

    /**
     * Each field is added only when it is non-empty. For example, a null grpStatus with client id
     * "c1" gives a body holding only clientId=c1.
     */
    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(grpStatus)) {
            bodies.put("grpStatus", grpStatus);
        }
        if (!TextUtils.isEmpty(clientId)) {
            bodies.put("clientId", clientId);
        }
        return bodies;
    }
}
