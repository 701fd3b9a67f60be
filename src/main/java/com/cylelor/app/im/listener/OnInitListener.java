/*
 * Handles the result of ECDevice SDK initialization and reports it through an optional Callback.
 * On success it applies notification options and registers the chat receive listener before
 * reporting 200; on error it logs, uninitializes the SDK and reports -200.
 */
package com.cylelor.app.im.listener;

import android.content.Context;
import android.util.Log;

import com.cylelor.app.im.sdk.ImSdk;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECNotifyOptions;

public class OnInitListener implements ECDevice.InitListener {

    private static final String TAG = OnInitListener.class.getSimpleName();

    private Callback callback;

    public OnInitListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onInitialized() {

        // Notification options and the chat receive listener are installed before the callback
        // fires, so the caller is told only once the device is set up.
        ECNotifyOptions options = createImNotifyOptions();
        ECDevice.setNotifyOptions(options);
        ECDevice.setOnChatReceiveListener(new IMChatReceiveListener());

        if (callback != null) {
            callback.onComplete(200);
        }

    }

    @Override
    public void onError(Exception exception) {
        Log.e(TAG, exception.getMessage(), exception);

        ECDevice.unInitial();

        if (callback != null) {
            callback.onComplete(-200);
        }
    }

    public ECNotifyOptions createImNotifyOptions() {
        ECNotifyOptions options = new ECNotifyOptions();

        options.setNewMsgNotify(true);

        Context context = ImSdk.getInstance().getContext();
        try {
            final String packageName = context.getPackageName();
            // getIdentifier returns 0 when no drawable named app_logo exists, and that 0 is passed
            // on; a null context throws inside the try and is only logged.
            int appLogoId = context.getResources().getIdentifier("app_logo", "drawable", packageName);
            options.setSmallIcon(appLogoId);
        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage(), exception);
        }

        options.setSilenceEnable(false);
        options.setSilenceTime(23, 0, 8, 0);

        options.enableShake(true);

        options.enableSound(true);

        return options;
    }
}
