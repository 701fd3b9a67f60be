/*
 * Callback for taps on a message, by type, or on a URL inside a message.
 */
package com.cylelor.app.im.listener;

public interface OnClickMessageListener {
    public void onClickMessage(int type);
    public void onClickUrlOfMessage(String url);
}
