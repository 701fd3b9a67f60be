/*
 * Runs a normal trading-account login as two legs: a trade request whose status is kept in
 * macsStatus, and an HTTP app login tracked in httpStatus. newSubmitRequest sets both statuses to
 * "logging", starts the HTTP leg, then returns the trade request. Each leg's outcome is passed in
 * with code 1 for the trade leg or 2 for the HTTP leg. allowRetry chooses whether onLoginResult or
 * onLoginResultWithMessage receives them. Both handlers are synchronized, so the shared status
 * fields change one call at a time. Only when both legs succeed is the HTTP token saved to login
 * history and the refresh broadcasts sent.
 */
package com.cylelor.trade.login.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.financial.model.LoginResponseInfo;
import com.cylelor.app.financial.request.LoginRequest;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.LoginResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.lang.reflect.Type;

/**
 * 普通交易账户登录流程
 * 两步登录流程结合
 */
public class NormalLogin extends BaseLoginTask {

    private static final String TAG = NormalLogin.class.getSimpleName();

    /**
     * Retry mode only: holds the trade-leg response until getRetryCount sees both legs succeed.
     * loginWithRequest then consumes it.
     */
    private ResponseMessage pendingRequest;
    /**
     * True unless the trade response's sysStatus is "1". It stays false until loginWithRequest has
     * run, and isSupported returns it.
     */
    private boolean riskCheckRequired;


    /**
     * Null before the first submit, then "logging", "success" or "failure". httpStatus follows the
     * same values for the HTTP leg.
     */
    private String macsStatus;
    private String httpStatus;
    /**
     * The last HTTP login result. It is null when that leg failed.
     */
    private LoginResponseInfo loginInfo2;


    /**
     * allowRetry is kept by the base class. It decides which result handler both legs report to
     * and how shouldRetry answers.
     */
    public NormalLogin(Context activity, ColumnConfig columnCfg, boolean allowRetry) {
        super(activity, columnCfg, "100034", "100008", "普通交易", allowRetry);
    }

    /**
     * 普通流程登录
     */
    private LoginResponse buildLoginRequest(String accountContent, String password, String dynPwd, String opEntrustWay) {
        LoginResponse loginRequest = new LoginResponse();
        loginRequest.setAccountContent(accountContent);
        loginRequest.setPassword(password);
        // dynPwd must not be null. An empty value leaves the dynamic password unset.
        if (!dynPwd.isEmpty())
            loginRequest.setDynPwd(dynPwd);
        loginRequest.setInputContent("6");
        loginRequest.setOpEntrustWay(opEntrustWay);
        loginRequest.setEntrustSafetyLegacy("1");
        return loginRequest;
    }

    /**
     * Non-retry handler. A trade result (1) builds the session at once, whatever state the HTTP
     * leg is in. An HTTP result (2) only records its outcome, so calls with 2 always return null.
     */
    private synchronized ClientSession onLoginResult(int loginStatus, ResponseMessage output, LoginResponseInfo info, LoginCallback.LoginListener callback, String accountContent) {
        ClientSession session = null;
        if (1 == loginStatus) {
            macsStatus = "success";
            session = loginWithRequest(output, callback);
        }
        if (2 == loginStatus) {
            loginInfo2 = info;
            if (info == null) {
                httpStatus = "failure";
            } else {
                httpStatus = "success";
            }
        }
        // Only the result that arrives second sees both as "success", so the save and
        // the refresh broadcasts run from that call.
        if ("success".equals(macsStatus) && "success".equals(httpStatus)) {
            if (loginInfo2 != null) {
                saveLoginInfo(loginInfo2, accountContent);
                sendRefreshBroadcasts();
            }
        }
        return session;
    }

    /**
     * Retry handler. The trade response is parked in pendingRequest instead of being used on
     * arrival. Whichever call finds both legs successful builds the session and saves the login
     * info. Example: the trade leg succeeds first while httpStatus is "logging", so getRetryCount
     * is false and null is returned. When the HTTP success arrives, both statuses are "success",
     * and the session is built from pendingRequest and returned.
     */
    private synchronized ClientSession onLoginResultWithMessage(int loginStatus, ResponseMessage output, LoginResponseInfo info, String errMsg, LoginCallback.LoginListener callback, String accountContent) {
        if (1 == loginStatus) {
            this.pendingRequest = output;
            macsStatus = "success";
        }
        if (2 == loginStatus) {
            loginInfo2 = info;
            if (info == null) {
                httpStatus = "failure";
                // The failure callback is skipped once reportLoginFailure has marked the trade leg
                // as failed.
                if (!"failure".equals(macsStatus))
                    callback.onFailure(errMsg);
            } else {
                httpStatus = "success";
            }
        }
        ClientSession session = null;
        // True only when both statuses are "success". Whenever neither leg is still "logging", it
        // also reports the combined outcome.
        if (getRetryCount()) {
            session = loginWithRequest(this.pendingRequest, callback);
            if (loginInfo2 != null) {
                saveLoginInfo(loginInfo2, accountContent);
                sendRefreshBroadcasts();
            }
        }
        return session;
    }

