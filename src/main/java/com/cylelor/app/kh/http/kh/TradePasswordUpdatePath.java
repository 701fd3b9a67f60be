/*
 * Builds the "trade/passwd/update" request: externalBodies adds the inherited token and the trade
 * and capital passwords with their repeat entries, each under its own field name and only when
 * non-empty.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * 交易密码、资金密码重设
 */
public class TradePasswordUpdatePath extends KhServer {

    private String tradepw;
    private String tradepwRepwd;
    private String capitalpw;
    private String capitalpwRepwd;

    public TradePasswordUpdatePath(Context context, String tradepw, String tradepwRepwd,
                                   String capitalpw, String capitalpwRepwd) {
        super(context);
        this.tradepw = tradepw;
        this.tradepwRepwd = tradepwRepwd;
        this.capitalpw = capitalpw;
        this.capitalpwRepwd = capitalpwRepwd;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }
        // Each of the four values is added or skipped on its own, and nothing here compares a
        // password with its repeat. For example, passing only tradepw and tradepwRepwd yields a
        // body with token, tradepw and tradepwRepwd.
        if (!TextUtils.isEmpty(tradepw)) {
            bodies.put("tradepw", tradepw);
        }
        if (!TextUtils.isEmpty(tradepwRepwd)) {
            bodies.put("tradepwRepwd", tradepwRepwd);
        }
        if (!TextUtils.isEmpty(capitalpw)) {
            bodies.put("capitalpw", capitalpw);
        }
        if (!TextUtils.isEmpty(capitalpwRepwd)) {
            bodies.put("capitalpwRepwd", capitalpwRepwd);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "trade/passwd/update";
    }
}
