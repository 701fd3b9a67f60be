/*
 * Request to adviser/robo/trend on the invest server, for one group account over a number of days.
 */
package com.cylelor.app.http.invest;

import android.text.TextUtils;

import com.cylelor.app.http.InvestServer;

import java.util.HashMap;

public class AdviserRoboTrend extends InvestServer {

    private String groupAccountId;
    private int days;

    public AdviserRoboTrend(String groupAccountId, int days) {
        this.groupAccountId = groupAccountId;
        this.days = days;
    }

    @Override
    protected final String getSubPath() {
        return "robo/trend";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(groupAccountId)) {
            bodies.put("groupAccountId", groupAccountId);
        }
        // Days is always sent, and as a string: 30 becomes "30". Zero or negative values pass
        // through unchanged, unlike the id, which is dropped when empty.
        bodies.put("days", "" + days);
        return bodies;
    }

}
