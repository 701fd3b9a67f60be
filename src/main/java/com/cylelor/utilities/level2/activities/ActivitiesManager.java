/*
 * Fetches a list of activity records over HTTP and publishes it as listener state. fetch() hands
 * the single GETINFO action to a task dispatcher. Its task adds device headers and an active
 * token, then POSTs an empty parameter map to the activity path on the configured host. On a
 * standard response, the handler flattens the records into one string for a module service call.
 * It then wraps the list in ActivitiesNotifyData, stores it with setState and notifies listeners.
 */
package com.cylelor.utilities.level2.activities;

import android.content.Context;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.activities.handler.ActivitiesResponseHandler;
import com.cylelor.utilities.level2.activities.data.Level2ActivitiesData;
import com.cylelor.utilities.level2.core.ActiveToken;
import com.cylelor.utilities.level2.state.Level2StateHolder;
import com.cylelor.utilities.level2.task.Level2Task;
import com.cylelor.utilities.level2.task.Level2TaskDispatcher;
import com.cylelor.utilities.level2.task.Level2TaskPayload;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivitiesManager extends Level2StateHolder<ActivitiesNotifyData> {

    private static ActivitiesManager instance = null;
    private Context context;
    /**
     * Read once when the class loads and used as the request host, so a later change to the base
     * URL in AppSettings is not seen.
     */
    private final static String appKey = AppSettings.getInstance().getBaseUrl();

    private final Level2TaskDispatcher<ActivitiesAction> loader = new Level2TaskDispatcher<ActivitiesAction>() {
        @Override
        protected Level2Task<ActivitiesAction> createTask(final ActivitiesAction payload) {
            return new Level2Task<ActivitiesAction>(payload) {
                @Override
                protected void execute(final ActivitiesAction action) {
                    String path = "";
                    ActivitiesResponseHandler handler = null;
                    HashMap<String, String> headers = new HashMap<>();
                    // Both device headers go on every request, and activeToken is added only for
                    // GETINFO.
                    headers.put("Op-Station", DeviceInfo.getDeviceInfo(context));
                    headers.put("User-Agent", DeviceInfo.getUserAgent(context, true));
                    switch (action) {
                        case GETINFO:
                            if (action == ActivitiesAction.GETINFO) {
                                headers.put("activeToken", ActiveToken.buildToken(context));
                            }
                            path = "/api/level2/activity/getinfo";
                            handler = new ActivitiesResponseHandler() {
                                public void onDataReceived(ArrayList<Level2ActivitiesData> data) {
                                    // The service call's result and error callbacks do nothing, so
                                    // its outcome cannot affect the state update below.
                                    ServiceCall serviceCall = new ServiceCall() {
                                        @Override
                                        public void onResult(String data) {

                                        }

                                        @Override
                                        public void onError(String error) {

                                        }
                                    };
                                    // Each record adds three fields, each ended by form feed and
                                    // newline: id 7, hasReceive true and activity "sign" give
                                    // "7\f\ntrue\f\nsign\f\n", and an empty list leaves an empty
                                    // string.
                                    String s = "";
                                    for (Level2ActivitiesData d : data
                                         ) {
                                        s = s + String.valueOf(d.getId()) + "\f\n"
                                                + String.valueOf(d.isHasReceive()) + "\f\n"
                                                + d.getActivity() + "\f\n";
                                    }
                                    serviceCall.setParam("handler", s);
                                    serviceCall.setParam("type", "activities");
                                    // Failure to find or call the service is printed and
                                    // swallowed, so the list still reaches listeners.
                                    try {
                                        ModuleRegistry.getInstance().getService("com.cylelor.module.service.winnerapplication.Level2ActivitiesService").makeServiceCall(serviceCall);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A new wrapper replaces the state before notification, so
                                    // listeners read the fresh list.
                                    ActivitiesNotifyData notifyData = new ActivitiesNotifyData();
                                    notifyData.setDataList(data);
                                    ActivitiesManager.this.setState(notifyData);
                                    ActivitiesManager.this.notifyListeners();
                                }

                                @Override
                                public void successWithStandardResponse(ArrayList<Level2ActivitiesData> data) {
                                    onDataReceived(data);
                                }
                            };
                            break;
                        // With GETINFO as the only action, this branch is not reached; it would
                        // leave path empty and handler null.
                        default:
                            break;
                    }
                    RequestTask httpTask = new RequestTask.DnsRequestBuilder().host(appKey).path(path)
                            .headers(headers).method(RequestMethods.HttpMethod.POST).params(new HashMap<String, Object>()).timeout(1000).build();
                    new HttpRequest.RequestBuilder().requestType(RequestType.HTTP).handler(handler).task(httpTask).execute();
                }
            };
        }
    };

    /**
     * Initial state is null until the first successful fetch stores an ActivitiesNotifyData.
     */
    private ActivitiesManager(Context context) {
        super(null);
        this.context = context;
    }

    /**
     * The Context is used only on first creation; later calls ignore the argument and return the
     * existing manager.
     */
    public static ActivitiesManager getInstance(Context context) {
        if (instance == null) {
            instance = new ActivitiesManager(context);
        }
        return instance;
    }

    public static ActivitiesManager getOrCreate(Context context) {
        return instance == null ? getInstance(context) : instance;
    }

    /**
     * Returns nothing; the fetched list reaches callers only through listener notification.
     */
    public void fetch() {
        loader.dispatch(ActivitiesAction.GETINFO);
    }

    /**
     * Clears only the static reference, so the next getInstance builds a new manager from the
     * Context it receives, while references already held keep the old one.
     */
    public void reset() {
        instance = null;
    }

    private enum ActivitiesAction implements Level2TaskPayload {
        GETINFO
    }
}
