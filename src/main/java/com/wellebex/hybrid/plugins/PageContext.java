/*
 * Answers JavaScript requests for page parameters. execute logs each call. For "getParameter" with
 * a non-empty args array, it reads the "name" field of the first element and returns the web
 * view's parameter object for that name. Other actions, and null or empty args, get OK with an
 * empty string. Malformed JSON in args gives JSON_EXCEPTION.
 */
package com.wellebex.hybrid.plugins;

import android.util.Log;

import com.wellebex.hybrid.plugin.CallbackContext;
import com.wellebex.hybrid.plugin.PluginResult;
import com.wellebex.hybrid.plugin.PluginResult.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageContext extends CallbackContext {

    public static final String TAG = PageContext.class.getSimpleName();

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.wellebex.hybrid.plugin.CallbackContext#execute(java.lang.String, org.json.JSONArray, java.lang.String)
     */
    @Override
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        Log.d(TAG, "execute action " + action + ", args " + args);
        Status status = Status.OK;
        try {
            if ("getParameter".equals(action)) {
                // With null or empty args the lookup is skipped, and the call falls through to the
                // empty-string OK result.
                if (args != null && args.length() > 0) {
                    JSONObject nameObj = args.getJSONObject(0);
                    String name = nameObj.getString("name");
                    JSONObject value = webView.getParameter(name);
                    return new PluginResult(Status.OK, value);
                }
            }
        } catch (JSONException e) {
            return new PluginResult(Status.JSON_EXCEPTION);
        }
        return new PluginResult(status, "");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.wellebex.hybrid.plugin.CallbackContext#handlesAction(java.lang.String)
     */
    @Override
    public boolean handlesAction(String action) {
        return "getParameter".equals(action);
    }

}
