/*
 * Sends the app's version and channel to version/check_version and publishes the whole parsed
 * response in a CheckVersionEvent for subscribers to judge.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.response.CheckVersionResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.CheckVersionEvent;

import de.greenrobot.event.EventBus;

public class CheckVersionRequest extends BaseRequest<CheckVersionResponse> {
    /**
     * 检测APP版本号请求
     *
     * @param version 当前APP的版本号
     * @param channel 当前APP的渠道
     */
    public CheckVersionRequest(String version, String channel) {
        // The path-only constructor makes this a POST with no token param.
        super("version/check_version");
        addParam("version", version);
        addParam("channel", channel);
    }

    @Override
    public void onRequestSuccess(CheckVersionResponse checkVersionResponse) {
        // There is no isSuccess check, so every parsed response is posted.
        EventBus.getDefault().post(new CheckVersionEvent(checkVersionResponse));

    }

    @Override
    public CheckVersionResponse createResponse(String jsonString) {
        return JsonUtil.jsonToBean(jsonString, CheckVersionResponse.class);

    }
}
