/*
 * Handles the SDK's completion callback for one outgoing desk message, identified by the local
 * msgId given at construction. It maps the result code to SUCCESS or FAILURE, writes that state
 * with the current time to MessageDatabase, and broadcasts the change to the chat screen through
 * ActionSdk.
 */
package com.cylelor.app.im.listener;

import android.text.TextUtils;

import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.MsgSendState;
import com.cylelor.app.im.sdk.ActionSdk;
import com.cylelor.app.im.sdk.ImSdk;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;

public class OnSendMessageListener implements ECDeskManager.OnSendDeskMessageListener {

    private static final String TAG = OnSendMessageListener.class.getSimpleName();

    private String msgId;

    public OnSendMessageListener(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public void onSendMessageComplete(ECError error, ECMessage ecMessage) {
        // A null error becomes -201, which is not 200, so FAILURE is recorded.
        int errCode = error != null ? error.errorCode : -201;

        // Without a msgId there is no row to update, so nothing is written or broadcast.
        if (!TextUtils.isEmpty(msgId)) {
            MsgSendState sendState = MsgSendState.FAILURE;
            if (200 == errCode) {
                sendState = MsgSendState.SUCCESS;
            }

            long createTime = System.currentTimeMillis();
            MessageDatabase.getInstance().updateMessage(msgId, sendState, createTime);

            ActionSdk.updateChatActivityMsgStatus(ImSdk.getInstance().getContext(), msgId, sendState, createTime);
        }
    }

    @Override
    public void onProgress(String s, int total, int progress) {
    }
}
