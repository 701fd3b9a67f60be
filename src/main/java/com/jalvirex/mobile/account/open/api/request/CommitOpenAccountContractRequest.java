/*
 * Signs the account-opening contract with a POST to contract/openaccount/sign that carries only
 * the token. A response with the success flag posts a BaseLocationSuccessEvent with that response,
 * and any other response toasts the server's message.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.BaseLocationSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class CommitOpenAccountContractRequest extends
		BaseRequest<StepSubmitResponse> {

	public CommitOpenAccountContractRequest(String token) {
		// No params are added beyond the token that the base constructor puts.
		super("contract/openaccount/sign", HttpMethod.POST, token);
	}

	@Override
	public void onRequestSuccess(StepSubmitResponse jsonBaseResponse) {
		if (jsonBaseResponse.isSuccess()) {
			EventBus.getDefault().post(
					new BaseLocationSuccessEvent(jsonBaseResponse));
		} else {
			EventBus.getDefault().post(
					new ToastShowEvent(jsonBaseResponse.getMessage()));
		}	}

	@Override
	public StepSubmitResponse createResponse(String jsonString) {
		return JsonUtil.jsonToBean(jsonString, StepSubmitResponse.class);
	}

}
