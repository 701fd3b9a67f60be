/*
 * Receives an asynchronous operation's result as an integer error code.
 */
package com.cylelor.app.im.listener;

public interface Callback {

    void onComplete(int errCode);

}
