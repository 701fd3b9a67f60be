/*
 * Mutable event carrying a message, which BaseActivity shows as a long toast.
 */
package com.jalvirex.mobile.account.open.event;

public class ToastEvent {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
