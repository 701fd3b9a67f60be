/*
 * Keeps the CommitQuestionResult next to the inherited location fields. Everything is taken from
 * one CommitQuestionResponse.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.CommitQuestionResponse;
import com.jalvirex.mobile.account.open.api.response.model.CommitQuestionResult;

public class CommitRiskSurveySuccessEvent extends BaseLocationSuccessEvent {

    private CommitQuestionResult result;

    public CommitQuestionResult getResult() {
        return result;
    }

    /**
     * The base class copies token, location, reject and info first. Then result is pulled from the
     * same response.
     */
    public CommitRiskSurveySuccessEvent(CommitQuestionResponse commitQuestionResponse) {
        super(commitQuestionResponse);
        this.result = commitQuestionResponse.getResult();
    }
}
