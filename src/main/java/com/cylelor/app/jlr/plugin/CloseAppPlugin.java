/*
 * Closes the app from the web page: ignoring the action and arguments, it queues a task on the
 * Cordova thread pool that finishes MainActivity and then reports success.
 */
package com.cylelor.app.jlr.plugin;

import com.cylelor.app.jlr.MainActivity;

import org.apache.cordova.cylelor.CallbackContext;
import org.apache.cordova.cylelor.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CloseAppPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, final  CallbackContext callbackContext) throws JSONException {
        boolean isSuccess = false;
        try {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    MainActivity.getInstance().finish();
                    callbackContext.success();
                }
            });
            // true means only that the task was queued; the success callback arrives later from
            // the pool thread.
            isSuccess = true;
        }catch (Exception e){
            e.printStackTrace();
            callbackContext.error(e.getLocalizedMessage());
        }
        return isSuccess;

    }
}
