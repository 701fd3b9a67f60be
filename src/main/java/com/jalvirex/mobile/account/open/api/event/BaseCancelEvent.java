/*
 * Carries no fields, so an instance signals through its type alone.
 */
package com.jalvirex.mobile.account.open.api.event;

public class BaseCancelEvent {
    public BaseCancelEvent() {
    }
}
