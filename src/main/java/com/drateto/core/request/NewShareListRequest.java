/*
 * Requests the "/newsharescal" resource on the "nf" server and delivers the output of
 * NewShareDateParser.parseNewShareListInfo to the caller. The symbol argument goes out unchanged
 * as the SYMBOL header. Every send path wraps the caller's callback, so parse failures become
 * exception(-1003, ...) and transport failures pass straight through. The sendV2 overloads add a
 * source header and use "v2".
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.NewShareDateParser;
import com.drateto.core.response.IResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class NewShareListRequest extends F10Request {
    /**
     * Returns date when it is non-null and exactly 10 characters long; otherwise it returns
     * today's date from the device clock in yyyy-MM-dd form. "abc" is therefore replaced, while
     * any 10-character string is returned as is, even one that is not a date. The yyyy-MM-dd
     * output is itself 10 characters long.
     */
    private String checkSymbol(String date) {
        if (date == null || date.equals("") || date.length() != 10) {
            Date newDate = new Date();
            // Building the formatter on each call means no SimpleDateFormat instance is shared
            // between threads, since that class is not thread-safe.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = simpleDateFormat.format(newDate);
        }

        return date;
    }

    /**
     * Sends no source header and passes no version argument.
     */
    public void send( String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(NewShareDateParser.parseNewShareListInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003,"应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };
        get("nf", "/newsharescal", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol } }, requestCallback);
    }

    /**
     * Sends the inherited SRC as the source header.
     */
    public void sendV2( String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(NewShareDateParser.parseNewShareListInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003,"应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };
        get("nf", "/newsharescal", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol },{HeaderType.SRC, SRC} }, requestCallback,"v2");
    }

    /**
     * The caller's src replaces the inherited SRC in the source header.
     */
    public void sendV2( String symbol, String src, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(NewShareDateParser.parseNewShareListInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003,"应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };
        get("nf", "/newsharescal", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol },{HeaderType.SRC, src} }, requestCallback,"v2");
    }
}
