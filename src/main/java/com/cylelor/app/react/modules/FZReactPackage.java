/*
 * Supplies the investment pages with the app's native modules. createNativeModules builds five
 * modules, four of which are tied to the hosting InvestActivity. The package adds no JavaScript
 * modules and no view managers.
 */
package com.cylelor.app.react.modules;

import com.cylelor.app.react.activities.InvestActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's native modules for the investment pages: navigation, login, ids, location and event
 * tracking, bound to the hosting InvestActivity.
 */
public class FZReactPackage implements ReactPackage {

    /**
     * Held for the package's lifetime and handed to each module that needs the activity;
     * FZEventTracking gets only the React context.
     */
    private final InvestActivity reactActivity;

    public FZReactPackage(InvestActivity reactActivity) {
        this.reactActivity = reactActivity;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new list with new module instances, so each React context gets its
        // own modules.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new FZNavigationModule(reactContext, reactActivity));
        modules.add(new FZLoginManager(reactContext, reactActivity));
        modules.add(new FZIDManagerModule(reactContext, reactActivity));
        modules.add(new FZRNLocationManager(reactContext, reactActivity));
        modules.add(new FZEventTracking(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
