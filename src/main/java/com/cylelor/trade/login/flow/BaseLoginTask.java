/*
 * Runs a trade-account login against the counter and turns its reply into a stored client session.
 * login sends the request that a subclass builds in createRequest. The watcher then either passes
 * the reply through buildResult to onLoginSuccess, or counts the failure in an encrypted
 * preference. onLoginSuccess saves the session, notifies the listener and schedules prepare; in
 * StockLoginTask, prepare ends in checkRiskAssessment, which fills the shared LoginInfo and calls
 * listener.onFinish. The inProgress flag allows one login at a time per instance, and the static
 * helpers also serve dispatchLogin, which rebuilds a session from a raw response by trade type.
 */
package com.cylelor.trade.login.flow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cylelor.app.storage.AccountStore;
import com.cylelor.app.xf.route.RequestParamsBuilder;
import com.cylelor.common.macs.LoginResponseWatcher;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.trade.login.api.NonTradingDayRequest;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.LoginRequest;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.LoginResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.braletor.upushsdk.UPushManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseLoginTask<T extends TradeRequest> implements LoginCallback {

    private static final String TAG = BaseLoginTask.class.getSimpleName();
    private final String loginType;
    /**
     * May be null; login, queryCustomerName, saveRememberAccount and reportLoginStart all check
     * for that and then do nothing or pass null.
     */
    protected final ColumnConfig tradeSession;
    protected final boolean allowRetry;
    protected final Context context;
    /**
     * One LoginInfo per task, written by saveAccountInfo and checkRiskAssessment and read back
     * through getLoginInfo.
     */
    protected final LoginInfo loginInfo;
    /**
     * Fired through Analytics.onEvent when a login is submitted; success and failure reports both
     * go under failEventId instead.
     */
    protected final String eventId;
    protected final String failEventId;
    protected static final String PREFERENCE_TRADE_LOGIN_ERROR_COUNT = "PREFERENCE_TRADE_LOGIN_ERROR_COUNT";

    /**
     * Set when login submits and cleared by onLoginSuccess or by the error path, so a second login
     * call during a pending one returns false.
     */
    private boolean inProgress = false;
    /**
     * In-memory copy of the persisted failure count; it is reset to 0 on success and incremented
     * on each error, and it is saved after every change.
     */
    private int retryCount = 0;
    private boolean rememberAccount = true;
    protected long loginStartTime;

    /**
     * Reads the remember-account flag from the data cache, where saveRememberAccount stores it as
     * the string "true" or "false".
     */
    public BaseLoginTask(Context context, ColumnConfig tradeSession, String eventId, String failEventId, String loginType, boolean allowRetry) {
        this.context = context;
        this.loginInfo = new LoginInfo();
        this.tradeSession = tradeSession;
        this.eventId = eventId;
        this.failEventId = failEventId;
        this.loginType = loginType;
        this.rememberAccount = WinnerApplication.getInstance().getDataCache().getBoolean("login_remember_account");
        this.allowRetry = allowRetry;
    }

    /**
     * Collects the counter's reply fields into a ClientSession, with most of them kept as named
     * attributes. The branch number fills both branch and op branch. When corpRiskLevelName is
     * empty and corpRiskLevel is not (for example "" and "3"), the name comes from
     * lookupRiskTestQuestion("3"); when both are empty, the empty name is kept.
     */
    protected static ClientSession buildClientSession(ColumnConfig config, String initDate, String loginDate, String fundAccount, String branchNo, String clientId, String sessionNo, String userCode, String userParam1, String userParam2, String userParam3, String riskAssessExpiredFlag, String clientRights, String corpEndDate, String corpRiskLevel, String corpRiskLevelName, String clientName) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("init_date", initDate);
        attributes.put("SessionNo", sessionNo);
        attributes.put("UserCode", userCode);
        attributes.put("UserParam1", userParam1);
        attributes.put("UserParam2", userParam2);
        attributes.put("UserParam3", userParam3);
        attributes.put("corp_valid_flag", riskAssessExpiredFlag);
        attributes.put("client_rights", clientRights);
        attributes.put("corp_end_date", corpEndDate);
        attributes.put("corp_risk_level", corpRiskLevel);
        attributes.put("client_name", clientName);
        ClientSession clientSession = new ClientSession();
        clientSession.setAttributes(attributes);
        clientSession.setFundAccount(fundAccount);
        clientSession.setBranchNo(branchNo);
        clientSession.setOpBranchNo(branchNo);
        clientSession.setLoginDate(loginDate);
        clientSession.setClientId(clientId);
        clientSession.setClientRight(config);
        clientSession.setUserName("客户编号");
        clientSession.setSessionKey("6");
        // Derive the risk level name from the level when the counter did not return one
        attributes.put("corp_risk_level_name", (!StringUtils2.isEmpty(corpRiskLevelName) || StringUtils2.isEmpty(corpRiskLevel)) ? corpRiskLevelName : ClientSession.lookupRiskTestQuestion(corpRiskLevel));
        return clientSession;
    }

    /** The counter's reserved message and the previous login's address, MAC and region (上次登录信息) kept on the session. */
    protected static ClientSession withLastLogin(ClientSession clientSession, TradeRequest response) {
        // Each of the four keys is copied under the same name, and the same session is returned so
        // the call can wrap buildClientSession.
        for (String key : new String[] {"user_reserve_mesg", "last_op_ip", "last_mac_addr", "last_login_region"}) {
            clientSession.putAttribute(key, response.getString(key));
        }
        return clientSession;
    }

    private void saveRetryCount(int count) {
        SharedPreferences sp = preferences();
        SharedPreferences.Editor editor = sp.edit();
        // apply writes asynchronously, so a read straight after it in another process may still
        // see the old count.
        editor.putInt(PREFERENCE_TRADE_LOGIN_ERROR_COUNT, count).apply();
    }

    /**
     * Records the account in the account history as "account,sortColumn,6", for example "123,3,6"
     * for account "123" on sort column 3, and looks up the AccountStore itself when none is
     * passed.
     */
    private void reportFailure(AccountStore store, String account) {
        if (store == null) {
            store = AccountStore.getInstance(context);
        }
        int key = this.tradeSession.getSortColumn();
        TradeAccountHelper.updateAccountHistory(store, new StringBuilder(account).append(",").append(key).append(",").append("6").toString()
                , true);
    }

    /**
     * Builds the counter request for this login kind; entrustWay is already resolved by login.
     */
    protected abstract T createRequest(String account, String password, String verificationCode, String entrustWay, LoginListener listener);

    /**
     * Returns null to stop the success path; login then skips onLoginSuccess but still resets the
     * retry count.
     */
    protected abstract ClientSession buildResult(ResponseMessage response, LoginListener listener, String loginAccaunt);

    /**
     * Decides whether an error is swallowed; when it returns false, the listener gets onFailure.
     */
    protected abstract boolean shouldRetry(String error);


    /**
     * Passes the history accounts for the session's sort column to the callback, or null when
     * there is no session.
     */
    @Override
    public void queryCustomerName(RiskListCallback callback) {
        String[] results = tradeSession != null ? TradeAccountHelper.getHistoryAccounts(tradeSession.getSortColumn()) : null;
        callback.onNonTradingDays(results);
    }

    @Override
    public void queryRetryCount(RetryCountCallback callback) {
        // Refreshes the field from the encrypted preference, where the default is 0, before
        // reporting it.
        retryCount = getRetryCount();
        callback.onRetryCount(retryCount);
    }

    // Builds and stores the session from a login response of the given trade type
    public static void dispatchLogin(ResponseMessage msg, int type, ColumnConfig config, String account, String pasword) {
        ClientSession result;
        TradeRequest request;
        // Type 3 is parsed by StockLoginTask, type 4 by NormalLogin, and any other value by
        // OptionLogin.
        switch (type) {
            case 3:
                request = StockLoginTask.queryCustomerName(msg);
                result = StockLoginTask.buildLoginResult((LoginRequest) request, config);
                break;
            case 4:
                request = NormalLogin.queryCustomerName(msg);
                result = NormalLogin.buildResult((LoginResponse) request, config);
                break;
            default:
                request = OptionLogin.queryCustomerName(msg);
                result = OptionLogin.buildResult((LoginResponse) request, config);
                break;
        }

        // The session is stored and saved only when the type-specific builder returned one.
        if (result != null) {
            WinnerApplication.getInstance().getQuoteMacs().storeSession(type, request);
            saveAndNotify(result, account, pasword);
        }
    }

    /**
     * Puts the account text and password on the session before saveSession persists it.
     */
    private static void saveAndNotify(ClientSession result, String account, String pasword) {
        result.setAccountContent(account);
        result.setPassword(pasword);
        WinnerApplication.getInstance().getTradeConfigManager().saveSession(result, true);
    }

    private void reportLoginFailure(String loginAaccount) {
        AccountStore accountStore = AccountStore.getInstance(context);
        // History is written only while remember-account is on.
        if (rememberAccount) {
            reportFailure(accountStore, loginAaccount);
        }
    }

    /**
     * Runs after TradeAccountHelper signals completion and is expected to lead to
     * listener.onFinish.
     */
    protected abstract void prepare(LoginListener listener);

    /**
     * Steps in order: record history, save the session, optionally bind the push tag, schedule
     * prepare, tell the listener, then release inProgress for the next login.
     */
    protected final void onLoginSuccess(ClientSession result, String loginAccount, String password, final LoginListener listener) {
        reportLoginFailure(loginAccount);
        saveAndNotify(result, loginAccount, password);
        // Binding happens only when the home-page config flag is true and the session has a client
        // id; tag "5" is used for one specific package name and "1" for all others.
        if (WinnerApplication.getInstance().getNetworkConfig().getHomePageConfig().get("bottomMessageMenu").getAsBoolean()
                && !TextUtils.isEmpty(result.getClientId())) {
            String packageName = context.getPackageName();
            String tag;
            if (!TextUtils.isEmpty(packageName) && packageName.equals("com.cylelor.app.xm")) {
                tag = "5";
            } else {
                tag = "1";
            }
            UPushManager.getInstance().bindTag(result.getClientId(), tag);
        }
        // prepare is not called here but deferred until TradeAccountHelper runs its callbacks.
        TradeAccountHelper.addCallback(new TradeAccountHelper.Callback() {
            @Override
            public void onComplete() {
                prepare(listener);
            }
        });
        listener.onSuccess();
        inProgress = false;
    }

    /**
     * confirmTitle and the agreement id are removed as literal text, so any
     * metacharacters in them match only themselves. Runs of CR, LF or '|' then become one newline,
     * e.g. "a\r\n\r\nb" becomes "a\nb".
     */
    protected void saveAccountInfo(String confirmTitle, String riskNotifyAgreementId, String alertInfo) {
        // When alertInfo is null or empty, it is stored unchanged.
        String trim = alertInfo;
        if (!StringUtils2.isEmpty(trim)) {
            if (!StringUtils2.isEmpty(confirmTitle)) {
                trim = trim.replace(confirmTitle, "");
            }
            if (!StringUtils2.isEmpty(riskNotifyAgreementId)) {
                trim = trim.replace(riskNotifyAgreementId, "");
            }
            trim = trim.replaceAll("[\n|\r]+", "\n").trim();
        }
        // The confirm title, the agreement id and the cleaned alert text go into LoginInfo as
        // client type, valid date and client name.
        loginInfo.setClientType(confirmTitle);
        loginInfo.setValidDate(riskNotifyAgreementId);
        loginInfo.setClientName(trim);
    }

    /**
     * Sends one analytics event with the network name or a no-network text, the current trade
     * server address or a no-server text, and the device id. A success adds the current
     * remember-account setting and the lock interval; a failure adds the error text as the reason.
     * loginDuration is the event's value.
     */
    protected void reportLoginEvent(String eventId, boolean success, String loginResult, long loginDuration) {
        Map<String, String> param = new HashMap<>();
        String connStatus = ConnectionConfigManager.gettNSBroadcaster().isConnected() ? ConnectionConfigManager.gettNSBroadcaster().getNetworkName() : "设备无网络连接";
        String serverAddress = WinnerApplication.getInstance().getQuoteMacs().getCurrentAddress();
        if (serverAddress == null) {
            serverAddress = "无可用交易服务连接";
        }
        param.put("connStatus", connStatus);
        param.put("server_address", serverAddress);
        String deviceUnique = DtkConfig.getInstance().getClientUnique();
        param.put("deviceId", deviceUnique);
        if (success) {
            param.put("result", "success");
            // Read again from the data cache, not from the field, so the value reported is
            // whatever was last stored there.
            boolean rememberAccount = WinnerApplication.getInstance().getDataCache().getBoolean("login_remember_account");
            param.put("rememberAccount", rememberAccount ? "1" : "0");
            param.put("lockDuration", String.valueOf(WinnerApplication.getInstance().getFlowStore().getConfigInt("trade_timeinterval")));
        } else {
            param.put("result", "failed");
            param.put("reason", loginResult);
        }
        Analytics.trackEventWithValue(eventId, param, loginDuration);
    }

    /**
     * The encrypted preference file uses the same name as the key it holds.
     */
    private SharedPreferences preferences() {
        return EncryptedSharedPreferences.getInstance(context, PREFERENCE_TRADE_LOGIN_ERROR_COUNT);
    }


    private int getRetryCount() {
        SharedPreferences sp = preferences();
        return sp.getInt(PREFERENCE_TRADE_LOGIN_ERROR_COUNT, 0);
    }


    /**
     * Stores the choice, then inside one database transaction, locked on the store, either writes
     * or removes the three remembered-account keys; the account key carries the session's sort
     * column as a suffix.
     */
    @Override
    public void saveRememberAccount(boolean rememberAccount, String loginAccount) {
        WinnerApplication.getInstance().getDataCache().putString("login_remember_account", String.valueOf(rememberAccount));
        this.rememberAccount = rememberAccount;
        if (tradeSession != null) {
            AccountStore accountStore = AccountStore.getInstance(context);
            if (this.rememberAccount) {
                synchronized (accountStore) {
                    Analytics.trackEvent(context, "transaction_remember");
                    accountStore.getDatabase().beginTransaction();
                    accountStore.putValue("fzzq_remember", "true", null);
                    accountStore.putValue("fzzq_account" + tradeSession.getSortColumn(), loginAccount, null);
                    accountStore.putValue("fzzq_tradetype", String.valueOf(tradeSession.getSortColumn()), null);
                    accountStore.getDatabase().setTransactionSuccessful();
                    accountStore.getDatabase().endTransaction();
                }

            } else {
                synchronized (accountStore) {
                    accountStore.getDatabase().beginTransaction();
                    accountStore.remove("fzzq_remember");
                    accountStore.remove("fzzq_account" + tradeSession.getSortColumn());
                    accountStore.remove("fzzq_tradetype");
                    accountStore.getDatabase().setTransactionSuccessful();
                    accountStore.getDatabase().endTransaction();
                }
            }
        }
    }

    /**
     * Base default; StockLoginTask keeps it.
     */
    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * Synchronized with inProgress so only one request is submitted at a time; returns false
     * without sending when there is no session or a login is pending. An empty session key falls
     * back to entrustWay from the network base config. The request is stored with the session's
     * sort column right after sending, before any reply arrives.
     */
    @Override
    public synchronized boolean login(final String loginAccount, final String password, String verifyCode, final LoginListener listener) {
        boolean submitted = false;
        if (tradeSession != null && !inProgress) {
            inProgress = true;
            String entrustWay = tradeSession.getKey();
            if (StringUtils2.isNullOrEmpty(entrustWay)) {
                entrustWay = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("entrustWay").getAsString();
            }
            Analytics.onEvent(eventId);
            loginStartTime = System.currentTimeMillis();
            T loginRequest = createRequest(loginAccount, password, verifyCode, entrustWay, listener);
            TradeRequestSender.sendMacsRequest(tradeSession, loginRequest, new LoginResponseWatcher() {
                @Override
                public void onSuccess(ResponseMessage msg) {
                    // The elapsed time is measured from loginStartTime, which each submission sets
                    // just before building the request.
                    int duration = (int) (System.currentTimeMillis() - loginStartTime);
                    reportLoginEvent(failEventId, true, "success", duration);
                    ClientSession result = buildResult(msg, listener, loginAccount);
                    if (result != null) {
                        onLoginSuccess(result, loginAccount, password, listener);
                    }
                    retryCount = 0;
                    saveRetryCount(retryCount);
                    Analytics.sendSessionInfo(context, RequestParamsBuilder.buildRequestParams(context));
                }

                @Override
                public void onError(String errMsg) {
                    int duration = (int) (System.currentTimeMillis() - loginStartTime);
                    reportLoginEvent(failEventId, false, errMsg, duration);
                    // Errors that shouldRetry accepts are not shown to the listener, but they
                    // still increase the retry count.
                    if (!shouldRetry(errMsg)) {
                        listener.onFailure(errMsg);
                    }
                    retryCount++;
                    saveRetryCount(retryCount);
                    listener.onRetryCount(retryCount);
                    resetInProgress();
                }

                @Override
                public void sending() {
                }

                @Override
                public void sent(long seqno) {
                }
            });

            WinnerApplication.getInstance().getQuoteMacs().storeSession(tradeSession.getSortColumn(), loginRequest);
            submitted = true;
        }
        return submitted;
    }

    @Override
    public void sendRefreshBroadcasts() {
        context.sendBroadcast(new Intent("com.cylelor.app.MessageView.Refresh"));
        context.sendBroadcast(new Intent("com.cylelor.app.xf.FinancialRecommendView.Refresh"));
        context.sendBroadcast(new Intent("com.cylelor.app.xf.MyFinancialView.Refresh"));
    }

    /**
     * Asks the business server for function 28034 and ignores replies with any other function id.
     * Status "0" stores a risk prompt, the level and the level name in LoginInfo. The finally
     * block marks LoginInfo submitted and calls onFinish even when parsing throws. The no-argument
     * Handler binds to the calling thread's Looper, so this must run on a thread that has one.
     */
    protected void checkRiskAssessment(final LoginListener listener) {
        ArmoPacket request = new ArmoPacket(StringUtils2.getDefaultFlag(), 28034);
        TradeRequestSender.sendBizRequest(request, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ResponseMessage message = (ResponseMessage) msg.obj;
                if (message.getFunctionId() == 28034) {
                    try {
                        ArmoPacket p = new ArmoPacket(message.getData());
                        String status = p.getString("autoeligtest_status");
                        if (!StringUtils2.isEmpty(status) && status.equals("0")) {
                            String riskLevel = p.getString("risk_level");
                            String riskLevelName = p.getString("risk_level_name");
                            String prompt = "<p>尊敬的客户：</p><p>您的风险承受能力评估信息已到期，根据中国证监会适当性管理要求，本公司依据您提供的相关信息及投资交易行为等，对您的风险承受能力重新进行了综合评估，现得到评估结果如下：</p><p>您的风险承受能力为： <b>"
                                    + riskLevelName + "</b></p><p>本公司在此郑重提醒，本公司向您销售的产品或提供的服务将以您的风险承受能力等级为基础，若您提供的信息发生任何重大变化，您都应当及时书面通知本公司。本公司建议您审慎评判自身风险承受能力、结合自身投资行为，作出审慎的投资判断。</p>";
                            // The HTML prompt built from the level name is stored in the account
                            // field of LoginInfo.
                            loginInfo.setAccount(prompt);
                            loginInfo.setRiskLevel(riskLevel);
                            loginInfo.setRiskLevelName(riskLevelName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The session's sort column is stored through setRetryCount.
                        loginInfo.setRetryCount(tradeSession.getSortColumn());
                        loginInfo.markSubmitted();
                        listener.onFinish();
                    }
                }
            }
        });
    }

    protected final void resetInProgress() {
        this.inProgress = false;
    }

    @Override
    public void reportLoginStart() {
        // Sends event "100030" with the login type and clears the history account for this sort
        // column; with no session it does nothing.
        if (null != tradeSession) {
            Map<String, String> value = new ArrayMap<>();
            value.put("loginType", getLoginType());
            Analytics.trackEventWithParams("100030", value);
            TradeAccountHelper.removeHistoryAccount(tradeSession.getSortColumn());
        }
    }

    @Override
    public void loadNonTradingDays() {
        // GETs the non-trading-day list; Gson parses the reply as StandardHttpResponse of a string
        // list, and failures are ignored.
        RequestTask requestTask = RequestManager.getInstance(context).newTask(new NonTradingDayRequest(), RequestMethods.HttpMethod.GET);
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP).setHandler(new StandardInfoHandler() {

            @Override
            public void preExecute() {
            }

            // Joins the list with commas, for example ["d1", "d2"] becomes "d1,d2", and stores it
            // under "non_trading_day"; a null or empty list leaves the stored value as it was.
            public void saveNonTradingDays(ArrayList<String> nonTradingDays) {
                if (nonTradingDays != null && nonTradingDays.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0, size = nonTradingDays.size(); i < size; i++) {
                        if (i == 0)
                            builder.append(nonTradingDays.get(i));
                        else
                            builder.append("," + nonTradingDays.get(i));
                    }
                    WinnerApplication.getInstance().getFlowStore().putString("non_trading_day", builder.toString());
                }
            }

            @Override
            public void successWithStandardResponse(Object response) {
                saveNonTradingDays((ArrayList<String>) response);
            }

            @Override
            public void onFailure(Exception exception) {
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<ArrayList<String>>>() {
                }.getType();
            }
        }).setTask(requestTask).start();
    }

    @Override
    public void finishLoginFlow() {
        // Restarts the lock timer and sends the session info for the logged-in app.
        LockTimer.getInstance().reset();
        Analytics.sendSessionInfo(context, RequestParamsBuilder.buildRequestParams(context));
    }

    @Override
    public String getCorpValidFlag() {
        // Returns the attribute that buildClientSession filled from riskAssessExpiredFlag on the
        // current session.
        return WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAttributes().get("corp_valid_flag");
    }

    @Override
    public String getLoginType() {
        return loginType;
    }

    @Override
    public LoginInfo getLoginInfo() {
        return loginInfo;
    }
}
