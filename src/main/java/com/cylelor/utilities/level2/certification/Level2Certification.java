/*
 * Keeps one certification object per process that registers, logs in, refreshes and logs out a
 * level-2 license by POSTing to server paths, and publishes the outcome as a CertificationStatus
 * through the inherited state holder. login() and its retries go through actionDispatcher, while
 * register() and the refresh timer call sendRequest directly. Each request first sets PENDING,
 * then the handler for that action sets the final state and notifies listeners. A successful login
 * or refresh stores the returned data and starts a CountDownTimer whose length is that data's time
 * in seconds. When the timer finishes it sends REFRESH, so refreshing repeats until a status
 * failure, reset(), register() or login() stops it.
 */
package com.cylelor.utilities.level2.certification;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.connection.ConnectionManager;
import com.cylelor.utilities.level2.certification.data.Level2CertificationData;
import com.cylelor.utilities.level2.core.ActiveToken;
import com.cylelor.utilities.level2.state.Level2StateHolder;
import com.cylelor.utilities.level2.task.Level2Task;
import com.cylelor.utilities.level2.task.Level2TaskDispatcher;
import com.cylelor.utilities.level2.task.Level2TaskPayload;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.exception.RequestException;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 2档登陆注册 license管理
 */
@SuppressWarnings("ClassWithTooManyMethods")
public class Level2Certification extends Level2StateHolder<CertificationStatus> {
    /**
     * Read once when the class is initialized and used as the base URL of every request.
     */
    private static final String APP_KEY = AppSettings.getInstance().getBaseUrl();
    private static final String TAG = Level2Certification.class.getSimpleName();
    /**
     * reset() sets this back to null, so the next getInstance call builds a fresh object that
     * starts in UNKNOWN.
     */
    private static Level2Certification instance = null;


    /**
     * Wraps each Action2 in a Level2Task whose execute runs sendRequest; login() and the login
     * retries go through here.
     */
    final Level2TaskDispatcher<Action2> actionDispatcher = new Level2TaskDispatcher<Action2>() {
        @Override
        protected Level2Task<Action2> createTask(Action2 action) {
            return new Level2Task<Action2>(action) {
                @Override
                protected void execute(Action2 payload) {
                    sendRequest(payload);
                }
            };
        }
    };
    /**
     * Used for the device headers, the active token and the analytics parameters.
     */
    final Context context;
    /**
     * Set only by a successful login or refresh. It supplies the aliveToken header and the refresh
     * interval, and REFRESH and LOGOUT send nothing while it is null.
     */
    private Level2CertificationData certificationData = null;
    /**
     * Holds at most one pending refresh; it is nulled whenever it finishes or is cancelled, so
     * getRefreshTimer builds a new one.
     */
    CountDownTimer refreshTimer = null;
    /**
     * Counts retried LOGIN failures; a successful login and each call to login() set it back to
     * zero.
     */
    int retryCount = 0;
    /**
     * Set on each successful login or refresh.
     */
    private ConnectionManager storage = null;

    private Level2Certification(Context context) {
        super(CertificationStatus.UNKNOWN);
        this.context = context;
    }

    /**
     * Lazy singleton: the context from the first call is kept, and later contexts are ignored
     * until reset().
     */
    public static Level2Certification getInstance(Context context) {
        if (instance == null) {
            instance = new Level2Certification(context);
        }
        return instance;
    }

