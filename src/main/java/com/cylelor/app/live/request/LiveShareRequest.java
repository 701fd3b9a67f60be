/*
 * Describes the request for a live session's share information, identified by webinar id and sent
 * with no parameters.
 */
package com.cylelor.app.live.request;

import android.text.TextUtils;

import java.util.HashMap;

public class LiveShareRequest extends LiveRequest {
    private String webinarId;

    public LiveShareRequest(String webinarId) {
        this.webinarId = webinarId;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        // A null or empty id sends no webinarId header at all.
        if (!TextUtils.isEmpty(webinarId)) {
            headers.put("webinarId", webinarId);
        }
        return headers;
    }

    @Override
    protected String getPath() {
        return "live/share/info";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<String, Object>();
    }
}
