/*
 * Fetches the risk survey from "survey/risk" by POST with the caller's device info and parses the
 * JSON into a GetQuestionListResponse. The whole response object goes out unfiltered in a
 * GetQuestionListSuccessEvent, so subscribers read the questions and any status fields from it
 * themselves.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.GetQuestionListSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.GetQuestionListResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class GetRiskSurveyRequest extends BaseRequest<GetQuestionListResponse> {
    public GetRiskSurveyRequest(String deviceInfo) {
        super("survey/risk", HttpMethod.POST, deviceInfo);
    }

    @Override
    public void onRequestSuccess(final GetQuestionListResponse response) {
        EventBus.getDefault().post(new GetQuestionListSuccessEvent(response));
    }


    @Override
    public GetQuestionListResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, GetQuestionListResponse.class);
    }
}
