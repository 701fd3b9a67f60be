/*
 * Fetches ID card info for the token holder from account/idCardInfo and publishes only the card
 * info object, not the whole response, in a GetCardInfoSuccessEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.GetCardInfoSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.GetCardInfoResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

/**
 * get card information from remote server
 */
public class GetCardInfoRequest extends BaseRequest<GetCardInfoResponse> {
    public GetCardInfoRequest(String token) {
        super("account/idCardInfo", HttpMethod.POST, token);
        // Logs the path once per construction.
        Log.i("yes", "account/idCardInfo");
    }

    @Override
    public void onRequestSuccess(GetCardInfoResponse jsonBaseResponse) {

        // There is no isSuccess check, so the event is posted for any parsed response with
        // whatever getCardInfo returns.
        EventBus.getDefault().post(
                new GetCardInfoSuccessEvent(jsonBaseResponse.getCardInfo()));
    }

    @Override
    public GetCardInfoResponse createResponse(String jsonString) {
        // Only the body length is logged before it is parsed.
        Log.i("yes", "account/idCardInfo response length: " + (jsonString == null ? 0 : jsonString.length()));
        return JsonUtil.jsonToBean(jsonString, GetCardInfoResponse.class);
    }

}
