/*
 * Bridges login state and the login and share flows to React Native. isLoggedIn asks the
 * registry's CRM auth service for the auth ID and turns the answer into a boolean for the
 * callback. The two transaction methods hand their arguments and callback straight to the hosting
 * InvestActivity.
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
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.cylelor.module.registry.error.UnregisteredModuleException;

public class FZLoginManager extends ReactContextBaseJavaModule {

  private static final String MODULE_NAME = "FZLoginManager";

  private InvestActivity reactActivity = null;

  public FZLoginManager(ReactApplicationContext reactContext, InvestActivity reactActivity) {
    super(reactContext);
    this.reactActivity = reactActivity;
  }

  @Override
  public String getName() {
    return MODULE_NAME;
  }

  @ReactMethod
  public void isLoggedIn(final Callback anyParameterCallback) {
    try {
      ModuleService authService = ModuleRegistry.getInstance().getService("com.cylelor.module.service.accountmanager.CrmAuthService");
      ServiceCall serviceCall = new ServiceCall() {
        @Override
        public void onError(String errorInfo) {
          anyParameterCallback.invoke(false);
        }

        @Override
        public void onResult(String resultInfo) {
          // Logged in means a non-empty auth ID: null and "" both give false, while "abc" gives
          // true.
          if (resultInfo != null && resultInfo.length() > 0) {
            anyParameterCallback.invoke(true);
          } else {
            anyParameterCallback.invoke(false);
          }
        }
      };
      authService.makeServiceCall(serviceCall);
    } catch (UnregisteredModuleException e) {
      Log.v("EXCEPTION", "Request Service Fail.");
      Log.v("EXCEPTION", e.getMessage());
      Toast.makeText(reactActivity, "本应用未集成此功能", Toast.LENGTH_SHORT).show();
      anyParameterCallback.invoke(false);
    } catch (MissingParameterException e) {
      Log.v("EXCEPTION", e.getMessage());
      anyParameterCallback.invoke(false);
    }
  }

  @ReactMethod
  public void startLoginTransaction(final Callback callback) {
    // Nothing is invoked here; the callback is passed on to the activity together with the
    // request.
    reactActivity.startLoginTransaction(callback);
  }

  @ReactMethod
  public void startShareTransaction(String url, final Callback callback) {
    reactActivity.startShareTransaction(url, callback);
  }
}
