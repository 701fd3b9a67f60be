/*
 * Sends a code query through RequestAPI to the Handler, doing nothing for null or empty codes or a
 * null handler.
 */
package com.cylelor.trade.stock.datafinder;

import android.os.Handler;

import com.wellebex.winner.network.RequestAPI;

public class HsRequest {
    public static void requestCode(String code, Handler handler) {
        if (!(code == null || "".equals(code) || handler == null)) {
            RequestAPI.requestJyCodeQuery(handler, 4, code);
        }
    }
}
