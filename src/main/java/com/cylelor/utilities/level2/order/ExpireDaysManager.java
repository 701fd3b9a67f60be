/*
 * Fetches the level-2 order expire days from the server and publishes them as observable state.
 * refreshExpireDays posts a task through an Android Handler. The task sends a POST with device and
 * token headers. The response reaches the listener field, which forwards the value to a service in
 * another module, stores it with setState and then calls notifyListeners. One shared instance
 * keeps the Context and the state until reset clears the static reference.
 */
package com.cylelor.utilities.level2.order;

import android.content.Context;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.core.ActiveToken;
import com.cylelor.utilities.level2.order.data.Level2ExpireDays;
import com.cylelor.utilities.level2.order.handler.ExpireDaysHandler;
import com.cylelor.utilities.level2.state.Level2StateHolder;
import com.cylelor.utilities.level2.task.Level2Task;
import com.cylelor.utilities.level2.task.Level2TaskDispatcher;
import com.cylelor.utilities.level2.task.Level2TaskPayload;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.HashMap;

/**
 * Level2 Expire Days manager
 */
public class ExpireDaysManager extends Level2StateHolder<Level2ExpireDays> {

    /**
     * Created on the first getInstance or obtain call; the Context given on later calls is
     * ignored.
     */
    private static ExpireDaysManager instance = null;
    private final Context context;
    /**
     * Read once when the class initializes, so later changes to the app settings' base URL are not
     * seen here.
     */
    private static final String baseUrl = AppSettings.getInstance().getBaseUrl();

    /**
     * Starts without a state until the expire days are received.
     */
    private ExpireDaysManager(Context context) {
        // A null state makes notifyListeners return early and addListener skip the initial
        // notification until the first response is stored.
        super(null);
        this.context = context;
    }

    public static ExpireDaysManager getInstance(Context context) {
        // Reuses the existing instance, so the Context passed the first time is the one kept for
        // every request.
        if (instance == null) instance = new ExpireDaysManager(context);
        return instance;
    }

    public static ExpireDaysManager obtain(Context context) {
        // Same result as getInstance: the existing instance, or a new one built from this Context.
        return (instance == null) ? getInstance(context) : instance;
    }

    //////////////////////////////////////////////////////////////////////////////

    /**
     * Does not block on data retrieval; listeners are notified when the response arrives.
     */
    public void refreshExpireDays() {
        // Returns at once; the task runs later on the thread whose Looper backed the dispatcher's
        // Handler, which is the thread that first built this instance.
        dispatcher.dispatch(Trigger.Void);
    }

    /**
     * Reset singleton instance
     */
    public void reset() {
        // Only drops the static reference; the old object keeps its state and listeners, and the
        // next getInstance builds a fresh one.
        ExpireDaysManager.instance = null;
    }

    //////////////////////////////////////////////////////////////////////////////

    /**
     * Payload of the refresh task.
     */
    private enum Trigger implements Level2TaskPayload {
        /**
         * The only constant; the refresh needs no input, so execute ignores the payload.
         */
        Void
    }

    /**
     * Level2TaskDispatcher for executing tasks in sequence.
     */
    private final Level2TaskDispatcher<Trigger> dispatcher = new Level2TaskDispatcher<Trigger>() {
        @Override
        protected Level2Task<Trigger> createTask(final Trigger payload) {
            return new Level2Task<Trigger>(payload) {
                @Override
                protected void execute(Trigger payload) {
                    // Headers, including the active token, are rebuilt on each run, so every
                    // refresh sends current device info and a newly built token.
                    final HashMap<String, String> Headers = new HashMap<>();
                    Headers.put("Op-Station", DeviceInfo.getDeviceInfo(context));
                    Headers.put("User-Agent", DeviceInfo.getUserAgent(context,true));
                    Headers.put("activeToken", ActiveToken.buildToken(context));
                    // Sent empty; the endpoint gets no body parameters.
                    final HashMap<String, Object> params = new HashMap<>();

                    // The listener field receives the parsed response; it is read when the task
                    // runs, after construction has assigned it.
                    new HttpRequest.RequestBuilder()
                            .type(RequestType.HTTP)
                            .handler(listener)
                            .task(new RequestTask.DnsRequestBuilder()
                                    .url(baseUrl)
                                    .path("api/level2/order/expiredays")
                                    .headers(Headers)
                                    .method(RequestMethods.HttpMethod.POST)
                                    .params(params)
                                    .build()).execute();
                }
            };
        }
    };

    private ExpireDaysHandler listener = new ExpireDaysHandler(){
        public void handleExpireDays(Level2ExpireDays expireDays) {
            // Both callbacks are empty, so the service's result or error has no effect here.
            ServiceCall call = new ServiceCall() {
                @Override
                public void onError(String s) {
                }

                @Override
                public void onResult(String s) {
                }
            };
            // The expire days go to the service as a string under "handler"; a null expireDays
            // throws here, before any state is stored.
            call.setParam("handler", String.valueOf(expireDays.getExpireDays()));
            call.setParam("type", "expired");
            // A failed service lookup or call is only printed, so the state update below still
            // happens.
            try {
                ModuleRegistry.getInstance().getService("com.cylelor.module.service.winnerapplication.Level2ActivitiesService").makeServiceCall(call);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // setState marks a change only when the value differs by equals, so an identical
            // response triggers no notification.
            setState(expireDays);
            notifyListeners();
        }

        @Override
        public void successWithStandardResponse(Level2ExpireDays o) {
            // Success path from the request; it hands the parsed data to handleExpireDays.
            handleExpireDays((Level2ExpireDays) o);
        }
    };
}
