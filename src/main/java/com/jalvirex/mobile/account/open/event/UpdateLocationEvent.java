/*
 * Carries the location string given to the constructor, which getLocation returns unchanged.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 更新地址的事件
 */
public class UpdateLocationEvent {

    private String location;

    public String getLocation() {
        return location;
    }

    public UpdateLocationEvent(final String token) {
        this.location = token;
    }
}
