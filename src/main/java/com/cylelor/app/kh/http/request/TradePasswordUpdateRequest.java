/*
 * Builds trade/passwd/update parameters from a trade password and a capital password, each given
 * twice, plus the token. Every value is copied unchanged and only when non-empty; no password is
 * compared with its repeat here.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class TradePasswordUpdateRequest extends KhRequestParams {
    private String tradePassword;
    private String tradePasswordRepeat;
    private String capitalPassword;
    private String capitalPasswordRepeat;
    public TradePasswordUpdateRequest(Context context, String tradePassword,String tradePasswordRepeat, String capitalPassword,String capitalPasswordRepeat) {
        super(context);
        this.tradePassword = tradePassword;
        this.tradePasswordRepeat = tradePasswordRepeat;
        this.capitalPassword = capitalPassword;
        this.capitalPasswordRepeat = capitalPasswordRepeat;
    }

    @Override
    protected final String getApiName() {
        return "trade/passwd/update";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }
        // The keys are short lower-case forms: tradepw and tradepwRepwd, capitalpw and
        // capitalpwRepwd. An empty repeat drops only its own key, so the map can hold a password
        // without its repeat.
        if (!TextUtils.isEmpty(tradePassword)) {
            params.put("tradepw", tradePassword);
        }

        if (!TextUtils.isEmpty(tradePasswordRepeat)) {
            params.put("tradepwRepwd", tradePasswordRepeat);
        }

        if (!TextUtils.isEmpty(capitalPassword)) {
            params.put("capitalpw", capitalPassword);
        }

        if (!TextUtils.isEmpty(capitalPasswordRepeat)) {
            params.put("capitalpwRepwd", capitalPasswordRepeat);
        }

        return params;
    }
}
