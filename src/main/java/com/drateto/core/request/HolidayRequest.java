/*
 * Requests holiday data from path /service/holiday under route key "pb" with the token header. It
 * parses the body, delivers the result to the caller's callback and maps JSON failures to code
 * -1003.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.NewShareDateParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 查询节假日信息
 */
public class HolidayRequest extends Request {
	
	/** host */
	public static String domain = "http://quote-api.example:15000";

    /** 地址 */
    private final static String name = "/service/holiday";

    public void send(final IResponseCallback callback) {
        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                // Transport errors pass through with their original type and message.
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(NewShareDateParser.parseHolidayInfo(data.data));
                    // Returning right after delivery keeps the error path below for a parse that
                    // throws.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }
        };

        get("pb", name, new String[][] {
            {
                HeaderType.TOKEN, AppInfo.token
            }
        }, httpCallback);
    }

}
