/*
 * Request whose endpoint path ends with the given id; parsing a Response2 keeps the whole reply,
 * which both getShareInfo and getResult return.
 */
package com.wellebex.winner.http.request;

import com.wellebex.winner.http.client.Response2;
import org.json.JSONObject;

public class ShareInfoRequest extends JsonRequest {
    private JSONObject shareInfo;

    public ShareInfoRequest(String id) {
        super("info/v2/query/new_share/" + id);
    }

    public ShareInfoRequest(Response2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject root) {
        shareInfo = root;
    }

    public JSONObject getShareInfo() {
        return shareInfo;
    }

    /**
     * Stored under page_count in the request's parameter map.
     */
    public void setPageCount(String pageCount) {
        this.addParam("page_count", pageCount);
    }

    public JSONObject getResult() {
        return getShareInfo();
    }
}
