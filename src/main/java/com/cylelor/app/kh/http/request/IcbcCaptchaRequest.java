/*
 * Builds the trade/bank/icbc_captcha parameters from a bank account, a mobile number and the
 * token. The camel-case fields become the snake-case keys bank_account and mobile_tel. Each value,
 * the token included, is left out when null or empty.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class IcbcCaptchaRequest extends KhRequestParams {

    private String bankAccount;

    private String mobileTel;

    public IcbcCaptchaRequest(Context context, String bankAccount, String mobileTel) {
        super(context);
        this.bankAccount = bankAccount;
        this.mobileTel = mobileTel;
    }

    @Override
    protected final String getApiName() {
        return "trade/bank/icbc_captcha";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }

        if (!TextUtils.isEmpty(bankAccount)) {
            params.put("bank_account", bankAccount);
        }

        if (!TextUtils.isEmpty(mobileTel)) {
            params.put("mobile_tel", mobileTel);
        }

        return params;
    }
}
