/*
 * Receives login parameters from the web page, caches them under H5_LOGIN_PARAM for LoginRequest
 * to read, and asks MainActivity to start the trade login on the UI thread.
 */
package com.cylelor.app.jlr.plugin;

import com.cylelor.app.jlr.MainActivity;
import com.cylelor.app.jlr.data.CacheManager;

import org.apache.cordova.cylelor.CallbackContext;
import org.apache.cordova.cylelor.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isSuccess = false;
        try {
            final JSONObject json = args.getJSONObject(0);
            CacheManager.addItem("H5_LOGIN_PARAM", json);
            // Without a live MainActivity the parameters are still cached and success is still
            // reported.
            if(MainActivity.getInstance() != null) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.getInstance().doLoginTrade(json);
                    }
                });
            }
            // Success is sent at once, before doLoginTrade has run, so it says nothing about the
            // login result.
            callbackContext.success();
            isSuccess = true;
        } catch (Exception e) {
            callbackContext.error(e.getLocalizedMessage());
        }
        return isSuccess;
    }
}
