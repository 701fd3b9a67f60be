/*
 * Sends only the token to survey/riskNext. A response with the success flag is published as a
 * CommiteRiskNextSuccessEvent, and any other response has its message toasted.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.CommiteRiskNextSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class CommitRiskNextRequest extends
		BaseRequest<StepSubmitResponse> {

	public CommitRiskNextRequest( String token) {
		super("survey/riskNext", HttpMethod.POST, token);

	}

	@Override
	public void onRequestSuccess(StepSubmitResponse jsonBaseResponse) {
		// The base handler calls this first, so either event is posted before onRequestFinish
		// posts the dismiss event.
		if (jsonBaseResponse.isSuccess()) {
			EventBus.getDefault().post(
					new CommiteRiskNextSuccessEvent(jsonBaseResponse));

		} else {
			EventBus.getDefault().post(new ToastShowEvent(jsonBaseResponse.getMessage()));

		}
	}

	@Override
	public StepSubmitResponse createResponse(String jsonString) {
        // The raw body is logged before jsonToBean parses it.
        Log.i("yes", jsonString);
		return JsonUtil.jsonToBean(jsonString, StepSubmitResponse.class);

	}
}
