/*
 * Singleton that drives the Level2 certification cycle over HTTP and broadcasts the resulting
 * CertificationStatusType to listeners. Each request marks the state PENDING without notifying,
 * posts to a register, login, refresh or logout endpoint and lets a per-request handler set the
 * outcome. A successful login or refresh stores the returned badge and starts a CountDownTimer
 * whose expiry sends a refresh, so the token is renewed every badge period until an HTTP status
 * failure, register, login or destroy breaks the chain. Login goes through a Level2Runner and
 * retries timeouts; other requests are sent by direct calls.
 */
package com.cylelor.utilities.level2.certification;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.level2.api.Level2ActiveToken;
import com.cylelor.utilities.level2.certification.data.Level2CertificationData;
import com.cylelor.utilities.level2.connection.L2ConnectionManager;
import com.cylelor.utilities.level2.notification.Level2Broadcaster;
import com.cylelor.utilities.level2.runnable.ILevel2RunnableType;
import com.cylelor.utilities.level2.runnable.Level2Runnable;
import com.cylelor.utilities.level2.runnable.Level2Runner;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.exception.RequestException;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.cylelor.utilities.user.UserInfoUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理HTTP认证流程和客户端Level2连接
 */
public class Level2CertificationManager extends Level2Broadcaster<CertificationStatusType> {

    /**
     * Read once when the class loads, so the endpoint base is fixed for the life of the process.
     */
    private static final String baseURL = Config.getInstance().getServerAddress();
    private static final String TAG = Level2CertificationManager.class.getSimpleName();
    private static Level2CertificationManager certificationManager = null;

    /**
     * Wraps each request type in a Level2Runnable whose retrieve calls retrievalCertification;
     * only LOGIN requests, including retries, go through it.
     */
    private final Level2Runner<request_type> mRunner = new Level2Runner<request_type>() {
        @Override
        protected Level2Runnable<request_type> buildRunnable(request_type request) {
            return new Level2Runnable<request_type>(request) {
                @Override
                protected void retrieve(request_type requestType) {
                    retrievalCertification(requestType);
                }
            };
        }
    };
    private final Context mContext;
    private Level2CertificationData mBadge = null;
    private CountDownTimer mTimer = null;
    /**
     * Count of login attempts that ended in a retryable RequestException; reset by login and by a
     * successful login or refresh.
     */
    private int mTimeoutCount = 0;
    private L2ConnectionManager connectionManager = null;

    /**
     * Service for Level2 certification
     */
    private Level2CertificationManager(Context context) {
        // Keeps the given context for headers, tokens and analytics; the broadcaster starts in
        // UNKNOWN.
        super(CertificationStatusType.UNKNOWN);
        this.mContext = context;
    }

    /**
     * Destroy Level2 Certification Service
     */
    public void destroy() {
        // Stops a pending refresh and drops the singleton reference, so the next getInstance
        // builds a fresh manager.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        certificationManager = null;
    }

    /**
     * 统一HTTP认证所产生的报错.
     */
    private void logAccessException(Exception e) {
        Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
    }

