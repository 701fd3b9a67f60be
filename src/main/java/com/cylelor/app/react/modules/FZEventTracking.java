/*
 * Exposes one method that React Native scripts can call; it passes an event identifier to the
 * analytics utility along with the module's application context.
 */
package com.cylelor.app.react.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.cylelor.utilities.base.Analytics;

public class FZEventTracking extends ReactContextBaseJavaModule {

  private static final String MODULE_NAME = "FZEventTracking";

  public FZEventTracking(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return MODULE_NAME;
  }

  @ReactMethod
  public void trackEvent(String eventID) {
    // The identifier goes through unchanged, and the application context is used rather than an
    // activity.
    Analytics.trackEvent(getReactApplicationContext(), eventID);
  }
}
