/*
 * Downloads the account-opening contract text from "contract/content/open" and parses it into a
 * GetContractContentResponse. When the response reports success, the content is posted in a
 * GetContractContentSuccessEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.GetContractContentSuccessEvent;
import com.jalvirex.mobile.account.open.api.response.GetContractContentResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class GetUserContractContentRequest extends BaseRequest<GetContractContentResponse> {
    public GetUserContractContentRequest() {
        super("contract/content/open");
    }

    @Override
    public void onRequestSuccess(final GetContractContentResponse contractContentResponse) {
        if(contractContentResponse.isSuccess()) {
            EventBus.getDefault().post(new GetContractContentSuccessEvent(contractContentResponse.getContractContent()));
        }else{
            // On failure the toast shows this fixed text instead of the server's message, so every
            // error from this endpoint looks the same to the user.
            EventBus.getDefault().post(new ToastShowEvent("解析错误"));
        }
    }


    @Override
    public GetContractContentResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, GetContractContentResponse.class);
    }
}
