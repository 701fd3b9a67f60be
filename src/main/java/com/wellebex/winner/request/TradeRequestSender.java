package com.wellebex.winner.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cylelor.common.macs.LoginResponseWatcher;
import com.cylelor.common.macs.MacsManager;
import com.cylelor.network.connections.Watcher;
import com.cylelor.network.events.Event;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuCodeInfoQuery;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuFeneQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuLotQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuSubCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.mixed_account.MixAccoBankAccoQuery;
import com.wellebex.armo.sdk.common.busi.trade.mixed_account.MixAccoFundAllotPacket;
import com.wellebex.armo.sdk.common.busi.trade.mixed_account.MixAccoFundInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundDividendRequest;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundOpenAccountRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.BankCapitalQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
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
import com.wellebex.armo.sdk.common.packet.info.ClientConfigRequest;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.packet.info.FileContentRequest;
import com.wellebex.armo.sdk.common.packet.info.TimeStampRequest;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.market.MarketCodes;
import com.wellebex.armo.sdk.api.listener.MessageListener;
import com.wellebex.armo.sdk.common.packet.info.FundInfoRequest;
import com.wellebex.armo.sdk.common.packet.info.StockInputRequest;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.RealtimeData;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.report.TradeDetailReport2;
import com.wellebex.armo.sdk.common.report.TrendReport;
import com.wellebex.armo.sdk.common.stock.quote.QuoteResponse2;
import com.wellebex.armo.sdk.common.trade.SeatQueryRequest;
import com.wellebex.winner.account.Stock;
import com.wellebex.armo.sdk.common.report.TradeDetailReport3;
import com.wellebex.armo.sdk.common.message2.MessageFactory;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

    /** Function of the query of the trade system's date. */
    private static final int FUNCTION_INIT_DATE = 100;
    /** Function of the query of a trade day counted from a date. */
    private static final int FUNCTION_TRADE_DATE = 110;

    /** Function of the query of the fund accounts of a client with several. */
    private static final int FUNCTION_MIXED_ACCOUNTS = 9602;
    /** Function of the query of today's money of those accounts. */
    private static final int FUNCTION_MIXED_TODAY_MONEY = 9604;

    /** Function of the query of the repurchase reservations. */
    private static final int FUNCTION_RESERVATION = 7727;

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

    public static int sendQueryRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, true);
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

    public static int sendEntrustRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendCancelRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendStockEntrust(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendEnableAmountRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
    }

    public static int sendEligibilityRequest(TablePacket packet, Handler handler) {
        return sendTrade(packet, handler, false);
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

    /** Today's entrusts of the current session (function 401), as RequestAPI.queryCurEntrust asks them. */
    public static int sendTodayEntrustQuery(Handler handler) {
        return sendTrade(new QueryResponse(currentSystemNo(), FUNCTION_TODAY_ENTRUST), handler, true);
    }

    /** Today's entrusts of the credit account (function 401 of the credit system). */
    public static int queryMarginTodayEntrust(Handler handler) {
        return sendTrade(new QueryResponse(SYSTEM_CREDIT, FUNCTION_TODAY_ENTRUST), handler, true);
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

    /** Client data (415) of an ordinary session, which TradeAccountHelper reads as ClientInfoQuery. */
    public static int sendStockAccountQuery(Handler handler) {
        return sendTrade(new QueryResponse(SYSTEM_STOCK, FUNCTION_CLIENT_INFO), handler, true);
    }

    /** Client data (415) of a credit session. */
    public static int sendCreditAccountQuery(Handler handler) {
        return sendTrade(new QueryResponse(SYSTEM_CREDIT, FUNCTION_CLIENT_INFO), handler, true);
    }

    /**
     * Shareholder accounts (407) of a session of a right type: 3 (credit) queries the credit
     * system's shareholders, any other type the ordinary ones.
     */
    public static int sendTypedRequest(Handler handler, int rightType) {
        return sendTrade(new QueryResponse(rightType == 3 ? SYSTEM_CREDIT : SYSTEM_STOCK, FUNCTION_STOCK_ACCOUNT), handler, true);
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

    // ---------------------------------------------------------------- quote lists

    /**
     * A page of a quote list, built as the list screens' periodic task (QuoteRequestTask) builds
     * it: the codes of a market (codeId) or the given ones, from start, count rows, sorted by
     * sortType in the order flags give, with the fields asked for. The reply is a DdxQuery2.
     */
    private static int sendListQuery(int codeId, short start, short count, int sortType, byte flags, byte[] fields,
            ArrayList<SecurityCode> codes, SecurityCode code, Handler handler) {
        DdxQuery2 query = new DdxQuery2();
        query.initEncoder(codeId);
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

    /** The option objects (the underlyings) of an option market (5015, QuoteMacsOptionObjectPacket), as the built StockOptionView asks them. */
    public static int sendSecuOptionalListRequest(int codeId, short start, short count, int sortType, byte flags,
            byte[] fields, ArrayList<SecurityCode> codes, Handler handler) {
        ArrayList<com.wellebex.armo.quote.CodeInfo> infos = null;
        if (codes != null && !codes.isEmpty()) {
            infos = new ArrayList<>();
            for (SecurityCode code : codes) {
                infos.add(new com.wellebex.armo.quote.CodeInfo(code.getCode(), code.getCodeType()));
            }
        }
        return RequestAPI.requestMacsOptionObjectPacket(codeId, start, count, sortType, flags, fields, infos, handler);
    }

    public static int sendSecuRequest(int codeId, short start, short count, int sortType, byte flags,
            byte[] fields, SecurityCode code, Handler handler) {
        return sendListQuery(codeId, start, count, sortType, flags, fields, null, code, handler);
    }

    /** The block sort (5018, QuoteMacsBlockSortPacket), which its callers read as HistoryRequestB or HistoryRequestA. */
    public static int sendSecuOptionalRequest(int codeId, short start, short count, int sortType, byte flags,
            byte[] fields, SecurityCode code, Handler handler) {
        return RequestAPI.requestMacsSortBlockPacket(codeId, start, count, sortType, flags, fields,
                code == null ? null : new com.wellebex.armo.quote.CodeInfo(code.getCode(), code.getCodeType()), handler);
    }

    /**
     * The market data of one security, the fields given by their ids, with today's trend and its
     * realtime data, in one combined packet (36862), as the stock pages and charts read their
     * snapshot (MarketDataMessage, TrendReport, RealtimeDataCompact). The realtime data comes
     * last: a reader that takes every part as a MarketSnapshot (StockObjectView) keeps the last
     * one, and the trend's high is its running average.
     */
    public static int sendOrderWithByteList(SecurityCode security, List<Byte> fields, Handler handler) {
        CombinedPacket packet = new CombinedPacket();
        MarketDataMessage message = new MarketDataMessage();
        message.setKey(security);
        message.setFilter(toBytes(fields));
        packet.addReport(message);
        TrendReport trend = new TrendReport();
        trend.setSecurityAndDecode(security);
        packet.addReport(trend);
        RealtimeDataCompact realtime = new RealtimeDataCompact();
        realtime.setSecurityAndDecode(security);
        packet.addReport(realtime);
        return WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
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

    // ---------------------------------------------------------------- the older API's requests

    /** The client's config records since a version, as the config sync (ConfigManager) asks them. */
    public static int sendParsedLongRequest(String version, String siteId, String productVersionId,
            String productType, Handler handler) {
        ClientConfigRequest request = new ClientConfigRequest();
        request.setClientVersion(StringUtils2.parseLong(version, 0L));
        request.setClientType(StringUtils2.parseLong(siteId, 0L));
        request.setClientAppVersion(productVersionId);
        request.setMarketType(productType);
        return MacsNetManager.sendRequest(request, handler);
    }

    /** A config file of the server by its name (the url the config records give). */
    public static int sendFCodeRequest(String fileName, Handler handler) {
        FileContentRequest request = new FileContentRequest();
        request.setVcFileName(fileName);
        return MacsNetManager.sendRequest(request, handler);
    }

    public static void sendFundRequest(String fundCompany, String entrustNo, String fundCode, String amount,
            Handler handler) {
        RequestAPI.withdrawFund(fundCompany, entrustNo, fundCode, amount, handler);
    }

    public static void sendBeginEndRequest(String beginDate, String endDate, Handler handler) {
        RequestAPI.queryfundHisApply(beginDate, endDate, handler);
    }

    public static void sendHisDealRequest(String beginDate, String endDate, Handler handler) {
        RequestAPI.queryfundHisDeal(beginDate, endDate, handler);
    }

    public static void sendDateRangeRequest(String beginDate, String endDate, Handler handler) {
        RequestAPI.queryEtcContractHistroy(beginDate, endDate, handler);
    }

    public static void sendFundCodeCompanyBiz(String fundCode, String fundCompany, Handler handler) {
        RequestAPI.queryEtcContractFund(fundCode, fundCompany, handler);
    }

    public static void sendFundSignRequestWithRisk(String fundCode, String fundCompany, String chargeType,
            String signRiskNotice, String endDate, Handler handler) {
        RequestAPI.signEtcContract(fundCode, fundCompany, chargeType, signRiskNotice, endDate, handler);
    }

    public static void sendContractRequest(String fundCode, String fundCompany, String status, Handler handler) {
        RequestAPI.signEtcContract(fundCode, fundCompany, status, handler);
    }

    public static void sendFundContractSign(String fundCode, String fundCompany, Handler handler) {
        RequestAPI.signEtcContract(fundCode, fundCompany, handler);
    }

    public static void sendQueryFlagDefault(boolean isQuery, Handler handler) {
        RequestAPI.queryEtcContractSigned(isQuery, handler);
    }

    public static void queryFundSignList(Handler handler) {
        RequestAPI.queryEtcContract(handler);
    }

    public static void sendFundCodeTypeRequest(String fundCode, String fundCompany, String balance, Handler handler) {
        RequestAPI.queryCashProductRegPacket(fundCode, fundCompany, balance, handler);
    }

    public static void sendFundRiskRequest(String fundCode, String fundCompany, String balance, String chargeType,
            String riskFlag, String dividendFlag, String fundRiskLevel, Handler handler) {
        RequestAPI.rengouFund(fundCode, fundCompany, balance, chargeType, riskFlag, dividendFlag, fundRiskLevel, handler);
    }

    public static void sendFundSevenFieldRequest(String fundCode, String fundCompany, String balance,
            String chargeType, String riskFlag, String dividendFlag, String fundRiskLevel, Handler handler) {
        RequestAPI.shengouFund(fundCode, fundCompany, balance, chargeType, riskFlag, dividendFlag, fundRiskLevel, handler);
    }

    public static void sendMapRequest(Map<String, String> params, Handler handler) {
        RequestAPI.redeemFund(params, handler);
    }

    public static void sendQueryByCode(String fundCode, Handler handler) {
        RequestAPI.queryFundLot(fundCode, handler);
    }

    public static void queryFundAccounts(Handler handler) {
        RequestAPI.queryFundUser(handler);
    }

    public static void queryFundCompanies(Handler handler) {
        RequestAPI.queryFundCompanyInfo(handler);
    }

    public static void queryFundCompanies(boolean isQuery, Handler handler) {
        RequestAPI.queryFundCompanyInfo(isQuery, handler);
    }

    public static void sendRiskTestAnswer(String answers, Handler handler) {
        RequestAPI.setFengxian(answers, handler);
    }

    public static void queryRiskQuestions(String clientType, Handler handler) {
        RequestAPI.queryFengXianTiMu(clientType, handler);
    }

    public static void sendFundCodeRequest(String fundCode, Handler handler) {
        RequestAPI.queryFundInfo(fundCode, handler);
    }

    public static void sendQueryWithFlag(Handler handler, boolean canCancel) {
        RequestAPI.queryTodayApply(handler, canCancel);
    }

    public static void sendQueryWithDirection(Handler handler, boolean canCancel) {
        RequestAPI.queryPanHouTodayApply(handler, canCancel);
    }

    public static void queryCashProducts(Handler handler) {
        RequestAPI.queryXJCPCode(handler);
    }

    public static int queryNoDefault(Handler handler) {
        return RequestAPI.queryFuturesEntrust(handler);
    }

    public static int queryNoThird(Handler handler) {
        return RequestAPI.queryFuturesChiCang(handler);
    }

    public static int queryNoOther(Handler handler) {
        return RequestAPI.queryFuturesBargain(handler);
    }

    public static int queryMoneyType(Handler handler) {
        return RequestAPI.queryFuturesMoney(handler);
    }

    /** A credit query with the sub function (kind) it asks for, as RequestAPI.queryrqfzmx sends it. */
    public static int sendBizQueryWithMsg(TablePacket request, Handler handler, String subFunction) {
        return sendRequest(request, handler, true, subFunction);
    }

    public static void sendMoneyRequestWithMsg(int moneyType, Handler handler, String subFunction) {
        RequestAPI.queryCreditDebtRZRQ(moneyType, handler, subFunction);
    }

    public static void sendCreditCompactQuery(Handler handler) {
        RequestAPI.queryxyht(handler);
    }

    public static void submitOtcEntrust(String seatNo, String promiseNo, String price, String amount, String productCode,
            String taNo, String productProp, String relationName, String relationTel, String secumAccount,
            Handler handler) {
        RequestAPI.submitFinanceSecuPriceConfirm(seatNo, promiseNo, price, amount, productCode, taNo, productProp,
                relationName, relationTel, secumAccount, handler);
    }

    public static int requestInfoServiceSite(Handler handler, String company) {
        return RequestAPI.requestInfoServiceList(handler, company);
    }

    public static int sendInfoContentRequest(String serialNo, Handler handler) {
        return RequestAPI.requestInfoContent(serialNo, handler);
    }

    public static int sendThreeStringIntRequest(String serialNo, String group, String filePath, Handler handler) {
        return RequestAPI.requestStockInfoContent(serialNo, group, filePath, handler);
    }

    public static int requestNewShareList(Handler handler) {
        return RequestAPI.requestNewShareList(handler);
    }

    public static void sendOtcSeatRequest(String productCode, String taNo, String amount, Handler handler) {
        RequestAPI.submitFinanceSecuSubscription(productCode, taNo, amount, handler);
    }

    public static void sendOtcTripleRequest(String productCode, String taNo, String balance, Handler handler) {
        RequestAPI.submitFinanceSecuPurchase(productCode, taNo, balance, handler);
    }

    public static void sendOtcRedeemRequest(String productCode, String taNo, String amount, Handler handler) {
        RequestAPI.submitFinanceSecuRedeem(productCode, taNo, amount, handler);
    }

    public static void sendOtcSubscribeRequest(String productCode, String taNo, String amount, String hopeDate,
            Handler handler) {
        RequestAPI.submitFinanceSecuSubSubscription(productCode, taNo, amount, hopeDate, handler);
    }

    public static void sendOtcSubscribeRedeemRequest(String productCode, String taNo, String amount, String hopeDate,
            Handler handler) {
        RequestAPI.submitFinanceSecuSubRedeem(productCode, taNo, amount, hopeDate, handler);
    }

    public static void sendHOtcTripleRequest(String productCode, String taNo, String allotNo, Handler handler) {
        RequestAPI.submitFinanceSecuWithdraw(productCode, taNo, allotNo, handler);
    }

    public static void queryOtcSellEnableAmount(String productCode, String taNo, String productProp, Handler handler) {
        RequestAPI.queryFinanceSecuSellable(productCode, taNo, productProp, handler);
    }

    public static void queryOtcBuyEnableAmount(String price, String productCode, String taNo, String productProp,
            Handler handler) {
        RequestAPI.queryFinanceSecuBuyable(price, productCode, taNo, productProp, handler);
    }

    public static void queryProductInfo(String productCode, Handler handler, boolean isCache) {
        RequestAPI.queryFinanceBankCode(productCode, handler, isCache);
    }

    public static void queryShareAmount(String productCode, Handler handler) {
        RequestAPI.queryFinanceBankLot(productCode, handler);
    }

    public static void submitRedeem(String productCode, String taNo, String allotNo, String amount, Handler handler) {
        RequestAPI.submitFinanceBankRedeem(productCode, taNo, allotNo, amount, handler);
    }

    public static void submitSubscription(String productCode, String taNo, String amount, Handler handler) {
        RequestAPI.submitFinanceBankSubscription(productCode, taNo, amount, handler);
    }

    public static void sendProductQueryRequest(String productCode, Handler handler, boolean isCache) {
        RequestAPI.queryFinanceServiceCode(productCode, handler, isCache);
    }

    public static void sendServiceEntrustRequest(String productCode, String taNo, String startDate, String endDate,
            String amount, Handler handler) {
        RequestAPI.submitFinanceServicePREntrst(productCode, taNo, startDate, endDate, amount, handler);
    }

    public static int queryStockHold(Handler handler, String stockCode, String stockAccount, ClientSession session,
            boolean isQuery) {
        return sendHoldingRequest(handler, null, stockAccount, stockCode);
    }

    /** A login packet goes without the session's fields. */
    public static int sendLogin(TablePacket request, Handler handler) {
        return MacsNetManager.GetJYIns(request, handler, false);
    }

    /**
     * Logs in on the trade gateway: the login request is kept as the session of the column's trade
     * type (setSessionByType switches to it), and the reply reaches the watcher.
     */
    public static <T extends TradeRequest> int sendMacsRequest(ColumnConfig tradeSession, T request,
            final LoginResponseWatcher watcher) {
        MacsManager macs = WinnerApplication.getInstance().getQuoteMacs();
        macs.storeSession(tradeSession.getSortColumn(), request);
        ResponseMessage message = MessageFactory.create();
        message.setBizPacket(request);
        // the login's reply goes on, as every reply to a screen does, on the main thread: its
        // callbacks build handlers and touch the screens
        final Handler main = new Handler(Looper.getMainLooper());
        return macs.sendEvent(message, new Watcher<ResponseMessage>() {
            @Override
            public void receiveResponse(final Event event, final long delay) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        watcher.receiveResponse(event, delay);
                    }
                });
            }

            @Override
            public void fail(final int reason, final boolean inClient) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        watcher.fail(reason, inClient);
                    }
                });
            }

            @Override
            public void sending() {
                watcher.sending();
            }

            @Override
            public void sent(long diffTime) {
                watcher.sent(diffTime);
            }
        });
    }

    /** The trade system's current date (function 100, answered with init_date). */
    public static int requestInitDate(Handler handler) {
        return sendTrade(new TablePacket(currentSystemNo(), FUNCTION_INIT_DATE), handler, true);
    }

    /** The trade day a number of trade days from a date (function 110, answered with next_trade_date). */
    public static int requestNextTradeDate(Handler handler, String date, int days) {
        TablePacket packet = new TablePacket(currentSystemNo(), FUNCTION_TRADE_DATE);
        packet.setInfoByParam("init_date", date);
        packet.setInfoByParam("days", String.valueOf(days));
        return sendTrade(packet, handler, true);
    }

    public static int sendBoardCodesRequest(Handler handler, String blockName) {
        return RequestAPI.getExitBlock(handler, blockName);
    }

    public static int sendUDefaultRequest(Handler handler) {
        return RequestAPI.requestZhanQi(handler);
    }

    public static void queryEtfTodayEntrust(Handler handler) {
        RequestAPI.queryETFCurEntrust(handler);
    }

    public static void sendAssignTradeRequest(Handler handler) {
        RequestAPI.Assign(handler);
    }

    public static void sendBondQueryRequest(Handler handler) {
        RequestAPI.queryBond(handler);
    }

    public static void sendCTypedRequest(int tradeType, Handler handler) {
        RequestAPI.checkBankAccount(tradeType, handler);
    }

    /** The bank balance, or the transfer query, as RequestAPI.checkBankAccoBalance sends it. */
    public static void sendTypedOrderRequest(String bankNo, String bankPassword, String fundPassword, String moneyType,
            int tradeType, Handler handler, int queryType, String bankAccount, String fundAccount) {
        RequestAPI.checkBankAccoBalance(bankNo, bankPassword, fundPassword, moneyType, tradeType, handler, queryType,
                bankAccount, fundAccount);
    }

    /** The fund accounts of a client with several (function 9602) as a trade query, with its title rows, as RequestAPI.getAccoFundInfoQuery asks them. */
    public static int sendMoneyListRequest(Handler handler) {
        return sendTrade(new TablePacket(currentSystemNo(), FUNCTION_MIXED_ACCOUNTS), handler, true);
    }

    /** The same accounts as a plain table, not a trade query (no title rows), which the transfer page 1-21-7-4 reads as MixAccoFundInfoQuery. */
    public static int sendDListRequest(Handler handler) {
        return RequestAPI.sendJYrequest(new MixAccoFundInfoQuery(), handler);
    }

    /** Today's money of those accounts (function 9604), as RequestAPI.getAccoFundTodayMoneyQuery asks it. */
    public static int sendInitQueryRequest(Handler handler) {
        return sendTrade(new TablePacket(currentSystemNo(), FUNCTION_MIXED_TODAY_MONEY), handler, true);
    }

    /** Moves money between two fund accounts of the client, as RequestAPI.transPost does. */
    public static int sendCodeRequest(String fundAccountOut, String fundAccountIn, String amount, String moneyType,
            Handler handler) {
        MixAccoFundAllotPacket packet = new MixAccoFundAllotPacket();
        packet.setOccurBalance(amount);
        packet.setMoneyType(moneyType);
        packet.setFundAccountOut(fundAccountOut);
        packet.setFundAccountIn(fundAccountIn);
        return sendTrade(packet, handler, false);
    }

    public static int sendIntQuery(Handler handler, short start, short count) {
        return RequestAPI.requestOuterPlate(handler, start, count);
    }

    public static int sendFourFieldRequest(Handler handler, short start, int count, String baseCurrencyCode,
            String baseCurrency, String localCurrencyCode, String localCurrency) {
        return RequestAPI.requestOuterExchange(handler, start, count, baseCurrencyCode, baseCurrency,
                localCurrencyCode, localCurrency);
    }

    /** The latest data of some securities, the fields given by their ids, from the quote gateway. */
    public static int sendSecuBatchRequest(ArrayList<SecurityCode> codes, byte[] fields, Handler handler) {
        return WinnerApplication.getInstance().getQuoteMacs().sendRequest(codes, fields, handler);
    }

    public static void sendFundOpenAccountRequest(FundOpenAccountRequest request, Handler handler) {
        RequestAPI.openFundUser(request, handler);
    }

    /** Cancels an ETF cash subscription, as RequestAPI.etfCashPurchaseCancel does. */
    public static void sendEtfRequest(Handler handler, long entrustAmount, String exchangeType, String entrustNo,
            TablePacket row) {
        RequestAPI.etfCashPurchaseCancel(handler, entrustAmount, exchangeType, entrustNo, row);
    }

    /** Cancels an ETF share subscription, as RequestAPI.etfCashPurchaseCancelPacket does. */
    public static void sendEtfQueryRequest(Handler handler, long entrustAmount, String exchangeType, String entrustNo,
            TablePacket row) {
        RequestAPI.etfCashPurchaseCancelPacket(handler, entrustAmount, exchangeType, entrustNo, row);
    }

    /** Cancels an ETF entrust, as RequestAPI.etfInternalCancellation does. */
    public static void sendStringsWithParams(Handler handler, String exchangeType, String entrustNo, TablePacket row) {
        RequestAPI.etfInternalCancellation(handler, exchangeType, entrustNo, row);
    }

    public static void queryEtfWithdrawList(Handler handler, String etfCodeType) {
        RequestAPI.etfETFXJRGQuery(handler, etfCodeType);
    }

    public static void queryEtfSecondaryWithdrawList(Handler handler, String etfCodeType) {
        RequestAPI.etfETFGHRGQuery(handler, etfCodeType);
    }

    public static void queryWithdrawList(Handler handler, String etfCodeType) {
        RequestAPI.etfEnturstQueryWithdraw(handler, etfCodeType);
    }

    public static void sendDateRangeFlagRequest(String stockCode, String transType, Handler handler,
            boolean isAutoRequest) {
        RequestAPI.queryGzQuote(stockCode, transType, handler, isAutoRequest);
    }

    public static void sendFDateRequest(String transType, String stockCode, Handler handler) {
        RequestAPI.queryNewthridmarketPriceAndAmount(transType, stockCode, handler);
    }

    public static void sendIPairRequest(String exchangeType, String optionCode, Handler handler) {
        RequestAPI.queryOptionQuote(exchangeType, optionCode, handler);
    }

    public static void sendHPairRequest(String stockCode, String optionCode, Handler handler) {
        RequestAPI.queryOptionCodeInfo(stockCode, optionCode, handler);
    }

    public static void sendFundTenFieldRequest(String exchangeType, String optionAccount, String optionCode,
            String entrustAmount, String entrustPrice, String entrustBs, String entrustOc, String coveredFlag,
            String entrustProp, String seatNo, Handler handler) {
        RequestAPI.submitOptionEntrust(exchangeType, optionAccount, optionCode, entrustAmount, entrustPrice, entrustBs,
                entrustOc, coveredFlag, entrustProp, seatNo, handler);
    }

    public static void queryCoveredEnableAmount(String fundAccountComm, String fundAccountOpt, String optionCode,
            String entrustBs, long exchangeType, String optionAccount, String seatNo, Handler handler) {
        RequestAPI.queryOptionCoveredAmount(fundAccountComm, fundAccountOpt, optionCode, entrustBs,
                String.valueOf(exchangeType), optionAccount, seatNo, handler);
    }

    public static void submitCoveredTransfer(String fundAccountComm, String fundAccountOpt, String optionAccount,
            String stockCode, String exchangeType, String entrustBs, String entrustAmount, Handler handler) {
        RequestAPI.submitOptionCovered(fundAccountComm, fundAccountOpt, optionAccount, stockCode, exchangeType,
                entrustBs, entrustAmount, handler);
    }

    /** The amount a warrant or convertible bond can be exercised or converted with, as RequestAPI asks it. */
    public static void sendFundFourFieldRequest(String stockCode, String exchangeType, String stockAccount,
            String entrustProp, Handler handler) {
        RequestAPI.getXingQuanEnableAmount(stockCode, exchangeType, stockAccount, entrustProp, handler);
    }

    public static int sendCharSequenceRequest(CharSequence code, Handler handler) {
        return sendStringQuery(handler, 4, code.toString());
    }

    public static int sendCharSequenceQueryRequest(String code, Handler handler) {
        return sendStringQuery(handler, 4, code);
    }

    public static void sendAccountInfoRequest(FundDividendRequest request, Handler handler) {
        RequestAPI.dividFund(request, handler);
    }

    /** The ordinary account's stocks that can go over as collateral (see queryStockHold). */
    public static int sendTradeRequestWithAccount(Handler handler, String stockCode, String stockAccount,
            ClientSession session, boolean isQuery) {
        return sendHoldingRequest(handler, null, stockAccount, stockCode);
    }

    /** The shareholder accounts (function 407) of the session (a collateral login's: its fund account). */
    public static int sendFundAccountRequest(Handler handler, ClientSession session) {
        QueryResponse query = new QueryResponse(SYSTEM_STOCK, FUNCTION_STOCK_ACCOUNT);
        query.setInfoByParam("fund_account", session.getFundAccount());
        return sendTrade(query, handler, true);
    }

    public static void sendServiceWithdrawRequest(String productCode, String cancelNo, Handler handler) {
        RequestAPI.submitFinanceServiceWithdraw(productCode, cancelNo, handler);
    }

    public static void sendServiceUnsubscribeRequest(String productCode, String originalNo, String taNo,
            Handler handler) {
        RequestAPI.submitFinanceServiceUnsubscribe(productCode, originalNo, taNo, handler);
    }

    /** A query sent with the handler first, as the history screens call it. */
    public static int sendRequest(Handler handler, TablePacket packet) {
        return sendTrade(packet, handler, true);
    }

    /**
     * Converts convertible bonds into stock: an entrust (function 302) with the fields given and
     * the conversion's entrust property "7", the one its amount query uses.
     */
    public static int sendEntrustRequest(Map<String, String> fields, Handler handler) {
        EntrustConfirmPacket packet = new EntrustConfirmPacket();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            packet.setInfoByParam(field.getKey(), field.getValue());
        }
        packet.setInfoByParam("entrust_prop", "7");
        return sendTrade(packet, handler, false);
    }

    /** The holding of one stock of an account, as RequestAPI.querySellableStocks asks it with more set. */
    public static int sendCodeRequest(Handler handler, String stockCode, String stockAccount, boolean credit,
            String exchangeType) {
        return sendEntrustWithPrice(true, handler, stockCode, stockAccount, credit, exchangeType, null, null);
    }

    /** Records an operation of the account (op type "2" after a login), as RequestAPI.requestOpRecord does. */
    public static int sendMarketRequest(String account, String opType, boolean isTradeRequest) {
        return RequestAPI.requestOpRecord(account, opType, isTradeRequest);
    }

    /** The latest trades (tick details) of a security, count of them; the reply is a TradeDetailReport3. */
    public static int sendSecuQuery(SecurityCode security, Handler handler, int count) {
        TradeDetailReport3 report = new TradeDetailReport3();
        report.setCode(security);
        report.initEncoder(count);
        return MacsNetManager.sendRequest(report, handler);
    }

    /** The repurchase reservations that can be stopped (function 7727, the one their screen reads). */
    public static int queryReservation(Handler handler) {
        return sendTrade(new TablePacket(SYSTEM_STOCK, FUNCTION_RESERVATION), handler, true);
    }

    // ---------------------------------------------------------------- quote requests of the newer screens

    /** Code type under which the quote gateway answers the Hong Kong connect quote (function 554). */
    private static final int CODE_TYPE_HK_CONNECT = 8451;

    /**
     * Fields of a quote list (name, previous close, average, latest price, turnover), the ones the
     * home page's index widget asks for.
     */
    private static final byte[] LIST_QUOTE_FIELDS = new byte[] { 1, 2, 77, 49, 51 };

    /** Fields the watch list's rows read from its list reply (StockListManager.onSnapshot). */
    private static final byte[] WATCH_LIST_FIELDS = new byte[] { 1, 2, 3, 7, 40, 46, 47, 48, 49, 50, 51, 53, 55, 57, 59,
            61, 63, 65, 67, 69, 71, 72, 77, 93 };

    /** Fields the watch list's rows read from its market data part (StockQuote.updateFromExtra): B, total and floating share capital. */
    private static final byte[] WATCH_LIST_SHARE_FIELDS = new byte[] { 12, 8, 14 };

    /** Fields of a holding list: name, previous close and latest price. */
    private static final byte[] HOLDING_QUOTE_FIELDS = new byte[] { 1, 2, 49 };

    /** Fields an index overlay reads: name, previous close and average price. */
    private static final byte[] OVERLAY_QUOTE_FIELDS = new byte[] { 1, 2, 77 };

    private static MarketDataMessage buildMarketData(List<SecurityCode> codes, byte[] fields) {
        MarketDataMessage message = new MarketDataMessage();
        for (SecurityCode code : codes) {
            message.setKey(code);
        }
        message.setFilter(fields);
        return message;
    }

    private static byte[] toBytes(List<Byte> fields) {
        byte[] bytes = new byte[fields == null ? 0 : fields.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = fields.get(i);
        }
        return bytes;
    }

    /** The realtime data of one security (function 527, a RealtimeDataCompact). */
    public static int sendSecuQueryZ(SecurityCode security, Handler handler) {
        RealtimeDataCompact request = new RealtimeDataCompact();
        request.setSecurityAndDecode(security);
        return WinnerApplication.getInstance().getTradeMacs().sendRequest(request, handler);
    }

    /**
     * The fields of some securities (function 1039) to the handler, and their pushes (101) from
     * then on to the listener.
     */
    public static int sendSecuListWithCallback(List<SecurityCode> codes, byte[] fields, Handler handler,
            MessageListener listener) {
        MacsManager macs = WinnerApplication.getInstance().getTradeMacs();
        ResponseMessage message = MessageFactory.create();
        message.setBizPacket(buildMarketData(codes, fields));
        macs.registerSites(message, MarketCodes.joinCodes(codes), listener);
        return macs.sendEvent(message, handler);
    }

    /** Fields every tick request adds to those asked: name, previous close, average and unit. */
    private static final byte[] TICK_QUOTE_FIELDS = new byte[] { 1, 2, 77, 72 };

    /**
     * The ticks of a security with its quote, in one combined packet (36862), as the older
     * RequestAPI.requestLimitTickInfo asks them: the fields given and those every tick screen
     * reads, the realtime data and, with start -1, the latest count ticks (1539), else count
     * ticks from minute index start, offset rows on (1554).
     */
    public static int sendOrderWithBytes(SecurityCode security, List<Byte> fields, int count, Handler handler,
            short start, short offset) {
        CombinedPacket packet = new CombinedPacket();
        MarketDataMessage marketData = new MarketDataMessage();
        marketData.setKey(security);
        List<Byte> allFields = new ArrayList<>();
        if (fields != null) {
            allFields.addAll(fields);
        }
        for (byte field : TICK_QUOTE_FIELDS) {
            if (!allFields.contains(field)) {
                allFields.add(field);
            }
        }
        marketData.setFilter(toBytes(allFields));
        packet.addReport(marketData);
        RealtimeDataCompact realtime = new RealtimeDataCompact();
        realtime.setSecurityAndDecode(security);
        packet.addReport(realtime);
        if (start == -1) {
            TradeDetailReport3 latest = new TradeDetailReport3();
            latest.setCode(security);
            latest.initEncoder(count);
            packet.addReport(latest);
        } else {
            // The request body is laid out as the older tick query's: minute, offset, count.
            TradeDetailReport2 fromTime = new TradeDetailReport2();
            fromTime.setSecurityCode(security);
            fromTime.setSequence(start);
            fromTime.setStatus(offset);
            fromTime.setExtra((short) count);
            packet.addReport(fromTime);
        }
        return WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
    }

    /** An index's previous close and its time-sharing data, in one combined packet (36862). */
    public static int sendEeRequest(SecurityCode security, Handler handler) {
        CombinedPacket packet = new CombinedPacket();
        MarketDataMessage marketData = new MarketDataMessage();
        marketData.setKey(security);
        marketData.setFilter(OVERLAY_QUOTE_FIELDS);
        packet.addReport(marketData);
        TimeSharingReport trend = new TimeSharingReport();
        trend.setSecurityAndDecode(security);
        packet.addReport(trend);
        return WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
    }

    /** The fund information of a fund's code (function 651). */
    public static int sendStockInfoRequest(Stock stock, Handler handler) {
        FundInfoRequest request = new FundInfoRequest();
        request.put("fund_code", stock.getCode());
        return WinnerApplication.getInstance().getTradeMacs().sendRequest(request, handler);
    }

    /** An index's fields, realtime data and trend, in one combined packet (36862). */
    public static int sendAccountBytesRequest(Stock stock, List<Byte> fields, Handler handler) {
        CombinedPacket packet = new CombinedPacket();
        MarketDataMessage marketData = new MarketDataMessage();
        marketData.setKey(stock.getSecurity());
        marketData.setFilter(toBytes(fields));
        packet.addReport(marketData);
        RealtimeData realtime = new RealtimeData();
        realtime.setSecurityAndDecode(stock.getSecurity());
        packet.addReport(realtime);
        TrendReport trend = new TrendReport();
        trend.setSecurityAndDecode(stock.getSecurity());
        packet.addReport(trend);
        return WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
    }

    /**
     * The quote (function 554) of a stock after its other quotes: a Hong Kong connect code's under
     * code type 8451, which the screens read back; any other code's (a fund's on the chart, a
     * share's on the order pages) under its own type.
     */
    public static int sendAccountCheckRequest(Stock stock, Handler handler) {
        QuoteResponse2 request = new QuoteResponse2();
        int codeType = StringUtils2.isHkConnectType(stock.getCodeType()) ? CODE_TYPE_HK_CONNECT : stock.getCodeType();
        request.setKey(new SecurityCode(stock.getCode(), codeType));
        return WinnerApplication.getInstance().getTradeMacs().sendRequest(request, handler);
    }

    /**
     * A page of a stock's information items (function 207), count rows from position start, up to
     * the end date, as RequestAPI.requestStockInfoIndex asks them.
     */
    public static int sendQuoteListRequest(String code, short start, short count, Handler handler, String endDate) {
        return RequestAPI.requestStockInfoIndex(code, start, count, handler, endDate);
    }

    /**
     * A watch list: the codes in the order the gateway sorts them (a DdxQuery2) with their fields,
     * in one combined packet (36862).
     */
    public static int sendSecuListWithStatus(List<SecurityCode> codes, short count, Handler handler) {
        CombinedPacket packet = new CombinedPacket();
        // a market data part of no code would still count one; it comes first, as the rows'
        // turnover (StockListManager.onSnapshot) divides by the shares it carries (StockQuote.updateFromExtra)
        if (!codes.isEmpty()) {
            packet.addReport(buildMarketData(codes, WATCH_LIST_SHARE_FIELDS));
        }
        DdxQuery2 query = new DdxQuery2();
        query.setSecurities(new ArrayList<SecurityCode>(codes));
        query.setOffset(count);
        query.setBody(WATCH_LIST_FIELDS);
        packet.addReport(query);
        return WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
    }

    /**
     * The quotes of the home page's widgets in one combined packet (36862): the codes with the
     * fields of a list (a DdxQuery2, which the widgets read back), as the older home page asks them
     * (RequestAPI.getHomePageQuery).
     */
    public static int sendSecuListFiltered(List<SecurityCode> codes, short count, Handler handler) {
        CombinedPacket packet = new CombinedPacket();
        DdxQuery2 query = new DdxQuery2();
        query.setSecurities(new ArrayList<SecurityCode>(codes));
        query.setOffset(count);
        query.setBody(LIST_QUOTE_FIELDS);
        packet.addReport(query);
        return WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
    }

    /** The quotes (function 1039) of the stocks held. */
    public static int sendSecuListSimple(List<SecurityCode> codes, Handler handler) {
        return WinnerApplication.getInstance().getTradeMacs().sendRequest(codes, HOLDING_QUOTE_FIELDS, handler);
    }

    /** The notifications, which the home page asks after its quotes (RequestAPI.requestNotification). */
    public static int sendVDefaultRequest(Handler handler) {
        return RequestAPI.requestNotification(handler);
    }

    /** Records an operation without a trade account (op type "1" when the home page opens). */
    public static int sendStringPairRequest(String account, String opType) {
        return RequestAPI.requestOpRecord(account, opType);
    }

    // ---------------------------------------------------------------- trade requests of the newer screens

    /**
     * The seats of a shareholder account on a market (function 28035), which the collateral
     * transfer screen reads back into the session.
     */
    public static int sendFundAccountRequestWithParams(Handler handler, ClientSession session, String exchangeType,
            String stockAccount) {
        SeatQueryRequest query = new SeatQueryRequest();
        query.setInfoByParam("exchange_type", exchangeType);
        query.setInfoByParam("stock_account", stockAccount);
        return sendTrade(query, handler, true);
    }

    /**
     * Synchronises the dynamic password token of an account (function 28024): the account's fund
     * account as its content, with the login's input content and content type.
     */
    public static int sendDynamicPwdSync(ClientSession account, String inputContent, String contentType,
            String tokenSerial, String dynamicPassword1, String dynamicPassword2, Handler handler) {
        return RequestAPI.requestDynSynchronize(account.getFundAccount(), inputContent, contentType, tokenSerial,
                dynamicPassword1, dynamicPassword2, handler);
    }

    /** The bank accounts of the client's fund accounts (function 9601). */
    public static int queryAccountBankList(Handler handler) {
        return RequestAPI.sendJYrequest(new MixAccoBankAccoQuery(), handler, false);
    }

    /** The holdings (function 403) of a fund account, of one stock where stockCode is set. */
    public static int requestStockHold(Handler handler, String stockCode, String fundAccount) {
        QueryResponse query = new QueryResponse(currentSystemNo(), FUNCTION_STOCK_HOLDING);
        if (!TextUtils.isEmpty(stockCode)) {
            query.setInfoByParam("stock_code", stockCode);
        }
        query.setInfoByParam("fund_account", fundAccount);
        return sendTrade(query, handler, true);
    }

    /** The codes of the offer repurchase (function 7700), as RequestAPI.requestPinZhongInfo asks them. */
    public static int sendBjhgCodeQuery(Handler handler) {
        return sendTrade(new BjhgCodeQuery(), handler, false);
    }

    /**
     * The stocks next to a stock (function 218), ten of them, as RequestAPI.requestStockNeighbor
     * asks them; the keyboard opens the stock's page with them.
     */
    public static int sendAccountInfoRequest(Stock stock, Handler handler) {
        StockInputRequest request = new StockInputRequest();
        request.setInputCode(stock.getCode());
        request.setInputCodeType(stock.getCodeType());
        request.setRequestNum("10");
        return MacsNetManager.sendRequest(request, handler);
    }
}
