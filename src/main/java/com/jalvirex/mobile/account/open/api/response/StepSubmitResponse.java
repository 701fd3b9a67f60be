/*
 * Maps a step submission reply, binding JSON "info" to a StepResult; CommitQuestionResponse
 * extends this class.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;

public class StepSubmitResponse extends JsonBaseResponse {
	@JsonProperty("info")
	private StepResult info;

	public StepResult getInfo() {
		return info;
	}
}
