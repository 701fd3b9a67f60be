/*
 * Verifies a login captcha by sending the mobile number, the captcha and related identifiers taken
 * from LoginParams to "login/captcha/verify". The reply is logged and parsed into a
 * StepSubmitResponse. On success it is posted in a LoginSuccessEvent; on failure its message
 * becomes a ToastShowEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.LoginSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.model.LoginParams;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

public class LoginRequest extends BaseRequest<StepSubmitResponse> {
    public LoginRequest(LoginParams params) {
        super("login/captcha/verify");
        addParam("mobile",params.getMobile());
        addParam("captcha", params.getCaptcha());
        // broker is sent only when it has non-whitespace text, so a null, empty or blank broker is
        // left out instead of being sent as an empty value.
        if(StringUtils.isNotBlank(params.getBroker())) {
            addParam("broker", params.getBroker());
        }
        // These four are added without any blank check, unlike broker, so the request carries
        // whatever LoginParams holds.
        addParam("openId", params.getOpenId());
        addParam("unionId", params.getUnionId());
        addParam("bankSiteNo", params.getBankSiteNo());
        addParam("channel", params.getChannel());
    }

    @Override
    public void onRequestSuccess(final StepSubmitResponse loginJsonResponse) {
        if(loginJsonResponse.isSuccess()){
            EventBus.getDefault().post(new LoginSuccessEvent(loginJsonResponse));
        }else {
            EventBus.getDefault().post(new ToastShowEvent(loginJsonResponse.getMessage()));
        }
    }


    @Override
    public StepSubmitResponse createResponse(String response) {
        Log.i("yes",response);
        return JsonUtil.jsonToBean(response, StepSubmitResponse.class);
    }
}
