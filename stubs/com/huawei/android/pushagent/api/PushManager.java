/* Stand-in for the Huawei push agent (com.huawei.android.pushagent.api, not served by Maven Central): only the members the app calls. The push service cannot be reached here: no token or push state is ever delivered. */
package com.huawei.android.pushagent.api;

import android.content.Context;

public final class PushManager {
    private PushManager() { }

    public static void requestToken(Context context) { }

    public static void enableReceiveNotifyMsg(Context context, boolean enabled) { }

    public static void enableReceiveNormalMsg(Context context, boolean enabled) { }

    public static void requestPushState(Context context) { }
}
