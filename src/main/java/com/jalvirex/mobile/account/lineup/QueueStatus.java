/*
 * Holds a status code and an enabled flag, both public and mutable.
 */
package com.jalvirex.mobile.account.lineup;

public class QueueStatus {

    public int status;
    public boolean enabled;


    public QueueStatus(int status, boolean enabled) {
        this.status = status;
        this.enabled = enabled;
    }
}
