package com.wellebex.hybrid.plugin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The result of a plugin action, sent back to the JavaScript callback of the call. keepCallback
 * leaves the callback registered for later results.
 */
public class PluginResult {

	public enum Status {
		NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION, INSTANTIATION_EXCEPTION,
		MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
	}

	private final Status status;
	private final String message;
	private boolean keepCallback = false;

	public PluginResult(Status status) {
		this(status, (Object) null);
	}

	/**
	 * A JSONObject or JSONArray message is passed as JSON, a String as a quoted string, and null
	 * as the status's name.
	 */
	public PluginResult(Status status, Object message) {
		this.status = status;
		if (message == null) {
			this.message = JSONObject.quote(status.name());
		} else if (message instanceof JSONObject || message instanceof JSONArray) {
			this.message = message.toString();
		} else {
			this.message = JSONObject.quote(message.toString());
		}
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}

	public boolean getKeepCallback() {
		return keepCallback;
	}

	public Status getStatus() {
		return status;
	}

	public String getJSONString() {
		return "{\"status\":" + status.ordinal() + ",\"message\":" + message + ",\"keepCallback\":" + keepCallback + "}";
	}

	public String toSuccessCallbackString(String callbackId) {
		return "cordova.callbackSuccess(" + JSONObject.quote(callbackId) + "," + getJSONString() + ");";
	}

	public String toErrorCallbackString(String callbackId) {
		return "cordova.callbackError(" + JSONObject.quote(callbackId) + ", " + getJSONString() + ");";
	}

	/**
	 * OK and NO_RESULT go to the success callback, any other status to the error callback.
	 */
	public String toCallbackString(String callbackId) {
		if (status == Status.OK || status == Status.NO_RESULT) {
			return toSuccessCallbackString(callbackId);
		}
		return toErrorCallbackString(callbackId);
	}
}
