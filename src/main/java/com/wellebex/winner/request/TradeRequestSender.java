package com.wellebex.winner.request;

import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.util.TradeAccountHelper;

/**
 * The app's way to send a packet to the trade or quote gateway: trade packets get the current
 * session's account fields and go through {@link MacsNetManager#GetJYIns}, quote packets through
 * {@link MacsNetManager#sendRequest}; the reply (a ResponseMessage) reaches the handler as
 * {@code msg.obj}. Each method returns the number the request was sent under (-1 when it was not
 * sent), which replies carry as their request id.
 */
public class TradeRequestSender {

    /** Sub system of an ordinary trade session. */
    private static final int SYSTEM_STOCK = 103;
    /** Sub system of a credit (margin) trade session. */
    private static final int SYSTEM_CREDIT = 112;

    /** Function of the money (fund balance) query. */
    private static final int FUNCTION_MONEY = 405;
    /** Function of the stock holding query. */
    private static final int FUNCTION_STOCK_HOLDING = 403;
    /** Function of the shareholder (stock account) query. */
    private static final int FUNCTION_STOCK_ACCOUNT = 407;
    /** Function of the client info query. */
    private static final int FUNCTION_CLIENT_INFO = 415;

    /** Number of rows asked for by a query that sets none. */
    private static final String DEFAULT_REQUEST_NUM = "1000";

    private TradeRequestSender() {
    }

    /**
     * Puts the current session's account fields into the packet: fund account and password only
     * where the packet has none, branch and operating branch always.
     */
    public static void fillCommonFields(TablePacket packet) {
        ClientSession session = TradeAccountHelper.isAppReady() ? TradeAccountHelper.getSession() : null;
        if (packet == null || session == null) {
            return;
        }
        if (TextUtils.isEmpty(packet.getInfoByParam("fund_account"))) {
            setParam(packet, "fund_account", session.getFundAccount());
        }
        if (TextUtils.isEmpty(packet.getInfoByParam("password"))) {
            setParam(packet, "password", session.getPassword());
        }
        setParam(packet, "branch_no", session.getBranchNo());
        setParam(packet, "op_branch_no", session.getOpBranchNo());
        setParam(packet, "client_id", session.getClientId());
    }

    public static void prepareRequestParams(TablePacket packet) {
        fillCommonFields(packet);
    }

    private static void setParam(TablePacket packet, String name, String value) {
        if (value != null) {
            packet.setInfoByParam(name, value);
        }
    }

    private static int currentSystemNo() {
        return TradeAccountHelper.isCreditAccount() ? SYSTEM_CREDIT : SYSTEM_STOCK;
    }

    // ---------------------------------------------------------------- trade packets

    /**
     * Sends a trade packet with the session fields. A query (isQuery) asks for
     * {@value #DEFAULT_REQUEST_NUM} rows unless the packet sets request_num.
     */
    public static int sendTrade(TablePacket packet, Handler handler, boolean isQuery) {
        fillCommonFields(packet);
        if (isQuery && TextUtils.isEmpty(packet.getInfoByParam("request_num"))) {
            packet.setInfoByParam("request_num", DEFAULT_REQUEST_NUM);
        }
        return MacsNetManager.GetJYIns(packet, handler, isQuery);
    }

