/*
 * Extracts the Business list from a SelectBusinessResponse at construction. The field is
 * package-private, so same-package code can also read or replace it directly.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.SelectBusinessResponse;
import com.jalvirex.mobile.account.open.api.response.model.Business;

import java.util.List;

public class GetSelectBusinessEvent {
    List<Business> info;
    public List<Business> getInfo() {
        return info;
    }

    /**
     * A null response throws here, because getInfoList is called immediately.
     */
    public GetSelectBusinessEvent(SelectBusinessResponse selectBusinessResponse) {
        this.info = selectBusinessResponse.getInfoList();
    }
}
