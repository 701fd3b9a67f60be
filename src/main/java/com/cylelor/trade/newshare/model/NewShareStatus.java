/*
 * Contract for an object that reports an int status and accepts a message and an enabled flag.
 */
package com.cylelor.trade.newshare.model;

public interface NewShareStatus {
    int getStatus();

    void setMessage(String message);

    void setEnabled(boolean enabled);
}
