/*
 * Forwards each message that carries an object to the registered stock query service, together
 * with the owning activity and the navigation module's last query event id. The service's results
 * and errors are only logged, and an unregistered service causes a short toast. The module has to
 * be set through setModule before messages arrive, because every forwarded message reads the event
 * id from it.
 */
package com.cylelor.app.react.activities;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cylelor.app.react.modules.FZNavigationModule;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.cylelor.module.registry.error.UnregisteredModuleException;

public class StockQueryHandler extends Handler {
    private FZNavigationModule module = null;
    private InvestActivity     activity = null;

    public StockQueryHandler(InvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages whose obj is null are ignored entirely.
        if (null != msg.obj) {
            try {
                ServiceCall stockQueryServiceCall = new ServiceCall() {

                    @Override
                    public void onError(String error) {
                        Log.v("ERROR", "Stock query failed in StockQueryHandler, for reason: " + error);
                    }

                    @Override
                    public void onResult(String message) {
                        Log.v("INFO", "Stock query successfully in StockQueryHandler.");
                    }
                };

                // 执行查询服务.
                stockQueryServiceCall.setParam("message", msg);
                stockQueryServiceCall.setParam("activity", activity);
                // The event id is read when the message is handled, not when it was posted, so it
                // is the module's latest value.
                stockQueryServiceCall.setParam("eventId",  module.getLastQueryEventId());

                ModuleRegistry
                    .getInstance()
                    .getService("com.cylelor.module.service.StockQueryService")
                    .makeServiceCall(stockQueryServiceCall);
            } catch (UnregisteredModuleException e) {
                Log.v("EXCEPTION", "Request Service Fail.");
                Log.v("EXCEPTION", e.getMessage());
                Toast.makeText(activity, "本应用未集成此功能", Toast.LENGTH_SHORT).show();
            } catch (MissingParameterException e) {
                Log.v("EXCEPTION", e.getMessage());
            }
        }
    }

    public void setModule(FZNavigationModule module) {
        this.module = module;
    }
}