    /**
     * Builds the headers, path and result handler for one action, then fires an asynchronous POST;
     * the outcome arrives later through the handler, not as a return value.
     */
    private void sendRequest(Action2 action) {

        // isCertified treats PENDING as certified only while the base state is SUCCESS.
        setPendingState(CertificationStatus.PENDING);
        String path = "api/level2/user/register";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Op-Station", DeviceInfo.getDeviceInfo(this.context));
        headers.put("User-Agent", DeviceInfo.getUserAgent(this.context, true));
        // Both need the alive token from the last login, so without stored data the method returns
        // before any request is made.
        if (action == Action2.REFRESH || action == Action2.LOGOUT) {
            if (this.certificationData == null)
                return;
            headers.put("aliveToken", this.certificationData.getToken());
        } else if (action == Action2.REGISTER) {
            // LOGIN carries only the device headers; REGISTER adds a token built from the context.
            headers.put("activeToken", ActiveToken.buildToken(this.context));
        }
        StandardInfoHandler callback;
        switch (action) {
            case REGISTER:
                path = "api/level2/user/register";
                callback = new RegisterCallback();
                break;
            case LOGIN:
                path = "api/level2/user/login";
                callback = new LoginCallback() {
                    @Override
                    public void onFailure(Exception error) {
                        logError(error);
                        if (error instanceof RequestException) {
                            RequestException requestException = (RequestException) error;
                            Map<String, String> paramsLog = new HashMap<>();
                            paramsLog.put("phoneNumber", DeviceInfo.getUserTelephone(context));
                            paramsLog.put("errorCode", String.valueOf(requestException.getErrorCode()));
                            paramsLog.put("errorMessage", requestException.getMessage());
                            Analytics.trackEventWithParams("250003", paramsLog);

                            if (requestException.getErrorType() == RequestException.ErrorType.REQUEST_ERROR_TIMEOUT
                                    || requestException.getErrorType() == RequestException.ErrorType.RESPONSE_ERROR_INNER_ISSUES) {
                                // login() starts the count at 0, so the first and second timeouts
                                // redispatch (count 1 and 2), and the third reaches 3, fails the
                                // test and falls through to UNKNOWN: three attempts in total.
                                if (++retryCount < 3) {
                                    // Returns without a new state, so listeners keep seeing
                                    // PENDING while the retry runs.
                                    actionDispatcher.dispatch(action);
                                    return;
                                }
                            }
                        } else if (error instanceof HttpStatusException) {
                            HttpStatusException httpError = (HttpStatusException) error;
                            // 400, 401 and 402 become ILLEGAL, EXPIRED and KICKOFF with the
                            // server's message; 403 becomes UNREGISTERED, and any other code
                            // becomes UNKNOWN.
                            switch (httpError.getStatusCode()) {
                                case 400:
                                    setState(CertificationStatus.ILLEGAL, httpError.getMessage());
                                    break;
                                case 401:
                                    setState(CertificationStatus.EXPIRED, httpError.getMessage());
                                    break;
                                case 402:
                                    setState(CertificationStatus.KICKOFF, httpError.getMessage());
                                    break;
                                case 403:
                                    setState(CertificationStatus.UNREGISTERED);
                                    break;
                                default:
                                    setState(CertificationStatus.UNKNOWN);
                                    break;
                            }
                            notifyListeners();
                            return;
                        }
                        // Reached by other request error types, by a timeout after the retries run
                        // out, and by any exception that is neither type.
                        setState(CertificationStatus.UNKNOWN);
                        notifyListeners();
                    }
                };
                break;
            case REFRESH:
                path = "api/level2/user/refresh";
                // Shares the success path with LOGIN. A status error maps to states as login does;
                // any other error schedules another refresh with the stored interval and leaves
                // the state unchanged.
                callback = new LoginCallback() {
                    @Override
                    public void onFailure(Exception error) {
                        logError(error);
                        if (error instanceof HttpStatusException) {
                            HttpStatusException httpError = (HttpStatusException) error;
                            switch (httpError.getStatusCode()) {
                                case 400:
                                    setState(CertificationStatus.ILLEGAL, httpError.getMessage());
                                    break;
                                case 401:
                                    setState(CertificationStatus.EXPIRED, httpError.getMessage());
                                    break;
                                case 402:
                                    setState(CertificationStatus.KICKOFF, httpError.getMessage());
                                    break;
                                case 403:
                                    setState(CertificationStatus.UNREGISTERED);
                                    break;
                                default:
                                    setState(CertificationStatus.UNKNOWN);
                                    break;
                            }
                            notifyListeners();
                        } else {
                            // Clearing first makes getRefreshTimer build a new timer instead of
                            // returning the one still held.
                            refreshTimer = null;
                            getRefreshTimer().start();
                        }
                    }
                };
                break;
            case LOGOUT:
                path = "api/level2/user/logout";
                callback = new LogoutCallback();
                break;
            default:
                callback = new RegisterCallback();
                break;
        }
        // Sent empty; all request data travels in the headers.
        HashMap<String, Object> params = new HashMap<>();

        RequestTask task = new RequestTask.DnsRequestBuilder()
                .setBaseUrl(APP_KEY)
                .setPath(path)
                .setHeaders(headers)
                .setMethod(RequestMethods.HttpMethod.POST)
                .setParams(params)
                .build();
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(callback)
                .setTask(task)
                .execute();
    }

    /**
     * Substitutes an empty string when the exception has no message.
     */
    private void logError(Exception error) {
        Log.e(TAG, error.getMessage() == null ? "" : error.getMessage(), error);
    }

    /**
     * Same result as getInstance: it returns the existing object or creates it.
     */
    public static Level2Certification getOrCreate(Context context) {
        return instance == null ? getInstance(context) : instance;
    }

