/*
 * Maps navigation targets named by React Native scripts to native screens. Most targets become a
 * view-mapping constant name that is sent to the registry's const service, and that service's
 * result string goes to the activity's finishReactActivity. Targets of the form "stock:<code or
 * name>" instead start an asynchronous stock lookup, using a handler built by the activity. The
 * event ID that this request returns is kept in lastQueryEventId, and getLastQueryEventId reads it
 * back.
 */
package com.cylelor.app.react.modules;

import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.cylelor.app.react.activities.InvestActivity;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.cylelor.module.registry.error.UnregisteredModuleException;

public class FZNavigationModule extends ReactContextBaseJavaModule {

  private static final String MODULE_NAME = "FZNavigationManager";

  private InvestActivity reactActivity = null;
  /**
   * Holds -1 until the first stock lookup returns an ID, and each later lookup overwrites it.
   */
  private int lastQueryEventId = -1;

  public FZNavigationModule(ReactApplicationContext reactContext, InvestActivity reactActivity) {
    super(reactContext);
    this.reactActivity = reactActivity;
  }

  public int getLastQueryEventId() {
    return lastQueryEventId;
  }

  @Override
  public String getName() {
    return MODULE_NAME;
  }

  @ReactMethod
  public void navigateTo(String target) {

    Log.d("FZNavigationModule", "navigateTo: " + target);

    // Used by every branch except the stock one; only its "name" parameter changes from target to
    // target.
    ServiceCall serviceCall = new ServiceCall() {
      @Override
      public void onError(String errorInfo) {
        Log.v("ERROR", errorInfo);
      }

      @Override
      public void onResult(String resultInfo) {
        reactActivity.finishReactActivity(resultInfo);
      }
    };

    try {
      // This lookup runs before any branch, so if the const service is unregistered even a
      // "stock:" target ends in the toast.
      ModuleService viewMappingService = ModuleRegistry.getInstance().getService("com.cylelor.module.service.viewmapping.ConstService");
      // Named targets match without regard to case, but the "stock:" prefix must match exactly.
      if ("mystock".equalsIgnoreCase(target)) {
        serviceCall.setParam("name", "STOCK_MYSTOCK");
        viewMappingService.makeServiceCall(serviceCall);
      } else if ("price".equalsIgnoreCase(target)) {
        serviceCall.setParam("name", "STOCK_FUNCTION_GUIDE_QUOTE");
        viewMappingService.makeServiceCall(serviceCall);
      } else if ("trade".equalsIgnoreCase(target)) {
        serviceCall.setParam("name", "STOCK_TRADE");
        viewMappingService.makeServiceCall(serviceCall);
      } else if ("money".equalsIgnoreCase(target)) {
        serviceCall.setParam("name", "FZ_FINANCIAL");
        viewMappingService.makeServiceCall(serviceCall);
      } else if (target.startsWith("stock:")) {
        // Drops the six-character prefix: "stock:600000" gives "600000", and "stock:" alone gives
        // an empty query.
        String codeOrName = target.substring(6);
        ServiceCall stockQueryCall = new ServiceCall() {
          @Override
          public void onError(String errorInfo) {

          }

          @Override
          public void onResult(String resultInfo) {
            // The request service reports its event ID as a decimal string, which is parsed and
            // stored for getLastQueryEventId.
            lastQueryEventId = Integer.parseInt(resultInfo);
          }
        };
        // The lookup receives the handler the activity builds for this module, type 0 and the
        // query text.
        stockQueryCall.setParam("handler", reactActivity.getStockQueryHandler(this));
        stockQueryCall.setParam("type", 0);
        stockQueryCall.setParam("codeOrName", codeOrName);
        ModuleService requestCodeQueryService = ModuleRegistry.getInstance().getService("com.cylelor.module.service.requestapi.RequestCodeQueryService");
        requestCodeQueryService.makeServiceCall(stockQueryCall);
      } else if ("chat".equalsIgnoreCase(target)) {
        serviceCall.setParam("name", "FZ_MESSAGE");
        viewMappingService.makeServiceCall(serviceCall);
      } else if ("myLevel2Page".equalsIgnoreCase(target)) {
        serviceCall.setParam("name", "FZ_LEVEL2PAGE");
        viewMappingService.makeServiceCall(serviceCall);
      } else {
        // Any other target, such as "" or "home", falls back to the STOCK_HOME screen.
        serviceCall.setParam("name", "STOCK_HOME");
        viewMappingService.makeServiceCall(serviceCall);
      }
    } catch (UnregisteredModuleException e) {
      Log.v("EXCEPTION", "Request Service Fail.");
      Log.v("EXCEPTION", e.getMessage());
      Toast.makeText(reactActivity, "本应用未集成此功能", Toast.LENGTH_SHORT).show();
    } catch (MissingParameterException e) {
      Log.v("EXCEPTION", e.getMessage());
    }
  }
}
