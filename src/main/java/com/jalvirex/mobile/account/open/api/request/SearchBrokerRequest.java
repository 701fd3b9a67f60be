/*
 * Looks up a broker by mobile number with a POST to "login/broker" and parses the reply into a
 * SearchBrokerResponse. The broker that was found is posted in a ShowBrokerSuccessEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.SearchBrokerResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ShowBrokerSuccessEvent;

import de.greenrobot.event.EventBus;

public class SearchBrokerRequest extends BaseRequest<SearchBrokerResponse> {
    public SearchBrokerRequest(String brokerMobile) {
        super("login/broker", HttpMethod.POST);
        addParam("brokerMobile",brokerMobile);
    }

    @Override
    public void onRequestSuccess(final SearchBrokerResponse searchBrokerResponse) {
        // An unsuccessful lookup posts nothing, neither a toast nor an error event, so the screen
        // receives no broker at all.
        if (searchBrokerResponse.isSuccess()) {
            EventBus.getDefault().post(new ShowBrokerSuccessEvent(searchBrokerResponse.getBroker()));
        }
    }


    @Override
    public SearchBrokerResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, SearchBrokerResponse.class);
    }
}
