/* Stand-in for Umeng Analytics (com.umeng.analytics.MobclickAgent, not served by Maven Central): only the members the app calls. The analytics service cannot be reached here: every page and event report is dropped. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() { }

    public static void onEvent(Context context, String eventId) { }

    public static void onEvent(Context context, String eventId, Map<String, String> values) { }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    public static void enableEncrypt(boolean enabled) { }

    public static void setDebugMode(boolean enabled) { }
}
