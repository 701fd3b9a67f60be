package com.cylelor.common.system;

import android.content.Context;

/**
 * Holds the application's context for the shared code; the application sets it when it starts.
 */
public class AppSystem {

    private static final AppSystem instance = new AppSystem();

    private volatile Context context;

    public static AppSystem getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
