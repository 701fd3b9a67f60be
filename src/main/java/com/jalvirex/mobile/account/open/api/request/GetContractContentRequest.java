/*
 * Fetches a contract's content by integer id and version from contract/content. The path-only
 * constructor makes it a POST with no token param. On the success flag, only the content is
 * published in a GetContractContentSuccessEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.GetContractContentSuccessEvent;
import com.jalvirex.mobile.account.open.api.response.GetContractContentResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

/**
 * get contract HTML information from remote server
 */
public class GetContractContentRequest extends BaseRequest<GetContractContentResponse> {
    public GetContractContentRequest(int id, String version) {
        super("contract/content");
        // The id is stored as an int param, not converted to a string here the way the office
        // commit converts its id.
        addParam("id", id);
        addParam("version", version);// 版本
    }

    @Override
    public void onRequestSuccess(GetContractContentResponse getContractContentJsonResponse) {
        if (getContractContentJsonResponse.isSuccess()) {
            EventBus.getDefault().post(new GetContractContentSuccessEvent(getContractContentJsonResponse.getContractContent()));
        } else {
            // Unlike the commit requests, a missing success flag shows a fixed toast text, not the
            // server's message.
            EventBus.getDefault().post(new ToastShowEvent("解析错误"));
        }
    }

    @Override
    public GetContractContentResponse createResponse(String jsonString) {
        return JsonUtil.jsonToBean(jsonString, GetContractContentResponse.class);
    }

}
