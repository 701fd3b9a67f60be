/*
 * Adds no fields to the location event; its distinct type alone tells it apart from other step
 * events.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;

public class CommiteRiskNextSuccessEvent  extends BaseLocationSuccessEvent {
    public CommiteRiskNextSuccessEvent(StepSubmitResponse response) {
        super(response);
    }
}
