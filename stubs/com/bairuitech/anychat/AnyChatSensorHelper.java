/* Stand-in for the AnyChat video SDK (com.bairuitech.anychat, not served by Maven Central): only the members the app calls. The video server cannot be reached here: connecting fails, no user is online and no video or data is exchanged. */
package com.bairuitech.anychat;

import android.content.Context;

public class AnyChatSensorHelper {
    public void InitSensor(Context context) { }

    public void DestroySensor() { }
}
