/*
 * Shows a native toast with text from the web page: execute validates the content field, and toast
 * posts Toast.makeText to the UI thread so it runs there whatever thread calls execute.
 */
package com.cylelor.app.jlr.plugin;

import android.widget.Toast;

import org.apache.cordova.cylelor.CallbackContext;
import org.apache.cordova.cylelor.CordovaInterface;
import org.apache.cordova.cylelor.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToastPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isSuccess = false;
        try {
            JSONObject json = args.getJSONObject(0);
            String content = json.optString("content");
            // A missing type reads as 0, and the number is passed straight to Toast as its
            // duration flag rather than as a time.
            int showTime = json.optInt("type"); // 0：显示短提示语句时间约为2秒；1：显示长提示语句时间约为3.5秒
            // optString never returns null, so it is the length check that rejects missing or
            // empty content.
            if(content == null || content.length() == 0) {
                callbackContext.error("参数[0]:显示内容不能为空");
            }else {
                toast(content, showTime);
                callbackContext.success();
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.getLocalizedMessage());
        }
        return isSuccess;

    }

    public synchronized void toast(final String message, final int length) {
        final CordovaInterface cordova = this.cordova;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(cordova.getActivity(), message, length).show();
            }
        };
        this.cordova.getActivity().runOnUiThread(runnable);
    }
}
