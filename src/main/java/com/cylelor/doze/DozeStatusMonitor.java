/*
 * Tracks the device's Doze idle state and fans each change out to registered DozeListener objects.
 * A single shared instance is created lazily by getInstance and torn down by release, after which
 * the next getInstance call builds a new one. On Android M and later the superclass is given the
 * idle-mode-changed broadcast action. onUpdate then queries PowerManager for the current state and
 * notifies each listener while holding the mListeners lock.
 */
package com.cylelor.doze;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.cylelor.broadcast.ListenerBroadcaster;
import com.cylelor.network.GroupLogger;
import com.cylelor.network.dozes.DozeBroadcaster;
import com.cylelor.network.dozes.DozeListener;

public class DozeStatusMonitor extends ListenerBroadcaster<DozeListener> implements DozeBroadcaster {
    private static final String TAG = DozeStatusMonitor.class.getSimpleName();
    private static DozeStatusMonitor instance = null;

    /**
     * The context is used only on first creation; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized DozeStatusMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new DozeStatusMonitor(context);
        }

        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance._release();
            instance = null;
        }
    }

    private DozeStatusMonitor(Context context) {
        // Below API 23 no action is passed, because ACTION_DEVICE_IDLE_MODE_CHANGED and
        // isDeviceIdleMode exist only from Android M.
        super(context, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED : null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            GroupLogger.log("DOZE-STATUS", TAG, -1, "DOZE STATUS LISTENER REGISTERED!");
        }
    }

    private DozeBroadcaster.DozeStatus getDozeStatus(Context context) {
        // Defaults to ACTIVE, so older devices, or a null PowerManager, report ACTIVE.
        DozeBroadcaster.DozeStatus rc = DozeBroadcaster.DozeStatus.ACTIVE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            GroupLogger.log("DOZE-STATUS", TAG, -1, "DOZE STATUS CHANGED. ");
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            if (pm != null && pm.isDeviceIdleMode()) {
                rc = DozeBroadcaster.DozeStatus.IDLE;
            }
        }

        return rc;
    }


    @Override
    protected void onUpdate(Context context, Intent intent) {
        if (used) {
            DozeBroadcaster.DozeStatus status = getDozeStatus(context);

            // Holding this lock keeps code that also locks mListeners from changing the list
            // during the loop.
            synchronized (mListeners) {
                for (DozeListener listener : mListeners) {
                    listener.onDozeStatusChanged(status);
                }
            }
        }
    }

    @Override
    public void registerListener(DozeListener l) {
        _registerListener(l);
    }
}
