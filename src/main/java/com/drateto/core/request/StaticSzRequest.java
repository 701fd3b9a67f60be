/*
 * Fetches the "/staticsz" v2 data and returns it parsed by F10V2Parser.parseF10V2. Each overload
 * wraps the caller's IResponseCallback in an IRequestCallback that parses the body and forwards
 * transport errors unchanged. The command string is sent as the SYMBOL header. The overloads
 * differ only in the SRC header value.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class StaticSzRequest extends F10Request{

    /**
     * Takes SRC from the inherited field.
     */
    public void send(String command, final IResponseCallback callback) {
        IRequestCallback cc = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {

                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    // A JSONException is logged and reported as error -1003 with a fixed message.
                    e.printStackTrace();
                    callback.exception(-1003,"应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String message) {
                // Transport errors keep their original code and message.
                callback.exception(errorCode, message);
            }
        };

        String[][] header = {{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL,  command}, {HeaderType.SRC, SRC}};

        get("nf", "/staticsz", header, cc, "v2");

    }

    /**
     * Takes SRC from the caller's tokenSRC instead of the inherited field.
     */
    public void send(String command, String tokenSRC,  final IResponseCallback callback) {
        IRequestCallback cc = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {

                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003,"应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String message) {
                callback.exception(errorCode, message);
            }
        };

        String[][] header = {{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL,  command}, {HeaderType.SRC, tokenSRC}};

        get("nf", "/staticsz", header, cc, "v2");

    }
}
