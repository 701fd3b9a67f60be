/*
 * Requests the open-account contract list from "contract/openaccount/list", passing only the
 * endpoint path to the base request. The JSON reply is parsed into a
 * GetOpenAccountContractResponse, and its security and finance contracts go to subscribers
 * together in one EventBus event.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.GetOpenAccountContractSuccessEvent;
import com.jalvirex.mobile.account.open.api.response.GetOpenAccountContractResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class GetOpenAccountContractRequest extends BaseRequest<GetOpenAccountContractResponse> {
    public GetOpenAccountContractRequest() {
        super("contract/openaccount/list");
    }

    @Override
    public void onRequestSuccess(final GetOpenAccountContractResponse response) {
        // A reply without a result posts nothing, so subscribers waiting for the contracts receive
        // no event at all.
        if(response.getResult() != null) {
            EventBus.getDefault().post(new GetOpenAccountContractSuccessEvent(response.getResult().getSecurityContract(),response.getResult().getFinanceContract()));
        }
    }


    @Override
    public GetOpenAccountContractResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, GetOpenAccountContractResponse.class);
    }
}
