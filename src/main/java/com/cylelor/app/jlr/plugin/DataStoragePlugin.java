/*
 * Lets the web page store and read string values through PreferenceUtil and get a device
 * identifier. The first argument is a JSON object whose action field picks setItem, getItem or
 * getUDID and whose key field names the entry; any other action still gets a bare success
 * callback. Reading is_phone_active is answered from the runtime user_telephone preference rather
 * than from a stored value.
 */
package com.cylelor.app.jlr.plugin;

import android.util.Log;

import com.cylelor.app.jlr.MainActivity;
import com.cylelor.app.jlr.util.DeviceIdUtil;
import com.cylelor.app.jlr.util.PreferenceUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.cordova.cylelor.CallbackContext;
import org.apache.cordova.cylelor.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStoragePlugin extends CordovaPlugin {

    private static final String SAVE = "setItem";
    private static final String READ = "getItem";
    private static final String UUID = "getUDID";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isSuccess = false;
        try {
            JSONObject json = args.getJSONObject(0);
            // optString returns an empty string for a missing field, so the empty checks below
            // also catch an absent action or key.
            final String key = json.optString("key");
            String value = json.optString("value");
            String saveOrRead = json.optString("action");
            Log.i("DataStoragePlugin", "key:" + key);
            Log.i("DataStoragePlugin", "saveOrRead:" + saveOrRead);
            JSONObject jsonObject;
            if (StringUtils.isEmpty(saveOrRead)) {
                callbackContext.error("读写标识[action]不能为空");
                isSuccess = false;
            } else if (StringUtils.isEmpty(key)) {
                callbackContext.error("数据的键[key]不能为空");
                isSuccess = false;
            } else {
                // Each save writes the value twice, under key and under new_ plus key.
                if (SAVE.equals(saveOrRead)) {
                    PreferenceUtil.savePreference(cordova.getActivity(), key, value);
                    PreferenceUtil.savePreference(cordova.getActivity(), "new_" + key, value);
                    Log.i("DataStoragePlugin", "spdb_save:new_" + key);
                } else if (READ.equals(saveOrRead)) {
                    // Phone activation is derived: a non-empty user_telephone gives _isActived
                    // "true", otherwise "false", both sent as strings.
                    if (key.equals("is_phone_active")) {
                        jsonObject = new JSONObject();
                        String tradeMobileNum = PreferenceUtil.readRuntimePreference(MainActivity.getInstance(), "user_telephone");
                        String isActived = StringUtils.isNotEmpty(tradeMobileNum) ? "true" : "false";
                        jsonObject.put("tradeMobileNum", tradeMobileNum);
                        jsonObject.put("_isActived", isActived);
                        callbackContext.success(jsonObject);
                        return true;
                    } else {
                        jsonObject = new JSONObject();
                        jsonObject.put("value", PreferenceUtil.readPreference(cordova.getActivity(), key));
                        callbackContext.success(jsonObject);
                        return true;
                    }
                } else if (UUID.equals(saveOrRead)) {
                    StringBuffer sb = new StringBuffer();
                    String mobile = PreferenceUtil.readRuntimePreference(MainActivity.getInstance(), "user_telephone");
                    sb.append(mobile);
                    sb.append("|");
                    String deviceId = DeviceIdUtil.getDeviceId(cordova.getActivity());
                    sb.append(deviceId);
                    jsonObject = new JSONObject();
                    jsonObject.put("value", sb.toString());
                    callbackContext.success(jsonObject);
                    return true;
                }
                // Reached after a save or an unrecognized action, since the read and UUID branches
                // return earlier.
                callbackContext.success();
                isSuccess = true;
            }
        } catch (Exception e) {
            callbackContext.error(e.getLocalizedMessage());
            isSuccess = false;
        }
        return isSuccess;

    }
}
