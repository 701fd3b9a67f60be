/*
 * Posts a mobile number, without a token, to login/showBroker. When the response carries the
 * success flag, its broker is published through a ShowBrokerEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.ShowBrokerResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ShowBrokerEvent;

import de.greenrobot.event.EventBus;

public class BrokerRequest extends BaseRequest<ShowBrokerResponse> {
    public BrokerRequest(String mobile) {
        super("login/showBroker", HttpMethod.POST);
        addParam("mobile", mobile);
    }

    @Override
    public void onRequestSuccess(ShowBrokerResponse showBrokerResponse) {
        // A response without the success flag is dropped with no event and no toast, unlike the
        // commit requests.
        if (showBrokerResponse.isSuccess()) {
            EventBus.getDefault().post(new ShowBrokerEvent(showBrokerResponse.getBroker()));
        }

    }

    @Override
    public ShowBrokerResponse createResponse(String jsonString) {
        return JsonUtil.jsonToBean(jsonString, ShowBrokerResponse.class);

    }
}
