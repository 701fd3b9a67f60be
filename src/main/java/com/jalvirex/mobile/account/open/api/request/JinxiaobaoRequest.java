/*
 * Requests the Jinxiaobao contract list from "contract/jxb/list" with isDefaultChecked fixed to
 * false, in the same way as GetQuanYouLiRequest. The reply is parsed into a
 * GetJinxiaobaoAllJsonResponse, and its Jinxiaobao info is posted in a
 * GetJinxiaobaoAllSuccessEvent without a success check.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.GetJinxiaobaoAllSuccessEvent;
import com.jalvirex.mobile.account.open.api.response.GetJinxiaobaoAllJsonResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class JinxiaobaoRequest extends BaseRequest<GetJinxiaobaoAllJsonResponse> {
    public JinxiaobaoRequest() {
        super("contract/jxb/list");
        addParam("isDefaultChecked",false);
    }

    @Override
    public void onRequestSuccess(final GetJinxiaobaoAllJsonResponse jinxiaobaoAllJsonResponse) {
        EventBus.getDefault().post(new GetJinxiaobaoAllSuccessEvent(jinxiaobaoAllJsonResponse.getJinxiaobaoInfo()));
    }


    @Override
    public GetJinxiaobaoAllJsonResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, GetJinxiaobaoAllJsonResponse.class);
    }
}
