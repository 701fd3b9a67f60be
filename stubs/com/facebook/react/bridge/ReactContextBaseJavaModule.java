/* Stand-in for React Native (com.facebook.react): the served 0.20.1 AAR cannot run on this build's JVM host (it needs its native JavaScript engine and SoLoader set-up), so only the members the app calls stand here. No JavaScript bundle runs: the root view stays empty and no React context is ever created. */
package com.facebook.react.bridge;

import java.util.Map;

/** A native module that keeps the React application context it was made with. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /** Values the module hands to JavaScript once, when it is set up; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
