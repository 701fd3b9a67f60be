/* Stand-in for React Native (com.facebook.react): the served 0.20.1 AAR cannot run on this build's JVM host (it needs its native JavaScript engine and SoLoader set-up), so only the members the app calls stand here. No JavaScript bundle runs: the root view stays empty and no React context is ever created. */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a React application draws into; it stays empty here. */
public class ReactRootView extends FrameLayout {
    private String moduleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.moduleName = moduleName;
    }

    public String getModuleName() { return moduleName; }
}
