/*
 * Builds the "trade/bank/icbc_captcha" request: the body carries the inherited token, bankAccount
 * as "bank_account" and mobileTel as "mobile_tel", each only when non-empty.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * 绑定银行卡-发送验证码
 */
public class TpmSendCaptchaPath extends KhServer {

    private String bankAccount;
    private String mobileTel;

    public TpmSendCaptchaPath(Context context, String bankAccount, String mobileTel) {
        super(context);
        this.bankAccount = bankAccount;
        this.mobileTel = mobileTel;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();

        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }
        // Account and phone are checked separately, so either may be missing from the map while
        // the other is sent. Keys use snake case here, while the field names are camel case.
        if (!TextUtils.isEmpty(bankAccount)) {
            bodies.put("bank_account", bankAccount);
        }
        if (!TextUtils.isEmpty(mobileTel)) {
            bodies.put("mobile_tel", mobileTel);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "trade/bank/icbc_captcha";
    }
}
