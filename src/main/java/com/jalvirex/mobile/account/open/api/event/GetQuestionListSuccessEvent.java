/*
 * Keeps the whole GetQuestionListResponse rather than extracting fields. Readers get the full
 * response object through getResponse.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.GetQuestionListResponse;

public class GetQuestionListSuccessEvent {
    private GetQuestionListResponse response;
    public GetQuestionListResponse getResponse() {
        return response;
    }

    public GetQuestionListSuccessEvent(GetQuestionListResponse response) {
        this.response = response;
    }
}
