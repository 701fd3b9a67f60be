/*
 * Sends an event for a symbol to the "pb" server's /service/event path and ignores the reply,
 * since both callback methods are empty. The PARAM header is built from the fixed prefix "00024_",
 * the platform and the package name.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;

/**
 * 送出 Event 指令, param= 00024_{platform}_{packageName}
 */
public class EventRequest extends Request {
    public static final boolean IS_SEND_USEREVENT = true;

    public void send(String symbol) {
        IRequestCallback cb = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
            }

            @Override
            public void exception(int code, String ErrorMessage) {
            }
        };
        // With platform "p" and package name "q", the PARAM value is "00024_p_q", read from
        // AppInfo at send time.
        String[][] commands = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.PARAM, "00024_" + AppInfo.platform + "_" + AppInfo.packageName},
                {HeaderType.SYMBOL, symbol}
        };
        get("pb", "/service/event", commands, cb);
    }

}
