/*
 * Describes a request for one page of the live list, sent with no extra headers.
 */
package com.cylelor.app.live.request;

import java.util.HashMap;

public class LiveListRequest extends LiveRequest {
    private int pageIndex;

    public LiveListRequest(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<String, String>();
    }

    @Override
    protected String getPath() {
        return "live/list/v2.0/info";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The page index is sent only when positive, so 0 or below omits it, while the page size
        // is always fixed at five.
        if (pageIndex > 0) {
            params.put("pageIndex", String.valueOf(pageIndex));
        }
        params.put("pageSize", String.valueOf(5));
        return params;
    }
}
