/*
 * Carries one DefaultOffice supplied at construction. The getter hands back that same reference,
 * null if null was passed.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.model.DefaultOffice;

public class GetOfficeDefaultSuccessEvent {
    private DefaultOffice defaultOffice;

    public DefaultOffice getDefaultOffice() {
        return defaultOffice;
    }

    public GetOfficeDefaultSuccessEvent(DefaultOffice defaultOffice) {
        this.defaultOffice = defaultOffice;
    }
}
