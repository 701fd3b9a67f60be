/*
 * Runs a chain of registry service calls that ends either in reporting success at once or in
 * launching a phone-verification or login screen. start first asks whether the user's info must be
 * completed. On "TRUE" it clears the account and launches verification; on "FALSE" it checks the
 * financial login, then either reports success or clears the financial account and launches login.
 * callService wraps every lookup, so a missing service or missing parameter reports false to the
 * one callback held since construction. notifyLoggedIn lets code outside the chain report an
 * outcome through that same callback.
 */
package com.cylelor.app.react.modules;

import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.cylelor.app.react.activities.InvestActivity;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.cylelor.module.registry.error.UnregisteredModuleException;

public class LoginTransaction {

  /**
   * Request codes sent as the "code" parameter when launching the verification screen (1) and the
   * login screen (2).
   */
  public final static int REQUEST_VERIFY_MOBILE = 1;
  public final static int REQUEST_LOGIN = 2;
  public final static String EXTRA_KEY_LOGIN_TRANSACTION = "extra_login_transaction";

  private InvestActivity activity;
  /**
   * Callback from the script side: failure paths in the chain invoke it with false, and an
   * immediate success invokes it with true.
   */
  private Callback callback;

  public LoginTransaction(InvestActivity activity, Callback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  /**
   * Errors from the lookup or the call are handled here instead of thrown, so the caller goes on
   * after this returns. In start, for example, startVerify still runs even if ClearAccountService
   * is unregistered.
   */
  private void callService(String name, ServiceCall call) {
    try {
      ModuleService service = ModuleRegistry.getInstance().getService(name);
      service.makeServiceCall(call);
    } catch (UnregisteredModuleException e) {
      Log.v("EXCEPTION", "Request Service Fail.");
      Log.v("EXCEPTION", e.getMessage());
      Toast.makeText(activity, "本应用未集成此功能", Toast.LENGTH_SHORT).show();
      callback.invoke(false);
    } catch (MissingParameterException e) {
      Log.v("EXCEPTION", e.getMessage());
      callback.invoke(false);
    }
  }

  public void notifyLoggedIn(Boolean successful) {
    callback.invoke(successful);
  }

  public void start() {
    callService("com.cylelor.module.service.winnerapplication.IsNeedPerfectUserInfoService", new ServiceCall() {
      @Override
      public void onError(String errorInfo) {
        Log.v("ERROR", "Call IsNeedPerfectUserInfoService in LoginTransaction failed, for reason: " + errorInfo);
        callback.invoke(false);
      }

      @Override
      public void onResult(final String resultInfo) {
        Log.v("INFO", "Call IsNeedPerfectUserInfoService successfully in LoginTransaction.");
        // Result strings must match exactly, including case; any value other than "TRUE" or
        // "FALSE" ends the chain without invoking the callback.
        if (resultInfo.equals("TRUE")) {
          // The clear is requested before verification and its outcome is only logged; startVerify
          // runs right after the request either way.
          callService("com.cylelor.module.service.accountmanager.ClearAccountService", new ServiceCall() {
            @Override
            public void onError(String errorInfo) {
              Log.v("ERROR", "Call ClearAccountService in LoginTransaction failed, for reason: " + errorInfo);
            }

            @Override
            public void onResult(final String resultInfo) {
              Log.v("INFO", "Call ClearAccountService successfully in LoginTransaction.");
            }
          });
          startVerify();
        } else if (resultInfo.equals("FALSE")) {
          callService("com.cylelor.module.service.accountmanager.CheckLoginFinancialService", new ServiceCall() {
            @Override
            public void onError(String errorInfo) {
              Log.v("ERROR", "Call CheckLoginFinancialService in LoginTransaction failed, for reason: " + errorInfo);
              callback.invoke(false);
            }

            @Override
            public void onResult(final String resultInfo) {
              Log.v("INFO", "Call CheckLoginFinancialService successfully in LoginTransaction.");
              // An exact "TRUE" reports success at once with no screen launched; any other value
              // clears the financial account and opens the login screen.
              if (resultInfo.equals("TRUE")) {
                notifyLoggedIn(true);
              } else {
                callService("com.cylelor.module.service.accountmanager.ClearFinancialAccountService", new ServiceCall() {
                  @Override
                  public void onError(String errorInfo) {
                    Log.v("ERROR", "Call ClearFinancialAccountService in LoginTransaction failed, for reason: " + errorInfo);
                  }

                  @Override
                  public void onResult(final String resultInfo) {
                    Log.v("INFO", "Call ClearFinancialAccountService successfully in LoginTransaction.");
                  }
                });
                startLogin();
              }
            }
          });

        }
      }
    });
  }

  public void startVerify() {
    ServiceCall serviceCall = new ServiceCall() {
      @Override
      public void onError(String errorInfo) {
        Log.v("ERROR", "Start verify activity failed in LoginTransaction, for reason:" + errorInfo);
      }

      @Override
      public void onResult(String resultInfo) {
        Log.v("INFO", "Start verify activity successfully in LoginTransaction.");
      }
    };
    // Launch parameters are an origin name/value pair, the host activity and request code 1. A
    // successful launch is only logged, so this step does not invoke the callback.
    serviceCall.setParam("name", "origin");
    serviceCall.setParam("value", "originInvest");
    serviceCall.setParam("activity", activity); // Should be a Activity
    serviceCall.setParam("code", REQUEST_VERIFY_MOBILE);
    callService("com.cylelor.module.service.startactivityforresult.FzzqPhoneNumLoginActivityService", serviceCall);
  }

  public void startLogin() {
    ServiceCall serviceCall = new ServiceCall() {
      @Override
      public void onError(String errorInfo) {
        Log.v("ERROR", "Start login activity failed in LoginTransaction, for reason:" + errorInfo);
      }

      @Override
      public void onResult(String resultInfo) {
        Log.v("INFO", "Start login activity successfully in LoginTransaction.");
      }
    };
    serviceCall.setParam("name", "origin");
    serviceCall.setParam("value", "originInvest");
    serviceCall.setParam("activity", activity); // Should be a Activity
    // Same parameters as startVerify, except for request code 2 and the login service; a failed
    // launch is only logged.
    serviceCall.setParam("code", REQUEST_LOGIN);
    callService("com.cylelor.module.service.startactivityforresult.LoginActivityService", serviceCall);
  }
}
