/*
 * POSTs to "security/openaccount/list" with no parameters and no device info, then parses the JSON
 * into a SelectBusinessResponse. The whole response is posted in a GetSelectBusinessEvent, which
 * leaves success checks and data extraction to whoever subscribes to that event.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.GetSelectBusinessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.SelectBusinessResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class SelectBusinessRequest extends BaseRequest<SelectBusinessResponse> {

    public SelectBusinessRequest() {
        super("security/openaccount/list", HttpMethod.POST);
    }

    @Override
    public void onRequestSuccess(final SelectBusinessResponse selectBusinessResponse) {
        EventBus.getDefault().post(new GetSelectBusinessEvent(selectBusinessResponse));
    }


    @Override
    public SelectBusinessResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, SelectBusinessResponse.class);
    }
}
