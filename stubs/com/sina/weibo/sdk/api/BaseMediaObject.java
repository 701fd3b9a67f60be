/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served by Maven Central): only the members the app calls. Weibo cannot be reached here: sign-in is cancelled, sharing is never delivered. */
package com.sina.weibo.sdk.api;

/** Fields common to the media objects of a Weibo message. */
public class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;
}
