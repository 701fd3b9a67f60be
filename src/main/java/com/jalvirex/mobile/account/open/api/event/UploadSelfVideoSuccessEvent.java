/*
 * Inherits all fields from the location event; only its own type tells it apart.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;

public class UploadSelfVideoSuccessEvent extends BaseLocationSuccessEvent {
    public UploadSelfVideoSuccessEvent(StepSubmitResponse response) {
        super(response);
    }
}
