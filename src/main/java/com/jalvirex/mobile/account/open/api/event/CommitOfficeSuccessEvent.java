/*
 * Adds nothing to the location event; only its own type sets it apart from sibling step events.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;

public class CommitOfficeSuccessEvent extends BaseLocationSuccessEvent {
    public CommitOfficeSuccessEvent(StepSubmitResponse response) {
        super(response);
    }
}
