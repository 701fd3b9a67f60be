/*
 * Adds nothing to the location event. Its separate type alone distinguishes it from other step
 * results.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;

public class UploadIDCardPictureSuccessEvent extends BaseLocationSuccessEvent {
    public UploadIDCardPictureSuccessEvent(StepSubmitResponse jsonBaseResponse) {
        super(jsonBaseResponse);
    }
}
