/* Stand-in for Apache Cordova (renamed here to org.apache.cordova.cylelor; the served framework 10.x needs androidx AppCompat, which Maven Central does not serve): only the members the app calls. */
package org.apache.cordova.cylelor;

import org.json.JSONArray;
import org.json.JSONException;

/** A native action the page can call; the host sets cordova before the first call. */
public class CordovaPlugin {
    public CordovaInterface cordova;

    public void initialize(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    /** Returns whether the action is known to this plugin. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent intent) {
    }
}
