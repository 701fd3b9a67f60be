/*
 * Carries out the stock-counter login for the base task. It builds the login request and turns the
 * counter's reply into a ClientSession, saving the alert texts to LoginInfo first. After success,
 * prepare queries contracts for end dates that are close and then runs the base risk-assessment
 * check, which ends the flow with onFinish. No error is retried, so every failure reaches the
 * listener.
 */
package com.cylelor.trade.login.flow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.trade.LoginRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

/**
 * Extends the raw BaseLoginTask type, so createRequest is declared with TradeRequest as its return
 * type.
 */
public class StockLoginTask extends BaseLoginTask {

    public StockLoginTask(Context context, ColumnConfig tradeSession) {
        // Passes the start event id, the event id used for both outcome reports, the login type
        // label, and no retry permission.
        super(context, tradeSession, "100037", "200055", "融资融券", false);
    }

    protected static LoginRequest queryCustomerName(ResponseMessage msg) {
        return new LoginRequest(msg.getData());
    }

    /**
     * The login date is built with combineNameAndCode from the login date and time. The risk level
     * name is read by its raw field name, because the reply has no dedicated getter for it. The
     * result is wrapped with withLastLogin to add the previous-login fields.
     */
    protected static ClientSession buildLoginResult(LoginRequest response, ColumnConfig config) {
        String fundAccount = response.getFundAccount();
        String branchNo = response.getBranchNo();
        String clientId = response.getClientId();
        return withLastLogin(buildClientSession(config, response.getInitDate(), TradeAccountHelper.combineNameAndCode(response.getLoginDate(), response.getLoginTime()), fundAccount, branchNo, clientId, response.getSessionNo(), response.getUserCode(), response.getUserParam1(), response.getUserParam2(), response.getUserParam3(), response.getValidFlag(), response.getClientRights(), response.getCorpEndDate(), response.getCorpRiskLevel(), response.getString("corp_risk_level_name"), response.getClientName()), response);
    }

    @Override
    protected TradeRequest createRequest(String account, String password, String verificationCode, String entrustWay, LoginListener listener) {
        return createLoginRequest(account, password, verificationCode, entrustWay, listener);
    }

    @Override
    protected ClientSession buildResult(ResponseMessage msg, final LoginListener listener, String account) {
        ClientSession clientSession = null;
        LoginRequest loginRequest = queryCustomerName(msg);
        String confirmTitle = loginRequest.getRiskAlertInfo();
        saveAccountInfo(confirmTitle, null, loginRequest.getAlertInfo());
        String fundAccount = loginRequest.getFundAccount();
        if (StringUtils2.isNullOrEmpty(fundAccount)) {
            listener.onMessage("柜台没有返回资金账号！");
        } else {
            clientSession = buildLoginResult(loginRequest, tradeSession);
            TradeRequestSender.sendMarketRequest(fundAccount, "2", true);
        }
        return clientSession;
    }

    @Override
    protected void prepare(final LoginListener listener) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ResponseMessage message = (ResponseMessage) msg.obj;
                if (message.getFunctionId() == 28501) {
                    QueryResponse response = new QueryResponse(message.getData());
                    try {
                        int length = response.getRowCount();
                        // Stops at the first row whose getDaysSince value for ret_end_date is
                        // below 10; for example, a value of 3 sets the risk note and ends the
                        // loop, and no row below 10 leaves the note unset.
                        for (int i = 0; i < length; ++i) {
                            response.selectRow(i);
                            String retEndDate = response.getString("ret_end_date");
                            int days = QuoteFormatter.getDaysSince(retEndDate);
                            if (days < 10) {
                                String riskNote = "\n\n您有即将到期的合约需要处理，请及时归还或申请展期，以免影响您的信用记录。\n\n";
                                loginInfo.setRiskNote(riskNote);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        checkRiskAssessment(listener);
                    }
                }
            }
        };
        QueryResponse requestX = new QueryResponse(112, 28501);
        requestX.setField("query_type", "0");
        requestX.setField("compact_type", "");
        requestX.setField("compact_postpone_status", "0");
        TradeRequestSender.sendBizRequestAsync(requestX, handler, true);
    }

    @Override
    protected boolean shouldRetry(String errMsg) {
        return false;
    }

    /**
     * dynPwd must not be null, because isEmpty is called on it; an empty code leaves the dynamic
     * password unset.
     */
    protected LoginRequest createLoginRequest(String accountContent, String password, String dynPwd, String entrustWay, LoginListener listener) {
        LoginRequest request = new LoginRequest();
        request.setAccountContent(accountContent);
        request.setPassword(password);
        if (dynPwd.isEmpty() == false) {
            request.setDynPwd(dynPwd);
        }
        request.setInputContent("6");
        request.setOpEntrustWay(entrustWay);
        request.setEntrustSafety("1");
        return request;
    }

}
