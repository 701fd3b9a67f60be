/*
 * Sends a POST to trade/passwd/update carrying two new passwords, each with its confirmation copy,
 * under the caller's token. The reply is logged, parsed into a StepSubmitResponse and turned into
 * an EventBus event: a success event wrapping the response when the server reports success,
 * otherwise a toast event with the server's message.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.BaseLocationSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class SetPasswordRequest extends BaseRequest<StepSubmitResponse> {

    public SetPasswordRequest(String password, String moneyPassword,String confirmPassword,String confirmMoneyPassword, String token) {
        super("trade/passwd/update", HttpMethod.POST,token);

        // Each password goes out next to its repeat, so the server receives both copies and can
        // compare them; the constructor does no matching itself.
        addParam("tradepw",password);
        addParam("tradepwRepwd",confirmPassword);
        addParam("capitalpw",moneyPassword);
        addParam("capitalpwRepwd",confirmMoneyPassword);


    }
    @Override
    public void onRequestSuccess(StepSubmitResponse jsonBaseResponse) {
        if(jsonBaseResponse.isSuccess()){
            EventBus.getDefault().post(new BaseLocationSuccessEvent(jsonBaseResponse));
        }else{
            EventBus.getDefault().post(new ToastShowEvent(jsonBaseResponse.getMessage()));
        }

    }

    @Override
    public StepSubmitResponse createResponse(String json) {
        Log.i("yes", json);
        return JsonUtil.jsonToBean(json, StepSubmitResponse.class);
    }
}
