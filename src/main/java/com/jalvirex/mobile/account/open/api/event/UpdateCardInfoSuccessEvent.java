/*
 * Adds no fields to the location event; only its type distinguishes it from the other step events.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;

public class UpdateCardInfoSuccessEvent extends BaseLocationSuccessEvent {
    public UpdateCardInfoSuccessEvent(StepSubmitResponse jsonBaseResponse) {
        super(jsonBaseResponse);
    }
}
