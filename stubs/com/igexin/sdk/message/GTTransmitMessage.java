/* Stand-in for the Getui push SDK (com.igexin.sdk, not served by Maven Central): only the members the app calls. The push service cannot be reached here: nothing registers, no client id or message is ever delivered, and every request reports failure. */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private String appid;
    private String taskId;
    private String messageId;
    private byte[] payload;
    private String pkgName;
    private String clientId;

    public String getAppid() { return appid; }
    public String getTaskId() { return taskId; }
    public String getMessageId() { return messageId; }
    public byte[] getPayload() { return payload; }
    public String getPkgName() { return pkgName; }
    public String getClientId() { return clientId; }
}