    /**
     * Needs certificationData to be set. Total length and tick interval are both time × 1000 ms,
     * so onTick does not run before onFinish; for example, a time of 300 gives one refresh after
     * 300000 ms (five minutes).
     */
    final CountDownTimer getRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new CountDownTimer(this.certificationData.getTime() * 1000, this.certificationData.getTime() * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Cleared before sending, so the refresh handler's restart builds a new timer.
                    refreshTimer = null;
                    sendRequest(Action2.REFRESH);
                }
            };
        }
        return refreshTimer;
    }

    /**
     * Stops the refresh cycle and drops the singleton; this object's own state is left as it is.
     */
    public void reset() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        instance = null;
    }

    /**
     * && binds tighter than ||, so this is true for SUCCESS, or for PENDING while the base state
     * is SUCCESS, as during a refresh after a login.
     */
    public boolean isCertified() {
        return getCurrentState() == CertificationStatus.SUCCESS
                || getCurrentState() == CertificationStatus.PENDING
                && getBaseState() == CertificationStatus.SUCCESS;
    }


    /**
     * The state the screens switch on (see getCurrentState).
     */
    public CertificationStatus getState() {
        return getCurrentState();
    }

    /**
     * Same value as getState.
     */
    public CertificationStatus getStatus() {
        return getCurrentState();
    }

    /**
     * Stops any refresh and sends directly, not through the dispatcher, so a failed register is
     * not retried.
     */
    public void register() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        sendRequest(Action2.REGISTER);
    }

    /**
     * Cancels a pending refresh so none fires during the new login, and resets retryCount so each
     * call gets a full retry budget.
     */
    public void login() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        Map<String, String> paramsLog = new HashMap<>();
        paramsLog.put("phoneNumber", DeviceInfo.getUserTelephone(context));
        Analytics.trackEventWithParams("250002", paramsLog);

        retryCount = 0;
        actionDispatcher.dispatch(Action2.LOGIN);
    }

    /**
     * The four requests sendRequest knows; each selects a path, extra header and result handler
     * there.
     */
    enum Action2 implements Level2TaskPayload {
        REGISTER,
        LOGIN,
        REFRESH,
        LOGOUT
    }

    /**
     * Failures are logged and set UNKNOWN, as a failed login does, and listeners are notified.
     */
    private class RegisterCallback extends StandardInfoHandler<Void> {

        @Override
        public Type getTypeClass() {
            // Parses a standard response whose payload is Void.
            return new TypeToken<StandardHttpResponse<Void>>() {
            }.getType();
        }

        public void onRegisterSuccess(Void info) {
            // No timer is started here; a login must follow to get certification data.
            setState(CertificationStatus.REGISTERED);
            notifyListeners();
        }

        @Override
        public void onFailure(Exception error) {
            logError(error);
            setState(CertificationStatus.UNKNOWN);
            notifyListeners();
        }

        @Override
        public void successWithStandardResponse(Void info) {
            onRegisterSuccess(info);
        }
    }

    /**
     * Success changes nothing; failure is logged and sets LOGOUT.
     */
    private class LogoutCallback extends StandardInfoHandler<Void> {

        @Override
        public Type getTypeClass() {
            return new TypeToken<StandardHttpResponse<Void>>() {
            }.getType();
        }

        public void onLogoutSuccess(Void info) {
        }

        @Override
        public void onFailure(Exception error) {
            logError(error);
            setState(CertificationStatus.LOGOUT);
        }

        @Override
        public void successWithStandardResponse(Void info) {
            onLogoutSuccess(info);
        }
    }

    /**
     * Common success handling for LOGIN and REFRESH; each use supplies its own onFailure.
     */
    abstract class LoginCallback extends StandardInfoHandler<Level2CertificationData> {
        @Override
        public Type getTypeClass() {
            // Parses the payload as Level2CertificationData, which onLoginSuccess stores.
            return new TypeToken<StandardHttpResponse<Level2CertificationData>>() {
            }.getType();
        }

        public void onLoginSuccess(Level2CertificationData info) {
            Level2Certification.this.storage = ConnectionManager.getOrCreate(Level2Certification.this.context);
            Level2Certification.this.certificationData = info;
            setState(CertificationStatus.SUCCESS);
            notifyListeners();

            // Nulled so the new timer is built from the interval in the newly stored data.
            refreshTimer = null;
            // Clears the login retry count so a later login failure gets the full three attempts.
            retryCount = 0;
            getRefreshTimer().start();
        }

        @Override
        public void successWithStandardResponse(Level2CertificationData info) {
            onLoginSuccess(info);
        }
    }
}
