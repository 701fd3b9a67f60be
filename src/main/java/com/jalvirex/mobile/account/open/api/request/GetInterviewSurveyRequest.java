/*
 * Loads the interview survey questions from survey/interview with the token. Every parsed response
 * is published unchecked in a GetQuestionListSuccessEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.GetQuestionListSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.GetQuestionListResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class GetInterviewSurveyRequest extends
        BaseRequest<GetQuestionListResponse> {

    public GetInterviewSurveyRequest(String token) {
        super("survey/interview", HttpMethod.POST, token);

    }

    @Override
    public void onRequestSuccess(GetQuestionListResponse getQuestionListResponse) {
        // The financial survey request posts this same event type, so the event class alone does
        // not say which survey arrived.
        EventBus.getDefault().post(
                new GetQuestionListSuccessEvent(getQuestionListResponse));
    }

    @Override
    public GetQuestionListResponse createResponse(String jsonString) {
        return JsonUtil.jsonToBean(jsonString, GetQuestionListResponse.class);
    }

}
