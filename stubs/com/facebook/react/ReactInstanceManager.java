/* Stand-in for React Native (com.facebook.react): the served 0.20.1 AAR cannot run on this build's JVM host (it needs its native JavaScript engine and SoLoader set-up), so only the members the app calls stand here. No JavaScript bundle runs: the root view stays empty and no React context is ever created. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/** Holds the packages and settings of one React instance; with no JavaScript engine its context is never created. */
public class ReactInstanceManager {
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    public static class Builder {
        private Application application;
        private String bundleAssetName;
        private String jsBundleFile;
        private String jsMainModuleName;
        private final List<ReactPackage> packages = new ArrayList<ReactPackage>();
        private boolean useDeveloperSupport;
        private LifecycleState initialLifecycleState = LifecycleState.BEFORE_RESUME;

        public Builder setApplication(Application application) { this.application = application; return this; }
        public Builder setBundleAssetName(String bundleAssetName) { this.bundleAssetName = bundleAssetName; return this; }
        public Builder setJSBundleFile(String jsBundleFile) { this.jsBundleFile = jsBundleFile; return this; }
        public Builder setJSMainModuleName(String jsMainModuleName) { this.jsMainModuleName = jsMainModuleName; return this; }
        public Builder addPackage(ReactPackage reactPackage) { packages.add(reactPackage); return this; }
        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) { this.useDeveloperSupport = useDeveloperSupport; return this; }
        public Builder setInitialLifecycleState(LifecycleState state) { this.initialLifecycleState = state; return this; }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(packages, initialLifecycleState);
        }
    }

    private final List<ReactPackage> packages;
    private final List<ReactInstanceEventListener> listeners = new ArrayList<ReactInstanceEventListener>();
    private LifecycleState lifecycleState;
    private DefaultHardwareBackBtnHandler backBtnHandler;

    private ReactInstanceManager(List<ReactPackage> packages, LifecycleState lifecycleState) {
        this.packages = packages;
        this.lifecycleState = lifecycleState;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<ReactPackage> getPackages() { return packages; }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    /** Null: no JavaScript engine runs here, so no context is ever made. */
    public ReactContext getCurrentReactContext() {
        return null;
    }

    /** With no JavaScript to handle it, the back press goes to the host's default handling. */
    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void onResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        this.backBtnHandler = handler;
        this.lifecycleState = LifecycleState.RESUMED;
    }

    public void onPause() {
        this.lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /** Developer support is not available. */
    public void showDevOptionsDialog() {
    }
}
