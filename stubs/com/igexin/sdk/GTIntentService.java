/* Stand-in for the Getui push SDK (com.igexin.sdk, not served by Maven Central): only the members the app calls. The push service cannot be reached here: nothing registers, no client id or message is ever delivered, and every request reports failure. */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/** Receives Getui's events; with no push service none ever arrives. */
public abstract class GTIntentService extends IntentService {
    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) { }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);
}
