/*
 * Requests the QuanYouLi contract list from "contract/qyl/list" and always sends isDefaultChecked
 * as false. The reply is parsed into a GetQuanYouLiResponse, and its QuanYouLi info is posted in a
 * GetQuanYouLiInfoSuccessEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.GetQuanYouLiInfoSuccessEvent;
import com.jalvirex.mobile.account.open.api.response.GetQuanYouLiResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class GetQuanYouLiRequest extends BaseRequest<GetQuanYouLiResponse> {
    public GetQuanYouLiRequest() {
        super("contract/qyl/list");
        addParam("isDefaultChecked",false);
    }

    @Override
    public void onRequestSuccess(final GetQuanYouLiResponse quanYouLiAllJsonResponse) {
        // The info is forwarded as is, without checking a success flag or a null result first.
        EventBus.getDefault().post(new GetQuanYouLiInfoSuccessEvent(quanYouLiAllJsonResponse.getQuanYouLiInfo()));
    }


    @Override
    public GetQuanYouLiResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, GetQuanYouLiResponse.class);
    }
}
