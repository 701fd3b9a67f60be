/*
 * Looks up the details of one third-party bank by POSTing its bankCode to "/trade/bank/detail",
 * with no device info passed to the base request. The reply is parsed into a
 * GetBankDetailResponse. On success its details are posted in a
 * GetThirdPartBankDetailSuccessEvent; on failure the server's message is posted as a
 * ToastShowEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.GetThirdPartBankDetailSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.GetBankDetailResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class GetThirdPartBankDetailRequest extends BaseRequest<GetBankDetailResponse> {
    public GetThirdPartBankDetailRequest(String bankCode) {
        super("/trade/bank/detail", HttpMethod.POST);
        addParam("bankCode",bankCode);
    }

    @Override
    public void onRequestSuccess(final GetBankDetailResponse getBankDetailResponse) {
        // Only a response that reports success reaches the detail subscribers; an error reply
        // becomes a toast instead.
        if (getBankDetailResponse.isSuccess()) {
            EventBus.getDefault().post(new GetThirdPartBankDetailSuccessEvent(getBankDetailResponse.getThirdPartBankDetails()));
        }else{
            EventBus.getDefault().post(new ToastShowEvent(getBankDetailResponse.getMessage()));
        }

    }


    @Override
    public GetBankDetailResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, GetBankDetailResponse.class);
    }
}
