/*
 * Static helpers that classify a ResponseMessage and turn a failure into display text for the
 * watchers that extend this class. isSuccess decides the outcome, getErrorMessage builds text for
 * either outcome, and toErrorCode maps a numeric failure reason to an error number that ErrorUtils
 * can look up.
 */
package com.cylelor.common.macs;

import android.text.TextUtils;
import android.util.Log;

import com.cylelor.network.connections.Watcher;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;

public abstract class ResponseHelper implements Watcher<ResponseMessage> {
    
    private static final String TAG = ResponseHelper.class.getSimpleName();
    
    /**
     * Reasons 0 and 4 give -10200 and reason 2 gives -10300. Every other value, including 1, 3 and
     * negatives, gives -10400.
     */
    public static int toErrorCode(int reason) {
        switch (reason) {
        case 0:
        case 4:
            return -10200;

        case 2:
            return -10300;

        default:
            return -10400;
        }
    }
    
    /**
     * The checks run in this order: null, success, non-empty error text, empty error number, then
     * a lookup by number. Example: an errorNo of "abc" with no errorInfo fails to parse, is
     * logged, and the lookup then uses 0.
     */
    public static String getErrorMessage(ResponseMessage response) {
        String error;
        if (response == null) {
            error = "无有效数据返回，请稍后再试";
        } else if (isSuccess(response)) {
            error = "success";
        } else if (!TextUtils.isEmpty(response.getErrorInfo())) {
            error = response.getErrorInfo();
        } else if (TextUtils.isEmpty(response.getErrorNo())) {
            error = "unknown";
        } else {
            int errorNo = 0;
            try {
                errorNo = Integer.parseInt(response.getErrorNo());
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            error = ErrorUtils.getErrorInfoByNo(errorNo);
        }
        return error;
    }
    
    public static boolean isSuccess(ResponseMessage response) {
        // Needs return code 0 and an errorNo that is absent or exactly "0". An empty errorNo counts as
        // failure.
        return response != null && response.getReturnCode() == 0 && (response.getErrorNo() == null || "0".equals(response.getErrorNo()));
    }
}
