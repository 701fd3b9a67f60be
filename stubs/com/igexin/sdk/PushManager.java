/* Stand-in for the Getui push SDK (com.igexin.sdk, not served by Maven Central): only the members the app calls. The push service cannot be reached here: nothing registers, no client id or message is ever delivered, and every request reports failure. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() { }

    public static PushManager getInstance() { return INSTANCE; }

    public void initialize(Context context, Class<?> pushServiceClass) { }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) { }

    public void turnOnPush(Context context) { }

    public void turnOffPush(Context context) { }

    public boolean bindAlias(Context context, String alias) { return false; }

    /** Returns the Getui result code; 20004: the service did not start. */
    public int setTag(Context context, Tag[] tags, String sn) { return 20004; }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) { return false; }
}
