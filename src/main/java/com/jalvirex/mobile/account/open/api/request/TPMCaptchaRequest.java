/*
 * Asks the server by POST to send a verification code for a bank account and mobile number, then
 * reports the server's answer on EventBus: a send-success event or a send-error event, both
 * carrying the server's message. The body is parsed into TPMCaptchaJsonResponse, which reaches
 * onRequestSuccess typed as a JsonBaseResponse.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.SendCaptchaSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.JsonBaseResponse;
import com.jalvirex.mobile.account.open.api.response.TPMCaptchaJsonResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.CaptchaSendErrorEvent;

import de.greenrobot.event.EventBus;

public class TPMCaptchaRequest extends BaseRequest<JsonBaseResponse> {
    public TPMCaptchaRequest(String bankAccount,String mobile,String token) {
        super("trade/bank/icbc_captcha", HttpMethod.POST,token);

        addParam("bank_account",bankAccount);
        addParam("mobile_tel",mobile);

    }

    @Override
    public void onRequestSuccess(JsonBaseResponse JsonBaseResponse) {
        if(JsonBaseResponse.isSuccess()){
            EventBus.getDefault().post(new SendCaptchaSuccessEvent(JsonBaseResponse.getMessage()));
        }else{
            EventBus.getDefault().post(new CaptchaSendErrorEvent(JsonBaseResponse.getMessage()));
        }
    }

    @Override
    public void onRequestFailure(int statusCode) {
        // HTTP-level failures keep the base class behaviour, and no captcha event is posted for
        // them.
        super.onRequestFailure(statusCode);
    }

    @Override
    public TPMCaptchaJsonResponse createResponse(String json) {
        Log.i("yes", json);
        return JsonUtil.jsonToBean(json, TPMCaptchaJsonResponse.class);
    }
}
