/*
 * Builds the "trade/bank/update" request from a TradeBankUpdate model. externalBodies adds the
 * inherited token, then the bank id, number and password, and, only for bank id 9001, the SMS code
 * and open mode.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;
import com.cylelor.app.kh.http.model.TradeBankUpdate;

import java.util.HashMap;

/**
 * 绑定银行卡接口
 */
public class TradeBankUpdatePath extends KhServer {

    private TradeBankUpdate tradeBankUpdate;

    public TradeBankUpdatePath(Context context, TradeBankUpdate tradeBankUpdate) {
        super(context);
        this.tradeBankUpdate = tradeBankUpdate;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();

        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }

        // With a null model only the token is sent.
        if (tradeBankUpdate != null) {

            // bankId is put with no emptiness check, so it is present whenever the model is.
            bodies.put("bankId", tradeBankUpdate.getBankId());

            if (!TextUtils.isEmpty(tradeBankUpdate.getBankNo())) {
                bodies.put("bankNumber", tradeBankUpdate.getBankNo());
            }

            if (!TextUtils.isEmpty(tradeBankUpdate.getBankPw())) {
                bodies.put("bankpw", tradeBankUpdate.getBankPw());
            }

            // For any other bank id, sms_code and is_icbc are left out even if the model holds
            // them. Within this branch, is_icbc is put without any check, while sms_code still
            // needs a non-empty value.
            if (9001 == tradeBankUpdate.getBankId()) {
                if (!TextUtils.isEmpty(tradeBankUpdate.getSmsCode())) {
                    bodies.put("sms_code", tradeBankUpdate.getSmsCode());
                }
                bodies.put("is_icbc", tradeBankUpdate.getOpenMode());
            }
        }

        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "trade/bank/update";
    }
}
