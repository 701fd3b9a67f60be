package com.cylelor.app.react.codepush;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Where the investment pages' JavaScript bundle comes from: an updated bundle kept in the
 * "CodePush" folder of the directory given to initAndSync, else the bundle shipped in the assets.
 * The app names no update server, so no update is fetched.
 */
public class CodePush {

    private static final String FOLDER = "CodePush";
    private static File root;

    public CodePush(Context context) {
        if (root == null) {
            root = context.getFilesDir();
        }
    }

    /**
     * Makes dataPath the home of updated bundles.
     */
    public static synchronized void initAndSync(Context context, String dataPath) {
        root = new File(dataPath);
        new File(root, FOLDER).mkdirs();
    }

    /**
     * The updated bundle of that name when one is kept, else the shipped asset.
     */
    public String getBundleUrl(String assetsBundleFileName) {
        File updated = new File(new File(root, FOLDER), assetsBundleFileName);
        return updated.isFile() ? updated.getAbsolutePath() : "assets://" + assetsBundleFileName;
    }

    /**
     * CodePush adds no native modules to the pages.
     */
    public ReactPackage getReactPackage() {
        return new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                return Collections.emptyList();
            }

            @Override
            public List<Class<? extends JavaScriptModule>> createJSModules() {
                return Collections.emptyList();
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                return Collections.emptyList();
            }
        };
    }
}
