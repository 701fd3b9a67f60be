/*
 * Requests new-share calendar data from the quote service under the given function path and keeps
 * the raw JSON of a successful response.
 */
package com.wellebex.winner.network.http.packet;

import org.json.JSONException;
import org.json.JSONObject;
import com.wellebex.winner.network.http.HsHttpResponse;

/**
 * 新股日历
 */
public class IpoCalendarPacket extends HttpTDCQuotePacket {

    private JSONObject json;

    public JSONObject getJson(){
        return json;
    }

    /**
     * 构造一个新股日历请求
     * @param function
     */
    public IpoCalendarPacket(String function) {
        super("info/v2/query/new_share/" + function);
    }

    /**
     * 构造一个新股日历结果
     */
    public IpoCalendarPacket(HsHttpResponse response) {
        super(response);
    }

    /**
     * The page count is sent as a query parameter.
     */
    public void setPageCount(String pageCount) {
        setParam("page_count", pageCount);
    }

    @Override
    protected void onResponse(JSONObject json) throws JSONException {
        // json stays null when the response carried an error code.
        this.json  = json;
    }




}
