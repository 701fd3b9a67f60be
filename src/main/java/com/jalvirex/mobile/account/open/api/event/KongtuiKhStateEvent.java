/*
 * Adds a download URL and a KhStep list, both read from the response's info, to the inherited
 * location fields.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.response.model.KhStep;

import java.util.List;

public class KongtuiKhStateEvent extends BaseLocationSuccessEvent {

    private String downloadUrl ;
    private List<KhStep> khSteps;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public List<KhStep> getKhSteps() {
        return khSteps;
    }

    /**
     * Unlike the base constructor, this one needs response.getInfo() to be non-null; otherwise the
     * download URL read throws a NullPointerException.
     */
    public KongtuiKhStateEvent(StepSubmitResponse response) {
        super(response);
        this.downloadUrl =response.getInfo().getDownloadUrl();
        this.khSteps =response.getInfo().getKhStep();
    }
}
