/*
 * Base Handler that screens each incoming Message before subclass code sees it. A message whose
 * obj is an INetworkEvent with return code 0 goes to hsHandleMessage, and anything else becomes
 * user feedback through nullMessage or error. error sorts failures by numeric error number into a
 * toast, a silent failure or a dialog, and in this class each failure path ends by calling
 * errorResult. The static isSuccess and getResultMessage helpers judge and describe an event
 * without a handler instance.
 */
package com.wellebex.winner.tools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;

public abstract class HsHandler extends Handler {

    private static final String TAG = HsHandler.class.getSimpleName();

    @Override
    public void handleMessage(Message msg) {
        // A null message, or one with no payload, is reported as no data rather than passed on.
        if (msg == null || msg.obj == null) {
            nullMessage();
            return;
        } else {
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) msg.obj;

                // Only the return code is checked here; the error number is left to error.
                if (event.getReturnCode() != 0) {
                    error(event);
                } else {
                    hsHandleMessage(msg);
                }
            } else {
                nullMessage();
            }
        }
    }

    public abstract void hsHandleMessage(Message message);

    /**
     * 网络错误时是否弹出通用toast
     */
    public boolean isToastEnabled() {
        return true;
    }

    protected void netWorkError(INetworkEvent event) {
        try {
            // A null error info throws here and is caught below, and an all-blank one shows no
            // dialog; either way errorResult still runs.
            if (event.getErrorInfo().trim().length() != 0)
                Tool.showSimpleDialog(HsActivityManager.getInstance().getTopActivity(), event.getErrorInfo());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        errorResult();
    }

    protected void logicalError(INetworkEvent event) {
        Tool.showToast("数据返回错误，请稍后再试！");
        errorResult();
    }

    public void error(INetworkEvent event) {
        String errorNo = event.getErrorNo();

        // A null or non-numeric error number goes to logicalError; numeric ones pick the reaction
        // by value, and any value not listed falls to netWorkError.
        if (errorNo != null && Tool.isNum(errorNo)) {
            int errorNum = Integer.parseInt(errorNo);
            switch (errorNum) {
                case -10500:
                case -10400:
                    if (isToastEnabled()) {
                        Tool.showToast(ErrorUtils.getErrorInfoByNo(errorNum));
                    }
                    errorResult();
                    break;
                case -10300:
                case -10200:
                    errorResult();
                    break;
                default:
                    netWorkError(event);
                    break;
            }
        } else {
            logicalError(event);
        }
    }

    public abstract void errorResult();

    protected void nullMessage() {
        Tool.showToast("无数据返回，请稍后再试！");
        errorResult();
    }

    public static boolean isSuccess(INetworkEvent event) {
        // Both checks must pass: return code 0 and an error number that is absent or exactly "0".
        // For example, code 0 with error number "-10400" is not a success.
        return event != null && event.getReturnCode() == 0 && (event.getErrorNo() == null || "0".equals(event.getErrorNo()));
    }

    public static String getResultMessage(INetworkEvent event) {
        String msg;

        if (event == null) {
            msg = "unknown";
        } else if (isSuccess(event)) {
            msg = "success";
        } else if (TextUtils.isEmpty(event.getErrorInfo())) {
            if (TextUtils.isEmpty(event.getErrorNo())) {
                msg = "unknown";
            } else {
                // A non-numeric error number leaves errorNo at 0, and the text is looked up for 0.
                // For example, errorNo "-10400" with empty error info yields
                // ErrorUtils.getErrorInfoByNo(-10400).
                int errorNo = 0;
                try {
                    errorNo = Integer.parseInt(event.getErrorNo());
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                msg = ErrorUtils.getErrorInfoByNo(errorNo);
            }
        } else {
            msg = event.getErrorInfo();
        }

        return msg;
    }

}
