/*
 * Fetches the Level 2 expire-day count from the server and broadcasts it as this manager's state.
 * retrieveExpeireDay hands the single request type to the runner. The runner's runnable posts to
 * the expire-days endpoint with station, user-agent and token headers, and routes the reply to
 * mHandler. On success the handler passes the days to a module service, then stores the result and
 * notifies listeners. The instance is a lazily created singleton that destroy clears.
 */
package com.cylelor.utilities.level2.order;

import android.content.Context;

import com.cylelor.app.config.Config;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.utilities.level2.api.Level2ActiveToken;
import com.cylelor.utilities.level2.notification.Level2Broadcaster;
import com.cylelor.utilities.level2.order.data.Level2ExpireDays;
import com.cylelor.utilities.level2.order.handler.Level2ExpireDaysHandler;
import com.cylelor.utilities.level2.runnable.ILevel2RunnableType;
import com.cylelor.utilities.level2.runnable.Level2Runnable;
import com.cylelor.utilities.level2.runnable.Level2Runner;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.parameter.HttpParameter;

import java.util.HashMap;

public class Level2OrderManager extends Level2Broadcaster<Level2ExpireDays> {
    private static Level2OrderManager orderManager;
    private final Context mContext;
    /**
     * Read once when the class is initialized, so the server address from Config stays fixed for
     * the life of the process.
     */
    private static final String baseURL = Config.getInstance().getServerAddress();
    private final Level2Runner<request_type> mRunner =new Level2Runner<request_type>() {
        @Override
        protected Level2Runnable<request_type> buildRunnable(request_type enumType) {
            return new Level2Runnable<request_type>(enumType) {
                @Override
                protected void retrieve(request_type enumType) {
            HashMap<String, String> l2Headers = new HashMap<>();
            l2Headers.put("Op-Station", PlatformUtils.getOpStation(Level2OrderManager.this.mContext));
            l2Headers.put("User-Agent", PlatformUtils.getUserAgent(Level2OrderManager.this.mContext, true));
            l2Headers.put("activeToken", Level2ActiveToken.buildToken(Level2OrderManager.this.mContext));

            HttpParameter requestParameters = new HttpParameter.Builder().baseURL(baseURL).appendURL("api/level2/order/expiredays")
                    .headers(l2Headers).callMethod(HttpAdapter.RequestMethod.POST).bodies(new HashMap<String, Object>()).Build();

            // Replies go to mHandler. That field is declared below but is read only when retrieve
            // runs, after construction has assigned it.
            RepoAccess expireDaysAccess = new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(Level2OrderManager.this.mHandler).Build(requestParameters);
            expireDaysAccess.execute();
                }
            };
        }
    };
    private enum request_type implements ILevel2RunnableType {
        Void
    }

    private Level2ExpireDaysHandler mHandler = new Level2ExpireDaysHandler() {
        @Override
        public void successWithStandardResponse(Level2ExpireDays level2ExpireDays) {
            ServiceCall moduleServiceCall = new ServiceCall() {
                @Override
                public void onResult(String result) {

                }

                @Override
                public void onError(String reason) {

                }
            };
            String datas = String.valueOf(level2ExpireDays.getExpireDays());
            moduleServiceCall.setParam("handler", datas);
            moduleServiceCall.setParam("type", "expired");
            // A failed service lookup or call is only printed, so the state update below still
            // happens.
            try {
                ModuleRegistry.getInstance().getService("com.cylelor.module.service.winnerapplication.Level2ActivitiesService").makeServiceCall(moduleServiceCall);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // setState flags a notification only when the value is not equal to the stored one, so
            // Notify skips a repeated equal result.
            Level2OrderManager.this.setState(level2ExpireDays);
            Level2OrderManager.this.Notify();
        }
    };

    public static Level2OrderManager createInstance(Context context) {
        if (orderManager == null) {
            orderManager = new Level2OrderManager(context);
        }
        return orderManager;
    }


    public static Level2OrderManager getInstance(Context context) {
        return orderManager == null ? createInstance(context) : orderManager;
    }

    private Level2OrderManager(Context context) {
        // The state starts null, so startListening adds listeners without calling them, and Notify
        // does nothing until the first successful reply.
        super(null);
        mContext = context;
    }

    public void retrieveExpeireDay() {
        mRunner.run(request_type.Void);
    }

    /**
     * Only drops the static reference; the next getInstance builds a new manager, with an empty
     * listener map, from the context it is given.
     */
    public void destroy() {
        orderManager = null;
    }
}
