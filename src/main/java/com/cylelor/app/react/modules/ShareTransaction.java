/*
 * Launches a share screen for a given URL through the registry's start-for-result share service.
 * If the service is missing, a parameter is missing or the launch fails, it reports false to the
 * callback it holds. A successful launch is only logged, and notifyLoggedIn lets outside code send
 * a result to the same callback.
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

public class ShareTransaction {

  public final static int REQUEST_VERIFY_MOBILE = 1;
  public final static int REQUEST_SHARE = 2;
  public final static String EXTRA_KEY_LOGIN_TRANSACTION = "extra_share_transaction";

  private InvestActivity activity;
  private String url;
  private Callback callback;

  public ShareTransaction(InvestActivity activity, String url, Callback callback) {
    this.activity = activity;
    this.url = url;
    this.callback = callback;
  }

  /**
   * Same handling as in the login chain: an unregistered service also shows a short toast, and
   * both caught exceptions report false.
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
    ServiceCall serviceCall = new ServiceCall() {
      @Override
      public void onError(String errorInfo) {
        Log.v("ERROR", "Start share activity failed in LoginTransaction, for reason:" + errorInfo);
        // A failed launch answers the callback with false, while a successful launch leaves it
        // uninvoked.
        callback.invoke(false);
      }

      @Override
      public void onResult(String resultInfo) {
        Log.v("INFO", "Start share activity successfully in ShareTransaction.");
      }
    };
    serviceCall.setParam("name", "origin");
    serviceCall.setParam("value", "originInvest");
    serviceCall.setParam("activity", activity); // Should be a Activity
    // Request code 2 and the URL to share go along with the origin tag and the host activity.
    serviceCall.setParam("code", REQUEST_SHARE);
    serviceCall.setParam("url", url);
    callService("com.cylelor.module.service.startactivityforresult.ShareActivityService", serviceCall);
  }
}
