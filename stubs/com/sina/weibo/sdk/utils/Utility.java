/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served by Maven Central): only the members the app calls. Weibo cannot be reached here: sign-in is cancelled, sharing is never delivered. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
    private Utility() { }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
