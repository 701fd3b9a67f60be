package com.wellebex.hybrid;

import com.wellebex.hybrid.plugin.CallbackContext;
import com.wellebex.hybrid.plugin.PluginResult;

import org.json.JSONArray;

/**
 * A HybridActivity whose pages drive it through the frame plugin. Each action of that plugin comes
 * to dispatch; a screen answers the actions it knows, and any other action is invalid.
 */
public class FrameActivity extends HybridActivity {

	public PluginResult dispatch(String method, JSONArray args, String callbackId, CallbackContext plugin) {
		return new PluginResult(PluginResult.Status.INVALID_ACTION);
	}
}
