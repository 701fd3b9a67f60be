/*
 * Runs the stock-option account login as a single trade request, with retry disabled.
 * newSubmitRequest builds the request and records the start time. The instance buildResult parses
 * the response into a ClientSession and notes whether a risk check applies, which isSupported
 * reports. prepare then runs checkRiskAssessment with the listener. Retry never happens: the
 * constructor passes false and shouldRetry always returns false.
 */
package com.cylelor.trade.login.flow;

import android.content.Context;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.LoginResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

/**
 * 期权登录流程
 */
public class OptionLogin extends BaseLoginTask {

    /**
     * volatile, so isSupported sees the latest value written by buildResult from any thread.
     */
    private volatile boolean needsRiskCheck;


    public OptionLogin(Context activity, ColumnConfig config) {
        super(activity, config, "100036", "200056", "股票期权", false);
    }


    /**
     * output must not be null; its data is wrapped as a LoginResponse.
     */
    protected static LoginResponse queryCustomerName(ResponseMessage output) {
        return new LoginResponse(output.getData());
    }

    /**
     * Collects the session fields. The client code falls back to the fund account when the user
     * code is empty. The login date and time are joined through TradeAccountHelper before
     * buildClientSession and withLastLogin.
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

    @Override
    protected TradeRequest createRequest(String accountContent, String password, String dynPwd, String opEntrustWay, LoginCallback.LoginListener listener) {
        return newSubmitRequest(accountContent, password, dynPwd, opEntrustWay, listener);
    }

    @Override
    protected ClientSession buildResult(ResponseMessage output, LoginCallback.LoginListener listener, String password) {
        LoginResponse loginResponse = queryCustomerName(output);
        // Set before the fund-account check, so isSupported reflects this response even when null
        // is returned.
        needsRiskCheck = !"1".equals(loginResponse.getSysStatus());
        saveAccountInfo(loginResponse.getRiskAlertInfo(), loginResponse.getIdCardAlertInfo(), loginResponse.getAlertInfo());
        String fundAccount = loginResponse.getFundAccount();
        // Without a fund account, no session is built; the listener is told and null is returned.
        if (StringUtils2.isEmpty(fundAccount)) {
            listener.onMessage("柜台没有返回资金账号！");
            return null;
        } else {
            ClientSession session = buildResult(loginResponse, tradeSession);
            TradeRequestSender.sendMarketRequest(fundAccount, "2", true);
            return session;
        }
    }

    @Override
    protected void prepare(LoginCallback.LoginListener listener) {
        checkRiskAssessment(listener);
    }

    @Override
    public boolean isSupported() {
        return needsRiskCheck;
    }

    @Override
    protected boolean shouldRetry(String password) {
        return false;
    }

    protected LoginResponse newSubmitRequest(String accountContent, String password, String dynPwd, String opEntrustWay, LoginCallback.LoginListener listener) {
        LoginResponse tradeRequest = new LoginResponse();
        tradeRequest.setAccountContent(accountContent);
        tradeRequest.setPassword(password);
        // dynPwd must not be null. An empty value leaves the dynamic password unset.
        if (!dynPwd.isEmpty())
            tradeRequest.setDynPwd(dynPwd);
        tradeRequest.setInputContent("6");
        tradeRequest.setOpEntrustWay(opEntrustWay);
        tradeRequest.setEntrustSafetyLegacy("1");
        // Sets the start time that elapsed-time reporting is measured from.
        loginStartTime = System.currentTimeMillis();
        return tradeRequest;
    }
}
