/*
 * Submits the financial survey answers, a map from Integer to arrays of Long, to
 * survey/financial/commit with the user's token. A response with the success flag is published in
 * a CommitFinancialSurveySuccessEvent; any other response has its server message shown as a toast.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.CommitFinancialSurveySuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.CommitQuestionResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class CommitFinancialSurveyRequest extends
		BaseRequest<CommitQuestionResponse> {

	public CommitFinancialSurveyRequest(Map<Integer, Long[]> answerMap,
			String token) {
		super("survey/financial/commit", HttpMethod.POST, token);

		// The whole map goes as one "answer" param holding beanToJson's result, added after the
		// base constructor has put the token.
		addParam("answer", JsonUtil.beanToJson(answerMap));

	}

	@Override
	public void onRequestSuccess(CommitQuestionResponse jsonBaseResponse) {
		if (jsonBaseResponse.isSuccess()) {
			EventBus.getDefault().post(
					new CommitFinancialSurveySuccessEvent(jsonBaseResponse));
		} else {
			EventBus.getDefault().post(
					new ToastShowEvent(jsonBaseResponse.getMessage()));

		}
	}

	@Override
	public CommitQuestionResponse createResponse(String jsonString) {
		return JsonUtil.jsonToBean(jsonString, CommitQuestionResponse.class);

	}
}
