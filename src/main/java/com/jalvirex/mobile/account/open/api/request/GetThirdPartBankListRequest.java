/*
 * Fetches the third-party bank list from "/trade/bank/list" by POST with the caller's device info.
 * createResponse logs the raw text under the tag "yes" and parses it into a GetBankListResponse.
 * When that response reports success, the list and the default bank id are sent together in a
 * GetThirdPartBankListSuccessEvent. Otherwise its message is shown through a ToastShowEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.GetThirdPartBankListSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.GetBankListResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class GetThirdPartBankListRequest extends BaseRequest<GetBankListResponse> {
    public GetThirdPartBankListRequest(String deviceInfo) {
        super("/trade/bank/list", HttpMethod.POST, deviceInfo);
    }

    @Override
    public void onRequestSuccess(final GetBankListResponse getBankListResponse) {
        if (getBankListResponse.isSuccess()) {
            EventBus.getDefault().post(new GetThirdPartBankListSuccessEvent(getBankListResponse.getThirdPartBankList(), getBankListResponse.getDefaultBankId()));
        }else{
            EventBus.getDefault().post(new ToastShowEvent(getBankListResponse.getMessage()));
        }

    }


    @Override
    public GetBankListResponse createResponse(String response) {
        Log.i("yes",response);
        return JsonUtil.jsonToBean(response, GetBankListResponse.class);
    }
}
