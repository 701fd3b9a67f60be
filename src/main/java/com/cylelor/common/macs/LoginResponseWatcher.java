/*
 * Turns the network watcher callbacks into two outcomes for login requests. receiveResponse hands
 * the event to onResponse, which uses isSuccess to call either onSuccess or onError with the text
 * from getErrorMessage. A failure reported through fail is logged, mapped by toErrorCode and
 * turned into text by ErrorUtils before it reaches onError. onResponse and fail are final and
 * synchronized on the instance, so subclasses supply only the two callbacks.
 */
package com.cylelor.common.macs;

import com.cylelor.network.GroupLogger;
import com.cylelor.network.events.Event;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;

public abstract class LoginResponseWatcher extends ResponseHelper {
    
    private static final String TAG = LoginResponseWatcher.class.getSimpleName();
    
    public final synchronized void onResponse(ResponseMessage response, long delay) {
        if (ResponseHelper.isSuccess(response)) {
            GroupLogger.log("EVENT-CONTENT", TAG, -1, "LOGIN WATCHER respond success with length: " + delay);
            onSuccess(response);
        } else {
            onError(ResponseHelper.getErrorMessage(response));
        }
    }
    
    public abstract void onSuccess(ResponseMessage response);
    public abstract void onError(String errorMessage);
    
    @Override
    public final synchronized void fail(int type, boolean isResponded) {
        GroupLogger.log("EVENT-TIMEOUT", TAG, -1, "LOGIN WATCHER FAIL with reason: " + type);
        onError(ErrorUtils.getErrorInfoByNo(ResponseHelper.toErrorCode(type)));
    }

    @Override
    public void receiveResponse(Event event, long delay) {
        // The cast throws ClassCastException if the event is not a ResponseMessage.
        onResponse((ResponseMessage) event, delay);
    }
}
