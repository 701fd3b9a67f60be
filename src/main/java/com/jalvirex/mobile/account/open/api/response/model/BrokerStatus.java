/*
 * Single visibility flag, false by default, exposed by getter only.
 */
package com.jalvirex.mobile.account.open.api.response.model;

public class BrokerStatus {

    private boolean show;

    public boolean isShow() {
        return show;
    }
}
