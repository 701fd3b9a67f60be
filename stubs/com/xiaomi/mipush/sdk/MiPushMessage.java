/* Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served by Maven Central): only the members the app calls. The push service cannot be reached here: registration never completes and no message is delivered. */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
