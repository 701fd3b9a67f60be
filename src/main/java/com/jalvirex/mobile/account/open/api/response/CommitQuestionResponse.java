/*
 * Maps the reply to committing question answers; the JSON "info" object is read into a
 * CommitQuestionResult, and the common status fields come through StepSubmitResponse.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.CommitQuestionResult;

public class CommitQuestionResponse extends StepSubmitResponse {
    @JsonProperty("info")
    private CommitQuestionResult result;

    public CommitQuestionResult getResult() {
        return result;
    }
}