    public static int sendBizRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendBizRequestD(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendBizRequestAsync(TablePacket packet, Handler handler, boolean isQuery) {
        return sendTrade(packet, handler, isQuery);
    }

    public static int sendBizRequestNoFlag(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendTradeRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendRequest(TablePacket packet, Handler handler, boolean isQuery) {
        return sendTrade(packet, handler, isQuery);
    }

    /** As sendTrade, with the sub function (kind) the query asks for; a blank one is not set. */
    public static int sendRequest(TablePacket packet, Handler handler, boolean isQuery, String subFunction) {
        fillCommonFields(packet);
        if (isQuery && TextUtils.isEmpty(packet.getInfoByParam("request_num"))) {
            packet.setInfoByParam("request_num", DEFAULT_REQUEST_NUM);
        }
        return MacsNetManager.GetJYIns(packet, handler, isQuery, subFunction);
    }

    public static int send(TablePacket packet, Handler handler, boolean isQuery) {
        return sendTrade(packet, handler, isQuery);
    }

    public static int sendQuery(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, true);
    }

    public static int sendQuery(TablePacket packet, Handler handler, boolean isQuery) {
        return sendTrade(packet, handler, isQuery);
    }

    public static int sendContractQuery(TablePacket packet, Handler handler, boolean isQuery) {
        return sendTrade(packet, handler, isQuery);
    }

    public static int sendQueryRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, true);
    }

    public static int sendStockCodeRequest(TablePacket packet, Handler handler, boolean isQuery) {
        return sendTrade(packet, handler, isQuery);
    }

    public static int sendAccountBalanceRequest(TablePacket packet, Handler handler, boolean isQuery) {
        return sendTrade(packet, handler, isQuery);
    }

    /** As sendTrade, with one extra field (the query's parameter) where it is not blank. */
    public static int sendBizRequestWithMsg(TablePacket packet, Handler handler, boolean isQuery, String queryParam) {
        if (!TextUtils.isEmpty(queryParam)) {
            packet.setInfoByParam("query_param", queryParam);
        }
        return sendTrade(packet, handler, isQuery);
    }

    public static int sendBizRequestOptMsg(TablePacket packet, Handler handler, String queryParam) {
        return sendBizRequestWithMsg(packet, handler, true, queryParam);
    }

    public static int sendRequestWithOptionalMsg(Handler handler, TablePacket packet, String queryParam) {
        return sendBizRequestWithMsg(packet, handler, true, queryParam);
    }

    public static int sendEntrustRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendKaRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendCancelRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendStockEntrust(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendFuturesEntrust(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendCreditEntrustOrder(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendDebitEntrust(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendEnableAmountRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendStockNameRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendFundFlowRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, true);
    }

    public static int sendPositionRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, true);
    }

    public static int sendShareholderQuery(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, true);
    }

    // ---------------------------------------------------------------- trade queries built here

    /** Money (fund balance) query for a money type ("0" renminbi, "1" dollar, "2" Hong Kong dollar). */
    public static int sendMoneyRequest(int moneyType, Handler handler) {
        QueryResponse query = new QueryResponse(currentSystemNo(), FUNCTION_MONEY);
        query.setInfoByParam("money_type", Integer.toString(moneyType));
        return sendTrade(query, handler, true);
    }

    /** Money query of every money type. */
    public static int sendDefaultMoneyRequest(Handler handler) {
        QueryResponse query = new QueryResponse(currentSystemNo(), FUNCTION_MONEY);
        query.setInfoByParam("money_type", "");
        return sendTrade(query, handler, true);
    }

    public static int queryFundAsset(String moneyType, Handler handler) {
        return sendMoneyRequest(Integer.parseInt(moneyType), handler);
    }

    /**
     * Stock holding query, of one stock where stockCode is not blank; the credit system answers it
     * when isCredit.
     */
    public static int sendStockPositionRequest(Handler handler, String stockCode, boolean isCredit) {
        QueryResponse query = new QueryResponse(isCredit ? SYSTEM_CREDIT : SYSTEM_STOCK, FUNCTION_STOCK_HOLDING);
        if (!TextUtils.isEmpty(stockCode)) {
            query.setInfoByParam("stock_code", stockCode);
        }
        return sendTrade(query, handler, true);
    }

    public static int queryHoldings(Handler handler) {
        return sendStockPositionRequest(handler, null, TradeAccountHelper.isCreditAccount());
    }

    /** Shareholder (stock account) query of the current session. */
    public static int sendStockAccountQuery(Handler handler) {
        return sendTrade(new QueryResponse(SYSTEM_STOCK, FUNCTION_STOCK_ACCOUNT), handler, true);
    }

    /** Shareholder query of the credit system. */
    public static int sendCreditAccountQuery(Handler handler) {
        return sendTrade(new QueryResponse(SYSTEM_CREDIT, FUNCTION_STOCK_ACCOUNT), handler, true);
    }

    /**
     * Account data of a session of a right type: 3 (credit) queries the credit system's
     * shareholders, any other type the ordinary ones.
     */
    public static int sendTypedRequest(Handler handler, int rightType) {
        return rightType == 3 ? sendCreditAccountQuery(handler) : sendStockAccountQuery(handler);
    }

    public static int queryClientInfo(Handler handler) {
        return sendTrade(new QueryResponse(currentSystemNo(), FUNCTION_CLIENT_INFO), handler, true);
    }

    // ---------------------------------------------------------------- quote packets

    /**
     * Code search on the quote gateway: up to twenty codes of a search type (4 any security)
     * starting with or named by the text.
     */
    public static int sendStringQuery(Handler handler, int type, String text) {
        ExchangeStockRequest request = new ExchangeStockRequest();
        request.setCode(text);
        request.setType(type);
        request.setCount(20L);
        return MacsNetManager.sendRequest(request, handler);
    }

    public static int queryStockCode(Handler handler, int type, String text) {
        return sendStringQuery(handler, type, text);
    }

    public static int queryCodes(Handler handler, int type, String text) {
        return sendStringQuery(handler, type, text);
    }

    public static int sendStockSearch(Handler handler, int type, String text) {
        return sendStringQuery(handler, type, text);
    }

    public static int sendCodeQueryRequest(Handler handler, int type, String text) {
        return sendStringQuery(handler, type, text);
    }
}