    /**
     * Parses the trade response and records the risk flag and alert info. A session is built only
     * if a fund account came back. Otherwise the listener gets a message and null is returned.
     */
    private ClientSession loginWithRequest(ResponseMessage output, LoginCallback.LoginListener callback) {
        LoginResponse loginResponse = queryCustomerName(output);
        // Set before the fund-account check, so isSupported reflects this response even when no
        // session is built.
        riskCheckRequired = !"1".equals(loginResponse.getSysStatus());
        saveAccountInfo(loginResponse.getRiskAlertInfo(), loginResponse.getIdCardAlertInfo(), loginResponse.getAlertInfo());
        String fundAccount = loginResponse.getFundAccount();
        if (StringUtils2.isEmpty(fundAccount)) {
            callback.onMessage("柜台没有返回资金账号！");
            return null;
        } else {
            ClientSession session = buildResult(loginResponse, tradeSession);
            TradeRequestSender.sendMarketRequest(fundAccount, "2", true);
            return session;
        }
    }

    /**
     * output must not be null; its data is wrapped as a LoginResponse.
     */
    protected static LoginResponse queryCustomerName(ResponseMessage output) {
        return new LoginResponse(output.getData());
    }

    /**
     * Gathers the session fields from the response. The client code falls back to the fund account
     * when the user code is empty. The login date and time are joined through TradeAccountHelper.
     * The result of buildClientSession is passed through withLastLogin.
     */
    protected static ClientSession buildResult(LoginResponse loginResponse, ColumnConfig defaultSession) {
        String fundAccount = loginResponse.getFundAccount();
        String tradeDate = loginResponse.getInitDate();
        String branchNo = loginResponse.getBranchNo();
        String sessionId = loginResponse.getSessionNo();
        String clientCode = loginResponse.getUserCode();
        if (StringUtils2.isEmpty(clientCode)) {
            clientCode = fundAccount;
        }
        String clientId = loginResponse.getClientId();
        String authourLoginTime = TradeAccountHelper.combineNameAndCode(loginResponse.getLoginDate(),
                loginResponse.getLoginTime());
        return withLastLogin(buildClientSession(defaultSession, tradeDate, authourLoginTime, fundAccount, branchNo, clientId,
                sessionId, clientCode, loginResponse.getUserParam1(), loginResponse.getUserParam2(), loginResponse.getUserParam3(),
                loginResponse.getValidFlag(),
                loginResponse.getClientRights(), loginResponse.getCorpEndDate(),
                loginResponse.getCorpRiskLevel(), loginResponse.getString("corp_risk_level_name"),
                loginResponse.getClientName()), loginResponse);
    }

    /**
     * Stores the account, token and CRM auth in LoginHistoryManager. A null info does nothing.
     */
    private void saveLoginInfo(LoginResponseInfo info, String account) {
        if (info != null) {
            UserInfo2 userInfo2 = new UserInfo2();
            userInfo2.setAccount(account);
            userInfo2.setToken(info.getToken());
            userInfo2.setCrmAuth(info.getCrmAuth());
            LoginHistoryManager.getInstance().login(userInfo2);
        }
    }

