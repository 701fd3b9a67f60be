/*
 * Forwards every JavaScript call made on this plugin to the hosting FrameActivity. setContext must
 * run before execute because it captures the activity. execute then hands the method name,
 * arguments, callback id and this plugin to the activity's dispatch, and returns whatever result
 * comes back.
 */
package com.wellebex.hybrid.plugins;

import com.wellebex.hybrid.FrameActivity;
import com.wellebex.hybrid.plugin.CallbackContext;
import com.wellebex.hybrid.plugin.HybridContext;
import com.wellebex.hybrid.plugin.PluginResult;

import org.json.JSONArray;

/**
 * 利用 JavaScript 操作 Hybrid 框架插件
 */
public class FramePlugin extends CallbackContext {

    private FrameActivity hybridActivity;

    /*
     * (non-Javadoc)
     * 
     * @see com.wellebex.hybrid.plugin.CallbackContext#execute(java.lang.String, org.json.JSONArray, java.lang.String)
     */
    @Override
    public PluginResult execute(String method, JSONArray args, String callbackId) {
        return hybridActivity.dispatch(method, args, callbackId, this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.wellebex.hybrid.plugin.CallbackContext#setContext(com.wellebex.hybrid.plugin.HybridContext)
     */
    @Override
    public void setContext(HybridContext ctx) {
        super.setContext(ctx);
        // Rejects any other kind of host activity up front, so the cast below cannot fail and
        // execute never runs without an activity.
        if (!(ctx.getActivity() instanceof FrameActivity)) {
            throw new IllegalArgumentException("Activity is not an instance of HybridActivity");
        }
        this.hybridActivity = (FrameActivity) ctx.getActivity();
    }

}
