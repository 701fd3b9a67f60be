/* Stand-in for the Yuntongxun (Cloopen) IM SDK (com.yuntongxun.ecsdk, not served by Maven Central): only the members the app calls. The IM service cannot be reached here: initialising fails, consultations are not started, and no message is sent or received. */
package com.yuntongxun.ecsdk;

public class ECMessage {
    public enum Type { NONE, TXT, VOICE, VIDEO, IMAGE, LOCATION, FILE, CALL, RICH_TEXT, CMD }

    private final Type type;
    private ECMessageBody body;
    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private String userData;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public Type getType() { return type; }
    public ECMessageBody getBody() { return body; }
    public void setBody(ECMessageBody body) { this.body = body; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getForm() { return from; }
    public void setForm(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
    public String getUserData() { return userData; }
    public void setUserData(String userData) { this.userData = userData; }
}
