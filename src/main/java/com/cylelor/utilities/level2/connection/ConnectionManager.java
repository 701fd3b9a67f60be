/*
 * Sends a RegisterRequest with the configured app key and exposes the outcome to listeners as a
 * ConnectionState. The first getOrCreate builds the singleton, sets up AppInfo from the context
 * and key, and immediately sends the first request. Each reply moves the state from PENDING to
 * CONNECTED or NOT_CONNECTED. Every failure reports its reason to analytics and increments a
 * counter that connect checks before sending again.
 */
package com.cylelor.utilities.level2.connection;

import android.content.Context;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.state.Level2StateHolder;
import com.drateto.core.AppInfo;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;

import java.util.HashMap;
import java.util.Map;

public class ConnectionManager extends Level2StateHolder<ConnectionState> {
    private static ConnectionManager instance = null;
    private Context context;
    /**
     * Counts failures since the last success; connect sends only while this is at most 3, so after
     * four consecutive failures every later connect call sends nothing.
     */
    private int retryCount = 0;
    private ConnectionManager(Context context) {
        super(ConnectionState.PENDING);
        initialize(context);
    }

    /**
     * Returns null until getOrCreate has created the instance.
     */
    public static ConnectionManager getInstance() {
        return instance;
    }

    public static ConnectionManager getOrCreate(Context context) {
        if (instance == null) {
            instance = new ConnectionManager(context);
        }
        return instance;
    }

    private void initialize(Context context) {
        this.context = context;
        retryCount = 0;
        AppInfo.build(context);
        AppInfo.appKey = AppSettings.getInstance().getString("SHCLOUD_APPKEY");
        connect();
    }

    private void reportFailure(String reason) {
        Map<String,String> map = new HashMap<>();
        map.put("registerFailedReason", reason);
        Analytics.trackEventWithParams("700091", map);
    }

    public void connect() {
        if (retryCount <= 3) {
            setState(ConnectionState.PENDING);
            RegisterRequest request = new RegisterRequest();
            request.send(AppSettings.getInstance().getString("SHCLOUD_APPKEY"), "2", context, new IResponseCallback() {
                @Override
                public void callback(Response response) {
                    // A reply of any type other than RegisterResponse would throw
                    // ClassCastException here.
                    RegisterResponse r = (RegisterResponse) response;
                    if (r.sucess) {
                        setState(ConnectionState.CONNECTED);
                        // Clearing the counter on success restores the full retry allowance.
                        retryCount = 0;
                    } else {
                        reportFailure(r.message);
                        setState(ConnectionState.NOT_CONNECTED);
                        ++retryCount;
                    }
                }

                @Override
                public void exception(int i, String s) {
                    reportFailure(s);
                    setState(ConnectionState.NOT_CONNECTED);
                    ++retryCount;
                }
            });
        }
    }
}
