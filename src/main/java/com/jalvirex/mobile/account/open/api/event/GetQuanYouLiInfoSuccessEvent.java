/*
 * Wraps one QuanYouLiInfo given at construction. The getter returns that reference unchanged, and
 * there is no setter.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.model.QuanYouLiInfo;

public class GetQuanYouLiInfoSuccessEvent {
    private QuanYouLiInfo quanYouLiInfo;

    public QuanYouLiInfo getQuanYouLiInfo() {
        return quanYouLiInfo;
    }

    public GetQuanYouLiInfoSuccessEvent(QuanYouLiInfo quanYouLiInfo) {
        this.quanYouLiInfo = quanYouLiInfo;
    }
}
