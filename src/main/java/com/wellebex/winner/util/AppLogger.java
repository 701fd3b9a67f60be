package com.wellebex.winner.util;

import android.util.Log;

/**
 * The app's debug log: page changes and messages, under the tag "Winner" (or the class's name).
 */
public final class AppLogger {

    private static final String TAG = "Winner";

    private AppLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Class<?> source, String message) {
        Log.d(source == null ? TAG : source.getSimpleName(), String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** Records that the home tab of the id is shown with its view class. */
    public static void logPage(Class<?> viewClass, String pageId) {
        Log.d(TAG, "page " + pageId + ": " + (viewClass == null ? "none" : viewClass.getSimpleName()));
    }
}
