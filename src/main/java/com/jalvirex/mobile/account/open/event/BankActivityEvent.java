/*
 * Event with a read-only int id, which can be read through getId only.
 */
package com.jalvirex.mobile.account.open.event;

public class BankActivityEvent {
    private int id;

    public int getId() {
        return id;
    }
}
