/* Stand-in for the Trend Micro Mobile Security SDK (com.trendmicro.tmmssuite.sdk, not served by Maven Central): only the members the app calls. There is no scan engine or pattern here: scans are cancelled and pattern queries and updates fail. */
package com.trendmicro.tmmssuite.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Queries and updates the malware pattern; with no engine or pattern server here, both fail. */
public final class PatternUpdater {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private PatternUpdater() { }

    public static void query(Context context, final PatternQueryListener listener) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(PatternResult.ERR_UNKNOWN);
            }
        });
    }

    public static void update(Context context, final PatternUpdateListener listener) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(PatternResult.ERR_NETWORK);
            }
        });
    }
}
