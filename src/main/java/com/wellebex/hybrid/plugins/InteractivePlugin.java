/*
 * Relays messages between a page's main HybridView and a child HybridView. JavaScript first calls
 * "init" to register a callback id, and keepCallback stays set so later messages can reuse that
 * id. "postMessage" finds a target HybridView by its id-resource name and fires an "interactive"
 * event on it. When an "interactive" message reaches onMessage, handleCallback first tries to act
 * on it natively by loading a URL or toggling visibility. Anything it does not handle is pushed to
 * JavaScript on the stored callback id. setContext must run first and requires a HybridActivity
 * host.
 */
package com.wellebex.hybrid.plugins;

import android.view.View;

import com.wellebex.hybrid.HybridActivity;
import com.wellebex.hybrid.HybridView;
import com.wellebex.hybrid.plugin.CallbackContext;
import com.wellebex.hybrid.plugin.HybridContext;
import com.wellebex.hybrid.plugin.PluginResult;
import com.wellebex.hybrid.plugin.PluginResult.Status;
import com.wellebex.hybrid.util.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于两个窗口（当前页面主窗口和子窗口）之间的交互
 */
public class InteractivePlugin extends CallbackContext {

    /**
     * Host activity captured in setContext; used to post visibility changes to the UI thread and
     * to look up target views.
     */
    private HybridActivity baseActivity;

    /**
     * Callback id saved by the most recent "init" call; it stays null until init runs.
     */
    private String callbackId;

    /**
     * 处理父级<code>HybridView</code>回调
     * 
     * @return 若已处理，则返回 <code>true</code>
     */
    private boolean handleCallback(JSONObject json) {
        try {
            // A missing "callback" or "args" key throws JSONException, which is caught below, so
            // the method returns false and the message goes on to JavaScript.
            String callback = json.getString("callback");
            if ("loadUrl".equals(callback)) {
                String args = json.getString("args");
                webView.loadUrl(args);
                return true;
            } else if ("setVisible".equals(callback)) {
                String args = json.getString("args");
                // The host view is cast to HybridView, so this branch assumes the plugin lives
                // inside one.
                final HybridView hybridView = (HybridView) hostView;
                // Only the exact string "true" shows the view. For example, "false", "TRUE" or "1"
                // all hide it with GONE.
                if ("true".equals(args)) {
                    // Visibility is changed through runOnUiThread so the view is only touched on
                    // the UI thread.
                    baseActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hybridView.setVisibility(View.VISIBLE);
                        }

                    });
                } else {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hybridView.setVisibility(View.GONE);
                        }

                    });
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached for unknown callback names or malformed JSON, which lets onMessage forward the
        // raw message to JavaScript.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.wellebex.hybrid.plugin.CallbackContext#execute(java.lang.String, org.json.JSONArray, java.lang.String)
     */
    @Override
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        Status status = Status.NO_RESULT;
        try {
            if ("init".equals(action)) {
                // The id is kept for onMessage. The result echoes the args back with keepCallback
                // set, so the JavaScript callback stays registered for later pushes.
                this.callbackId = callbackId;
                PluginResult r = new PluginResult(Status.OK, args);
                r.setKeepCallback(true);
                return r;
            }

            if ("postMessage".equals(action)) {
                // args[0] is an id-resource name and args[1] is the payload object. A missing
                // entry or a wrong type throws JSONException, which yields JSON_EXCEPTION.
                String pageId = args.getString(0);
                JSONObject data = args.getJSONObject(1);
                // An unknown name resolves to 0 through ResourceUtils. If no view is found, the
                // null check skips firing the event.
                int id = ResourceUtils.getId(baseActivity, pageId);
                HybridView hybridView = (HybridView) baseActivity.findViewById(id);
                if (hybridView != null) {
                    hybridView.fireEvent("interactive", data);
                }
            }
        } catch (JSONException e) {
            status = Status.JSON_EXCEPTION;
        }
        // postMessage, like any unrecognised action, answers NO_RESULT when no JSON error occurs.
        return new PluginResult(status);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.wellebex.hybrid.plugin.CallbackContext#onMessage(java.lang.String, java.lang.Object)
     */
    @Override
    public Object onMessage(String id, Object data) {
        if ("interactive".equals(id)) {
            JSONObject json = (JSONObject) data;
            // For example, {"callback":"foo"} is not handled natively, so the whole JSON is sent
            // on the init callback id with keepCallback set, keeping that channel open for further
            // messages.
            if (!handleCallback(json)) {
                PluginResult result = new PluginResult(Status.OK, json);
                result.setKeepCallback(true);
                sendResult(result, callbackId);
            }
        }
        // The return value is always null, for interactive and any other message ids.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.wellebex.hybrid.plugin.CallbackContext#setContext(com.wellebex.hybrid.plugin.HybridContext)
     */
    @Override
    public void setContext(HybridContext ctx) {
        super.setContext(ctx);
        // Requires a HybridActivity host, because the plugin needs runOnUiThread and findViewById
        // on it.
        if (!(ctx.getActivity() instanceof HybridActivity)) {
            throw new IllegalArgumentException("Activity is not an instance of BaseActivity");
        }
        this.baseActivity = (HybridActivity) ctx.getActivity();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.wellebex.hybrid.plugin.CallbackContext#handlesAction(java.lang.String)
     */
    @Override
    public boolean handlesAction(String action) {
        return "init".equals(action);
    }

}
