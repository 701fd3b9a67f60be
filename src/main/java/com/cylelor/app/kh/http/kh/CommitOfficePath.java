/*
 * Describes the api/office/info/commit request, which sends the stored token and the chosen office
 * id.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

public class CommitOfficePath extends KhServer {

    private long officeId;

    public CommitOfficePath(Context context, long officeId) {
        super(context);
        this.officeId = officeId;
    }

    @Override
    public HashMap<String, Object> externalBodies() {

        HashMap<String, Object> bodies = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }

        // officeId is always sent as a long, even when it is 0, because a primitive has no missing
        // state.
        bodies.put("officeId", officeId);

        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "office/info/commit";
    }
}
