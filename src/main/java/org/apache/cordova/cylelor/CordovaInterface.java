/*
 * The interface through which plugins reach their host: starting activities for results, checking
 * and requesting permissions, passing messages by id, and getting the Activity and a thread pool.
 */
package org.apache.cordova.cylelor;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    Object onMessage(String id, Object data);

    /**
     * Returns an ExecutorService that plugins can use to run work off the calling thread.
     */
    ExecutorService getThreadPool();

    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    boolean hasPermission(String permission);

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);
}
