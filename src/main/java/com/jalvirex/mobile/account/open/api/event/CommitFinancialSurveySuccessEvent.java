/*
 * Adds the CommitQuestionResult to the location event built from a CommitQuestionResponse. The
 * super call accepts that response as a StepSubmitResponse.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.CommitQuestionResponse;
import com.jalvirex.mobile.account.open.api.response.model.CommitQuestionResult;

public class CommitFinancialSurveySuccessEvent extends BaseLocationSuccessEvent {

    private CommitQuestionResult result;
    public CommitQuestionResult getResult() {
        return result;
    }

    /**
     * Base fields are copied before result is read. A null response therefore fails inside the
     * super call.
     */
    public CommitFinancialSurveySuccessEvent(CommitQuestionResponse jsonResponse) {
        super(jsonResponse);
        this.result = jsonResponse.getResult();
    }
}
