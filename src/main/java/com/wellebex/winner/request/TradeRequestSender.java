package com.wellebex.winner.request;

import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuCodeInfoQuery;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuFeneQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuLotQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuSubCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.BankCapitalQuery;
import com.wellebex.armo.sdk.common.busi.info.InfoGetSerialNoPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginChangeUserPwdPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginCorssSysStocksQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginStockQuery;
import com.wellebex.armo.sdk.common.busi.macs.MacsCodeQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortByMarkerPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsModifyClientPasswdPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionChangeUserPwdPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.ModifyPacket;
import com.wellebex.armo.sdk.common.packet.info.CompanyInfoRequest2;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.packet.info.TimeStampRequest;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.List;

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
    /** Function of the query of the largest amount that can be entrusted. */
    private static final int FUNCTION_ENTRUST_AMOUNT = 300;
    /** Function of the stock holding query. */
    private static final int FUNCTION_STOCK_HOLDING = 403;
    /** Function of the query of today's entrusts. */
    private static final int FUNCTION_TODAY_ENTRUST = 401;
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

    public static int sendBizPacket(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendFundBalanceRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendEligibilityRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendMaxBuyQuery(TablePacket packet, Handler handler) {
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

    public static int sendFundQuery(String moneyType, Handler handler) {
        return queryFundAsset(moneyType, handler);
    }

    public static int sendBalanceQuery(int moneyType, Handler handler) {
        return sendMoneyRequest(moneyType, handler);
    }

    /** Today's entrusts of the current session (function 401), as RequestAPI.queryCurEntrust asks them. */
    public static int sendTodayEntrustQuery(Handler handler) {
        return sendTrade(new QueryResponse(currentSystemNo(), FUNCTION_TODAY_ENTRUST), handler, true);
    }

    /** Today's entrusts of the credit account (function 401 of the credit system). */
    public static int queryMarginTodayEntrust(Handler handler) {
        return sendTrade(new QueryResponse(SYSTEM_CREDIT, FUNCTION_TODAY_ENTRUST), handler, true);
    }

    public static int queryFund(int moneyType, Handler handler) {
        return sendMoneyRequest(moneyType, handler);
    }

    /**
     * The entrusts of today that can still be withdrawn (function 401 with action_in "1"), as
     * RequestAPI.queryWithdraw asks them; the credit system answers for a credit account.
     */
    public static int sendTypedDefaultRequest(Handler handler) {
        QueryResponse query = new QueryResponse(currentSystemNo(), FUNCTION_TODAY_ENTRUST);
        query.setInfoByParam("action_in", "1");
        return sendTrade(query, handler, true);
    }

    public static int queryAvailableFunds(String moneyType, Handler handler) {
        return queryFundAsset(moneyType, handler);
    }

    /**
     * What can be sold of a stock, as RequestAPI.querySellableStocks asks it: with holding, the
     * holding query (403) of the stock; otherwise the entrust amount query (300) for a sale
     * (entrust_bs "2") at the price, with the entrust property (default "0"). The credit system
     * answers when credit is set. Nothing is sent without a code or an exchange type.
     */
    public static int sendEntrustWithPrice(boolean holding, Handler handler, String stockCode, String stockAccount,
            boolean credit, String exchangeType, String entrustProp, String price) {
        if (TextUtils.isEmpty(exchangeType) || TextUtils.isEmpty(stockCode)) {
            return -1;
        }
        int systemNo = credit ? SYSTEM_CREDIT : SYSTEM_STOCK;
        QueryResponse query;
        if (holding) {
            query = new QueryResponse(systemNo, FUNCTION_STOCK_HOLDING);
        } else {
            query = new QueryResponse(systemNo, FUNCTION_ENTRUST_AMOUNT);
            query.setInfoByParam("entrust_prop", TextUtils.isEmpty(entrustProp) ? "0" : entrustProp);
            if (price != null) {
                query.setInfoByParam("entrust_price", price);
            }
            query.setInfoByParam("entrust_bs", "2");
        }
        query.setInfoByParam("stock_code", stockCode);
        if (!TextUtils.isEmpty(stockAccount)) {
            query.setInfoByParam("stock_account", stockAccount);
        }
        query.setInfoByParam("exchange_type", exchangeType);
        return sendTrade(query, handler, false);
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

    /** The entrust ways of a kind of trading ("stock", "futures", "margin"); the reply is function 202. */
    public static int sendQueryRequest(String type, Handler handler) {
        CompanyInfoRequest2 request = new CompanyInfoRequest2();
        request.setType(type);
        return MacsNetManager.sendRequest(request, handler);
    }

    /** The server's time, which the main screen compares with the device clock. */
    public static int sendInitRequest(Handler handler) {
        return MacsNetManager.sendRequest(new TimeStampRequest(), handler);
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

    // ---------------------------------------------------------------- quote lists

    /**
     * A page of a quote list, built as the list screens' periodic task (QuoteRequestTask) builds
     * it: the codes of a market (codeId) or the given ones, from start, count rows, sorted by
     * sortType in the order flags give, with the fields asked for. The reply is a DdxQuery2.
     */
    private static int sendListQuery(int codeId, short start, short count, int sortType, byte flags, byte[] fields,
            ArrayList<SecurityCode> codes, SecurityCode code, Handler handler) {
        DdxQuery2 query = new DdxQuery2(codeId);
        query.setLimit(start);
        query.setOffset(count);
        query.setSize(sortType);
        query.setFlag(flags);
        if (fields != null) {
            query.setBody(fields);
        }
        if (codes != null) {
            query.setSecurities(codes);
            query.setOffset(count);
        }
        if (code != null) {
            query.setSecurity(code);
        }
        return MacsNetManager.sendRequest(query, handler);
    }

    public static int sendSecuListRequest(int codeId, short start, short count, int sortType, byte flags,
            byte[] fields, ArrayList<SecurityCode> codes, Handler handler) {
        return sendListQuery(codeId, start, count, sortType, flags, fields, codes, null, handler);
    }

    public static int sendSecuOptionalListRequest(int codeId, short start, short count, int sortType, byte flags,
            byte[] fields, ArrayList<SecurityCode> codes, Handler handler) {
        return sendListQuery(codeId, start, count, sortType, flags, fields, codes, null, handler);
    }

    public static int sendSecuRequest(int codeId, short start, short count, int sortType, byte flags,
            byte[] fields, SecurityCode code, Handler handler) {
        return sendListQuery(codeId, start, count, sortType, flags, fields, null, code, handler);
    }

    public static int sendSecuOptionalRequest(int codeId, short start, short count, int sortType, byte flags,
            byte[] fields, SecurityCode code, Handler handler) {
        return sendListQuery(codeId, start, count, sortType, flags, fields, null, code, handler);
    }

    /**
     * The market data of one security, the fields given by their ids, as the stock pages and
     * charts ask for their snapshot; the reply is a MarketDataMessage.
     */
    public static int sendOrderWithByteList(SecurityCode security, List<Byte> fields, Handler handler) {
        MarketDataMessage message = new MarketDataMessage();
        message.setKey(security);
        byte[] filter = new byte[fields.size()];
        for (int i = 0; i < filter.length; i++) {
            filter[i] = fields.get(i);
        }
        message.setFilter(filter);
        return MacsNetManager.sendRequest(message, handler);
    }

    /**
     * The quote data of whole markets at once (the code tables the quote screens read), as
     * RequestAPI.initQuoteData asks it. Nothing is sent for no market.
     */
    public static int sendShortListRequest(List<Short> marketTypes, Handler handler) {
        if (marketTypes == null || marketTypes.isEmpty()) {
            return -1;
        }
        QuoteSimpleInitPacket packet = new QuoteSimpleInitPacket();
        for (short marketType : marketTypes) {
            packet.addMarketType(marketType);
        }
        return MacsNetManager.sendRequest(packet, handler);
    }

    /**
     * A page of the codes of some markets that carry a marker, sorted, as
     * RequestAPI.requestMacsSortByMarkerPacket asks it.
     */
    public static int sendRequestWithShortList(byte[] fields, short begin, short count, int sortField, byte order,
            long marker, List<Short> markets, Handler handler) {
        QuoteMacsSortByMarkerPacket packet = new QuoteMacsSortByMarkerPacket();
        packet.setFieldTagList(fields);
        packet.setBegin(begin);
        packet.setCount(count);
        packet.setSequenceId(sortField);
        packet.setOrder(order);
        packet.setMarker(marker);
        packet.setMarkets(markets);
        packet.setAlignment((byte) 1);
        return MacsNetManager.sendRequest(packet, handler);
    }

    /**
     * Codes (up to twenty) of a search type that start with or are named by the text, from the
     * quote gateway's code table, as RequestAPI.requestCodeQuery asks them.
     */
    public static int sendLongStringQuery(Handler handler, long type, String text) {
        MacsCodeQuery query = new MacsCodeQuery();
        query.setType(type);
        query.setCode(text);
        query.setCount(20);
        return MacsNetManager.sendRequest(query, handler);
    }

    /**
     * A page of the information items of a service (a column of news, notices or reports), from
     * position start, count items, as RequestAPI.requestInfoSerial asks it.
     */
    public static int sendStringIntRequest(String serviceNo, String start, int count, Handler handler) {
        InfoGetSerialNoPacket packet = new InfoGetSerialNoPacket();
        packet.setServiceNo(serviceNo);
        packet.setPositionStr(start);
        packet.setInfoByParam("request_num", String.valueOf(count));
        return MacsNetManager.sendRequest(packet, handler);
    }

    public static int requestColligateInfo(String serviceNo, String start, int count, Handler handler) {
        return sendStringIntRequest(serviceNo, start, count, handler);
    }

    public static int requestInfoList(String serviceNo, String start, int count, Handler handler) {
        return sendStringIntRequest(serviceNo, start, count, handler);
    }

    /** Saves the user's reserved message (function 65032), as RequestAPI.requestEditReserveInfo does. */
    public static int sendModifyReservedInfo(String message, Handler handler, int systemNo) {
        TablePacket packet = new TablePacket(systemNo, 65032);
        packet.setInfoByParam("reserve_action", "1");
        packet.setInfoByParam("user_reserve_mesg", message);
        return sendTrade(packet, handler, false);
    }

    /**
     * Changes a password of the trade account, as RequestAPI.changePassword does: the packet of
     * the trade type (1 stock, 2 futures, 3 margin, 4 option) with the password type, sent with
     * the old password as the session's password. Nothing is sent for another trade type.
     */
    public static int sendSwitchRequest(String newPasswordCheck, String oldPassword, String newPassword,
            int tradeType, String passwordType, Handler handler) {
        TablePacket packet;
        switch (tradeType) {
            case 1: {
                ModifyPacket modify = new ModifyPacket();
                modify.setNewPwd(newPassword);
                modify.setNewPwdCheck(newPasswordCheck);
                modify.setOldPwd(oldPassword);
                modify.setPwdType(passwordType);
                packet = modify;
                break;
            }
            case 2: {
                FutsModifyClientPasswdPacket modify = new FutsModifyClientPasswdPacket();
                modify.setNewPassword(newPassword);
                modify.setNewPasswordCheck(newPasswordCheck);
                modify.setOldPassword(oldPassword);
                modify.setPasswordType(passwordType);
                packet = modify;
                break;
            }
            case 3: {
                MarginChangeUserPwdPacket modify = new MarginChangeUserPwdPacket();
                modify.setPassword(oldPassword);
                modify.setNewPassword(newPassword);
                modify.setNewPasswordCheck(newPasswordCheck);
                modify.setPasswordType(passwordType);
                modify.setOldPassword(oldPassword);
                packet = modify;
                break;
            }
            case 4: {
                OptionChangeUserPwdPacket modify = new OptionChangeUserPwdPacket();
                modify.setPassword(oldPassword);
                modify.setNewPassword(newPassword);
                modify.setNewPasswordCheck(newPasswordCheck);
                modify.setPasswordType(passwordType);
                modify.setOldPassword(oldPassword);
                packet = modify;
                break;
            }
            default:
                return -1;
        }
        packet.setInfoByParam("password", oldPassword);
        return sendTrade(packet, handler, false);
    }

    // ---------------------------------------------------------------- financial products (OTC)

    /**
     * Whether the financial products go through the counter's OTC interface (config
     * trade_otc_aisle blank) rather than the financial-security functions.
     */
    private static boolean usesOtcAisle() {
        return TextUtils.isEmpty(WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle"));
    }

    /** A financial product's code information, as RequestAPI.queryFinanceSecuCode asks it. */
    public static int sendOtcOrderRequest(String productCode, Handler handler, boolean isQuery) {
        TablePacket packet;
        if (usesOtcAisle()) {
            IFSOtcSecuCodeInfoQuery query = new IFSOtcSecuCodeInfoQuery();
            if (productCode != null) {
                query.setProdCode(productCode);
            }
            packet = query;
        } else {
            FinanceSecuCodeQuery query = new FinanceSecuCodeQuery();
            if (productCode != null) {
                query.setProdCode(productCode);
            }
            packet = query;
        }
        return sendTrade(packet, handler, isQuery);
    }

    /** A reservable financial product's code information, as RequestAPI.queryFinanceSecuSubCode asks it. */
    public static int sendOtcQueryRequest(String productCode, Handler handler, boolean isQuery) {
        FinanceSecuSubCodeQuery query = new FinanceSecuSubCodeQuery();
        if (productCode != null) {
            query.setProdCode(productCode);
        }
        return sendTrade(query, handler, isQuery);
    }

    /** The shares held of a financial product, as RequestAPI.queryFinanceSecuLot asks them. */
    public static int sendOtcEnableAmountRequest(String productCode, Handler handler) {
        TablePacket packet;
        if (usesOtcAisle()) {
            IFSOtcSecuFeneQuery query = new IFSOtcSecuFeneQuery();
            query.setProdCode(productCode);
            packet = query;
        } else {
            FinanceSecuLotQuery query = new FinanceSecuLotQuery();
            query.setProdCode(productCode);
            packet = query;
        }
        return sendTrade(packet, handler, false);
    }

    /** The funds of a money type available for products, as RequestAPI.queryBankCapital asks them. */
    public static int sendHCodeRequest(String moneyType, Handler handler) {
        BankCapitalQuery query = new BankCapitalQuery();
        query.setMoneyType(moneyType);
        return sendTrade(query, handler, false);
    }

    // ---------------------------------------------------------------- margin collateral

    /** The margin account's collateral of a stock, as RequestAPI.queryMarginStocks asks it. */
    public static int sendHoldingRequestByCode(Handler handler, String stockCode) {
        return sendHoldingRequestByMarket(handler, null, stockCode);
    }

    /** The margin account's collateral of a stock on a market, as RequestAPI.queryMarginStocks asks it. */
    public static int sendHoldingRequestByMarket(Handler handler, String exchangeType, String stockCode) {
        MarginStockQuery query = new MarginStockQuery();
        if (stockCode != null) {
            query.setStockCode(stockCode);
        }
        if (exchangeType != null) {
            query.setExchangeType(exchangeType);
        }
        return sendTrade(query, handler, false);
    }

    /**
     * The stocks of an ordinary account that can move to the margin account (across systems), as
     * RequestAPI.queryCorssSysSMarginStocks asks them.
     */
    public static int sendHoldingRequest(Handler handler, String exchangeType, String stockAccount, String stockCode) {
        MarginCorssSysStocksQuery query = new MarginCorssSysStocksQuery();
        if (exchangeType != null) {
            query.setInfoByParam("exchange_type", exchangeType);
        }
        if (stockAccount != null) {
            query.setInfoByParam("stock_account", stockAccount);
        }
        if (stockCode != null) {
            query.setInfoByParam("stock_code", stockCode);
        }
        return sendTrade(query, handler, false);
    }

    public static int queryCreditHolding(Handler handler, String exchangeType, String stockCode) {
        return sendHoldingRequestByMarket(handler, exchangeType, stockCode);
    }

    public static int queryEnableStock(Handler handler, String exchangeType, String stockAccount, String stockCode) {
        return sendHoldingRequest(handler, exchangeType, stockAccount, stockCode);
    }

    /**
     * The holdings (function 403) from the first position, of one stock where stockCode is set,
     * in the credit system when credit is set, as RequestAPI.querySTStocks asks them.
     */
    public static int queryCreditHold(Handler handler, String stockCode, boolean credit) {
        QueryResponse query = new QueryResponse(credit ? SYSTEM_CREDIT : SYSTEM_STOCK, FUNCTION_STOCK_HOLDING);
        if (stockCode != null) {
            query.setInfoByParam("stock_code", stockCode);
        }
        query.setInfoByParam("position_str", "");
        return sendTrade(query, handler, true);
    }
}
