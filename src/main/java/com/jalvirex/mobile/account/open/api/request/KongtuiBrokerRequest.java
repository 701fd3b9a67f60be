/*
 * POSTs a channel value to "channel/showBroker", parses the reply into a KongtuiBrokerResponse and
 * posts it whole in a KongtuiShowBrokerEvent, with no split between success and failure. The
 * callback parameter is named stepSubmitResponse but holds a KongtuiBrokerResponse.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.KongtuiBrokerResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.KongtuiShowBrokerEvent;

import de.greenrobot.event.EventBus;

public class KongtuiBrokerRequest extends BaseRequest<KongtuiBrokerResponse> {
    public KongtuiBrokerRequest(String channel) {
        super("channel/showBroker", HttpMethod.POST);
        addParam("channel",channel);
    }

    @Override
    public void onRequestSuccess(final KongtuiBrokerResponse stepSubmitResponse) {
         EventBus.getDefault().post(new KongtuiShowBrokerEvent(stepSubmitResponse));

    }


    @Override
    public KongtuiBrokerResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, KongtuiBrokerResponse.class);
    }
}
