/* Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served by Maven Central): only the members the app calls. The push service cannot be reached here: registration never completes and no message is delivered. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() { }

    public static void registerPush(Context context, String appId, String appKey) { }

    public static void setAlias(Context context, String alias, String category) { }

    public static void setLocalNotificationType(Context context, int notifyType) { }

    public static void enablePush(Context context) { }

    public static void disablePush(Context context) { }
}
