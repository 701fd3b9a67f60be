/*
 * Builds trade/bank/update parameters from a TradeBankUpdate plus the token. Once bankUpdate is
 * non-null, the bank id is always sent as a string. The other fields are added only when
 * non-empty, and bank 9001 adds two more.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;
import com.cylelor.app.kh.http.model.TradeBankUpdate;

import java.util.HashMap;

public class BankUpdateRequest extends KhRequestParams {

    private TradeBankUpdate bankUpdate;

    public BankUpdateRequest(Context context, TradeBankUpdate bankUpdate) {
        super(context);
        this.bankUpdate = bankUpdate;
    }

    @Override
    protected final String getApiName() {
        return "trade/bank/update";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }
        // A null bankUpdate yields a map holding at most the token.
        if (bankUpdate != null) {
            // Ids shorter than four digits get a single leading zero
            String bankIdT = String.valueOf(bankUpdate.getBankId());
            // For id 123 this gives "0123", for 12 only "012", and 4567 stays as it is.
            if (bankIdT.length() < 4) {
                bankIdT = "0" + bankIdT;
            }
            params.put("bankId", bankIdT);
            if (!TextUtils.isEmpty(bankUpdate.getBankNo())) {
                params.put("bankNumber", bankUpdate.getBankNo());
            }
            if (!TextUtils.isEmpty(bankUpdate.getBankPw())) {
                params.put("bankpw", bankUpdate.getBankPw());
            }

            // Bank 9001 additionally sends the SMS code and the ICBC open mode
            if (9001 == bankUpdate.getBankId()) {
                if (!TextUtils.isEmpty(bankUpdate.getSmsCode())) {
                    params.put("sms_code", bankUpdate.getSmsCode());
                }
                // Unlike the other values, is_icbc is put without an emptiness check, so for bank
                // 9001 the key is present whatever getOpenMode returns.
                params.put("is_icbc", bankUpdate.getOpenMode());
            }
        }
        return params;
    }
}
