/*
 * Event with no data. Subscribers act on the fact that it was posted.
 */
package com.jalvirex.mobile.account.open.event;

public class BackToBeginEvent {
    public BackToBeginEvent(){}
}
