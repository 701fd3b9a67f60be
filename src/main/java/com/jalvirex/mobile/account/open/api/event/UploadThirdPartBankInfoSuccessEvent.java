/*
 * Adds no fields to the location event. Its distinct type is what separates it from the other step
 * events.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;

public class UploadThirdPartBankInfoSuccessEvent extends BaseLocationSuccessEvent {
    public UploadThirdPartBankInfoSuccessEvent(StepSubmitResponse jsonBaseResponse) {
        super(jsonBaseResponse);
    }
}
