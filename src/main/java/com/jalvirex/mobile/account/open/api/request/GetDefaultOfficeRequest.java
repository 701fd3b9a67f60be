/*
 * Asks office/default for the token holder's default office. A response with the success flag
 * publishes only the default office object in a GetOfficeDefaultSuccessEvent. Any other response
 * shows the server message as a toast, and the raw body is logged before parsing.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.GetOfficeDefaultSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.GetOfficeDefaultJsonResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class GetDefaultOfficeRequest extends
        BaseRequest<GetOfficeDefaultJsonResponse> {

    public GetDefaultOfficeRequest(String token) {
        super("office/default", HttpMethod.POST, token);
    }

    @Override
    public void onRequestSuccess(GetOfficeDefaultJsonResponse getOfficeDefaultJsonResponse) {
        if (getOfficeDefaultJsonResponse.isSuccess()) {
            // Only getDefaultOffice's value travels in the event; subscribers do not receive the
            // rest of the response.
            EventBus.getDefault().post(new GetOfficeDefaultSuccessEvent(getOfficeDefaultJsonResponse.getDefaultOffice()));

        } else {
            EventBus.getDefault().post(new ToastShowEvent(getOfficeDefaultJsonResponse.getMessage()));
        }

    }

    @Override
    public GetOfficeDefaultJsonResponse createResponse(String jsonString) {
        // The body is logged before jsonToBean parses it.
        Log.i("yes",jsonString);
        return JsonUtil.jsonToBean(jsonString, GetOfficeDefaultJsonResponse.class);
    }

}
