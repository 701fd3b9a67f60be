/*
 * Lets React Native scripts fetch one of four identifiers by key, with the answer sent to a
 * callback as a pair (error, value) where an empty string marks the side that does not apply.
 * getConstants publishes the key strings so scripts can pass them back to getID. The hardware ID
 * is read from the device through the activity given at construction. The other three are
 * requested asynchronously from account-manager services, which are looked up by class name in the
 * module registry.
 */
package com.cylelor.app.react.modules;

import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.cylelor.app.react.activities.InvestActivity;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.cylelor.module.registry.error.UnregisteredModuleException;
import com.cylelor.utilities.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class FZIDManagerModule extends ReactContextBaseJavaModule {

  private static final String MODULE_NAME = "FZIDManager";

  private static final String ID_KEY_HARDWARE_ID = "hardware_id";
  private static final String ID_KEY_CLIENT_ID = "client_id";
  private static final String ID_KEY_AUTH_ID = "auth_id";
  private static final String ID_KEY_PHONE_ID = "phone_id";

  private InvestActivity reactActivity = null;

  public FZIDManagerModule(ReactApplicationContext reactContext, InvestActivity reactActivity) {
    super(reactContext);
    this.reactActivity = reactActivity;
  }

  @Override
  public Map<String, Object> getConstants() {
    // Scripts see these as, for example, FZIDManager.hardwareID equal to "hardware_id"; the values
    // must stay equal to the keys that getID compares.
    Map<String, Object> constants = new HashMap<>();
    constants.put("hardwareID", ID_KEY_HARDWARE_ID);
    constants.put("clientID", ID_KEY_CLIENT_ID);
    constants.put("authID", ID_KEY_AUTH_ID);
    constants.put("phoneID", ID_KEY_PHONE_ID);
    return constants;
  }

  @ReactMethod
  public void getID(String idName, final Callback callback) {
    // Adapter shared by the three registry-backed IDs: a service error becomes (errorInfo, "") and
    // a result becomes ("", resultInfo).
    ServiceCall serviceCall = new ServiceCall() {
      @Override
      public void onError(String errorInfo) {
        callback.invoke(errorInfo, "");
      }

      @Override
      public void onResult(String resultInfo) {
        callback.invoke("", resultInfo);
      }
    };
    try {
      // Keys match without regard to case, so "CLIENT_ID" reaches the same branch as "client_id";
      // an unknown key gets the error "no such id for key".
      if (ID_KEY_HARDWARE_ID.equalsIgnoreCase(idName)) {
        callback.invoke("", DeviceInfo.getImei(reactActivity));
      } else if (ID_KEY_CLIENT_ID.equalsIgnoreCase(idName)) {
        ModuleRegistry.getInstance().getService("com.cylelor.module.service.accountmanager.TokenService").makeServiceCall(serviceCall);
      } else if (ID_KEY_AUTH_ID.equalsIgnoreCase(idName)) {
        ModuleRegistry.getInstance().getService("com.cylelor.module.service.accountmanager.CrmAuthService").makeServiceCall(serviceCall);
      } else if (ID_KEY_PHONE_ID.equalsIgnoreCase(idName)) {
        ModuleRegistry.getInstance().getService("com.cylelor.module.service.accountmanager.PhoneService").makeServiceCall(serviceCall);
      } else {
        callback.invoke("no such id for key", "");
      }
    } catch (UnregisteredModuleException e) {
      // Reached when the named service is not registered: the code logs the failure, shows a short
      // toast on the activity and sends the exception message as the error.
      Log.v("EXCEPTION", "Request Service Fail.");
      Log.v("EXCEPTION", e.getMessage());
      Toast.makeText(reactActivity, "本应用未集成此功能", Toast.LENGTH_SHORT).show();
      callback.invoke(e.getMessage(), "");
    } catch (MissingParameterException e) {
      Log.v("EXCEPTION", e.getMessage());
      callback.invoke(e.getMessage(), "");
    }
  }

  @Override
  public String getName() {
    return MODULE_NAME;
  }
}
