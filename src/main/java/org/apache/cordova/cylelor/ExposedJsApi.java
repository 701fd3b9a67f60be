/*
 * Lists the methods JavaScript can call; each takes an int bridgeSecret first and may throw
 * IllegalAccessException.
 */
package org.apache.cordova.cylelor;

import org.json.JSONException;

/**
 * An interface containing methods available to JavaScript.
 */
public interface ExposedJsApi {
    String exec(int bridgeSecret, String service, String action, String callbackId, String arguments) throws JSONException, IllegalAccessException;
    void setNativeToJsBridgeMode(int bridgeSecret, int value) throws IllegalAccessException;
    String retrieveJsMessages(int bridgeSecret, boolean fromOnlineEvent) throws IllegalAccessException;
}
