/*
 * Posts the user's agreement choice to contract/jxb/sign and reports the outcome on EventBus: a
 * success event carrying the parsed StepSubmitResponse when the server accepts, otherwise a toast
 * event showing the server's message.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.BaseLocationSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class SignJinXiaoBaoRequest extends BaseRequest<StepSubmitResponse> {

    public SignJinXiaoBaoRequest(String sign,String token){
        super("contract/jxb/sign", HttpMethod.POST,token);
        // The sign string is sent unchanged as the checked field, so any encoding of the choice is
        // up to the caller.
        addParam("checked",sign);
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
