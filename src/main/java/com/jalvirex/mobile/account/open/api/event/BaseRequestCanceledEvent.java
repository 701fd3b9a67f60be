/*
 * Holds no fields, so an instance carries nothing beyond its type.
 */
package com.jalvirex.mobile.account.open.api.event;

public class BaseRequestCanceledEvent {
    public BaseRequestCanceledEvent() {
    }
}
