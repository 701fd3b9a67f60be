/* Stand-in for React Native (com.facebook.react): the served 0.20.1 AAR cannot run on this build's JVM host (it needs its native JavaScript engine and SoLoader set-up), so only the members the app calls stand here. No JavaScript bundle runs: the root view stays empty and no React context is ever created. */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
