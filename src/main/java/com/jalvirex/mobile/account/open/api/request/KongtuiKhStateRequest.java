/*
 * POSTs to "/result/khstate" with the caller's device info and parses the reply into
 * StepSubmitResponse, the same type LoginRequest uses. A successful response is posted in a
 * KongtuiKhStateEvent, while a failed one sends its server message as a ToastShowEvent. As a
 * result, subscribers to the state event see only successful replies from this request.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.KongtuiKhStateEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class KongtuiKhStateRequest  extends BaseRequest<StepSubmitResponse> {
    public KongtuiKhStateRequest(String deviceInfo) {
        super("/result/khstate", HttpMethod.POST, deviceInfo);
    }

    @Override
    public void onRequestSuccess(final StepSubmitResponse stepSubmitResponse) {
        if (stepSubmitResponse.isSuccess()) {
            EventBus.getDefault().post(new KongtuiKhStateEvent(stepSubmitResponse));
        } else {
            EventBus.getDefault().post(new ToastShowEvent(stepSubmitResponse.getMessage()));
        }

    }


    @Override
    public StepSubmitResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, StepSubmitResponse.class);
    }
}
