/*
 * Calls the echo service on a caller-chosen domain and builds an EchoResponse from response
 * headers only, ignoring the body. The "t" header becomes the timestamp, and the comma-separated
 * "ex" header supplies the sh, sz and hk values in that order. Missing headers, a missing "ex"
 * header or too few entries all end in error -1003, and network errors are forwarded unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.Echo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.EchoResponse;
import com.drateto.core.response.IResponseCallback;

import java.util.HashMap;

/**
 * ECHO Service
 * /v1/service/echo
 */
public class EchoRequest extends Request {

    public void send(final String domain, final IResponseCallback callback) {
        IRequestCallback cb = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                // An echo reply with no headers carries nothing to read, so it fails at once with
                // -1003 rather than building an empty response.
                if (data.headers == null || data.headers.size() <= 0) {
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                    return;
                }
                EchoResponse response = new EchoResponse();
                try {
                    // Reads from a shallow copy of the header map, so the lookups below work on
                    // one snapshot of the headers.
                    HashMap<String, String> headersCopy = new HashMap();
                    headersCopy.putAll(data.headers);
                    // For example, "x,y,z" gives sh "x", sz "y" and hk "z"; entries after the
                    // third are ignored.
                    String[] exchanges = headersCopy.get("ex").split(",");
                    response.info = new Echo();
                    response.info.timestamp = headersCopy.get("t");
                    response.info.sh = exchanges[0];
                    response.info.sz = exchanges[1];
                    response.info.hk = exchanges[2];
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                    return;
                }
                callback.callback(response);
            }

            @Override
            public void exception(int code, String ErrorMessage) {
                callback.exception(code, ErrorMessage);
            }
        };

        // Only the token header is sent, and the domain argument picks the server.
        String[][] commands = {
                {HeaderType.TOKEN, AppInfo.token}
        };
        get(domain, "/v1/service/echo", commands, cb);
    }

}
