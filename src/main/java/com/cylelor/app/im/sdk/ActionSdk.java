/*
 * Collects the intent action strings shared by the IM components, plus static helpers that start
 * screens or send broadcasts. Each helper checks its required arguments first and does nothing
 * when one of them is null or empty, so callers need no checks of their own. Broadcast data
 * travels as intent extras under fixed keys that receivers read back.
 */
package com.cylelor.app.im.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cylelor.app.im.activity.ChatActivity;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgSendState;
import com.cylelor.app.im.sdk.model.Consultation;

public class ActionSdk {
    /**
     * Action names are plain strings matched exactly by receivers, so a changed value must also be
     * changed wherever it is matched.
     */
    public static final String ACTION_SERVICE_CONSULTATION_TASK = "com.cylelor.app.im.ImService.ConsultationTask";
    public static final String ACTION_INIT_FAILURE = "com.cylelor.app.im.InitFailure";
    public static final String ACTION_CONNECTING = "com.cylelor.app.im.Connecting";
    public static final String ACTION_CONNECT_SUCCESS = "com.cylelor.app.im.Connect.Success";
    public static final String ACTION_CONNECT_FAILURE = "com.cylelor.app.im.Connect.Failure";
    public static final String ACTION_LOGOUT = "com.cylelor.app.im.Logout";
    public static final String ACTION_KICK_OFF = "com.cylelor.app.im.KickOff";
    public static final String ACTION_CHAT_ACTIVITY_NEW_MSG = "com.cylelor.app.im.ChatActivity.NewMsg";
    public static final String ACTION_CHAT_ACTIVITY_UPDATE_MSG_STATUS = "com.cylelor.app.im.ChatActivity.UpdateMsgStatus";
    public static final String ACTION_CHAT_ACTIVITY_UPDATE_CONSULTATION_STATUS = "com.cylelor.app.im.ChatActivity.UpdateConsultationStatus";
    public static final String ACTION_MESSAGE_VIEW_NEW_MSG = "com.cylelor.app.MessageView.NewMsg";
    public static final String ACTION_MESSAGE_VIEW_REFRESH = "com.cylelor.app.MessageView.Refresh";
    public static final String ACTION_BROWER = "com.cylelor.app.common.Brower";

    /**
     * Requires context, userId and contactId; userData and contactName may be null and are still
     * put as extras.
     */
    public static void startChatActivity(Context context, String userId, String userData, String contactId, String contactName) {
        if (context != null && userId != null && contactId != null) {
            Intent intent = new Intent(context, ChatActivity.class);
            // If a ChatActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
            // activities above it rather than stacking another on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userId", userId);
            intent.putExtra("userData", userData);
            intent.putExtra("contactId", contactId);
            intent.putExtra("contactName", contactName);
            context.startActivity(intent);
        }
    }

    /**
     * Sends ACTION_CHAT_ACTIVITY_NEW_MSG even when message is null; the msgId extra is added only
     * when a message is given.
     */
    public static void refreshChatActivity(Context context, Message message) {
        if (context != null) {
            Intent intent = new Intent(ACTION_CHAT_ACTIVITY_NEW_MSG);
            if (message != null) {
                intent.putExtra("msgId", message.getMsgId());
            }
            context.sendBroadcast(intent);
        }
    }

    /**
     * Both context and category are required; the category travels as an extra under the key
     * category.
     */
    public static void refreshMessageView(Context context, Category category) {
        if (context != null && category != null) {
            Intent refreshIntent = new Intent(ACTION_MESSAGE_VIEW_NEW_MSG);
            refreshIntent.putExtra("category", category);
            context.sendBroadcast(refreshIntent);
        }
    }

    public static void sendBroadcast(Context context, String action) {
        if (context != null && !TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            context.sendBroadcast(intent);
        }
    }

    /**
     * The send state travels as its toString() text, so receivers get a String, not the enum;
     * createTime goes as a long extra.
     */
    public static void updateChatActivityMsgStatus(Context context, String msgId, MsgSendState msgSendState, long createTime) {
        if (context != null && !TextUtils.isEmpty(msgId) && msgSendState != null) {
            Intent intent = new Intent(ActionSdk.ACTION_CHAT_ACTIVITY_UPDATE_MSG_STATUS);
            intent.putExtra("msgId", msgId);
            intent.putExtra("sendState", msgSendState.toString());
            intent.putExtra("createTime", createTime);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts the whole Consultation object as the consultation extra; nothing is sent if
     * either argument is null.
     */
    public static void updateChatActivityConsultationStatus(Context context, Consultation consultation) {
        if (context != null && consultation != null) {
            Intent intent = new Intent(ACTION_CHAT_ACTIVITY_UPDATE_CONSULTATION_STATUS);
            intent.putExtra("consultation", consultation);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Uses an implicit intent carrying only ACTION_BROWER, so whichever activity declares that
     * action opens; if none does, startActivity throws ActivityNotFoundException.
     */
    public static void startBrower(Context context, String title, String url) {
        if (context != null && url != null) {
            Intent startIntent = new Intent();
            startIntent.setAction(ACTION_BROWER);
            startIntent.putExtra("title", title);
            startIntent.putExtra("url", url);
            context.startActivity(startIntent);
        }
    }

}