    private CountDownTimer getTimer() {
        if (mTimer == null) {
            // Interval equals duration, so onTick has nothing to do and only onFinish matters;
            // getTime is in seconds, e.g. 300 gives 300000 ms before the refresh. Needs a non-null
            // mBadge, which holds at both call sites: after a successful login or refresh, and
            // inside a refresh that only runs with a badge.
            mTimer = new CountDownTimer(mBadge.getTime() * 1000, mBadge.getTime() * 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // Cleared first so getTimer builds a new timer, with the current badge period,
                    // for the next cycle.
                    mTimer = null;
                    retrievalCertification(request_type.REFRESH);
                }
            };
        }
        return mTimer;
    }

    /**
     * HTTP认证请求和处理
     */
    private void retrievalCertification(final request_type request) {

        // Set without notifying listeners; after SUCCESS this is the state isSuccess still accepts
        // while a request is in flight.
        setStateWithoutNotify(CertificationStatusType.PENDING);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Op-Station", PlatformUtils.getOpStation(mContext));
        headers.put("User-Agent", PlatformUtils.getUserAgent(mContext, true));

        String apiURL;
        RepoHandler handler;

        switch (request) {

            case REGISTER:
                apiURL = "api/level2/user/register";
                handler = new RegisterHandler();
                // Registration carries a fresh encrypted token built from the login phone and the
                // current time.
                headers.put("activeToken", Level2ActiveToken.buildToken(mContext));
                break;
            case LOGIN:
                apiURL = "api/level2/user/login";
                handler = new CertificationHandler() {
                    @Override
                    public void onFailure(Exception ex) {
                        logAccessException(ex);
                        if (ex instanceof RequestException) {
                            RequestException e = (RequestException) ex;
                            Map<String, String> map = new HashMap<>();
                            map.put("phoneNumber", UserInfoUtils.getLoginPhone(mContext));
                            map.put("errorCode", String.valueOf(e.getCode()));
                            map.put("errorMessage", e.getMessage());
                            AnalyticsUtil.onEvent("250003", map);
                            // Only timeouts and inner server errors retry, and the increment is
                            // skipped for other types. Since login resets the count to 0, failures
                            // 1 and 2 retry and the third falls through to UNKNOWN, giving three
                            // attempts in all.
                            if ((e.getErrorType() == RequestException.ErrorType.REQUEST_ERROR_TIMEOUT ||
                                    e.getErrorType() == RequestException.ErrorType.RESPONSE_ERROR_INNER_ISSUES)
                                    && ++mTimeoutCount < 3) {
                                mRunner.run(request);
                                return;
                            }
                        } else if (ex instanceof HttpStatusException) {
                            HttpStatusException e = (HttpStatusException) ex;
                            // 400, 401 and 402 carry the server message into ILLEGAL, EXPIRED and
                            // KICKOFF; 403 means UNREGISTERED; any other code is UNKNOWN.
                            switch (e.getCode()) {
                                case 400:
                                    setState(CertificationStatusType.ILLEGAL, e.getMessage());
                                    break;
                                case 401:
                                    setState(CertificationStatusType.EXPIRED, e.getMessage());
                                    break;
                                case 402:
                                    setState(CertificationStatusType.KICKOFF, e.getMessage());
                                    break;
                                case 403:
                                    setState(CertificationStatusType.UNREGISTERED);
                                    break;
                                default:
                                    setState(CertificationStatusType.UNKNOWN);
                            }
                            Notify();
                            return;
                        }
                        // Reached for any other exception type and for a RequestException that is
                        // not retried.
                        setState(CertificationStatusType.UNKNOWN);
                        Notify();
                    }
                };
                break;
            case REFRESH:
                apiURL = "api/level2/user/refresh";
                handler = new CertificationHandler() {
                    @Override
                    public void onFailure(Exception ex) {
                        logAccessException(ex);
                        if (ex instanceof HttpStatusException) {
                            HttpStatusException e = (HttpStatusException) ex;
                            switch (e.getCode()) {
                                case 400:
                                    setState(CertificationStatusType.ILLEGAL, e.getMessage());
                                    break;
                                case 401:
                                    setState(CertificationStatusType.EXPIRED, e.getMessage());
                                    break;
                                case 402:
                                    setState(CertificationStatusType.KICKOFF, e.getMessage());
                                    break;
                                case 403:
                                    setState(CertificationStatusType.UNREGISTERED);
                                    break;
                                default:
                                    setState(CertificationStatusType.UNKNOWN);
                            }
                            Notify();
                        } else {
                            // Any failure other than an HTTP status keeps the old badge and tries
                            // again after another full badge period; HTTP status failures end the
                            // refresh cycle.
                            mTimer = null;
                            getTimer().start();
                        }
                    }
                };
                // Without a badge there is no aliveToken to send, so no request is made and the
                // state stays PENDING as set above.
                if (mBadge == null) {
                    return;
                }
                headers.put("aliveToken", mBadge.getToken());
                break;
            case LOGOUT:
            default:
                apiURL = "api/level2/user/logout";
                // Logout and any unlisted request type go to the logout endpoint.
                handler = new LogoutHandler();
                if (mBadge == null) {
                    return;
                }
                headers.put("aliveToken", mBadge.getToken());
                break;
        }

        // Every request is a POST with an empty body; all request data travels in headers.
        HttpParameter parameter = new HttpParameter.Builder()
                .baseURL(baseURL).appendURL(apiURL).headers(headers)
                .callMethod(HttpAdapter.RequestMethod.POST).bodies(new HashMap<>()).Build();

        RepoAccess access = new RepoAccess.Builder()
                .RepoType(RepoType.HTTP).ResponseHandler(handler)
                .Build(parameter);

        access.execute();
    }

    /**
     * INSTANCE
     *
     * @return SINGLETON object
     */
    public static Level2CertificationManager createInstance(Context context) {
        // The first context passed is kept for the manager's lifetime; later contexts are ignored
        // until destroy clears the instance.
        if (certificationManager == null) {
            certificationManager = new Level2CertificationManager(context);
        }
        return certificationManager;
    }

    public static Level2CertificationManager getInstance(Context context) {
        return certificationManager == null ? createInstance(context) : certificationManager;
    }

    public boolean isSuccess() {
        // Also counts PENDING when the previous state is SUCCESS, covering a refresh or login sent
        // while certified.
        return getState() == CertificationStatusType.SUCCESS ||
                (getState() == CertificationStatusType.PENDING && getPrevState() == CertificationStatusType.SUCCESS);
    }

    /**
     * 注册请求
     */
    public void register() {
        // Cancels any scheduled refresh so it cannot fire around registration; registration is
        // sent directly, not through the runner.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        retrievalCertification(request_type.REGISTER);
    }

    /**
     * 登录请求
     */
    public void login() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", UserInfoUtils.getLoginPhone(mContext));
        AnalyticsUtil.onEvent("250002", map);
        // Gives each login call a fresh retry budget.
        mTimeoutCount = 0;
        mRunner.run(request_type.LOGIN);
    }

    private enum request_type implements ILevel2RunnableType {
        REGISTER,
        LOGIN,
        REFRESH,
        LOGOUT,
    }

    /**
     * 注册处理
     */
    private class RegisterHandler extends GsonStandardHttpHandler<Void> {

        @Override
        public Type getTypeClass() {
            return new TypeToken<StandardHttpResponse<Void>>() {
            }.getType();
        }

        @Override
        public void successWithStandardResponse(Void info) {
            // After registered.
            setState(CertificationStatusType.REGISTERED);
            // Registration stores no badge and starts no timer.
            Notify();
        }

        @Override
        public void onFailure(Exception e) {
            logAccessException(e);
            setState(CertificationStatusType.UNKNOWN);
            Notify();
        }
    }

    /**
     * 登出处理
     */
    private class LogoutHandler extends GsonStandardHttpHandler<Void> {

        @Override
        public Type getTypeClass() {
            return new TypeToken<StandardHttpResponse<Void>>() {
            }.getType();
        }

        @Override
        public void successWithStandardResponse(Void info) {

        }

        @Override
        public void onFailure(Exception e) {
            logAccessException(e);
            // A failed logout sets LOGOUT without calling Notify; a successful logout changes no
            // state.
            setState(CertificationStatusType.LOGOUT);
        }
    }

    /**
     * 公共认证处理
     */
    private abstract class CertificationHandler extends GsonStandardHttpHandler<Level2CertificationData> {

        @Override
        public Type getTypeClass() {
            return new TypeToken<StandardHttpResponse<Level2CertificationData>>() {
            }.getType();
        }

        @Override
        public void successWithStandardResponse(Level2CertificationData badge) {

            // Shared by LOGIN and REFRESH: success creates the connection manager, replaces the
            // badge used for later aliveToken headers and the timer period, then notifies SUCCESS.
            connectionManager = L2ConnectionManager.createInstance(mContext);
            mBadge = badge;
            setState(CertificationStatusType.SUCCESS);
            Notify();

            // Timer
            mTimer = null;
            mTimeoutCount = 0;
            // The old timer reference was dropped so a new one is built from the new badge's
            // period, and the retry count is reset before the renewal timer starts.
            getTimer().start();
        }
    }
}
