/*
 * Submits the selected businesses to security/open/account, sent with the token. Each Business in
 * the set becomes one param named by its operCode with the value 1. A response with the success
 * flag posts a BaseLocationSuccessEvent, the same event the contract signing uses; any other
 * response toasts its message.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.BaseLocationSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.response.model.Business;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Set;

public class CommitSelectedBusinessRequest extends
        BaseRequest<StepSubmitResponse> {

    public CommitSelectedBusinessRequest(Set<Business> businessSet,
                                         String token) {
        super("security/open/account", HttpMethod.POST, token);
        // For example, businesses with operCodes "A" and "B" give the params A=1 and B=1 alongside
        // the token, and an empty set sends only the token. Param order follows the set's
        // iteration order, and two businesses sharing an operCode leave a single param.
        Iterator<Business> iterator = businessSet.iterator();
        while (iterator.hasNext()) {
            Business business = iterator.next();
            addParam(business.getOperCode(), 1);
        }

    }

    @Override
    public void onRequestSuccess(StepSubmitResponse jsonBaseResponse) {
        if (jsonBaseResponse.isSuccess()) {
            EventBus.getDefault().post(
                    new BaseLocationSuccessEvent(jsonBaseResponse));

        } else {
            EventBus.getDefault().post(
                    new ToastShowEvent(jsonBaseResponse.getMessage()));
        }
    }

    @Override
    public StepSubmitResponse createResponse(String jsonString) {
        Log.i("yes", jsonString);
        return JsonUtil.jsonToBean(jsonString, StepSubmitResponse.class);

    }

}
