/*
 * Measures the round-trip time to a server type by timing a GET to /v1/service/ping that carries
 * no headers. The start time is taken just before the request is issued, so the reported time
 * covers everything from then until the success callback runs.
 */
package com.drateto.core.request;

import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.PingResponse;

public class PingRequest extends Request {

    private final String TAG = PingRequest.class.getSimpleName();

    public void send(String type, final IResponseCallback callback) {
        final long currenttime = System.currentTimeMillis();

        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                PingResponse pingResponse = new PingResponse();
                // Reports the elapsed milliseconds and the IP the request went to. Any exception
                // raised here, including one thrown by the caller's callback, is only printed and
                // never reaches exception.
                try {
                    pingResponse.time = System.currentTimeMillis() - currenttime;
                    pingResponse.pingIp = httpData.requestIp;

                    callback.callback(pingResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int httpCode, String msg) {
                L.i(TAG, "PingRequest: exception: [code, message]=" +
                        msg + "  code" + httpCode);
                callback.exception(httpCode, msg);
            }
        };

        get(type, "/v1/service/ping", null, requestCallback);
    }
}
