/*
 * Turns an Android message that carries a ResponseMessage into callbacks. A return code of 0 goes
 * to onSuccess. Any other code goes through dispatchResult, which always ends in onError. A
 * missing object, or an object that is not a ResponseMessage, goes to onNoData. Subclasses must
 * supply onSuccess and onError, and may override onNoData and isRetryable.
 */
package com.cylelor.trade.state.bond.repoterm;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.util.StringUtils2;

public abstract class QueryHandler extends Handler {
    private static final String TAG = QueryHandler.class.getSimpleName();

    protected void onNoData() {
    }

    public abstract void onSuccess(ResponseMessage responseMessage);

    public abstract void onError(ResponseMessage responseMessage);

    /**
     * Indicates if this handler should dispatch an retry when error.
     *
     * @return is retry need to do when error
     */
    public boolean isRetryable() {
        return true;
    }

    protected void dispatchError(ResponseMessage responseMessage) {
        try {
            // a missing error info is only logged
            responseMessage.getErrorInfo().trim().length();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        onError(responseMessage);
    }

    protected void dispatchNoCode(ResponseMessage responseMessage) {
        onError(responseMessage);
    }

    /**
     * Error numbers -10200, -10300, -10400 and -10500 go straight to onError. Other numeric errors
     * go through dispatchError, which first checks the error info. Null or non-numeric error
     * numbers go through dispatchNoCode. For -10400, onError runs whatever isRetryable returns.
     */
    public void dispatchResult(ResponseMessage responseMessage) {
        String errorCode = responseMessage.getErrorNo();

        if (null != errorCode && StringUtils2.isNumeric(errorCode)) {
            int code = Integer.parseInt(errorCode);
            switch (code) {
                case -10200:
                    onError(responseMessage);
                    break;
                case -10300:
                    onError(responseMessage);
                    break;
                case -10400:
                    if (isRetryable()) {
                    }
                    // falls through
                case -10500:
                    onError(responseMessage);
                    break;
                default:
                    dispatchError(responseMessage);
                    break;
            }
        } else {
            dispatchNoCode(responseMessage);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // A message with no object ends here without reaching onSuccess or onError.
        if (msg == null || msg.obj == null) {
            onNoData();
            return;
        }
        if (msg.obj instanceof ResponseMessage ) {
            ResponseMessage responseMessage = (ResponseMessage) msg.obj;
            if (responseMessage == null) {
                onNoData();
            }else if(responseMessage.getReturnCode() == 0) {
                onSuccess(responseMessage);
            }else{
                dispatchResult(responseMessage);
            }
        } else {
            onNoData();
        }
    }
}
