/* Stand-in for Apache Cordova (renamed here to org.apache.cordova.cylelor; the served framework 10.x needs androidx AppCompat, which Maven Central does not serve): only the members the app calls. */
package org.apache.cordova.cylelor;

import org.json.JSONObject;

/** The answer a plugin gives to one call from the page: success with an optional value, or an error message. */
public class CallbackContext {
    private final String callbackId;
    private boolean finished;
    private boolean succeeded;
    private Object result;

    public CallbackContext(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() { return callbackId; }
    public boolean isFinished() { return finished; }
    public boolean isSucceeded() { return succeeded; }
    public Object getResult() { return result; }

    public void success() {
        finish(true, null);
    }

    public void success(JSONObject message) {
        finish(true, message);
    }

    public void error(String message) {
        finish(false, message);
    }

    private synchronized void finish(boolean success, Object value) {
        if (!finished) {
            finished = true;
            succeeded = success;
            result = value;
        }
    }
}
