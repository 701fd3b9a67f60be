/*
 * Request to adviser/robo/info on the invest server, identified by a group account id and a group
 * id.
 */
package com.cylelor.app.http.invest;

import android.text.TextUtils;

import com.cylelor.app.http.InvestServer;

import java.util.HashMap;

public class AdviserRoboInfo extends InvestServer {

    private String groupAccountId;
    private String groupId;

    public AdviserRoboInfo(String groupAccountId, String groupId) {
        this.groupAccountId = groupAccountId;
        this.groupId = groupId;
    }

    @Override
    protected final String getSubPath() {
        return "robo/info";
    }

    /**
     * Each id is added only when it is non-empty, so passing null or "" omits that key. With both
     * missing, the map is empty but never null.
     */
    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(groupAccountId)) {
            bodies.put("groupAccountId", groupAccountId);
        }
        if (!TextUtils.isEmpty(groupId)) {
            bodies.put("groupId", groupId);
        }
        return bodies;
    }

}
