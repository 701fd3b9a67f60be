/*
 * Submits the risk survey answers, a map from Integer to arrays of Long, with the token to
 * survey/risk/commit. A response with the success flag is published in a
 * CommitRiskSurveySuccessEvent, and any other response toasts its server message. Both the
 * serialized answers and the raw response are written to the log.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.CommitRiskSurveySuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.CommitQuestionResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class CommitRiskSurveyRequest extends
        BaseRequest<CommitQuestionResponse> {

    public CommitRiskSurveyRequest(Map<Integer, Long[]> answerMap,
                                   String token) {
        super("survey/risk/commit", HttpMethod.POST, token);
        // beanToJson runs twice, once for the log and once for the param. Calling toString makes
        // the sent value a String, whereas the financial and interview commits pass the result
        // itself.
        Log.i("yes", JsonUtil.beanToJson(answerMap).toString());
        addParam("answer", JsonUtil.beanToJson(answerMap).toString());
    }

    @Override
    public void onRequestSuccess(CommitQuestionResponse jsonBaseResponse) {
        if (jsonBaseResponse.isSuccess()) {
            EventBus.getDefault().post(
                    new CommitRiskSurveySuccessEvent(jsonBaseResponse));

        } else {
            EventBus.getDefault().post(new ToastShowEvent(jsonBaseResponse.getMessage()));

        }
    }

    @Override
    public CommitQuestionResponse createResponse(String jsonString) {
        // The body is logged before parsing.
        Log.i("yes", jsonString);
        return JsonUtil.jsonToBean(jsonString, CommitQuestionResponse.class);

    }
}
