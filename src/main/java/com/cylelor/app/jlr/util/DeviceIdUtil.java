/*
 * Returns the device ID from OpenUdidManager, calling sync with the given context again on every
 * request.
 */
package com.cylelor.app.jlr.util;

import android.content.Context;

public class DeviceIdUtil {

    public static  String getDeviceId(Context context) {
        OpenUdidManager.sync(context);
        return OpenUdidManager.getOpenUDID();
    }

}
