/*
 * Keeps one process-wide registration with the cloud SDK and publishes its progress as a
 * ConnectionStatusType through the inherited broadcaster state. Creating the instance sets up
 * AppInfo and sends the first register request at once. Each reply moves the state to CONNECTED or
 * NOT_CONNECTED and updates a failure counter. That counter limits how many more sendRegister
 * calls are actually sent.
 */
package com.cylelor.utilities.level2.connection;

import android.content.Context;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.level2.notification.Level2Broadcaster;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.drateto.core.AppInfo;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;

import java.util.HashMap;
import java.util.Map;

public class L2ConnectionManager extends Level2Broadcaster<ConnectionStatusType> {
    /**
     * Set once by createInstance; getInstance returns null until then.
     */
    private static L2ConnectionManager connectionManager = null;
    private Context mContext;
    private int retryTimes = 0;

    public static L2ConnectionManager createInstance(Context context) {
        if (connectionManager == null) {
            connectionManager = new L2ConnectionManager(context);
        }
        return connectionManager;
    }

    public static L2ConnectionManager getInstance() {
        return connectionManager;
    }

    private L2ConnectionManager(Context context) {
        // Starting at PENDING keeps the state non-null, so listeners added before the first reply
        // still get a value from startListening.
        super(ConnectionStatusType.PENDING);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        retryTimes = 0;

        // Init SH Cloud SDK
        AppInfo.build(context);
        AppInfo.appKey = Config.getInstance().getSHCloudAppKey();
        sendRegister();
    }

    /**
     * Send Registry request to SH Cloud.
     */
    public void sendRegister() {
        // Sends only while retryTimes is 0 to 3. After four failures in a row (retryTimes 4),
        // later calls are ignored. The counter is reset only by a successful reply or by init, and
        // nothing here re-sends on its own.
        if (retryTimes <= 3) {
            setState(ConnectionStatusType.PENDING);
            RegisterRequest registerRequest = new RegisterRequest();
            registerRequest.send(Config.getInstance().getSHCloudAppKey(), "2", mContext, new IResponseCallback() {
                @Override
                public void callback(Response response) {
                    RegisterResponse registered = (RegisterResponse) response;
                    if (registered.sucess) {
                        setState(ConnectionStatusType.CONNECTED);
                        retryTimes = 0;
                    } else {
                        // The failure reason is sent to analytics before the state changes, then
                        // counted toward the limit above.
                        registerLevel2FailedEvent(registered.message);
                        setState(ConnectionStatusType.NOT_CONNECTED);
                        retryTimes++;
                    }
                }

                @Override
                public void exception(int code, String message) {
                    registerLevel2FailedEvent(message);
                    setState(ConnectionStatusType.NOT_CONNECTED);
                    retryTimes++;
                }
            });
        }
    }

    private void registerLevel2FailedEvent(String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("registerFailedReason", msg);
        AnalyticsUtil.onEvent("700091", map);
    }
}
