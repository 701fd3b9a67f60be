/* Stand-in for the Yuntongxun (Cloopen) IM SDK (com.yuntongxun.ecsdk, not served by Maven Central): only the members the app calls. The IM service cannot be reached here: initialising fails, consultations are not started, and no message is sent or received. */
package com.yuntongxun.ecsdk;

public interface OnChatReceiveListener {
    void onReceivedMessage(ECMessage message);
}
