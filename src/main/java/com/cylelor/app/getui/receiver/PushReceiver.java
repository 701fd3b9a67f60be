/*
 * Handles broadcasts from the push SDK, choosing the work by the integer "action" extra. On a
 * client-id event it binds the device id as the push alias and sets one tag. On a data event it
 * sends feedback, parses the JSON payload into a Payload and an optional Params, then branches on
 * MsgType. Notifications update the message store and view, and are shown as system notifications
 * only when PushController reports push as enabled. Plain messages are stored and shown directly.
 * Any exception while parsing or handling is logged and swallowed, so a malformed payload does not
 * crash the receiver.
 */
package com.cylelor.app.getui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.push.PushController;
import com.cylelor.app.xf.push.model.Action;
import com.cylelor.app.xf.push.model.MsgType;
import com.cylelor.app.xf.push.model.PageType;
import com.cylelor.app.xf.push.model.Params;
import com.cylelor.app.xf.push.model.Payload;
import com.cylelor.app.gson.EnumTypeAdapter;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.kaihu.R;
import com.cylelor.app.message.view.MessageView;
import com.cylelor.app.ui.notification.NotificationUtils;
import com.cylelor.app.ui.notification.model.NotificationInfo;
import com.cylelor.utilities.platform.PlatformUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wellebex.winner.application.base.WinnerApplication;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = PushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, which matches neither branch, so such a
        // broadcast does nothing.
        int actionResult = bundle.getInt("action");
        // 10002: client id obtained, 10001: message data received
        if (10002 == actionResult) {

            String clientId = bundle.getString("clientid");

            // The device id, not the received clientid, is used as the alias and is also passed as
            // the last argument of setTag.
            String deviceId = PlatformUtils.getDeviceId(context);
            PushManager.getInstance().bindAlias(context, deviceId);
            // One tag named "pushView" is set on every client-id event.
            Tag tag = new Tag();
            tag.setName("pushView");
            PushManager.getInstance().setTag(context, new Tag[]{tag}, deviceId);

        } else if (10001 == actionResult) {

            String taskId = bundle.getString("taskid");
            String messageId = bundle.getString("messageid");
            // This feedback code goes out for every data event before the payload is checked, even
            // when the payload turns out to be null.
            PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);

            byte[] payload = bundle.getByteArray("payload");
            if (payload != null) {
                // The bytes are decoded with the platform default charset.
                String strPayload = new String(payload);
                Log.d(TAG, strPayload);
                Gson payloadGson = createPayloadGson();
                try {
                    Payload payloadModel = payloadGson.fromJson(strPayload, Payload.class);
                    // Params arrives as a JSON string nested inside the payload and is parsed in a
                    // second pass. When it is null or empty, params stays null and every handler
                    // below returns early.
                    String strParams = payloadModel.getParams();
                    Params params = null;
                    if (!TextUtils.isEmpty(strParams)) {
                        Gson paramsGson = createParamsGson();
                        params = paramsGson.fromJson(strParams, Params.class);
                    }

                    MsgType msgType = payloadModel.getMsgType();
                    if (MsgType.notification == msgType) {
                        // The second feedback code is sent only for notification-type payloads.
                        PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90003);
                        // Storing runs before the enabled check, so the database and view are
                        // updated even when the system notification is suppressed.
                        handleReceivedNotification(context, payloadModel, params);

                        boolean isShowPush = PushController.getInstance().isPushEnabled();
                        if (isShowPush) {
                            showNotification(context, taskId, messageId, payloadModel, params);
                        }
                    } else if (MsgType.message == msgType) {
                        handleReceivedMessage(context, payloadModel, params);
                    }

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

        }
    }

    /**
     * Builds a fresh Gson for each message, with MsgType and Action read through EnumTypeAdapter
     * instead of Gson's default enum mapping.
     */
    private Gson createPayloadGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(MsgType.class, new EnumTypeAdapter<MsgType>());
        builder.registerTypeAdapter(Action.class, new EnumTypeAdapter<Action>());
        return builder.create();
    }

    /**
     * Uses a separate Gson so that PageType inside the nested params JSON also goes through
     * EnumTypeAdapter.
     */
    private Gson createParamsGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(PageType.class, new EnumTypeAdapter<PageType>());
        return builder.create();
    }

    /**
     * Acts only when the action is openPage and the page type is chatList. It records the push
     * with the current time, then refreshes that category in MessageView. Any other combination
     * does nothing.
     */
    private void handleReceivedNotification(Context context, Payload payload, Params params) {
        if (context == null || payload == null || params == null) {
            return;
        }

        Action action = payload.getAction();
        if (Action.openPage == action) {
            PageType pageType = params.getPageType();
            if (PageType.chatList == pageType) {
                MessageDatabase.getInstance().insertMessageOfPush(params.getCategoryId(), params.getMsgId(), params.getClientId(), System.currentTimeMillis());
                MessageView.updateCategory(context, params.getCategoryId());
            }
        }
    }

    /**
     * Acts only on the getMessage action. It stores the push record first, then shows the payload
     * content in MessageView for that category and message id.
     */
    private void handleReceivedMessage(Context context, Payload payload, Params params) {
        if (context == null || payload == null || params == null) {
            return;
        }

        Action action = payload.getAction();
        if (Action.getMessage == action) {
            MessageDatabase.getInstance().insertMessageOfPush(params.getCategoryId(), params.getMsgId(), params.getClientId(), System.currentTimeMillis());
            MessageView.showMessage(context, params.getCategoryId(), params.getMsgId(), payload.getContent());
        }
    }

    /**
     * Packs the task id, message id and both parsed models into extras so the notification can
     * carry them. The title also serves as the ticker, and each call takes a new id from
     * generateNotificationId.
     */
    private void showNotification(Context context, String taskId, String messageId, Payload payload, Params params) {
        if (context == null || payload == null || params == null) {
            return;
        }

        String title = payload.getTitle();
        String content = payload.getContent();
        Bundle extras = new Bundle();
        extras.putString("taskid", taskId);
        extras.putString("messageid", messageId);
        extras.putParcelable("payload", payload);
        extras.putParcelable("params", params);
        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.setNotificationId(NotificationUtils.generateNotificationId());
        notificationInfo.setLargeIconResId(R.drawable.app_logo);
        notificationInfo.setSmallIconResId(R.drawable.app_logo);
        notificationInfo.setText(content);
        notificationInfo.setTitle(title);
        notificationInfo.setTicker(title);
        NotificationUtils.showNotification(context, notificationInfo, extras);
    }

}
