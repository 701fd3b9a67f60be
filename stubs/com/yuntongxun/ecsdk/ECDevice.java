/* Stand-in for the Yuntongxun (Cloopen) IM SDK (com.yuntongxun.ecsdk, not served by Maven Central): only the members the app calls. The IM service cannot be reached here: initialising fails, consultations are not started, and no message is sent or received. */
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ECDevice {
    public enum ECConnectState { CONNECTING, CONNECT_FAILED, CONNECT_SUCCESS }

    public enum NotifyMode { NOT_NOTIFY, IN_NOTIFY }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static final ECDeskManager DESK_MANAGER = new ECDeskManager();
    private static ECNotifyOptions notifyOptions;
    private static OnChatReceiveListener chatReceiveListener;

    private ECDevice() { }

    /** The IM service cannot be reached: initialising always ends in onError. */
    public static void initial(Context context, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new IllegalStateException("IM service unreachable"));
            }
        });
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void unInitial() {
        notifyOptions = null;
        chatReceiveListener = null;
    }

    public static void logout(NotifyMode mode, OnLogoutListener listener) {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public static ECDeskManager getECDeskManager() {
        return DESK_MANAGER;
    }

    public static void setNotifyOptions(ECNotifyOptions options) {
        notifyOptions = options;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatReceiveListener = listener;
    }
}
