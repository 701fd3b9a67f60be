/*
 * Copies the token, location, reject and optional StepResult out of a StepSubmitResponse. Each
 * step-specific subclass only needs to pass its response up to this constructor.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;

public class BaseLocationSuccessEvent extends BaseSuccessEvent {
    private String location;
    private String reject;
    private StepResult info;

    public String getLocation() {
        return location;
    }

    public String getReject() {
        return reject;
    }

    public StepResult getInfo() {
        return info;
    }

    /**
     * The response must be non-null, since it is dereferenced at once. When the response has no
     * info, the info field stays null.
     */
    public BaseLocationSuccessEvent(StepSubmitResponse response) {
        super(response.getToken());
        this.location =response.getLocation();
        this.reject =response.getReject();
        if(response.getInfo()!=null){
            this.info = response.getInfo();
        }
    }
}
