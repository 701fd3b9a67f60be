/* Stand-in for the Yuntongxun (Cloopen) IM SDK (com.yuntongxun.ecsdk, not served by Maven Central): only the members the app calls. The IM service cannot be reached here: initialising fails, consultations are not started, and no message is sent or received. */
package com.yuntongxun.ecsdk;

/** How new messages are announced on the device. */
public class ECNotifyOptions {
    private boolean newMsgNotify;
    private int smallIcon;
    private boolean silenceEnable;
    private int silenceStartHour;
    private int silenceStartMinute;
    private int silenceEndHour;
    private int silenceEndMinute;
    private boolean shake;
    private boolean sound;

    public void setNewMsgNotify(boolean newMsgNotify) { this.newMsgNotify = newMsgNotify; }
    public void setSmallIcon(int smallIcon) { this.smallIcon = smallIcon; }
    public void setSilenceEnable(boolean silenceEnable) { this.silenceEnable = silenceEnable; }

    public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
        this.silenceStartHour = startHour;
        this.silenceStartMinute = startMinute;
        this.silenceEndHour = endHour;
        this.silenceEndMinute = endMinute;
    }

    public void enableShake(boolean shake) { this.shake = shake; }
    public void enableSound(boolean sound) { this.sound = sound; }
}
