/*
 * Carries the CommitQuestionResult from a CommitQuestionResponse on top of the inherited token,
 * location, reject and info fields.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.CommitQuestionResponse;
import com.jalvirex.mobile.account.open.api.response.model.CommitQuestionResult;

public class CommitInterviewSurveySuccessEvent  extends BaseLocationSuccessEvent {
    private CommitQuestionResult result;

    public CommitQuestionResult getResult() {
        return result;
    }

    /**
     * The super call runs first. It throws on a null response before result is ever read.
     */
    public CommitInterviewSurveySuccessEvent(CommitQuestionResponse response) {
        super(response);
        this.result = response.getResult();
    }
}
