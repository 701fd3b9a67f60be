/*
 * Sends interview survey answers with the token to survey/interview/commit. A response with the
 * success flag becomes a CommitInterviewSurveySuccessEvent; any other response shows its message
 * as a toast. The base handler then posts the dialog dismiss event.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.CommitInterviewSurveySuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.CommitQuestionResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class CommitInterviewSurveyRequest extends
		BaseRequest<CommitQuestionResponse> {
	public CommitInterviewSurveyRequest(Map<Integer, Long[]> answerMap,
			String token) {
		super("survey/interview/commit", HttpMethod.POST, token);
		// The answers go as a single "answer" param holding the map serialized by
		// JsonUtil.beanToJson, not as one param per key.
		addParam("answer", JsonUtil.beanToJson(answerMap));

	}

	@Override
	public void onRequestSuccess(CommitQuestionResponse jsonBaseResponse) {

		if (jsonBaseResponse.isSuccess()) {
			EventBus.getDefault().post(
					new CommitInterviewSurveySuccessEvent(jsonBaseResponse));

		} else {
			EventBus.getDefault().post(new ToastShowEvent(jsonBaseResponse.getMessage()));

		}
	}

	@Override
	public CommitQuestionResponse createResponse(String jsonString) {
		return JsonUtil.jsonToBean(jsonString, CommitQuestionResponse.class);

	}
}
