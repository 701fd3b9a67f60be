/*
 * Asks "login/captcha" to send a captcha to the given mobile number. The reply is logged and
 * parsed into a SendCaptchaJsonResponse. Either outcome is reported with the server's message:
 * SendCaptchaSuccessEvent on success and CaptchaSendErrorEvent otherwise.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.SendCaptchaSuccessEvent;
import com.jalvirex.mobile.account.open.api.response.JsonBaseResponse;
import com.jalvirex.mobile.account.open.api.response.SendCaptchaJsonResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.CaptchaSendErrorEvent;

import de.greenrobot.event.EventBus;

public class SendCaptchaRequest extends BaseRequest<JsonBaseResponse> {
    public SendCaptchaRequest(String mobile) {
        super("login/captcha");
        addParam("mobile",mobile);
    }

    @Override
    public void onRequestSuccess(final JsonBaseResponse jsonBaseResponse) {
        if (jsonBaseResponse.isSuccess()) {
            EventBus.getDefault().post(new SendCaptchaSuccessEvent(jsonBaseResponse.getMessage()));
        } else {
            EventBus.getDefault().post(new CaptchaSendErrorEvent(jsonBaseResponse.getMessage()));
        }
    }

    /**
     * Adds nothing to the inherited failure handling; the failure code is passed straight to the
     * base class.
     */
    @Override
    public void onRequestFailure(int code) {
        super.onRequestFailure(code);

    }


    /**
     * Returning the subclass SendCaptchaJsonResponse is a covariant override of the
     * JsonBaseResponse type parameter, so onRequestSuccess receives it typed as JsonBaseResponse.
     */
    @Override
    public SendCaptchaJsonResponse createResponse(String response) {
        Log.i("yes",response);
        return JsonUtil.jsonToBean(response, SendCaptchaJsonResponse.class);
    }
}
