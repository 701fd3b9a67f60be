/*
 * Contract that UPushManager calls for delivered payloads, for background notification-style
 * messages and for changes of the push on/off state.
 */
package com.braletor.upushsdk;

import android.content.Context;

import java.util.Map;

/**
 * 此接口代替透传消息接口，客户端应该实现此接口，并在使用UPushManager中的setCallback进行设置
 *
 */
public interface PushCallback {

    void onMessage(Context context, String message, Map<String, Object> tempMap);

    void onPushStateChanged(Context context, boolean pushable);

    void onNotificationMessage(Context context, String data, Map<String, Object> tempMap);
}