    /**
     * App登录
     */
    private void requestLogin(final String account, final String password, final LoginCallback.LoginListener listener) {
        // Starts the HTTP leg through a RequestManager task. Success and failure both reach the
        // active result handler with code 2.
        LoginRequest loginRequest = new LoginRequest(account, password);
        RequestTask loginRequestRequestTask = RequestManager.getInstance(context).createTask(loginRequest);
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setHandler(new StandardInfoHandler() {

            public void onLoginInfo(LoginResponseInfo loginInfo) {
                // The elapsed time is measured from loginStartTime.
                reportLoginEvent("100019", true, "", System.currentTimeMillis() - loginStartTime);
                if (allowRetry) {
                    ClientSession clientSession = onLoginResultWithMessage(2, null, loginInfo, "", listener, account);
                    // A session comes back only when the trade leg has already succeeded and
                    // returned a fund account. Only then is onLoginSuccess called.
                    if (clientSession != null)
                        onLoginSuccess(clientSession, account, password, listener);
                } else {
                    onLoginResult(2, null, loginInfo, listener, account);
                }
            }

            @Override
            public Type getTypeClass() {
                // The anonymous TypeToken subclass keeps the generic
                // StandardHttpResponse<LoginResponseInfo> type, which a plain class literal would
                // lose to erasure.
                return new TypeToken<StandardHttpResponse<LoginResponseInfo>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String errorMessage;
                // A null or empty exception message becomes "login error", both for the report and
                // for the retry handler's failure callback.
                if (TextUtils.isEmpty(e.getMessage())) {
                    errorMessage = "login error";
                } else {
                    errorMessage = e.getMessage();
                }
                reportLoginEvent("100019", false, errorMessage, System.currentTimeMillis() - loginStartTime);
                if (allowRetry) {
                    onLoginResultWithMessage(2, null, null, errorMessage, listener, account);
                    resetInProgress();
                } else {
                    onLoginResult(2, null, null, listener, account);
                }
                Log.e(TAG, errorMessage, e);
            }

            @Override
            public void successWithStandardResponse(Object o) {
                // The cast relies on the response type declared in getTypeClass.
                onLoginInfo((LoginResponseInfo) o);
            }
        }).setTask(loginRequestRequestTask).execute();
    }

    /**
     * 登录失败
     */
    private synchronized boolean reportLoginFailure(String errMsg) {
        macsStatus = "failure";
        getRetryCount();
        if ("failure".equals(httpStatus)) {
            return true;
        }
        return false;
    }

    /**
     * Despite its name, this is the combined-success check. curloginflag names the failed leg:
     * "macs" when only the trade leg failed, "http" when only the HTTP leg failed, "all" when both
     * failed, and empty when both succeeded. Example: trade "success" and HTTP "failure" reports
     * false with "http".
     */
    private boolean getRetryCount() {
        boolean loginStatus = false;
        if (!"logging".equals(macsStatus) && !"logging".equals(httpStatus)) {
            if ("success".equals(macsStatus) && "success".equals(httpStatus)) {
                loginStatus = true;
            }
            String curloginflag = "";
            if ("failure".equals(macsStatus) && "success".equals(httpStatus)) {
                curloginflag = "macs";
            } else if ("failure".equals(macsStatus) && "failure".equals(httpStatus)) {
                curloginflag = "all";
            } else if ("success".equals(macsStatus) && "failure".equals(httpStatus)) {
                curloginflag = "http";
            }
            reportLoginEvent("100017", loginStatus, curloginflag, System.currentTimeMillis() - loginStartTime);
        }
        return loginStatus;
    }

    @Override
    protected TradeRequest createRequest(String accountContent, String password, String dynPwd, String opEntrustWay, LoginCallback.LoginListener listener) {
        return newSubmitRequest(accountContent, password, dynPwd, opEntrustWay, listener);
    }

    @Override
    protected ClientSession buildResult(ResponseMessage output, LoginCallback.LoginListener listener, String accountContent) {
        // The trade leg's response enters here as code 1.
        return allowRetry ? onLoginResultWithMessage(1, output, null, null, listener, accountContent) : onLoginResult(1, output, null, listener, accountContent);
    }

    @Override
    protected void prepare(LoginCallback.LoginListener listener) {
        checkRiskAssessment(listener);
    }

    @Override
    public boolean isSupported() {
        // False until a trade response with a sysStatus other than "1" has been parsed.
        return riskCheckRequired;
    }

    @Override
    protected boolean shouldRetry(String errMsg) {
        // In retry mode the answer is true only when both legs have failed. Otherwise the failure
        // is still recorded, but no retry is requested.
        if (allowRetry) {
            return reportLoginFailure(errMsg);
        }
        reportLoginFailure(errMsg);
        return false;
    }

    /**
     * Both statuses are reset before requestLogin, so results for this attempt are not judged
     * against the previous attempt's values.
     */
    protected LoginResponse newSubmitRequest(String accountContent, String password, String dynPwd, String opEntrustWay, final LoginCallback.LoginListener listener) {
        macsStatus = "logging";
        httpStatus = "logging";
        requestLogin(accountContent, password, listener);
        return buildLoginRequest(accountContent, password, dynPwd, opEntrustWay);
    }
}
