/*
 * Loads the profession and degree lists from "common/bginfo/list". The JSON reply is parsed into a
 * GetProfessionAndDegreeResponse, and both lists are published together in one
 * GetProfessionAndDegreeSuccessEvent on the default EventBus.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.GetProfessionAndDegreeSuccessEvent;
import com.jalvirex.mobile.account.open.api.response.GetProfessionAndDegreeResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class GetProfessionAndDegreeRequest extends BaseRequest<GetProfessionAndDegreeResponse> {
    public GetProfessionAndDegreeRequest() {
        super("common/bginfo/list");
    }

    @Override
    public void onRequestSuccess(final GetProfessionAndDegreeResponse response) {
        // A null response or a missing result ends the method here, so no event is posted and
        // listeners get no update.
        if (response == null || response.getResult() == null) {
            return;
        }
        EventBus.getDefault().post(new GetProfessionAndDegreeSuccessEvent(response.getResult().getProfessions(),response.getResult().getDegrees()));
    }


    @Override
    public GetProfessionAndDegreeResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, GetProfessionAndDegreeResponse.class);
    }
}
