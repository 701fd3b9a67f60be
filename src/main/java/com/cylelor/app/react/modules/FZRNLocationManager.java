/*
 * Answers a React Native getLocation request with a promise. The promise resolves to a map with a
 * single deviceId entry, read from the device through the activity given at construction.
 */
package com.cylelor.app.react.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.cylelor.app.react.activities.InvestActivity;
import com.cylelor.utilities.device.DeviceInfo;

public class FZRNLocationManager  extends ReactContextBaseJavaModule {

  private static final String ID_KEY_DEVICEID = "deviceId";

  private static final String MODULE_NAME = "FZRNLocationManager";
  private InvestActivity reactActivity = null;

  public FZRNLocationManager(ReactApplicationContext reactContext, InvestActivity reactActivity) {
    super(reactContext);
    this.reactActivity = reactActivity;
  }

  @ReactMethod
  public void getLocation(Promise promise) {
    WritableMap responseMap = Arguments.createMap();
    // This path only resolves the promise and has no reject branch; scripts receive an object of
    // the form {deviceId: value}.
    responseMap.putString(ID_KEY_DEVICEID, DeviceInfo.getImei(reactActivity));
    promise.resolve(responseMap);
  }

  @Override
  public String getName() {
    return MODULE_NAME;
  }



}
