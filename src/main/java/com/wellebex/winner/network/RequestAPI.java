/*
 * Builds request packets for the trading server and for the quote and information servers, and
 * hands them to MacsNetManager. Each public method is one request, with its fields taken from its
 * arguments, the current trade session or the application configuration. Trade requests go through
 * sendJYrequest, which runs setFixedParams to add session, entrust-way and device fields, sets
 * request_num to "1000" for auto requests when it is blank, and then calls
 * MacsNetManager.GetJYIns; a few methods skip that path and fill those fields themselves. Quote
 * requests either go straight to MacsNetManager.sendRequest or are wrapped in an INetworkEvent,
 * often as a QuoteComboPacket of several sub-packets, and sent with sendEvent, sometimes with a
 * push listener keyed by the code text. Most state read here lives in the WinnerApplication
 * singleton and in the shared DtkConfig protocol type, which getColligate changes for a moment.
 */
package com.wellebex.winner.network;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.cylelor.utilities.platform.PlatformUtils;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.util.MarketCovertUtils;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuCodeInfoQuery;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuEnableBuy;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuEntrustConfirm;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuFeneQuery;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuRengou;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuShengou;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuShuhui;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuWithdraw;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuZhuanRangConfirm;
import com.wellebex.armo.sdk.common.busi.info.InfoForexQuery;
import com.wellebex.armo.sdk.common.busi.info.InfoGetSerialNoPacket;
import com.wellebex.armo.sdk.common.busi.info.InfoGlobalStockIndexQuery;
import com.wellebex.armo.sdk.common.busi.info.InfoSubPacket;
import com.wellebex.armo.sdk.common.busi.info.InfoSerialsNoContentPacket;
import com.wellebex.armo.sdk.common.busi.info.InfoServiceNoQuery;
import com.wellebex.armo.sdk.common.busi.macs.MacsBranchPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsCodeQuery;
import com.wellebex.armo.sdk.common.busi.macs.MacsFileDownPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsLayerInfoPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsMoneyExchangeQuery;
import com.wellebex.armo.sdk.common.busi.macs.MacsNotificationPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsOPRecord;
import com.wellebex.armo.sdk.common.busi.macs.MacsParamUpdatePacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsSiteInfoePacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsSpecialBlockQuery;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockExQuery;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockInfoContentPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockInfoIndexPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockNeighborQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginAccountBalanceQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginBackAccountQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginBankTransferPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginBuyableQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginCancelEntrustPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginChangeUserPwdPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginCorssSysSeatInfoPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginCorssSysStocksQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginCustomerInfoQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginDebitSummaryQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginFinReturnPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginLoginPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginNontradeEntrustQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginSecuAssureInfoQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloEntrustCodePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloSellableQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginStockAccountQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginStockQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteCurrDayTickQueryPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsBlockSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsOptionObjectPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortByMarkerPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsStockBlockPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteBigKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleAHPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteVolumeEyePacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.utils.HKAnsRealTimeMultiLevelPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsContractBailQuery;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfCashPurchaseCancelPacket;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfCashPurchaseCancelQuery;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfCashPurchaseQuery;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfCodeInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfSharePurchaseQuery;
import com.wellebex.armo.sdk.common.busi.trade.etf.ShEtfEntrustQuery;
import com.wellebex.armo.sdk.common.busi.trade.etf.ShEtfInternalCancellationPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance_bank.FinanceBankAccountOpen;
import com.wellebex.armo.sdk.common.busi.trade.finance_bank.FinanceBankCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_bank.FinanceBankLotQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_bank.FinanceBankPurchase;
import com.wellebex.armo.sdk.common.busi.trade.finance_bank.FinanceBankRedeem;
import com.wellebex.armo.sdk.common.busi.trade.finance_bank.FinanceBankSubscription;
import com.wellebex.armo.sdk.common.busi.trade.finance_bank.FinanceBankWithdraw;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuBuyable;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuLotQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuPriceConfirm;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuPurchase;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuRedeem;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuSubCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuSubPurchase;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuSubRedeem;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuSubSubscription;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuSubscription;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuTradeConfirm;
import com.wellebex.armo.sdk.common.busi.trade.finance_security.FinanceSecuWithdraw;
import com.wellebex.armo.sdk.common.busi.trade.finance_service.FinanceServiceCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_service.ServicePRCancel;
import com.wellebex.armo.sdk.common.busi.trade.finance_service.ServicePREntrust;
import com.wellebex.armo.sdk.common.busi.trade.finance_service.ServicePRUnsubscribe;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustAccountSubscribe;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustCodeInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustReservedPurchase;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustReservedPurchaseCancel;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundCancelEntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundCompanyQuery;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundDividendRequest;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundOpenAccountRequest;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundPurchasePacket;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundRedemptionPacket;
import com.wellebex.armo.sdk.common.busi.trade.fund.RiskQuestionPacket;
import com.wellebex.armo.sdk.common.account.fund2.FundAccountInfoRequest;
import com.wellebex.armo.sdk.common.account.fund2.FundChargeRequest;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsAccountBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsBankAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsBankFutuTransBillPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsEntrustCancelPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsEntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsModifyClientPasswdPacket;
import com.wellebex.armo.sdk.common.busi.trade.lof.SZLOFEntrustCommitPacket;
import com.wellebex.armo.sdk.common.busi.trade.lof.SZLOFMaxEntrustAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.mixed_account.MixAccoBankAccoQuery;
import com.wellebex.armo.sdk.common.busi.trade.mixed_account.MixAccoFundAllotPacket;
import com.wellebex.armo.sdk.common.busi.trade.mixed_account.MixAccoFundInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgPlanInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionAssetsQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionChangeUserPwdPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionCodeInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionEntrustAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionEntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionHoldQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionQuoteQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionTranferAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionTranferPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionWithdrawPacket;
import com.wellebex.armo.sdk.common.busi.trade.otc.OTCEtcContractQuery;
import com.wellebex.armo.sdk.common.busi.trade.otc.OTCEtcContractSign;
import com.wellebex.armo.sdk.common.busi.trade.stock.BankCapitalQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductRegPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustStockPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.ModifyPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.QueryBankAccountPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.QueryHolderPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.QueryStockPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SellablePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockBankAccoBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockPositionQuery;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.TradeDynSynchronizePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.TransferPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.QueryUserInfo;
import com.wellebex.armo.sdk.common.busi.trade.three_block.ThirdMarketNewQuoteQuery;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkListener;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.fund.FundNewRulesHelper;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.base.StockEligPrincipleProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class has only static methods and static constants, so each call builds a fresh packet.
 * Nothing carries over from one call to the next except what WinnerApplication and DtkConfig hold.
 */
public class RequestAPI
{

    /**
     * Sends one of two packets for a code. With more set it sends a position query; otherwise it
     * sends an EntrustStockPacket with entrust_bs "2", which asks for the sellable amount. Nothing
     * is returned, and exchange type and code are both required.
     */
    public static void querySellableStocks(
            boolean more, final Handler handler, String stockCode,
            String stockHolder, boolean useShangANMMQQuery, String exchangeType, String etstProp,
            String Price){
        // A blank exchange type or stock code ends the call before any packet is built, so nothing
        // is sent. Both branches below can therefore count on a non-blank code.
        if(Tool.isTrimEmpty(exchangeType)||Tool.isTrimEmpty(stockCode)){
            return ;
        }
        TradePacket stockQuery=null;
        // more picks between the position list (StockPositionQuery) and the single-code sellable
        // query (EntrustStockPacket). Both are held as TradePacket so the shared exchange-type and
        // send steps below work on either.
        if(more){
            //查询持仓
            stockQuery = new StockPositionQuery();
            StockPositionQuery temPositionQuery = (StockPositionQuery)stockQuery;
            // The flag only changes the subsystem number; the function and fields stay the same.
            // The same switch appears in the other branch.
            if (useShangANMMQQuery) {
                stockQuery.setSubSystemNo(112);
            }
            if (stockCode != null)
                temPositionQuery.setStockCode(stockCode);
            // The holder account is added only when it is non-blank, so an empty holder lets the
            // server choose across all of the client's accounts.
            if(!Tool.isTrimEmpty(stockHolder))
                temPositionQuery.setStockAccount(stockHolder);

        }else{
            //查询可卖

            stockQuery = new EntrustStockPacket();
            EntrustStockPacket temPacket = (EntrustStockPacket)stockQuery;
            if (useShangANMMQQuery) {
                stockQuery.setSubSystemNo(112);
            }
            // A blank entrust property falls back to "0". This means the field is always present
            // on the sellable query.
            if(!Tool.isTrimEmpty(etstProp)){
                temPacket.setEntrustProp(etstProp);
            }else{
                temPacket.setEntrustProp("0");
            }
            // Only a null price is skipped. An empty string is still written as entrust_price.
            if(Price!=null){
                stockQuery.setInfoByParam("entrust_price", Price);
            }

            // The direction is fixed at "2" here, whatever the caller passes. queryEtfStocks sends
            // "1" on the same kind of request.
            temPacket.setEntrustBs("2");

            if (stockCode != null)
                temPacket.setStockCode(stockCode);
            if(!Tool.isTrimEmpty(stockHolder))
                temPacket.setStockAccount(stockHolder);
        }
        // The guard at the top already rejects a blank exchange type, so this condition always
        // holds at this point.
        if(!Tool.isTrimEmpty(exchangeType)){
            stockQuery.setExchangeType(exchangeType);
        }
        // The two-argument sendJYrequest sends with isAutoRequest false, so request_num is not
        // filled with "1000".
        sendJYrequest(stockQuery, handler);
    }


    /**
     * Builds the raw TablePacket 103/403 by parameter names instead of a typed packet. It returns
     * the int that sendJYrequest passes back from MacsNetManager.
     */
    public static int queryEtfStocks(final Handler handler, String stockCode,
            String stockHolder, boolean useShangANMMQQuery, String exchangeType){
        TablePacket stockQuery = new TablePacket(103,403);
        // The flag switches the packet to subsystem 112, the same switch querySellableStocks
        // makes.
        if (useShangANMMQQuery) {
            stockQuery.setSubSystemNo(112);
        }
        if (stockCode != null)
            stockQuery.setInfoByParam("stock_code", stockCode);
        if(!Tool.isTrimEmpty(stockHolder))
            stockQuery.setInfoByParam("stock_account", stockHolder);
        if(!Tool.isTrimEmpty(exchangeType))
            stockQuery.setInfoByParam("exchange_type", exchangeType);
        // entrust_prop is always set, to an empty string, and the direction is fixed at "1".
        stockQuery.setInfoByParam("entrust_prop", "");
        stockQuery.setInfoByParam("entrust_bs", "1");

        // This sends with isAutoRequest false, so no request_num default is added.
        return sendJYrequest(stockQuery, handler);

    }

    //查询持仓

    public static int querySTStocks(final Handler handler,String stockCode, boolean isShanganmmq){
    	// Starts as 103/403 and is replaced by a new 112/403 query when isShanganmmq is set. The
    	// first object is then simply dropped.
    	TradeQuery tradeQuery = new TradeQuery(103, 403);	
        if(isShanganmmq){
        	tradeQuery = new TradeQuery(112, 403);
        }
       
        if (stockCode != null)
        	tradeQuery.setInfoByParam("stock_code", stockCode);
        // position_str is sent empty. Together with the auto flag below, the packet goes out with
        // request_num "1000".
        tradeQuery.setInfoByParam("position_str", "");
        
        // isAutoRequest true makes sendJYrequest add request_num "1000", because the packet
        // carries none.
        return sendJYrequest(tradeQuery, handler, true);
    }

    //融资融券

    public static int queryMarginStocks(final Handler handler,String stockCode){
        // The stock code is optional. A null code sends the margin stock query with no code
        // filter.
        MarginStockQuery marginStoreQuery = new MarginStockQuery();
        if (stockCode != null)
            marginStoreQuery.setStockCode(stockCode);
        // This sends with isAutoRequest false and returns the int from MacsNetManager.
        return sendJYrequest(marginStoreQuery, handler, false);
    }

    //融资融券

    public static int queryMarginStocks(final Handler handler,String exchange_type,String stockCode){
        // Works the same as the overload above, and also filters by exchange type when one is
        // given.
        MarginStockQuery marginStoreQuery = new MarginStockQuery();
        if (stockCode != null)
            marginStoreQuery.setStockCode(stockCode);
        if (exchange_type != null)
            marginStoreQuery.setExchangeType(exchange_type);
        return sendJYrequest(marginStoreQuery, handler, false);
    }

    //跨系统融资融券标的

    public static void queryCorssSysSMarginStocks(final Handler handler,String exchange_type,String stock_account,String stock_code){
        // Each of the three filters is written as a raw parameter only when it is non-null; empty
        // strings are still written.
        MarginCorssSysStocksQuery marginCorssSysStocksQuery = new MarginCorssSysStocksQuery();
        if (exchange_type != null)
            marginCorssSysStocksQuery.setInfoByParam("exchange_type", exchange_type);
        if (stock_account != null)
            marginCorssSysStocksQuery.setInfoByParam("stock_account", stock_account);
        if (stock_code != null)
            marginCorssSysStocksQuery.setInfoByParam("stock_code", stock_code);

        // Nothing is returned, unlike queryDDMarginStocks, which builds the same packet.
        sendJYrequest(marginCorssSysStocksQuery, handler);
    }

    /**
     * Queries stocks for an explicitly given Session rather than the current one. It fills the
     * session, entrust and device fields by hand, then goes to MacsNetManager.GetJYIns directly,
     * so setFixedParams never runs on this packet.
     */
    public static int queryMarginStocks(final Handler handler,String stock_code,String stock_account,Session session,boolean isCache){
        QueryStockPacket marginCorssSysStocksQuery = new QueryStockPacket();
        if (stock_code != null)
            marginCorssSysStocksQuery.setStockCode(stock_code);
        // session must be non-null; its user info map is optional and is checked just below.
        marginCorssSysStocksQuery.setInfoByParam("fund_account", session.getFundAccount());
        marginCorssSysStocksQuery.setInfoByParam("password", session.getPassword());
        if (session.getUserInfo() != null)
        {
            // UserCode and SessionNo come only from the session's user info map, so a session
            // without one sends neither field.
            marginCorssSysStocksQuery.setInfoByParam("UserCode", session.getUserInfo().get("UserCode"));
            marginCorssSysStocksQuery.setInfoByParam("SessionNo", session.getUserInfo().get("SessionNo"));
        }
        marginCorssSysStocksQuery.setInfoByParam("branch_no", session.getBranchNo());
        marginCorssSysStocksQuery.setInfoByParam("op_branch_no", session.getOpBranchNo());
        marginCorssSysStocksQuery.setInfoByParam("client_id", session.getClientId());
        // The entrust way and safety are read from the parameter config keys entrust_way_secu and
        // trade_secu_safety, not from the session.
        marginCorssSysStocksQuery.setInfoByParam("op_entrust_way", WinnerApplication.getInstance().getParamConfig().getConfig("entrust_way_secu"));
        marginCorssSysStocksQuery.setInfoByParam("entrust_safety", WinnerApplication.getInstance().getParamConfig().getConfig("trade_secu_safety"));
        // These four fields are set empty first. client_ver and mac_addr are rewritten below,
        // while internal_ip, cpuid and safety_info stay empty.
        marginCorssSysStocksQuery.setInfoByParam("client_ver", "");
        marginCorssSysStocksQuery.setInfoByParam("internal_ip", "");
        marginCorssSysStocksQuery.setInfoByParam("cpuid", "");
        marginCorssSysStocksQuery.setInfoByParam("safety_info", "");
        // The row limit is fixed at "1000" here, because this path does not go through the
        // request_num default in sendJYrequest.
        marginCorssSysStocksQuery.setInfoByParam("request_num", "1000");
        // op_station and disk_serial_id come from the runtime config's telephone and IMEI.
        marginCorssSysStocksQuery.setInfoByParam("op_station", WinnerApplication.getInstance().getRuntimeConfig().getUserTelephone());
        marginCorssSysStocksQuery.setInfoByParam("mac_addr", "");
        marginCorssSysStocksQuery.setInfoByParam("disk_serial_id", WinnerApplication.getInstance().getRuntimeConfig().getImei());
      //将mac地址存入包中
        String temp = ((WifiManager) WinnerApplication.getInstance().getSystemService(
                Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // The empty mac_addr set above is replaced with the WifiManager connection MAC, written
        // even if it is null or empty.
        packetSetParam(marginCorssSysStocksQuery, "mac_addr", temp);

        //设置客户端版本号
        temp = "6.5.2.1";
        // The empty client_ver set above is replaced with the fixed client version string.
        packetSetParam(marginCorssSysStocksQuery, "client_ver", temp);

        //添加终端类型
        temp = WinnerApplication.getInstance().getParamConfig().getConfig("terminal_way");
        // terminal_way is added only when the parameter config has a non-empty value for it.
        if(!TextUtils.isEmpty(temp))
            packetSetParam(marginCorssSysStocksQuery, "terminal_way",temp);
        // isCache is passed as the third GetJYIns argument, the slot where sendJYrequest passes
        // its auto-request flag.
        return MacsNetManager.GetJYIns(marginCorssSysStocksQuery, handler, isCache);
    }

    /**
     * Builds the same cross-system margin packet as queryCorssSysSMarginStocks. It differs by
     * passing isQuery as the auto-request flag and by returning the MacsNetManager result.
     */
    public static int queryDDMarginStocks(final Handler handler,String exchange_type,String stock_account,String stock_code,boolean isQuery){
        MarginCorssSysStocksQuery marginCorssSysStocksQuery = new MarginCorssSysStocksQuery();
        if (exchange_type != null)
            marginCorssSysStocksQuery.setInfoByParam("exchange_type", exchange_type);
        if (stock_account != null)
            marginCorssSysStocksQuery.setInfoByParam("stock_account", stock_account);
        if (stock_code != null)
            marginCorssSysStocksQuery.setInfoByParam("stock_code", stock_code);

        // With isQuery true, sendJYrequest adds request_num "1000" because this packet has none.
        return sendJYrequest(marginCorssSysStocksQuery, handler, isQuery);
    }




    /**
     * 可撤委托查询
     * @param handler
     */
    public static void queryWithdraw(
            final Handler handler){

        // The query stays null unless the current session's trade type is 1 or 3. For any other
        // type nothing is sent.
        TradeQuery tradeQuery=null;

        // This assumes there is a current session with a trade type; a null session or type would
        // fail here.
        int type = WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession().getTradeType().getTypeValue();


        if (type == 1)
        {
            tradeQuery = new TradeQuery(103, 401);
            // action_in "1" narrows function 401 to entrusts that can still be withdrawn.
            // queryCurEntrust sends the same function without it.
            tradeQuery.setInfoByParam("action_in", "1");
        }
        else if (type == 3)
        {
            tradeQuery = new TradeQuery(112, 401);
            tradeQuery.setInfoByParam("action_in", "1");
        }

        if(tradeQuery!=null){
        	// The query is sent as an auto request, so request_num defaults to "1000".
        	sendJYrequest(tradeQuery, handler, true);
        }

    }

    /**
     * etf可撤单查询
     * @param handler
     * 
     *            
     */
    public static void etfEnturstQueryWithdraw(
            final Handler handler,String etfcodeType){

        // Lists ETF entrusts that can be withdrawn. The ETF code type is optional, and action_in
        // is always "1".
        ShEtfEntrustQuery etfEntrustQuery = new ShEtfEntrustQuery();
        if(etfcodeType!=null){
        	etfEntrustQuery.setEtfcodeType(etfcodeType);
        }
        etfEntrustQuery.setActionIn("1");

            // As an auto request it gets request_num "1000" from sendJYrequest.
            sendJYrequest(etfEntrustQuery, handler, true);
    }
    
    /**
     * ETF股票申购
     * @param handler
     * 
     *            
     */
    public static void etfETFGHRGQuery(
            final Handler handler,String etfcodeType){

        // Queries ETF share purchases, filtered by ETF code type when one is given. It is sent as
        // an auto request.
        EtfSharePurchaseQuery etfSharePurchaseQuery = new EtfSharePurchaseQuery();
        if(etfcodeType!=null){
        	etfSharePurchaseQuery.setEtfcodeType(etfcodeType);
        }


            sendJYrequest(etfSharePurchaseQuery, handler, true);
    }
    
    /**
     * ETF现金申购
     * @param handler
     * 
     *            
     */
    public static void etfETFXJRGQuery(
            final Handler handler,String etfcodeType){

        // Queries ETF cash purchases, and works the same way as etfETFGHRGQuery with a different
        // packet class.
        EtfCashPurchaseQuery etfCashPurchaseQuery = new EtfCashPurchaseQuery();
        if(etfcodeType!=null){
        	etfCashPurchaseQuery.setEtfcodeType(etfcodeType);
        }


            sendJYrequest(etfCashPurchaseQuery, handler, true);
    }
    
    /**
     * ETF撤单
     * @param handler
     * 
     *            
     */
    public static void etfInternalCancellation(
            final Handler handler, String dx_exchtype,String dx_en,TablePacket tradeQuery){

    	// The exchange type and entrust number come from the caller. The ETF code type and stock
    	// code are copied from the selected row packet tradeQuery, which must be non-null.
    	ShEtfInternalCancellationPacket etfInternalCancellationPacket = new ShEtfInternalCancellationPacket();
    	etfInternalCancellationPacket.setExchangeType(dx_exchtype);
    	etfInternalCancellationPacket.setEntrustNo(dx_en);
    	etfInternalCancellationPacket.setEtfcodeType(tradeQuery.getInfoByParam("etfcode_type"));
    	etfInternalCancellationPacket.setStockCode(tradeQuery.getInfoByParam("stock_code"));

            sendJYrequest(etfInternalCancellationPacket, handler);
    }
    
    /**
     * ETF现金申购撤单
     * @param handler
     * 
     *            
     */
    public static void etfCashPurchaseCancel(
            final Handler handler,long entrustNum, String dx_exchtype,String dx_en,TablePacket tradeQuery){

    	// Cancels an ETF cash purchase. entrustNum is turned into text by concatenation, so 500
    	// becomes "500".
    	EtfCashPurchaseCancelQuery etfCashPurchaseCancelQuery = new EtfCashPurchaseCancelQuery();
    	etfCashPurchaseCancelQuery.setEntrustAmount(entrustNum+"");
    	etfCashPurchaseCancelQuery.setExchangeType(dx_exchtype);
    	// Account, code, ETF type, component code and entrust date are copied from the row packet.
    	// A field missing from the row is passed on as whatever getInfoByParam returns.
    	etfCashPurchaseCancelQuery.setStockAccount(tradeQuery.getInfoByParam("stock_account"));
    	etfCashPurchaseCancelQuery.setStockCode(tradeQuery.getInfoByParam("stock_code"));
    	etfCashPurchaseCancelQuery.setEtfcodeType(tradeQuery.getInfoByParam("etfcode_type"));
    	etfCashPurchaseCancelQuery.setComponentCode(tradeQuery.getInfoByParam("component_code"));
    	etfCashPurchaseCancelQuery.setEntrustDate(tradeQuery.getInfoByParam("entrust_date"));
    	etfCashPurchaseCancelQuery.setEntrustNo(dx_en);

    	// This sends with isAutoRequest false, so no request_num is added.
    	sendJYrequest(etfCashPurchaseCancelQuery, handler);;
    }
    
    
    /**
     * 现金申购撤单接口.
     * 
     * @param handler
     * @param entrustNum
     * @param dx_exchtype
     * @param dx_en
     * @param tradeQuery
     */
    public static void etfCashPurchaseCancelPacket(
            final Handler handler,long entrustNum, String dx_exchtype,String dx_en,TablePacket tradeQuery){

    	// Sends the same cancellation as etfCashPurchaseCancel through the
    	// EtfCashPurchaseCancelPacket class, without the component code.
    	EtfCashPurchaseCancelPacket etfCashPurchaseCancelPacket = new EtfCashPurchaseCancelPacket();
    	etfCashPurchaseCancelPacket.setEntrustAmount(entrustNum+"");
    	etfCashPurchaseCancelPacket.setExchangeType(dx_exchtype);
    	etfCashPurchaseCancelPacket.setStockAccount(tradeQuery.getInfoByParam("stock_account"));
    	etfCashPurchaseCancelPacket.setStockCode(tradeQuery.getInfoByParam("stock_code"));
    	etfCashPurchaseCancelPacket.setEtfcodeType(tradeQuery.getInfoByParam("etfcode_type"));
    	etfCashPurchaseCancelPacket.setEntrustDate(tradeQuery.getInfoByParam("entrust_date"));
    	etfCashPurchaseCancelPacket.setEntrustNo(dx_en);

    	sendJYrequest(etfCashPurchaseCancelPacket, handler);;
    }


    /**
     * Sends an already-built stock cancel packet as a plain trade request, adding only the fixed
     * params.
     */
    public static void withdraw(CancelEntrustPacket entrustWithDrawPacket, final Handler handler){
        sendJYrequest(entrustWithDrawPacket, handler);
    }

    /**
     * The margin overload of withdraw; it also adds only the fixed params and sends non-auto.
     */
    public static void withdraw(MarginCancelEntrustPacket marginCancelEntrustPacket, final Handler handler){
        sendJYrequest(marginCancelEntrustPacket, handler);
    }

    /**
     * 查询资金.
     * 
     */
    public static void queryMoney( int type, final Handler handler){

        // Trade type 3 picks subsystem 112 and any other type picks 103, both with function 405. A
        // current session must exist.
        TradeQuery tradeQuery = null;
        if (WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession().getTradeType().getTypeValue() == 3)
            tradeQuery = new TradeQuery(112, 405);
        else
            tradeQuery = new TradeQuery(103, 405);
		// The money type is written as its decimal text, so 0 becomes "0".
		tradeQuery.setInfoByParam("money_type", Integer.toString(type));
		sendJYrequest(tradeQuery, handler, true);
    }
    
    /**
     * Same as the typed overload, but with money_type left empty so no currency filter is sent.
     */
    public static void queryMoney( final Handler handler){

        TradeQuery tradeQuery = null;
        if (WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession().getTradeType().getTypeValue() == 3)
            tradeQuery = new TradeQuery(112, 405);
        else
            tradeQuery = new TradeQuery(103, 405);
		tradeQuery.setInfoByParam("money_type", "");
		sendJYrequest(tradeQuery, handler, true);
    }
    
    /**
     * Uses function 7712 on the same subsystem choice as queryMoney, and sends with isAutoRequest
     * false.
     */
    public static void queryBlockTradeMoney(int type, final Handler handler){

        TradeQuery tradeQuery = null;
        if (WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession().getTradeType().getTypeValue() == 3)
            tradeQuery = new TradeQuery(112, 7712);
        else
            tradeQuery = new TradeQuery(103, 7712);
		tradeQuery.setInfoByParam("money_type", Integer.toString(type));
		sendJYrequest(tradeQuery,handler,false);
    }
    
    /**
     * Same packet as queryMoney(Handler), but the caller decides whether it goes out as an auto
     * request.
     */
    public static void queryMoney(boolean isAutoRequest, final Handler handler){

        TradeQuery tradeQuery = null;
        if (WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession().getTradeType().getTypeValue() == 3)
            tradeQuery = new TradeQuery(112, 405);
        else
            tradeQuery = new TradeQuery(103, 405);
		tradeQuery.setInfoByParam("money_type", "");
		// Only when isAutoRequest is true does sendJYrequest add request_num "1000".
		sendJYrequest(tradeQuery, handler, isAutoRequest);
    }
    
    public static void  stockDoTrade( EntrustConfirmPacket entrustCfmPacket, final Handler handler)
    {
        // The confirm packet arrives fully built; only the fixed params are added before it is
        // sent.
        sendJYrequest(entrustCfmPacket, handler);
    }

    public static void  queryStockEnableAmount(EntrustPricePacket buyablePacket, final Handler handler){
        // Sends the buyable-amount packet as a plain trade request.
        sendJYrequest(buyablePacket, handler);
    }

    public static void  queryMarginStockEnableAmount( MarginBuyableQuery marginBuyableQuery, final Handler handler){
        sendJYrequest(marginBuyableQuery, handler);
    }

    /**
     * 查询五档
     *
     * @param codeInfo
     * @param mHandler
     * @param recordNum
     */
    public static void requestLimitTickInfo(CodeInfo codeInfo, Handler mHandler, int recordNum) {
        // Asks for recordNum price-tick levels of one code. It goes through sendRequest, not an
        // event, so no push listener can be attached.
        QuoteLimitTickPacket packet = new QuoteLimitTickPacket();
        packet.setReqCodeInfo(codeInfo);
        packet.setReqCount(recordNum);
        MacsNetManager.sendRequest(packet, mHandler);
    }

    /**
     * 查询五档，beginTime 不为 -1 时查询成交明细
     *
     * @param codeInfo
     * @param recordNum
     * @param mHandler
     * @param beginTime
     * @param offset
     */
    public static void requestLimitTick(CodeInfo codeInfo, int recordNum, Handler mHandler, short beginTime, short offset) {
        // beginTime -1 picks the limit-tick packet; any other value asks for the day's ticks
        // starting at that minute.
        if (beginTime != -1) {
            QuoteCurrDayTickQueryPacket quoteCurrDayTickQueryPacket = new QuoteCurrDayTickQueryPacket();
            // recordNum is narrowed to short, so a count above 32767 wraps; for example, 40000
            // becomes -25536.
            quoteCurrDayTickQueryPacket.setReqCount((short) recordNum);
            quoteCurrDayTickQueryPacket.setReqCodeInfo(codeInfo);
            quoteCurrDayTickQueryPacket.setReqOffset(offset);
            quoteCurrDayTickQueryPacket.setReqMin(beginTime);
            MacsNetManager.sendRequest(quoteCurrDayTickQueryPacket, mHandler);
        } else {
            // With no start time, the request goes to the limit-tick request above with the same
            // code and count.
            RequestAPI.requestLimitTickInfo(codeInfo, mHandler, recordNum);
        }
    }

    /**
     * 请求自选股信息
     *
     * @param codeInfos
     * @param count
     * @param mHandler
     */
    public static void requestMyStockInfo2(List<CodeInfo> codeInfos, short count, Handler mHandler) {
        // Builds one combo of a fields packet and a sort packet for the same code list, so both
        // answers come back on one event.
        QuoteComboPacket quoteComboPacket = new QuoteComboPacket();
        QuoteFieldsPacket quoteFieldsPacket = new QuoteFieldsPacket();
        QuoteMacsSortPacket macsSortPacket =  new QuoteMacsSortPacket();
        // Every code goes into both the sort packet and the fields packet, including index codes.
        // requestMyStockInfo keeps index codes out of the fields packet.
        for(int i=0;i<codeInfos.size();i++){
            CodeInfo codeInfo = codeInfos.get(i);
            macsSortPacket.addRequestStock(codeInfo);
            quoteFieldsPacket.addCodeInfo(codeInfo);
        }
        // Five fixed field tags are asked for each code, compared with two in requestMyStockInfo.
        quoteFieldsPacket.addField((byte) 118);
        quoteFieldsPacket.addField((byte) -9);
        quoteFieldsPacket.addField((byte) 8);
        quoteFieldsPacket.addField((byte) 14);
        quoteFieldsPacket.addField((byte) 12);
        // The sort packet gets an empty tag list and only the stock list and count.
        macsSortPacket.setFieldTagList(new byte[]{});
        macsSortPacket.setCount(count);

        quoteComboPacket.addReqPacket(quoteFieldsPacket);
        quoteComboPacket.addReqPacket(macsSortPacket);
        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteComboPacket);
        // Sent as an event with no push listener, so only the direct answer goes to mHandler.
        MacsNetManager.sendEvent(event, mHandler);
    }

    /**
     * Same combo as requestMyStockInfo2, but with index codes kept out of the fields packet and
     * two field tags.
     */
    public static void requestMyStockInfo(List<CodeInfo> codeInfos, short count, Handler mHandler) {
        QuoteComboPacket quoteComboPacket = new QuoteComboPacket();
        QuoteFieldsPacket quoteFieldsPacket = new QuoteFieldsPacket();
        QuoteMacsSortPacket macsSortPacket =  new QuoteMacsSortPacket();
        for(int i=0;i<codeInfos.size();i++){
            CodeInfo codeInfo = codeInfos.get(i);
            macsSortPacket.addRequestStock(codeInfo);
            // Index codes are skipped for fields but still sorted. For a list of one index and one
            // stock, the sort packet has two codes and the fields packet one.
            if (!Tool.isIndex(codeInfo.getCodeType()))
                quoteFieldsPacket.addCodeInfo(codeInfo);
        }
        quoteFieldsPacket.addField((byte) 118);
        quoteFieldsPacket.addField((byte) -9);
        macsSortPacket.setFieldTagList(new byte[]{});
        macsSortPacket.setCount(count);

        quoteComboPacket.addReqPacket(quoteFieldsPacket);
        quoteComboPacket.addReqPacket(macsSortPacket);
        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteComboPacket);
        MacsNetManager.sendEvent(event, mHandler);
    }

    public static void requestStockInfo(List<CodeInfo> codeInfoList, Handler handler)
    {
        // Asks fields for every code in the list. The field list added is an empty array.
        QuoteFieldsPacket fieldsPacket = new QuoteFieldsPacket();
        for(CodeInfo codeinfo:codeInfoList){
            fieldsPacket.addCodeInfo(codeinfo);
        }
        fieldsPacket.addFields(new byte[]{});

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(fieldsPacket);
        // Sent as a plain event, with no combo and no push.
        MacsNetManager.sendEvent(event, handler);
    }

    /**
     * 请求五档信息
     *
     * @param codeInfo
     * @param fieldList
     * @param count
     * @param autoListener
     *            回调,推送时用
     * @param mHandler
     *            回调,新的请求时用
     * @param beginTime
     *            成交明细查询开始时间
     * @param offset
     *            成交明细查询开始位置
     */
    public static void requestLimitTickInfo(CodeInfo codeInfo, ArrayList<Byte> fieldList, int count, NetworkListener autoListener,
                                            Handler mHandler, short beginTime, short offset) {
        // Puts fields, realtime and either tick detail or limit ticks for one code into a single
        // combo.
        QuoteComboPacket quoteComboPacket = new QuoteComboPacket();
        QuoteFieldsPacket fieldsPacket = new QuoteFieldsPacket();
        fieldsPacket.addCodeInfo(codeInfo);

        // The caller's boxed field tags are copied into a byte array. A null element would fail
        // when unboxed.
        byte[] fields = new byte[fieldList.size()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = fieldList.get(i);
        }
        fieldsPacket.addFields(fields);

        // Four fixed tags are appended after the caller's tags, so they are always asked for even
        // if fieldList is empty.
        fieldsPacket.addField((byte) 1);
        fieldsPacket.addField((byte) 2);
        fieldsPacket.addField((byte) 77);
        fieldsPacket.addField((byte) 72);

        QuoteRealTimePacket realTimepacket;
        // Stock option codes get the extended realtime packet; other codes get the plain one.
        if (Tool.isStockOption(codeInfo.getCodeType()))
            realTimepacket = new QuoteRealTimeExtPacket();
        else
            realTimepacket = new QuoteRealTimePacket();

        realTimepacket.setReqCodeInfo(codeInfo);

        quoteComboPacket.addReqPacket(fieldsPacket);
        quoteComboPacket.addReqPacket(realTimepacket);

        // beginTime -1 picks limit ticks with count rows; any other value picks the day's ticks
        // from that minute and offset.
        if (beginTime != -1) {
            QuoteCurrDayTickQueryPacket quoteCurrDayTickQueryPacket = new QuoteCurrDayTickQueryPacket();
            // count is narrowed to short here, so values above 32767 wrap.
            quoteCurrDayTickQueryPacket.setReqCount((short) count);
            quoteCurrDayTickQueryPacket.setReqCodeInfo(codeInfo);
            quoteCurrDayTickQueryPacket.setReqOffset(offset);
            quoteCurrDayTickQueryPacket.setReqMin(beginTime);
            quoteComboPacket.addReqPacket(quoteCurrDayTickQueryPacket);
        } else {
            QuoteLimitTickPacket packet = new QuoteLimitTickPacket();
            packet.setReqCodeInfo(codeInfo);
            packet.setReqCount(count);
            quoteComboPacket.addReqPacket(packet);
        }

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteComboPacket);
        // With a listener, the event is registered for push under the code's text form before it
        // is sent. Without one, only the direct answer arrives.
        if (autoListener != null) {
            MacsNetManager.setAutoPush(event, MarketCovertUtils.codeInfoToStr(codeInfo), autoListener);
        }
        MacsNetManager.sendEvent(event, mHandler);
    }

    /**
     * 深圳LOF基金
     * @param entrustCfmPacket
     * @param handler
     */
    public static void fundDoTrade( SZLOFEntrustCommitPacket entrustCfmPacket, final Handler handler)
    {
        sendJYrequest(entrustCfmPacket, handler);
    }
    /**
     * Queries stock account seat info for the given session, not the current one, and goes to
     * GetJYIns directly without setFixedParams. Unlike queryMarginStocks with a session, the user
     * info map is read without a null check, so the session must have one.
     */
    public static int getStockAccount(final Handler mHandler,Session session,String exchange_type, String stock_account){
        MarginCorssSysSeatInfoPacket infoPacket = new MarginCorssSysSeatInfoPacket();
        infoPacket.setClientId(session.getClientId());
        infoPacket.setStockAccount(stock_account);
        infoPacket.setInfoByParam("fund_account", session.getFundAccount());
        infoPacket.setInfoByParam("password", session.getPassword());
        infoPacket.setInfoByParam("branch_no", session.getBranchNo());
        infoPacket.setExchangeType(exchange_type);
        infoPacket.setClientId(session.getClientId());
        // SessionNo is read from the session's user info map, which must be present.
        infoPacket.setSessionNo(session.getUserInfo().get("SessionNo"));
        infoPacket.setInfoByParam("op_entrust_way", WinnerApplication.getInstance().getParamConfig().getConfig("entrust_way_secu"));
        //将mac地址存入包中
        String temp = ((WifiManager) WinnerApplication.getInstance().getSystemService(
                Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // mac_addr is the WifiManager connection MAC, written even when empty.
        packetSetParam(infoPacket, "mac_addr", temp);

        //设置客户端版本号
        temp = "6.5.2.1";
        // client_ver is the same fixed version string setFixedParams uses.
        packetSetParam(infoPacket, "client_ver", temp);

        //添加终端类型
        temp = WinnerApplication.getInstance().getParamConfig().getConfig("terminal_way");
        // terminal_way is added only when the parameter config has a non-empty value.
        if(!TextUtils.isEmpty(temp))
            packetSetParam(infoPacket, "terminal_way",temp);
        // This is a non-auto send, so no request_num is added.
        return MacsNetManager.GetJYIns(infoPacket, mHandler, false);
    }
    public static void queryFundflow( TradeQuery tradeQuery, final Handler handler)
    {
        // The caller builds the flow query; it goes out as an auto request with request_num
        // defaulting to "1000".
        sendJYrequest(tradeQuery, handler,true);
    }
    public static  void futsBankFutuTransBill(FutsBankFutuTransBillPacket futsBankFutuTransBillPacket, final Handler mHandler)
    {
        // Sends the prebuilt futures bank-transfer packet with only the fixed params added.
        sendJYrequest(futsBankFutuTransBillPacket, mHandler);
    }
    public static  void bankTransfer(TransferPacket transferPacket, final Handler mHandler)
    {
        // Sends the prebuilt bank transfer packet as a non-auto trade request.
        sendJYrequest(transferPacket, mHandler);
    }
    public static  void bankMarginTransfer(MarginBankTransferPacket marginBankTransferPacket, final Handler mHandler)
    {
        // The margin version of bankTransfer.
        sendJYrequest(marginBankTransferPacket, mHandler);
    }
    /**
     * Lists today's entrusts with function 401. It uses subsystem 112 for trade type 3 and 103
     * otherwise, without the action_in filter queryWithdraw adds.
     */
    public static void queryCurEntrust(Handler mHandler)
    {
        TradeQuery tradeQuery = null;
        if (WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession().getTradeType().getTypeValue() == 3)
        {
            tradeQuery = new TradeQuery(112, 401);
        }
        else
        {
            tradeQuery = new TradeQuery(103, 401);
        }
        // Sent as an auto request, so the list is capped at request_num "1000" unless the packet
        // has its own value.
        sendJYrequest(tradeQuery, mHandler, true);
    }
    
    
    //请求业务部门
    public static int queryBussiessDepartment(String position,final Handler mHandler){
        // Goes out through sendRequest, so no trade session fields are added. The company id is
        // fixed at 0, and position is passed as the branch type.
        MacsBranchPacket macsQuerySubBranchPacket = new MacsBranchPacket();
        macsQuerySubBranchPacket.setCompanyId(0L);
        macsQuerySubBranchPacket.setType(position);
        return MacsNetManager.sendRequest(macsQuerySubBranchPacket, mHandler);
    }

    /**
     * When manyKind is non-empty, the four-argument sendJYrequest passes it to GetJYIns; otherwise
     * the usual three-argument send is used.
     */
    public static void queryCurBargain(Handler mHandler, TradeQuery tradeQuery, String manyKind)
    {
        if (!Tool.isEmpty(manyKind))
        {
            sendJYrequest(tradeQuery, mHandler, true, manyKind);
        }
        else
        {
            sendJYrequest(tradeQuery, mHandler, true);
        }
    }
    
    public static void queryBond(Handler mHandler){
        // Always uses 103/408, whatever the session's trade type.
        TradeQuery tradeQuery = new TradeQuery(103, 408);
        sendJYrequest(tradeQuery, mHandler, true);
    }

    /**
     * Trade types 1, 3 and 2 each get their own account query packet; any other type sends
     * nothing.
     */
    public static void getStockAccount(Handler mHandler,int tradetype)
    {
        if (tradetype == 1)
        {
            HolderInfoQuery holderPacket = new HolderInfoQuery();
            sendJYrequest(holderPacket, mHandler);
        }
        else if (tradetype == 3)
        {
            MarginStockAccountQuery marginStockAccountQuery = new MarginStockAccountQuery();
            sendJYrequest(marginStockAccountQuery, mHandler);
        }
        else if (tradetype == 2)
        {
            FutsAccountQuery futsAccountQuery = new FutsAccountQuery();
            sendJYrequest(futsAccountQuery, mHandler);
        }
    }

    /**
     * Builds a holder query for an explicit session, then calls GetJYIns directly, so
     * setFixedParams never runs. client_id is taken from the session's user info map here, not
     * from getClientId as in the other session-based methods.
     */
    public static int getStockAccount(final Handler mHandler,Session session)
    {
        QueryHolderPacket marginStockAccountQuery = new QueryHolderPacket();
        marginStockAccountQuery.setInfoByParam("fund_account", session.getFundAccount());
        marginStockAccountQuery.setInfoByParam("password", session.getPassword());
        marginStockAccountQuery.setInfoByParam("branch_no", session.getBranchNo());
        // The session's user info map must be non-null, because it is read here without a check.
        marginStockAccountQuery.setInfoByParam("SessionNo", session.getUserInfo().get("SessionNo"));
        marginStockAccountQuery.setInfoByParam("client_id", session.getUserInfo().get("client_id"));
        marginStockAccountQuery.setInfoByParam("op_entrust_way", WinnerApplication.getInstance().getParamConfig().getConfig("entrust_way_secu"));
        //将mac地址存入包中
        String temp = ((WifiManager) WinnerApplication.getInstance().getSystemService(
                Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        packetSetParam(marginStockAccountQuery, "mac_addr", temp);

        //设置客户端版本号
        temp = "6.5.2.1";
        packetSetParam(marginStockAccountQuery, "client_ver", temp);

        //添加终端类型
        temp = WinnerApplication.getInstance().getParamConfig().getConfig("terminal_way");
        if(!TextUtils.isEmpty(temp))
            packetSetParam(marginStockAccountQuery, "terminal_way",temp);
        // Sent non-auto with no request_num, so the server's default row count applies.
        return MacsNetManager.GetJYIns(marginStockAccountQuery, mHandler, false);
    }

    public static void queryETFHisEntrust(TradeQuery tradeQuery,Handler mHandler){
        // A caller-built history query sent as an auto request.
        sendJYrequest(tradeQuery, mHandler, true);
    }
    
    public static void queryETFCurEntrust(Handler mHandler){
        // Current ETF entrusts use the fixed function 7723 on 103 and are sent as an auto request.
        TradeQuery tradeQuery = new TradeQuery(103, 7723);
        sendJYrequest(tradeQuery, mHandler, true);
    }
    


    public static void queryHisEntrust(TablePacket tradeQuery, Handler mHandler)
    {
        // Takes any TablePacket, so callers may pass non-TradeQuery history packets; it is sent as
        // an auto request.
        sendJYrequest(tradeQuery, mHandler, true);
    }
    

    /**
     * Works like queryCurBargain: a non-empty manyKind is passed through to GetJYIns.
     */
    public static void queryHisBargain(TradeQuery tradeQuery, Handler mHandler, String manyKind)
    {
        if (!Tool.isEmpty(manyKind))
        {
            sendJYrequest(tradeQuery, mHandler, true, manyKind);
        }
        else
        {
            sendJYrequest(tradeQuery, mHandler, true);
        }
    }

    public static void queryCheckBill(TradeQuery tradeQuery, Handler mHandler)
    {
        // The check-bill query is built by the caller and sent as an auto request.
        sendJYrequest(tradeQuery, mHandler, true);
    }

    public static void queryFundInfo(String fundcode, Handler mHandler)
    {
        // Function 7413 with an optional fund code. It is not an auto request, so no row limit is
        // added.
        TradeQuery tradeQuery = new TradeQuery(103, 7413);
        if (fundcode != null)
            tradeQuery.setInfoByParam("fund_code", fundcode);
        sendJYrequest(tradeQuery, mHandler);
    }
    public static void queryXJCPCode(Handler mHandler)
    {
        // Cash product codes with ofund_type empty. The overload below lets the caller fill the
        // packet instead.
        FundDetailPacket tradeQuery = new FundDetailPacket();
        tradeQuery.setInfoByParam("ofund_type", "");
        sendJYrequest(tradeQuery, mHandler);
    }
    /**
     * 查询现金产品代码.
     * 
     * @param tradeQuery
     * @param mHandler
     */
    public static void queryXJCPCode(FundDetailPacket tradeQuery,Handler mHandler){
    	// Sends the caller's FundDetailPacket as built, adding only the fixed params.
    	sendJYrequest(tradeQuery, mHandler);
    }
    /**
     * 查询货币基金合同信息
     * @param mHandler
     */
    public static void queryEtcContract(Handler mHandler){
        // Uses subsystem 104, unlike the other contract calls, which use 103. It is sent non-auto.
        TradeQuery query = new TradeQuery(104, 653);
        sendJYrequest(query, mHandler, false);
    }
    
    /**
     * 查询已签货币基金合同
     * @param isQuery
     * @param mHandler
     */
    public static void queryEtcContractSigned(boolean isQuery, Handler mHandler){
        // The caller decides whether this goes out as an auto request with the request_num
        // default.
        TradeQuery query = new TradeQuery(103, 7439);
        sendJYrequest(query, mHandler, isQuery);
    }
    
    /**
     * 查询货币基金合同签署历史
     * @param startDate
     * @param endDate
     * @param mHandler
     */
    public static void queryEtcContractHistroy(String startDate, String endDate, Handler mHandler){
        TradeQuery tradeQuery = new TradeQuery(103, 7453);
        // The dates are passed through as given; their format is left to the caller.
        tradeQuery.setInfoByParam("start_date",startDate);
        tradeQuery.setInfoByParam("end_date",endDate);
        sendJYrequest(tradeQuery, mHandler, true);
    }
    
    /**
     * 现金产品签署
     * @param fundcode
     * @param fundCompany
     * @param mHandler
     */
    public static void signEtcContract(String fundcode, String fundCompany, Handler mHandler){
        // Function 7437 with sign_risk_notice fixed at "1". The two overloads below use the same
        // function with more fields.
        TablePacket packet = new TablePacket(103,7437);
        packet.setInfoByParam("fund_code", fundcode);
        packet.setInfoByParam("fund_company", fundCompany);
        packet.setInfoByParam("sign_risk_notice", "1");
        sendJYrequest(packet, mHandler, false);
    }
    
    /**
     * 现金产品签署
     * @param fundcode
     * @param fundCompany
     * @param status
     * @param mHandler
     */
    public static void signEtcContract(String fundcode, String fundCompany, String status,Handler mHandler){
        // Same as the two-field signing, plus ofcash_status.
        TablePacket packet = new TablePacket(103,7437);
        packet.setInfoByParam("fund_code", fundcode);
        packet.setInfoByParam("fund_company", fundCompany);
        packet.setInfoByParam("ofcash_status", status);
        packet.setInfoByParam("sign_risk_notice", "1");
        sendJYrequest(packet, mHandler, false);
    }
    
    /**
     * 货币基金信息签署
     * @param fundcode
     * @param fundCompany
     * @param chargType
     * @param signRiskNotice
     * @param endDate
     * @param mHandler
     */
    public static void signEtcContract(String fundcode, String fundCompany, String chargType, String signRiskNotice, String endDate, Handler mHandler){
        // This overload lets the caller choose sign_risk_notice and adds charg_type and end_date.
        TablePacket packet = new TablePacket(103,7437);
        packet.setInfoByParam("fund_code", fundcode);
        packet.setInfoByParam("fund_company", fundCompany);
        packet.setInfoByParam("charg_type", chargType);
        packet.setInfoByParam("sign_risk_notice", signRiskNotice);
        packet.setInfoByParam("end_date", endDate);
        sendJYrequest(packet, mHandler, false);
    }
    
    /**
     * 货币基金追溯签署
     * @param fundcode
     * @param fundCompany
     * @param chargType
     * @param signRiskNotice
     * @param mHandler
     */
    public static void signEtcContractRetroactive(String fundcode, String fundCompany, String chargType, String signRiskNotice,Handler mHandler){
        // Uses function 7438, with the same fields as the full signing except end_date.
        TablePacket packet = new TablePacket(103,7438);
        packet.setInfoByParam("fund_code", fundcode);
        packet.setInfoByParam("fund_company", fundCompany);
        packet.setInfoByParam("charg_type", chargType);
        packet.setInfoByParam("sign_risk_notice", signRiskNotice);
        sendJYrequest(packet, mHandler, false);
    }
    
    /**
     * 货币基金签署信息查询
     * @param fundcode
     * @param fundCompany
     * @param mHandler
     */
    public static void queryEtcContractFund(String fundcode, String fundCompany, Handler mHandler){
        // Same function 7439 as queryEtcContractSigned, but filtered by fund code and company and
        // sent non-auto.
        TablePacket packet = new TablePacket(103,7439);
        packet.setInfoByParam("fund_code", fundcode);
        packet.setInfoByParam("fund_company", fundCompany);
        sendJYrequest(packet, mHandler);
    }



    /**
     * 现金资管产品开户.
     */
    public static void queryCashProductRegPacket(String fund_code,String fund_company,String balance,Handler mHandler){
    	// Opens a cash product account with stock and trans accounts sent empty. Only code,
    	// company and balance come from the caller.
    	CashProductRegPacket packet = new CashProductRegPacket();
    	packet.setFundCode(fund_code);
    	packet.setOfcashBalance(balance);
    	packet.setFundCompany(fund_company);
    	packet.setStockAccount("");
    	packet.setTransAccount("");
    	sendJYrequest(packet, mHandler);
    }

    /**
     * Builds a fund subscription; dividendFlag is written only when it is non-null.
     */
    public static void rengouFund(String fund_code,String fund_company,String balance,String charge_type, String riskFlag,String dividendFlag,String fundRiskLevel, Handler mHandler){
        FundPurchasePacket fundPurchasePacket = new FundPurchasePacket();
        if (dividendFlag != null)
            fundPurchasePacket.setDividendFlag(dividendFlag);
        fundPurchasePacket.setFundCode(fund_code);
        fundPurchasePacket.setFundCompany(fund_company);
        fundPurchasePacket.setBalance(balance);
        fundPurchasePacket.setChargeType(charge_type);
        // The client and fund risk levels are added only when the requirement config check passes;
        // otherwise neither field is sent.
        if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("")) {
            fundPurchasePacket.setInfoByParam("client_risklevel", FundNewRulesHelper.getClientRiskLevel());
            fundPurchasePacket.setInfoByParam("fund_risklevel", fundRiskLevel);
        }
        fundPurchasePacket.setRiskFlag(riskFlag);
        // elig_confirm_type is always sent, taken from the StockEligPrincipleProcess constant.
        fundPurchasePacket.setInfoByParam("elig_confirm_type", StockEligPrincipleProcess.ELIG_CONFIRM_TYPE);
        sendJYrequest(fundPurchasePacket,mHandler);

    }
    /**
     * Same fields and rules as rengouFund, built on FundChargeRequest instead of
     * FundPurchasePacket.
     */
    public static void shengouFund(String fund_code,String fund_company,String balance,String charge_type, String riskFlag,String dividendFlag,String fundRiskLevel, Handler mHandler){
        FundChargeRequest fundSubscribeEXPacket = new FundChargeRequest();
        if (dividendFlag != null)
            fundSubscribeEXPacket.setDividendFlag(dividendFlag);
        fundSubscribeEXPacket.setFundCode(fund_code);
        fundSubscribeEXPacket.setFundCompany(fund_company);
        fundSubscribeEXPacket.setBalance(balance);
        fundSubscribeEXPacket.setChargeType(charge_type);
        fundSubscribeEXPacket.setRiskFlag(riskFlag);
        if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("")) {
            fundSubscribeEXPacket.setInfoByParam("client_risklevel", FundNewRulesHelper.getClientRiskLevel());
            fundSubscribeEXPacket.setInfoByParam("fund_risklevel", fundRiskLevel);
        }
        fundSubscribeEXPacket.setInfoByParam("elig_confirm_type", StockEligPrincipleProcess.ELIG_CONFIRM_TYPE);
        sendJYrequest(fundSubscribeEXPacket,mHandler);
    }

    /**
     * Each value is read from paramMap by key. A missing key passes null to the matching setter.
     */
    public static void redeemFund(Map<String, String> paramMap, Handler mHandler){
        FundRedemptionPacket fundRedeemPacket = new FundRedemptionPacket();
        fundRedeemPacket.setFundCode(paramMap.get("fund_code"));
        fundRedeemPacket.setFundCompany(paramMap.get("fund_company"));
        fundRedeemPacket.setAmount(paramMap.get("amount"));
        fundRedeemPacket.setChargeType(paramMap.get("charge_type"));
        fundRedeemPacket.setExceedflag(paramMap.get("exceedflag"));
        sendJYrequest(fundRedeemPacket, mHandler);
    }
    public static void withdrawFund(String fundCmp,String entrusNo,String fundCode,String amout, Handler mHandler){
        // The entrust number goes through its setter; company, code and amount are written as raw
        // params.
        FundCancelEntrustPacket fundEntrustWithdrawPacket = new FundCancelEntrustPacket();
        fundEntrustWithdrawPacket.setEntrustNo(entrusNo);
        fundEntrustWithdrawPacket.setInfoByParam("fund_company", fundCmp);
        fundEntrustWithdrawPacket.setInfoByParam("fund_code", fundCode);
        fundEntrustWithdrawPacket.setInfoByParam("amount", amout);
        sendJYrequest(fundEntrustWithdrawPacket,mHandler);
    }
    public static void dividFund(FundDividendRequest fundDivFlagSettingPacket,Handler mHandler){

        // The dividend packet arrives fully built and is sent non-auto.
        sendJYrequest(fundDivFlagSettingPacket,mHandler);
    }
    public static void queryFundLot(String fundcode, Handler mHandler){
        // Fund shares with function 7411. A null fundcode is written as-is, unlike queryFundInfo,
        // which skips it.
        TradeQuery tradeQuery = new TradeQuery(103, 7411);
        tradeQuery.setInfoByParam("fund_code", fundcode);
        sendJYrequest(tradeQuery, mHandler, true);
    }
    public static void queryTodayApply(Handler mHandler,boolean canCancel)
    {
        // request_num is set to "1000" directly, so the auto-request default in sendJYrequest
        // leaves it as it is.
        TradeQuery tradeQuery = new TradeQuery(103, 7410);
        tradeQuery.setInfoByParam("query_direction", "1");
        tradeQuery.setInfoByParam("request_num", "1000");
        // canCancel sets action_in and cancel_flag together to "1", and false sets both to "0".
        // They are never mixed.
        if (canCancel)
        {
            tradeQuery.setInfoByParam("action_in", "1");
            tradeQuery.setInfoByParam("cancel_flag", "1");
        }
        else
        {
            tradeQuery.setInfoByParam("action_in", "0");
            tradeQuery.setInfoByParam("cancel_flag", "0");
        }
        sendJYrequest(tradeQuery, mHandler, true);
    }
    public static void queryPanHouTodayApply(Handler mHandler,boolean canCancel)
    {
        // The same request shape as queryTodayApply on function 7630.
        TradeQuery tradeQuery = new TradeQuery(103, 7630);
        tradeQuery.setInfoByParam("query_direction", "1");
        tradeQuery.setInfoByParam("request_num", "1000");
        if (canCancel)
        {
            tradeQuery.setInfoByParam("action_in", "1");
            tradeQuery.setInfoByParam("cancel_flag", "1");
        }
        else
        {
            tradeQuery.setInfoByParam("action_in", "0");
            tradeQuery.setInfoByParam("cancel_flag", "0");
        }
        sendJYrequest(tradeQuery, mHandler, true);
    }
    public static void queryFundUser(Handler mHandler){
        // Function 7414, sent as an auto request.
        TradeQuery tradeQuery = new TradeQuery(103, 7414);
        sendJYrequest(tradeQuery, mHandler, true);
    }
    public static void queryUserInfo(Handler mHandler)
    {
        // Sends the stock client info query with only the fixed params.
        QueryUserInfo queryUserInfo = new QueryUserInfo();
        sendJYrequest(queryUserInfo, mHandler);
    }
    public static void queryMarginUserInfo(Handler mHandler)
    {
        // The margin client info query, sent the same way.
        MarginCustomerInfoQuery marginCustomerInfoQuery = new MarginCustomerInfoQuery();
        sendJYrequest(marginCustomerInfoQuery, mHandler);
    }

    public static void openFundUser( FundOpenAccountRequest fundOpenAccoPacket, Handler mHandler){

        // The open-account packet arrives fully built from the caller.
        sendJYrequest(fundOpenAccoPacket, mHandler);
    }
    public static void queryfundHisApply(String startdate,String enddate,Handler mHandler){
        // Function 7450 with begin_date, end_date and a fixed request_num "1000".
        TradeQuery tradeQuery = new TradeQuery(103, 7450);
        tradeQuery.setInfoByParam("begin_date", startdate);
        tradeQuery.setInfoByParam("end_date", enddate);
        tradeQuery.setInfoByParam("request_num", "1000");
        sendJYrequest(tradeQuery, mHandler, true);
    }
    public static void queryfundHisDeal(String startdate,String enddate,Handler mHandler){
        // The same shape as queryfundHisApply on function 7452.
        TradeQuery tradeQuery = new TradeQuery(103, 7452);
        tradeQuery.setInfoByParam("begin_date", startdate);
        tradeQuery.setInfoByParam("end_date", enddate);
        tradeQuery.setInfoByParam("request_num", "1000");
        sendJYrequest(tradeQuery, mHandler, true);
    }
    public static void queryFundCompanyInfo(Handler mHandler)
    {
        // Sent non-auto; the overload below lets the caller choose.
        FundCompanyQuery queryFundCompanyPacket = new FundCompanyQuery();
        sendJYrequest(queryFundCompanyPacket, mHandler);
    }
    public static void queryFundCompanyInfo(boolean isQuery,Handler mHandler)
    {
        FundCompanyQuery queryFundCompanyPacket = new FundCompanyQuery();
        // With isQuery true, request_num defaults to "1000".
        sendJYrequest(queryFundCompanyPacket, mHandler, isQuery);
    }
    public static void queryFengXianTiMu(String clientType ,Handler mHandler){
        // organ_flag is fixed at "0", and only the client type comes from the caller.
        RiskQuestionPacket fundRiskQuery = new RiskQuestionPacket();
        fundRiskQuery.setOrganFlag("0");
        fundRiskQuery.setClientType(clientType);
        sendJYrequest(fundRiskQuery, mHandler);
    }
    public static void setFengxian(String CBE,Handler mHandler){
        // organ_flag is fixed at "0", and CBE is passed whole as the batch entrust info.
        FundAccountInfoRequest fundSetRiskPacket = new FundAccountInfoRequest();
        fundSetRiskPacket.setOrganFlag("0");
        fundSetRiskPacket.setCommBatchEntrustInfo(CBE);
        sendJYrequest(fundSetRiskPacket, mHandler);
    }
    public static void queryHisBankFlow(TradeQuery tradeQuery, Handler mHandler)
    {
        // Bank flow history is built by the caller and sent as an auto request.
        sendJYrequest(tradeQuery, mHandler, true);
    }


    /**
     * 一次请求全部报价数据
     */
    public static void initQuoteData(List<Short> brouseList, Handler handler) {
        // A null or empty market list returns without sending anything.
        if (brouseList == null || brouseList.size() == 0)
            return;
        QuoteSimpleInitPacket packet = new QuoteSimpleInitPacket();
        // Each market type is added in list order to one QuoteSimpleInitPacket, so all markets
        // come back in one answer.
        for (short brouse : brouseList) {
            packet.addMarketType(brouse);
        }
        MacsNetManager.sendRequest(packet, handler);
    }

    /**
     * 分时线 推送包组合.
     *
     * @param codeInfo
     * @param autopush
     * @param handler
     */
    public static void getTrend(CodeInfo codeInfo, NetworkListener autopush,
                                Handler handler) {
        // Puts two fixed field tags and the trend packet for one code into a combo.
        QuoteComboPacket quoteComboPacket = new QuoteComboPacket();

        QuoteFieldsPacket fieldsPacket = new QuoteFieldsPacket();
        fieldsPacket.addCodeInfo(codeInfo);
        fieldsPacket.addField((byte) 2);
        fieldsPacket.addField((byte) 77);


        QuoteTrendPacket trendPacket = new QuoteTrendPacket();
        trendPacket.setReqCodeInfo(codeInfo);

        quoteComboPacket.addReqPacket(fieldsPacket);
        quoteComboPacket.addReqPacket(trendPacket);

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteComboPacket);
        // With a push listener the event is registered under the code's text form; a null listener
        // sends it once.
        if (autopush != null) {
            MacsNetManager.setAutoPush(event, MarketCovertUtils.codeInfoToStr(codeInfo), autopush);
        }
        MacsNetManager.sendEvent(event, handler);
    }

    /**
     * 行情组合包.
     *
     * @param codeInfo
     * @param fieldList
     * @param autopush
     * @param handler
     */
    public static void getColligate(CodeInfo codeInfo, List<Byte> fieldList,
                                    NetworkListener autopush, Handler handler) {
        // Builds the main quote combo for one code. It holds an optional single-field packet, the
        // fields packet, realtime packet(s) and one trend packet, in that order.
        QuoteComboPacket quoteComboPacket = new QuoteComboPacket();

        QuoteFieldsPacket fieldsPacket = new QuoteFieldsPacket();
        // The caller's tags are copied to a byte array; null elements would fail when unboxed.
        byte[] fields = new byte[fieldList.size()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = fieldList.get(i);
        }
        fieldsPacket.addFields(fields);
        fieldsPacket.addCodeInfo(codeInfo);
        // Four fixed tags follow the caller's tags, so they are asked for even with an empty list.
        fieldsPacket.addField((byte) 1);
        fieldsPacket.addField((byte) 2);
        fieldsPacket.addField((byte) 77);
        fieldsPacket.addField((byte) 72);

        QuoteRealTimePacket realTimepacket = new QuoteRealTimePacket();
        realTimepacket.setReqCodeInfo(codeInfo);

        // 市场 4096 且子市场为 0 时，额外请求对应市场的字段包
        if(4096 ==MarketTypeUtils.MakeMarket(codeInfo.getCodeType()) && MarketTypeUtils.MakeSubMarket(codeInfo.getCodeType()) == 0){
            QuoteFieldsPacket singlePacket = new QuoteFieldsPacket();
            // The code type is masked to its high byte, so a type of 0x1234 masks to 0x1200, which
            // is 4608. A type that matches neither value leaves singlePacket with no codes, though
            // it still asks for field 50 and is still added.
            if ((codeInfo.getCodeType() & 0xFF00) == 4608) {
                // The same empty-code CodeInfo of the masked type is added four times.
                singlePacket.addCodeInfo(new CodeInfo("",4608));
                singlePacket.addCodeInfo(new CodeInfo("",4608));
                singlePacket.addCodeInfo(new CodeInfo("",4608));
                singlePacket.addCodeInfo(new CodeInfo("",4608));
            } else if ((codeInfo.getCodeType() & 0xFF00) == 4352) {
                singlePacket.addCodeInfo(new CodeInfo("",4352));
                singlePacket.addCodeInfo(new CodeInfo("",4352));
                singlePacket.addCodeInfo(new CodeInfo("",4352));
                singlePacket.addCodeInfo(new CodeInfo("",4352));
            }
            singlePacket.addField((byte) 50);
            quoteComboPacket.addReqPacket(singlePacket);

            // In this market case, the main fields packet also asks for tags 53 and 63.
            fieldsPacket.addField((byte) 53);
            fieldsPacket.addField((byte) 63);
        }
        // The fields packet is added after singlePacket, so in this case the combo order is
        // single, fields, realtime, trend.
        quoteComboPacket.addReqPacket(fieldsPacket);

        // Stock options get only the extended realtime packet. HK codes get both the extended and
        // the plain one, and other codes only the plain one.
        if (Tool.isStockOption(codeInfo.getCodeType())) {
            QuoteRealTimeExtPacket realTimeExtpacket = new QuoteRealTimeExtPacket();
            realTimeExtpacket.setReqCodeInfo(codeInfo);
            quoteComboPacket.addReqPacket(realTimeExtpacket);
        }else if(Tool.isHK(codeInfo)){
            // 临时切换协议类型生成扩展实时包，之后还原
            short temp = DtkConfig.getInstance().getProtocolType();
            DtkConfig.getInstance().setProtocolType((short)64);
            QuoteRealTimeExtPacket realTimeExtpacket = new QuoteRealTimeExtPacket();
            realTimeExtpacket.setReqCodeInfo(codeInfo);
            quoteComboPacket.addReqPacket(realTimeExtpacket);
            DtkConfig.getInstance().setProtocolType(temp);
            // For HK codes the plain realtime packet is also added, after the extended one.
            quoteComboPacket.addReqPacket(realTimepacket);
        }else{
            quoteComboPacket.addReqPacket(realTimepacket);
        }

        // The lead-trend test comes first, so a code that is both lead-trend and an option gets
        // the lead trend packet.
        if(true == Tool.isLeadTrend(codeInfo)){
            //分时趋势线请求包
            QuoteLeadTrendPacket leadTrendPacket = new QuoteLeadTrendPacket();
            leadTrendPacket.setReqCodeInfo(codeInfo);
            quoteComboPacket.addReqPacket(leadTrendPacket);
        }else if(Tool.isStockOption(codeInfo.getCodeType())){
            QuoteTrendExtPacket trendPacket = new QuoteTrendExtPacket();
            trendPacket.setReqCodeInfo(codeInfo);
            quoteComboPacket.addReqPacket(trendPacket);
        }else{
            QuoteTrendPacket trendPacket = new QuoteTrendPacket();
            trendPacket.setReqCodeInfo(codeInfo);
            quoteComboPacket.addReqPacket(trendPacket);
        }

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteComboPacket);
        // The push listener, when given, is registered before sendEvent so updates for this code
        // reach it.
        if (autopush != null) {
            MacsNetManager.setAutoPush(event, MarketCovertUtils.codeInfoToStr(codeInfo), autopush);
        }
        MacsNetManager.sendEvent(event, handler);
    }

    /** Bars one K-line request asks for, as the K-line screen asks them in portrait. */
    private static final short KLINE_SIZE = 90;

    /**
     * A page of K-lines of a code in one combo packet, as the K-line screen (KlineViewMain) asks
     * it: the quote fields given with name, previous close, average and unit, the bars of the
     * period from position begin (index codes by the big K-line packet) and, with hasReal, the
     * realtime data.
     */
    public static int getKline(int begin, CodeInfo codeInfo, List<Byte> fieldList, short period,
                               NetworkListener autopush, Handler handler, boolean hasReal) {
        QuoteComboPacket quoteComboPacket = new QuoteComboPacket();

        QuoteFieldsPacket fieldsPacket = new QuoteFieldsPacket();
        fieldsPacket.addCodeInfo(codeInfo);
        // Each boxed tag is added one by one; a null element would fail on unboxing.
        for (Byte field : fieldList) {
            fieldsPacket.addField(field);
        }
        fieldsPacket.addField((byte) 1);
        fieldsPacket.addField((byte) 2);
        fieldsPacket.addField((byte) 77);
        fieldsPacket.addField((byte) 72);
        quoteComboPacket.addReqPacket(fieldsPacket);

        // Index codes use QuoteBigKlinePacket, which is held as a QuoteKlinePacket so the same
        // setters apply.
        QuoteKlinePacket klinePacket = Tool.isIndex(codeInfo.getCodeType()) ? new QuoteBigKlinePacket()
                : new QuoteKlinePacket();
        // begin is the bar position the page starts from; the caller steps it to page through
        // history.
        klinePacket.setReqBeginPosition(begin);
        klinePacket.setReqCodeInfo(codeInfo);
        // Both the day count and the size are set to KLINE_SIZE, so one page holds 90 bars.
        klinePacket.setReqDay(KLINE_SIZE);
        klinePacket.setReqSize(KLINE_SIZE);
        klinePacket.setReqPeriod(period);
        quoteComboPacket.addReqPacket(klinePacket);

        if (hasReal) {
            // The realtime packet is added only with hasReal; options get the extended type.
            QuoteRealTimePacket realTimePacket = Tool.isStockOption(codeInfo.getCodeType())
                    ? new QuoteRealTimeExtPacket() : new QuoteRealTimePacket();
            realTimePacket.setReqCodeInfo(codeInfo);
            quoteComboPacket.addReqPacket(realTimePacket);
        }

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteComboPacket);
        if (autopush != null) {
            MacsNetManager.setAutoPush(event, MarketCovertUtils.codeInfoToStr(codeInfo), autopush);
        }
        // Returns the int sendEvent returns for this event.
        return MacsNetManager.sendEvent(event, handler);
    }

    /**
     * 外围外汇市场数据
     *
     * @param global_handler
     * @param vc_pos
     * @param request_num
     * @param baseCurrencyCode
     * @param baseCurrency
     * @param localCurrencyCode
     * @param localCurrency
     * @return
     */
    public static int requestOuterExchange(Handler global_handler, int vc_pos, int request_num, String baseCurrencyCode, String baseCurrency, String localCurrencyCode, String localCurrency) {
        InfoForexQuery infoForexQuery = new InfoForexQuery();
        // vc_pos is sent as its decimal text, so 40 becomes "40". request_num is the page size.
        infoForexQuery.setPositionStr(String.valueOf(vc_pos));
        infoForexQuery.setRequestNum(request_num);
        infoForexQuery.setBaseCurrency(baseCurrencyCode);
        infoForexQuery.setBaseCurrencyName(baseCurrency);
        infoForexQuery.setLocalCurrency(localCurrencyCode);
        infoForexQuery.setLocalCurrencyName(localCurrency);
        // Sent through sendRequest, so no trade session fields are added.
        return MacsNetManager.sendRequest(infoForexQuery, global_handler);
    }


    /**
     * 外围大盘数据
     *
     * @param global_handler
     * @param vc_pos
     * @param request_num
     * @return
     */
    public static int requestOuterPlate(Handler global_handler, int vc_pos, int request_num) {
        InfoGlobalStockIndexQuery globalStockIndexQuery = new InfoGlobalStockIndexQuery();
        // Pages through global indices the same way requestOuterExchange pages through forex rows.
        globalStockIndexQuery.setPositionStr(String.valueOf(vc_pos));
        globalStockIndexQuery.setRequestNum(request_num);
        return MacsNetManager.sendRequest(globalStockIndexQuery, global_handler);
    }


    /**
     * 资讯-代码查询
     *
     * @param mHandler
     * @param keyString
     * @return
     */
    public static int requestCodeQuery(Handler mHandler, long type, String keyString) {
        MacsCodeQuery codeQuery = new MacsCodeQuery();
        codeQuery.setType(type);
        codeQuery.setCode(keyString);
        // The result count is fixed at 20.
        codeQuery.setCount(20);

        return MacsNetManager.sendRequest(codeQuery, mHandler);
    }

    /**
     * 历史数据-代码查询
     */
    public static int requestJyCodeQuery(Handler mHandler, int token, String name) {
        MacsStockExQuery macsStockExQuery = new MacsStockExQuery();
        //vc_Code 用户查询输入框内的内容
        macsStockExQuery.setCode(name);
        macsStockExQuery.setType(token);
        long count=20L;
        // The count is fixed at 20, the same as requestCodeQuery.
        macsStockExQuery.setCount(count);
        return MacsNetManager.sendRequest(macsStockExQuery, mHandler);
    }

    /**
     * 期货-委托信息
     *
     * @param mHandler
     * @return
     */
    public static int queryFuturesEntrust(Handler mHandler) {
        // Futures queries use subsystem 111; this one is function 1504, sent as an auto request.
        TradeQuery tradeQuery = new TradeQuery(111, 1504);
        return sendJYrequest(tradeQuery, mHandler, true);
    }

    /**
     * 期货-成交信息
     *
     * @param mHandler
     * @return
     */
    public static int queryFuturesBargain(Handler mHandler) {
        // Function 1506 on 111, sent as an auto request.
        TradeQuery tradeQuery = new TradeQuery(111, 1506);
        return sendJYrequest(tradeQuery, mHandler, true);
    }

    /**
     * 期货-历史委托
     *
     * @param mHandler
     * @return
     */
    public static int queryHisFuturesEntrust(Handler mHandler, TradeQuery tradeQuery) {
        // The caller builds the history query; it is sent as an auto request.
        return sendJYrequest(tradeQuery, mHandler, true);
    }

    /**
     * 期货-持仓
     *
     * @param mHandler
     * @return
     */
    public static int queryFuturesChiCang(Handler mHandler) {
        // Function 1503 on 111, sent as an auto request.
        TradeQuery tradeQuery = new TradeQuery(111, 1503);
        return sendJYrequest(tradeQuery, mHandler, true);
    }

    /**
     * 期权-行权
     *
     * @param mHandler
     */
    public static void Assign(Handler mHandler) {
        // Fills a confirm packet with fixed code, amount, price, direction "1", property "6" and
        // exchange type "1".
        EntrustConfirmPacket cfmPacket = new EntrustConfirmPacket();
        cfmPacket.setStockCode("");
        cfmPacket.setEntrustAmount("1");
        cfmPacket.setEntrustPrice("1");
        cfmPacket.setEntrustBs("1");
        cfmPacket.setEntrustProp("6");
        cfmPacket.setExchangeType("1");
        try {
            // The stock account is the first entry of the list stored under key "1" in the
            // session's account map. A missing key, empty list or wrong type throws here.
            cfmPacket.setStockAccount((String) ((List) WinnerApplication.getInstance().getTradeConfig()
                    .getCurrentSession().getStockAccountMap().get("1")).get(0));
        } catch (Exception e) {
            // Any exception shows a toast and returns before anything is sent.
            Tool.showToast("");
            return;
        }
        sendJYrequest(cfmPacket, mHandler);
    }

    /**
     * 期货-历史成交
     *
     * @param mHandler
     * @return
     */
    public static int queryFuturesHisBargain(TradeQuery tradeQuery, Handler mHandler) {
        // The caller builds the history bargain query; it is sent as an auto request.
        return sendJYrequest(tradeQuery, mHandler, true);
    }

    /**
     * 期货-委托
     *
     * @param mHandler
     * @return
     */
    public static int futuresEntrust(FutsEntrustConfirmPacket entrustConfirmPacket, Handler mHandler) {
        // The futures entrust packet arrives fully built and is sent non-auto.
        return sendJYrequest(entrustConfirmPacket, mHandler);
    }


    /**
     * 期货-撤单
     *
     * @param mHandler
     * @return
     */
    public static int futuresWithdraw(FutsEntrustCancelPacket cancelPacket, Handler mHandler) {
        // The futures cancel packet is sent non-auto with the fixed params.
        return sendJYrequest(cancelPacket, mHandler);
    }

    /**
     * 期货-资金
     *
     * @param mHandler
     * @return
     */
    public static int queryFuturesMoney(Handler mHandler) {
        // Function 1508 on 111 with money_type empty, sent as an auto request.
        TradeQuery tradeQuery = new TradeQuery(111, 1508);
        tradeQuery.setInfoByParam("money_type", "");
        return sendJYrequest(tradeQuery, mHandler, true);
    }

    public static void queryFuturesBankFlow(TradeQuery tradeQuery, Handler mHandler) {
        // The futures bank flow query is built by the caller and sent as an auto request.
        sendJYrequest(tradeQuery, mHandler, true);
    }

    /**
     * 融券卖出-查询融券卖出可卖数量
     */
    public static int rqmcEnableAmount(MarginSloSellableQuery sellableQuery, Handler mHandler) {
        // Sends the margin short-sell sellable query and returns the send result.
        return sendJYrequest(sellableQuery, mHandler);
    }


    /**
     * 融券卖出-查询融券委托代码
     *
     * @param mHandler
     * @return
     */
    public static int rqwtdm(MarginSloEntrustCodePacket entrustCodePacket, Handler mHandler) {
        // Sends the margin short-sell entrust code query as built.
        return sendJYrequest(entrustCodePacket, mHandler);
    }

    /**
     * 现金还款-查询客户负债
     *
     * @param debitSummaryQuery
     * @param mHandler
     * @return
     */
    public static int cxkhfzhzxx(MarginDebitSummaryQuery debitSummaryQuery, Handler mHandler) {
        // Sends the margin debit summary query as built.
        return sendJYrequest(debitSummaryQuery, mHandler);
    }

    /**
     * 现金还款委托提交
     *
     * @param returnPacket
     * @param mHandler
     * @return
     */
    public static int rrzjhk(MarginFinReturnPacket returnPacket, Handler mHandler) {
        // Sends the cash repayment packet non-auto and returns the send result.
        return sendJYrequest(returnPacket, mHandler);
    }

    public static void queryrqfzmx(TablePacket tradeQuery, Handler mHandler)
    {
        // Takes any TablePacket and sends it as an auto request.
        sendJYrequest(tradeQuery, mHandler, true);
    }

    public static void queryrqfzmx(TradeQuery tradeQuery, Handler mHandler, String manyKind)
    {
        // The same send as the overload above with manyKind passed on, even when it is empty.
        sendJYrequest(tradeQuery, mHandler, true, manyKind);
    }

    public static void queryxyht(Handler mHandler)
    {
        // Function 730 on 112, sent as an auto request.
        TradeQuery tradeQuery = new TradeQuery(112, 730);
        sendJYrequest(tradeQuery, mHandler, true);
    }

    public static void  getXingQuanEnableAmount( String stockCode, String exgType,
                                                String stockAccount, String etstProp, Handler handler){
        // Asks the sellable amount for exercise, with code, exchange type, account and entrust
        // property as given.
        SellablePacket sellablePacket = new SellablePacket();
        sellablePacket.setStockCode(stockCode);
        sellablePacket.setExgType(exgType);
        sellablePacket.setStockAccount(stockAccount);
        sellablePacket.setEtstProp(etstProp);
        sendJYrequest(sellablePacket,handler);
    }

    /**
     * 修改密码.
     *
     * @param checkpwd 密码验证
     * @param oldpwd 原密码
     * @param newpwd 新密码
     * @param tradeType 交易类型
     * @param pwdType 密码类型
     * @param mHandler
     */
    public static void changePassword(String checkpwd,String oldpwd,String newpwd,int tradeType,String pwdType,Handler mHandler){
        // Builds the trade-type-specific password packet; any tradeType other than 1 to 4 leaves
        // it null and nothing is sent.
        TablePacket resetPwdpacket = null;
        switch (tradeType){
            case 1://现货
                ModifyPacket modifyPcket = new ModifyPacket();
                modifyPcket.setNewPwd(newpwd);
                modifyPcket.setNewPwdCheck(checkpwd);
                modifyPcket.setOldPwd(oldpwd);
                modifyPcket.setPwdType(pwdType);
                resetPwdpacket = modifyPcket;
                break;
            case 2://期货
                FutsModifyClientPasswdPacket futsModifyClientPasswdPacket = new FutsModifyClientPasswdPacket();
                futsModifyClientPasswdPacket.setNewPassword(newpwd);
                futsModifyClientPasswdPacket.setNewPasswordCheck(checkpwd);
                futsModifyClientPasswdPacket.setOldPassword(oldpwd);
                futsModifyClientPasswdPacket.setPasswordType(pwdType);
                resetPwdpacket = futsModifyClientPasswdPacket;
                break;
            case 3://融资融券
                MarginChangeUserPwdPacket marginChangeUserPwdPacket = new MarginChangeUserPwdPacket();
                // For margin, the old password is written through both setPassword and
                // setOldPassword; the option case below does the same.
                marginChangeUserPwdPacket.setPassword(oldpwd);
                marginChangeUserPwdPacket.setNewPassword(newpwd);
                marginChangeUserPwdPacket.setNewPasswordCheck(checkpwd);
                marginChangeUserPwdPacket.setPasswordType(pwdType);
                marginChangeUserPwdPacket.setOldPassword(oldpwd);
                resetPwdpacket = marginChangeUserPwdPacket;
                break;
            case 4://期权
                OptionChangeUserPwdPacket changeUserPwdPacket = new OptionChangeUserPwdPacket();
                changeUserPwdPacket.setPassword(oldpwd);
                changeUserPwdPacket.setNewPassword(newpwd);
                changeUserPwdPacket.setNewPasswordCheck(checkpwd);
                changeUserPwdPacket.setPasswordType(pwdType);
                changeUserPwdPacket.setOldPassword(oldpwd);
                resetPwdpacket = changeUserPwdPacket;
                break;

            default:
                break;
        }

        if(resetPwdpacket!=null){
            // setFixedParams runs first and may fill "password" from the session when it is empty.
            // Writing oldpwd afterwards makes sure the old password is what goes out.
            setFixedParams(resetPwdpacket);
            resetPwdpacket.setInfoByParam("password", oldpwd);
            // This calls GetJYIns directly as a non-auto request, after the fixed params have been
            // added by hand.
            MacsNetManager.GetJYIns(resetPwdpacket, mHandler, false);
        }



    }

    /**
     * 查询银行.
     *
     * @param tradeType
     * @param mHandler
     */
    public static void checkBankAccount(int tradeType,Handler mHandler){

        // Trade types 1 to 3 each use their own bank account packet. Type 4 reuses the type-1
        // packet on subsystem 18, and any other type sends nothing.
        switch (tradeType) {
            case 1:// 沪深现货
                QueryBankAccountPacket queryBankPacket = new QueryBankAccountPacket();
                // Bank number and money type are sent empty, so no filter is applied.
                queryBankPacket.setBankNum("");
                queryBankPacket.setMoneyType("");
                sendJYrequest(queryBankPacket,mHandler);
                break;
            case 2:// 期货
                FutsBankAccountQuery futsBankPacket = new FutsBankAccountQuery();
                futsBankPacket.setBankNo("");
                futsBankPacket.setMoneyType("");
                sendJYrequest(futsBankPacket,mHandler);
                break;
            case 3:// 融资融券
                MarginBackAccountQuery marginBackAccountQuery = new MarginBackAccountQuery();
                marginBackAccountQuery.setBankNo("");
                marginBackAccountQuery.setMoneyType("");
                sendJYrequest(marginBackAccountQuery,mHandler);
                break;
            case 4:	//查询银行使用子系统 18

                QueryBankAccountPacket queryBankPacket_1 = new QueryBankAccountPacket();
                // Subsystem 18 is set before the other fields, and it is the only difference from
                // case 1.
                queryBankPacket_1.setSubSystemNo(18);
                queryBankPacket_1.setBankNum("");
                queryBankPacket_1.setMoneyType("");
                sendJYrequest(queryBankPacket_1,mHandler);
                break;
            default:
                break;
        }
    }

    /**
     * 银行余额查询
     * @param bankNo
     * @param bankPwd
     * @param fundPwd
     * @param moneyType
     * @param tradeType
     * @param mHandler
     */
    public static void checkBankAccoBalance(String bankNo,String bankPwd,String fundPwd,String moneyType,int tradeType,
            Handler mHandler,int queryType,String bankAccount,String fundAccount){
        // Types 1 and 4 share one branch, which adds subsystem 18 only for type 4.
        switch (tradeType) {
        case 1:// 沪深现货
        case 4://同现货，并查询银行使用子系统 18
            StockBankAccoBalanceQuery tradePacket = new StockBankAccoBalanceQuery();
            tradePacket.setBankNo(bankNo);
            // queryType 1 sends the fund password, 2 the bank password and 3 both. Any other value
            // sends neither.
            if(queryType==2){
                tradePacket.setBankPasswd(bankPwd);
            }else if(queryType==1 ){
                tradePacket.setFundPasswd(fundPwd);
            }else if(queryType==3){
                tradePacket.setBankPasswd(bankPwd);
                tradePacket.setFundPasswd(fundPwd);
            }
            tradePacket.setMoneyType(moneyType);
            // A null or empty fundAccount falls back to the current session's fund account. A
            // current session must then exist.
            if(fundAccount!=null&&!"".equals(fundAccount)){
                tradePacket.setFundAccount(fundAccount);
            }else{
                tradePacket.setFundAccount(WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getFundAccount());
            }
            tradePacket.setBankAccount(bankAccount);

            // Subsystem 18 is set last, after the shared fields.
            if(tradeType==4){
                tradePacket.setSubSystemNo(18);
            }

            sendJYrequest(tradePacket,mHandler);
            break;
        case 2:// 期货
            FutsAccountBalanceQuery futsAccountBalancePacket = new FutsAccountBalanceQuery();
            futsAccountBalancePacket.setBankNo(bankNo);
            // For futures, queryType 1 passes fundPwd through setBankPassword. queryType 3 sends
            // fundPwd as the raw fund_password param next to the bank password.
            if(queryType==2){
                futsAccountBalancePacket.setBankPassword(bankPwd);
            }else if(queryType==1 ){
                futsAccountBalancePacket.setBankPassword(fundPwd);
            }else if(queryType==3){
                futsAccountBalancePacket.setBankPassword(bankPwd);
                futsAccountBalancePacket.setInfoByParam("fund_password", fundPwd);
            }
            futsAccountBalancePacket.setMoneyType(moneyType);
            // The same fund account fallback as the stock branch.
            if(fundAccount!=null&&!"".equals(fundAccount)){
                futsAccountBalancePacket.setFundAccount(fundAccount);
            }else{
                futsAccountBalancePacket.setFundAccount(WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getFundAccount());
            }
            futsAccountBalancePacket.setBankAccount(bankAccount);
            sendJYrequest(futsAccountBalancePacket,mHandler);
            break;
        case 3:// 融资融券
            MarginAccountBalanceQuery marginAccountBalanceQuery = new MarginAccountBalanceQuery();
            marginAccountBalanceQuery.setBankNo(bankNo);
            // The margin branch has its own fund and bank password setters, and the same queryType
            // mapping as the stock branch.
            if(queryType==2){
                marginAccountBalanceQuery.setBankPassword(bankPwd);
            }else if(queryType==1 ){
                marginAccountBalanceQuery.setFundPassword(fundPwd);
            }else if(queryType==3){
                marginAccountBalanceQuery.setBankPassword(bankPwd);
                marginAccountBalanceQuery.setFundPassword(fundPwd);
            }
            marginAccountBalanceQuery.setMoneyType(moneyType);
            if(fundAccount!=null&&!"".equals(fundAccount)){
                marginAccountBalanceQuery.setFundAccount(fundAccount);
            }else{
                marginAccountBalanceQuery.setFundAccount(WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getFundAccount());
            }
            marginAccountBalanceQuery.setBankAccount(bankAccount);
            sendJYrequest(marginAccountBalanceQuery,mHandler);
            break;

        default:
            break;
    }
    }

    /**
     * 按标记排序包
     *
     * @param fields
     * @param begin
     * @param count
     * @param sequenceId
     * @param order
     * @param marker
     * @param markets
     * @param mHandler
     * @return
     */
    public static int requestMacsSortByMarkerPacket(byte[] fields, short begin, short count, int sequenceId, byte order, long marker, List<Short> markets, Handler mHandler) {
        // Asks a sorted page of the given markets by marker: begin and count pick the page, and
        // order and the field tags pick the sort.
        QuoteMacsSortByMarkerPacket quoteMacsSortByMarkerPacket = new QuoteMacsSortByMarkerPacket();
        quoteMacsSortByMarkerPacket.setFieldTagList(fields);
        quoteMacsSortByMarkerPacket.setBegin(begin);
        quoteMacsSortByMarkerPacket.setCount(count);
        quoteMacsSortByMarkerPacket.setSequenceId(sequenceId);
        quoteMacsSortByMarkerPacket.setOrder(order);
        quoteMacsSortByMarkerPacket.setMarker(marker);
        quoteMacsSortByMarkerPacket.setMarkets(markets);
        // Alignment is fixed at 1 for every marker sort request.
        quoteMacsSortByMarkerPacket.setAlignment((byte) 1);
        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteMacsSortByMarkerPacket);
        return MacsNetManager.sendEvent(event, mHandler);
    }

    /**
     * 排序推送包
     *
     * @param marketType
     * @param mRequestBegin
     * @param requestCount
     * @param sequenceId
     * @param order
     * @param fieldList
     * @param mCodeInfos
     * @param handler
     * @return
     */
    public static int requestMacsSortPacket(int marketType, short mRequestBegin, short requestCount, int sequenceId, byte order, byte[] fieldList, ArrayList<CodeInfo> mCodeInfos, Handler handler) {
        // A sort page for one market type. With a code list, the sort runs over those codes
        // instead.
        QuoteMacsSortPacket quoteMacsSortPacket = new QuoteMacsSortPacket();
        quoteMacsSortPacket.setMarketType(marketType);
        quoteMacsSortPacket.setBegin(mRequestBegin);
        quoteMacsSortPacket.setCount(requestCount);
        quoteMacsSortPacket.setSequenceId(sequenceId);
        quoteMacsSortPacket.setOrder(order);
        // A null field list leaves the packet's own default tags in place.
        if (fieldList != null) {
            quoteMacsSortPacket.setFieldTagList(fieldList);
        }
        if (mCodeInfos != null) {
            quoteMacsSortPacket.setStockList(mCodeInfos);
            // The count is set again, to the same requestCount, after the stock list has been set.
            quoteMacsSortPacket.setCount(requestCount);
        }

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteMacsSortPacket);
        return MacsNetManager.sendEvent(event, handler);
    }

    /**
     * 期权标的排序包
     *
     * @param marketType
     * @param mRequestBegin
     * @param requestCount
     * @param sequenceId
     * @param order
     * @param fieldList
     * @param mCodeInfos
     * @param handler
     * @return
     */
    public static int requestMacsOptionObjectPacket(int marketType, short mRequestBegin, short requestCount, int sequenceId, byte order, byte[] fieldList, ArrayList<CodeInfo> mCodeInfos, Handler handler) {
        // Has the same fields as requestMacsSortPacket, on the option-underlying packet class.
        QuoteMacsOptionObjectPacket quoteMacsSortPacket = new QuoteMacsOptionObjectPacket();
        quoteMacsSortPacket.setMarketType(marketType);
        quoteMacsSortPacket.setBegin(mRequestBegin);
        quoteMacsSortPacket.setCount(requestCount);
        quoteMacsSortPacket.setSequenceId(sequenceId);
        quoteMacsSortPacket.setOrder(order);
        if (fieldList != null) {
            quoteMacsSortPacket.setFieldTagList(fieldList);
        }
        if (mCodeInfos != null) {
            quoteMacsSortPacket.setStockList(mCodeInfos);
            quoteMacsSortPacket.setCount(requestCount);
        }

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteMacsSortPacket);
        return MacsNetManager.sendEvent(event, handler);
    }

    /**
     * 排序推送包(板块索引股票)
     *
     * @param marketType
     * @param mRequestBegin
     * @param requestCount
     * @param sequenceId
     * @param order
     * @param fieldList
     * @param mCodeInfo
     * @param handler
     * @return
     */
    public static int requestMacsSortBlockStocksPacket(int marketType, short mRequestBegin, short requestCount, int sequenceId, byte order, byte[] fieldList, CodeInfo mCodeInfo, Handler handler) {
        // Sorts the stocks of one block. The block code is always added and must be non-null.
        QuoteMacsSortPacket quoteMacsSortPacket = new QuoteMacsSortPacket();
        quoteMacsSortPacket.setMarketType(marketType);
        quoteMacsSortPacket.setBegin(mRequestBegin);
        quoteMacsSortPacket.setCount(requestCount);
        quoteMacsSortPacket.setSequenceId(sequenceId);
        quoteMacsSortPacket.setOrder(order);
        quoteMacsSortPacket.addRequestStock(mCodeInfo);
        if (fieldList != null) {
            quoteMacsSortPacket.setFieldTagList(fieldList);
        }

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteMacsSortPacket);
        return MacsNetManager.sendEvent(event, handler);
    }

    /**
     * 板块列表排序包
     *
     * @param marketType
     * @param mRequestBegin
     * @param requestCount
     * @param sequenceId
     * @param order
     * @param fieldList
     * @param mCodeInfo
     * @param handler
     * @return
     */
    public static int requestMacsSortBlockPacket(int marketType, short mRequestBegin, short requestCount, int sequenceId, byte order, byte[] fieldList, CodeInfo mCodeInfo, Handler handler) {
        // The block sort packet is held as a QuoteMacsSortPacket, so the shared sort setters
        // apply.
        QuoteMacsSortPacket quoteMacsBlockPacket = new QuoteMacsBlockSortPacket();
        quoteMacsBlockPacket.setMarketType(marketType);
        quoteMacsBlockPacket.setBegin(mRequestBegin);
        quoteMacsBlockPacket.setCount(requestCount);
        quoteMacsBlockPacket.setSequenceId(sequenceId);
        quoteMacsBlockPacket.setOrder(order);
        if (fieldList != null) {
            quoteMacsBlockPacket.setFieldTagList(fieldList);
        }
        // Unlike the block-stocks sort, the code here is optional; a null code sorts the block
        // list of the market.
        if (mCodeInfo != null) {
            quoteMacsBlockPacket.addRequestStock(mCodeInfo);
        }

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteMacsBlockPacket);
        return MacsNetManager.sendEvent(event, handler);
    }


    public static void bondToStock(Map<String, String> paramsMap, Handler mHandler) {

    }

    /**
     * 融资融券.
     *
     * @param tradeQuery
     * @param mHandler
     */
    public static void rrfjyghcx(MarginNontradeEntrustQuery tradeQuery, final Handler mHandler) {
        // The margin non-trade entrust query is sent as an auto request.
        sendJYrequest(tradeQuery, mHandler, true);
    }

    public static int dbwQualified(MarginSecuAssureInfoQuery marginSecuAssureInfoQuery, Handler mHandler) {
        // Sends the collateral query and returns the send result.
        return sendJYrequest(marginSecuAssureInfoQuery, mHandler);
    }

    //融资融券担保物转入转出查询
    public static void  rrfzbdlsQuery(TablePacket tradeQuery, final Handler mHandler){
        // Any collateral transfer query packet is sent as an auto request.
        RequestAPI.sendJYrequest(tradeQuery, mHandler, true);
    }

    //查询最新转让价
    public static void queryNewthridmarketPriceAndAmount(String transType,String stockCode, final Handler handler){
		ThirdMarketNewQuoteQuery aThirdMarketQuoteQuery=new ThirdMarketNewQuoteQuery();
		// A null or blank code is sent as an empty code.
		if (stockCode != null && stockCode.trim().length()>0) {
			aThirdMarketQuoteQuery.setStockCode(stockCode);
		}else{
			aThirdMarketQuoteQuery.setStockCode("");
		}
		aThirdMarketQuoteQuery.setTransType("");//查询全部
		// Exchange type "9" is fixed for these quotes.
		aThirdMarketQuoteQuery.setExchangeType("9");
		// This later call decides the trans type sent; the empty one set just before is replaced
		// by transType.
		aThirdMarketQuoteQuery.setTransType(transType);
		// Sent with isAutoRequest false, so no request_num is added.
		RequestAPI.sendJYrequest(aThirdMarketQuoteQuery, handler, false);
	}

    /**
     * 查询股转股份行情.
     *
     * @param stock_code
     * @param trans_type
     * @param handler
     * @param isAutoRequest
     */
    public static void queryGzQuote(String stock_code,String trans_type,Handler handler,boolean isAutoRequest){
    	// The same quote packet as queryNewthridmarketPriceAndAmount, with the caller choosing the
    	// auto flag and the code passed through unchecked.
    	ThirdMarketNewQuoteQuery newQuoteQuery = new ThirdMarketNewQuoteQuery();
    	newQuoteQuery.setStockCode(stock_code);
    	newQuoteQuery.setTransType(trans_type);
    	newQuoteQuery.setExchangeType("9");
    	sendJYrequest(newQuoteQuery, handler, isAutoRequest);
    }

    //融资融券
    public static void queryCreditDebtRZRQ(int type,Handler mHandler){
        // Function 705 on 112, with money_type as decimal text; sent as an auto request.
        TradeQuery tradeQuery = new TradeQuery(112, 705);
        tradeQuery.setInfoByParam("money_type", Integer.toString(type));
        sendJYrequest(tradeQuery, mHandler, true);
    }
    
    public static void queryCreditDebtRZRQ(int type,Handler mHandler,String moneyKind){
        TradeQuery tradeQuery = new TradeQuery(112, 705);
        tradeQuery.setInfoByParam("money_type", Integer.toString(type));
        // The same query, with moneyKind passed to GetJYIns through the four-argument send.
        sendJYrequest(tradeQuery, mHandler, true, moneyKind);
    }

   

    /**
     * 获取首页搜索信息.
     *
     * @param codeInfoList
     * @param fields
     * @param autopush
     * @param handler
     */
    public static int getHomePageQuery(List<CodeInfo> codeInfoList,byte[] fields,NetworkListener autopush, Handler handler){
    	// Puts a single fields packet into a combo for all the given codes.
    	QuoteComboPacket quoteComboPacket = new QuoteComboPacket();
        QuoteFieldsPacket fieldsPacket = new QuoteFieldsPacket();
        for(CodeInfo codeinfo:codeInfoList){
            fieldsPacket.addCodeInfo(codeinfo);
        }
        fieldsPacket.addFields(fields);
        quoteComboPacket.addReqPacket(fieldsPacket);
        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteComboPacket);
        if(autopush!=null){
        	// The push key is the text of the whole code array, so a later listener for the same
        	// list shares the key.
        	MacsNetManager.setAutoPush(event, MarketCovertUtils.codeInfosToStr(codeInfoList.toArray(new CodeInfo[0])), autopush);
        }
        
        return MacsNetManager.sendEvent(event, handler);
    }

    public static void requestParamUpdateWithIP(String cvr, String req, String sysv,
            String mkt, Handler mHandler) {
        // If cvr does not parse as a long, the trace is printed and version 0 is sent instead.
        long client = 0;
        try {
            client = Long.parseLong(cvr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MacsParamUpdatePacket macsParamUpdatePacket = new MacsParamUpdatePacket();
        // The client type is fixed at 1 and the group at 0. req, sysv and mkt are passed through
        // as given.
        macsParamUpdatePacket.setClientType(1L);
        macsParamUpdatePacket.setClientVersion(client);
        macsParamUpdatePacket.setClientReqVersion(req);
        macsParamUpdatePacket.setClientSysVersion(sysv);
        macsParamUpdatePacket.setClientAppVersion("6.5.2.1");
        macsParamUpdatePacket.setMarketType(mkt);
        macsParamUpdatePacket.setGroup(0L);
        MacsNetManager.sendRequest(macsParamUpdatePacket, mHandler);
    }

    /**
     * 请求参数升级（关于页面）：即 ParamConfig.requestParamUpdate 的参数升级请求，应答为参数配置数据包（MacsParamUpdatePacket，功能号300）
     */
    public static void requestMacsAppVersion(Handler mHandler) {
        // Delegates to ParamConfig.requestParamUpdate, so the packet and its fields are built
        // there.
        WinnerApplication.getInstance().getParamConfig().requestParamUpdate(mHandler);
    }

    public static void requestLoadTradeCoifg(String mFilePath, Handler mHandler) {//请求配置
        // Downloads the file at mFilePath through the non-trade path.
        MacsFileDownPacket fileDownPacket = new MacsFileDownPacket();
        fileDownPacket.setFileName(mFilePath);
        MacsNetManager.sendRequest(fileDownPacket, mHandler);
    }
    

    /**
     * 请求资讯的站点信息
     *
     * @param mHandler
     * @return
     */
    public static int requestMacsSiteInfo(Handler mHandler, boolean isTrade) {//请求站点信息
        MacsSiteInfoePacket macsSiteInfoePacket = new MacsSiteInfoePacket();
        // With isTrade, the site info packet takes the trade path with the fixed params and no
        // auto flag. Otherwise it goes out through plain sendRequest.
        return isTrade ? sendJYrequest(macsSiteInfoePacket, mHandler) : MacsNetManager
                .sendRequest(macsSiteInfoePacket, mHandler);
    }


    public static int sendJYrequest(TablePacket tradeQuery, Handler handler) {
        // The plain trade send; isAutoRequest false means request_num is left alone.
        return sendJYrequest(tradeQuery, handler, false);
    }

    /**
     * 向交易服务器发送请求，自动带上固定参数.
     *
     * @param tradeQuery
     * @param handler
     * @param isAutoRequest
     */
    public static int sendJYrequest(TablePacket tradeQuery, Handler handler, boolean isAutoRequest) {
        // The fixed params are added before the request_num default, so a value coming from the
        // session or the device cannot hide a missing request_num.
        setFixedParams(tradeQuery);

        // Only auto requests get the default, and only when request_num is blank: "" becomes
        // "1000", while "50" is kept.
        if (isAutoRequest && tradeQuery != null && Tool.isTrimEmpty(tradeQuery.getInfoByParam("request_num"))) {
            tradeQuery.setInfoByParam("request_num", "1000");
        }

        // isAutoRequest is also passed to GetJYIns, which is given the same flag.
        return MacsNetManager.GetJYIns(tradeQuery, handler, isAutoRequest);

    }

    /**
     * 请求新股发行列表
     *
     * @param fmHandler
     * @return
     */
    public static int requestNewShareList(Handler fmHandler) {
        // The subsystem starts at 103. It stays 103 with no session, no trade type or a type other
        // than 3, and becomes 112 for type 3.
        int sys = 103;
        if (WinnerApplication.getInstance().getTradeConfig().getCurrentSession() == null ||
                WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType() == null) {
            sys = 103;
        } else {
            switch (WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType().getTypeValue()) {
                case 1:
                    sys = 103;
                    break;
                case 3:
                    sys = 112;
                    break;
                default:
                    break;
            }
        }

        // Function 107 with an empty position_str; sent as an auto request, so the row limit is
        // "1000".
        TradeQuery tradeQuery = new TradeQuery(sys, 107);
        tradeQuery.setInfoByParam("position_str", "");
        TradePacket packet = tradeQuery;
        return RequestAPI.sendJYrequest(packet, fmHandler, true);
    }

    public static int sendJYrequest(TablePacket tradeQuery, Handler handler, boolean isAutoRequest, String manyKind) {
        // Does the same as the three-argument send, with manyKind passed on to GetJYIns.
        setFixedParams(tradeQuery);

        if (isAutoRequest && tradeQuery != null && Tool.isTrimEmpty(tradeQuery.getInfoByParam("request_num"))) {
            tradeQuery.setInfoByParam("request_num", "1000");
        }

        return MacsNetManager.GetJYIns(tradeQuery, handler, isAutoRequest, manyKind);
    }

    /**
     * Writes only when both key and value are non-blank. A blank session value therefore leaves
     * any value already on the packet unchanged.
     */
    private static void setParam(TablePacket tablePacket, String key, String value) {
        if (!Tool.isTrimEmpty(value) && !Tool.isTrimEmpty(key))
            tablePacket.setInfoByParam(key, value);
    }

    /**
     * Adds session, entrust-way and device fields to any trade packet. It is called by every
     * sendJYrequest and by changePassword.
     */
    public static void setFixedParams(TablePacket tablePacket) {
        // 登录包不带会话参数
        if (!((tablePacket instanceof SecuLoginPacket) ||
                (tablePacket instanceof FutsLoginPacket) ||
                (tablePacket instanceof MarginLoginPacket)
                || (tablePacket instanceof OptionLoginPacket))) {
            // Session fields are added only when logged in and the session has a user info map.
            if (WinnerApplication.getInstance().getTradeConfig().isLogin()
                    && WinnerApplication.getInstance().getTradeConfig()
                    .getCurrentSession().getUserInfo() != null) {
                // A packet that already carries a fund_account keeps it; only a null or empty one
                // is filled from the session.
                String tmp = tablePacket.getInfoByParam("fund_account");
                //包中已有fund_account时不覆盖
                if(tmp==null || tmp.length() == 0){
                    setParam(tablePacket, "fund_account",
                            WinnerApplication.getInstance().getTradeConfig()
                                    .getCurrentSession()
                                    .getFundAccount());
                }

                // The password is filled only when the packet has none, so a caller's own password
                // is kept.
                if (Tool.isEmpty(tablePacket.getInfoByParam("password"))) {
                    setParam(tablePacket, "password",
                            WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                                    .getPassword());
                }

                // UserCode, SessionNo, branch and client fields are written from the session when
                // non-blank, replacing any value the packet already has.
                setParam(tablePacket, "UserCode",
                        WinnerApplication.getInstance().getTradeConfig()
                                .getCurrentSession()
                                .getUserInfo().get("UserCode"));

                setParam(tablePacket, "SessionNo",
                        WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                                .getUserInfo().get("SessionNo"));

                setParam(tablePacket, "branch_no",
                        WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                                .getBranchNo());

                setParam(tablePacket, "op_branch_no",
                        WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                                .getOpBranchNo());

                setParam(tablePacket, "client_id",
                        WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                                .getClientId());

                // The three UserParam fields come from the user info map and are skipped when
                // absent or blank.
                setParam(tablePacket, "UserParam1",
                        WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                                .getUserInfo().get("UserParam1"));
                setParam(tablePacket, "UserParam2",
                        WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                                .getUserInfo().get("UserParam2"));

                setParam(tablePacket, "UserParam3",
                        WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                                .getUserInfo().get("UserParam3"));

            }
            // the trade login screen's session (TradeSessionManager) where no older login's is
            if (!WinnerApplication.getInstance().getTradeConfig().isLogin()) {
                // Runs only when not logged in and only for non-login packets, since it is inside
                // the login-type check.
                TradeRequestSender.fillCommonFields(tablePacket);
            }

            // The session type picks the entrust-way field: stock and option use op_entrust_way
            // from entrust_way_secu, futures use entrust_way from entrust_way_futs, and margin
            // uses op_entrust_way from entrust_way_margin.
            if (WinnerApplication.getInstance().getTradeConfig().isLogin() && WinnerApplication.getInstance().getTradeConfig().getCurrentSession().isStockType()) {
                setParam(tablePacket, "op_entrust_way",
                        WinnerApplication.getInstance().getParamConfig().getConfig("entrust_way_secu"));
                setParam(tablePacket, "entrust_safety",
                        WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                                .getUserInfo().get("entrust_safety"));

            } else if (WinnerApplication.getInstance().getTradeConfig().isLogin()
                    && WinnerApplication.getInstance().getTradeConfig().getCurrentSession().isFuturesType()) {

                setParam(tablePacket, "entrust_way",
                        WinnerApplication.getInstance().getParamConfig().getConfig("entrust_way_futs"));
                // Each logged-in branch also copies entrust_safety from the user info map, so it
                // is skipped when the map has no value.
                setParam(tablePacket, "entrust_safety",
                        WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                                .getUserInfo().get("entrust_safety"));
            } else if (WinnerApplication.getInstance().getTradeConfig().isLogin()
                    && WinnerApplication.getInstance().getTradeConfig().getCurrentSession().isMarginType()) {
                setParam(tablePacket, "op_entrust_way",
                        WinnerApplication.getInstance().getParamConfig().getConfig("entrust_way_margin"));
                setParam(tablePacket, "entrust_safety",
                        WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                                .getUserInfo().get("entrust_safety"));
            } else if (WinnerApplication.getInstance().getTradeConfig()
                    .isLogin()
                    && WinnerApplication.getInstance().getTradeConfig()
                    .getCurrentSession().isOptionType()) {
                setParam(tablePacket, "op_entrust_way",
                        WinnerApplication.getInstance().getParamConfig()
                                .getConfig("entrust_way_secu"));
                setParam(tablePacket, "entrust_safety",
                        WinnerApplication.getInstance().getTradeConfig()
                                .getCurrentSession().getUserInfo()
                                .get("entrust_safety"));
            } else {
                // This last case passes an empty value, which setParam skips. An op_entrust_way
                // already on the packet therefore stays.
                setParam(tablePacket, "op_entrust_way", "");
            }
        }
        //功能号 602 清空fund_account字段
        if(tablePacket.getFunctionId() == 602){
        	packetSetParam(tablePacket, "fund_account","");
        }

        // PlatformUtils.getAddress gives an array whose index 0 is used as the MAC and index 1 as
        // the IP. It must have at least two entries.
        String[] mac_Ip = PlatformUtils.getAddress(WinnerApplication.getInstance().getContext());

        //将mac地址存入包中
        String temp = mac_Ip[0];
        // The device fields below use packetSetParam, so they always replace the packet's values,
        // even with empty or null text.
        packetSetParam(tablePacket, "mac_addr", temp);

        //设置客户端版本号
        temp = "6.5.2.1";
        packetSetParam(tablePacket, "client_ver", temp);

        //设置操作系统的类型
        temp = "Android";
        packetSetParam(tablePacket, "terminal_os", temp);

        //设置ip地址
        temp = mac_Ip[1];
        packetSetParam(tablePacket, "internal_ip", temp);

        //设置cpuid
        temp = "";
        // cpuid and safety_info are always sent empty, replacing anything the caller set.
        packetSetParam(tablePacket, "cpuid", temp);

        //设置扩展字段
        temp = "";
        packetSetParam(tablePacket, "safety_info", temp);

        //将手机号存入包中
        String telphoneString = WinnerApplication.getInstance().getRuntimeConfig().getUserTelephone();
        temp = "";
        if (PlatformUtils.isQYT(WinnerApplication.getInstance()))
            temp += "";

        temp += telphoneString;

        packetSetParam(tablePacket, "op_station", temp);
        //将imei存入包中
        temp = WinnerApplication.getInstance().getRuntimeConfig().getImei();
        // disk_serial_id carries the runtime config's IMEI.
        packetSetParam(tablePacket, "disk_serial_id", temp);

        //添加终端类型
        temp = WinnerApplication.getInstance().getParamConfig().getConfig("terminal_way");
        // terminal_way is written only when the parameter config has a non-empty value, unlike the
        // other device fields.
        if(!TextUtils.isEmpty(temp))
            packetSetParam(tablePacket, "terminal_way",temp);

    }

    /**
     * Writes the value unconditionally, empty or null included, unlike setParam, which skips
     * blanks.
     */
    private static void packetSetParam(TablePacket mTablePacket, String key, String value) {
        mTablePacket.setInfoByParam(key, value);
    }

    /**
     * 查询资产账户信息
     */
    public static void getAccoFundInfoQuery(HsHandler Handler) {
        // The subsystem comes from Tool.getCurrentSysNo with function 9602, sent as an auto
        // request.
        TradeQuery packet = new TradeQuery(Tool.getCurrentSysNo(), 9602);
        RequestAPI.sendJYrequest(packet, Handler,true);
    }

    /**
     * 查询资产账户资金
     */
    public static void getAccoFundTodayMoneyQuery(HsHandler Handler) {
        // Function 9604 on the current subsystem, sent as an auto request.
        TradeQuery packet = new TradeQuery(Tool.getCurrentSysNo(), 9604);
        RequestAPI.sendJYrequest(packet, Handler,true);
    }

    /**
     * 查询银证转账请求
     *
     * @param Handler
     */
    public static void getAccoFundTransferQuery(HsHandler Handler,
            TradeQuery packet) {
        // The caller builds the transfer query; it is sent as an auto request.
        RequestAPI.sendJYrequest(packet, Handler, true);
    }

    /**
     * 查询银行账号
     *
     * @param Handler
     */
    public static void getAccoBankInfoQuery(HsHandler Handler) {
        MixAccoBankAccoQuery queryPacket = new MixAccoBankAccoQuery();
        // Sent non-auto, so no request_num is added.
        RequestAPI.sendJYrequest(queryPacket, Handler, false);
    }

    /** The client's fund accounts of several banks (9602, the account list 1-21-7-1). */
    public static int queryBankAccounts(Handler handler) {
        // Delegates entirely to TradeRequestSender.sendMoneyListRequest and returns its result.
        return TradeRequestSender.sendMoneyListRequest(handler);
    }

    /**
     * 混合查询资金账户
     *
     * @param handler
     */
    public static void requestMixAccoFundInfoQuery(HsHandler handler) {
        MixAccoFundInfoQuery mixAccoFundInfoQuery = new MixAccoFundInfoQuery();
        // The mixed-account fund info query is sent non-auto.
        RequestAPI.sendJYrequest(mixAccoFundInfoQuery, handler);
    }

    /**
     * 交易查询，查询可转出资金
     *
     * @param handler
     */
    public static void requestMixAccoFundInfoTradeQuery(HsHandler handler) {
        // Fixed to subsystem 103, unlike getAccoFundInfoQuery, which sends 9602 on the current
        // subsystem.
        TradePacket packet = new TradeQuery(103, 9602);
        RequestAPI.sendJYrequest(packet, handler, true);
    }


    /**
     * 资金账户间转账请求
     *
     * @param outAcc
     * @param inAcc
     * @param money
     * @param moneyType
     * @param Handler
     * @return
     */
    public static int transPost(String outAcc, String inAcc, String money,
            String moneyType, HsHandler Handler) {
        MixAccoFundAllotPacket packet = new MixAccoFundAllotPacket();
        // Moves money from outAcc to inAcc; the amount and currency are passed through as text.
        packet.setOccurBalance(money);
        packet.setMoneyType(moneyType);
        packet.setFundAccountOut(outAcc);
        packet.setFundAccountIn(inAcc);
        return RequestAPI.sendJYrequest(packet, Handler);
    }

    /**
     * 查询个股资讯索引
     *
     * @param char_code
     *            股票代码
     * @param requestNum
     *            起始位置
     * @param mCount
     *            每次请求的数量
     * @param handler
     *            回调
     * @param market_code
     *            结束日期
     * @return 序列号
     */
    public static int requestStockInfoIndex(String char_code, int requestNum, short mCount, Handler handler, String market_code) {
        MacsStockInfoIndexPacket stockInfoIndexPacket = new MacsStockInfoIndexPacket();
        // requestNum becomes the position text while mCount is the page size; for example 20 and
        // 10 ask 10 items starting at "20".
        stockInfoIndexPacket.setCode(char_code);
        stockInfoIndexPacket.setRequestNum(mCount);
        stockInfoIndexPacket.setPositionStr(String.valueOf(requestNum));
        if (market_code != null) {
            stockInfoIndexPacket.setEndDate(market_code);
        }
        return MacsNetManager.sendRequest(stockInfoIndexPacket, handler);
    }

    /**
     * The information items of several stocks (the codes as one text), count rows from position
     * start; function 50891, which the my-stock information list reads back as this packet.
     */
    public static int requestStocksInfoIndex(String codes, int start, short count, Handler handler) {
        MacsStockInfoIndexPacket stockInfoIndexPacket = new MacsStockInfoIndexPacket();
        // The same packet class as requestStockInfoIndex with its function switched to 50891. The
        // codes go in as one text.
        stockInfoIndexPacket.setFunctionId(50891);
        stockInfoIndexPacket.setCode(codes);
        stockInfoIndexPacket.setRequestNum(count);
        // start is sent as decimal text in position_str, the same way requestStockInfoIndex does.
        stockInfoIndexPacket.setPositionStr(String.valueOf(start));
        return MacsNetManager.sendRequest(stockInfoIndexPacket, handler);
    }

    /**
     * 资讯 资讯服务栏目列表
     */
    public static int requestInfoServiceList(Handler mHandler, String company) {
        InfoServiceNoQuery infoServiceNoQuery = new InfoServiceNoQuery();
        // company is passed as the service site.
        infoServiceNoQuery.setServiceSite(company);
        return MacsNetManager.sendRequest(infoServiceNoQuery, mHandler);

    }

    /**
     * 资讯 资讯服务序列列表
     */
    public static int requestInfoSerial(String mServiceNo,
            String startposition, int requestNum, Handler mHandler) {
        InfoGetSerialNoPacket mInfoGetSerialNoPacket = new InfoGetSerialNoPacket();
        mInfoGetSerialNoPacket.setServiceNo(mServiceNo);
        // The start position is passed as text, unchanged.
        mInfoGetSerialNoPacket.setPositionStr(startposition);
        mInfoGetSerialNoPacket.setRequestNum(requestNum);
        return MacsNetManager.sendRequest(mInfoGetSerialNoPacket, mHandler);
    }

    /**
     * 资讯 序列内容
     *
     * @param serialNo
     * @param mHandler
     * @return
     */
    public static int requestInfoContent(String serialNo, Handler mHandler) {
        InfoSerialsNoContentPacket mInfoSerialsNoContentPacket = new InfoSerialsNoContentPacket();
        // Only the serial number is set, and it goes through the non-trade path.
        mInfoSerialsNoContentPacket.setSerialNo(serialNo);
        return MacsNetManager.sendRequest(mInfoSerialsNoContentPacket, mHandler);
    }

    public static int requestStockInfoContent(String serialNo, String cgroup, String vcfilepath, Handler mHandler) {//取个股资讯正文
        MacsStockInfoContentPacket macsStockInfoContentPacket = new MacsStockInfoContentPacket();
        // A null or blank serial number is left out; group and file path are always set.
        if (serialNo != null && !serialNo.trim().equals("")) {
            macsStockInfoContentPacket.setSerialNo(serialNo);
        }
        macsStockInfoContentPacket.setGroup(cgroup);
        macsStockInfoContentPacket.setFilepath(vcfilepath);
        return MacsNetManager.sendRequest(macsStockInfoContentPacket, mHandler);
    }


    /**
     * 要约回购 代码查询
     */
    public static int requestPinZhongInfo(HsHandler Handler) {
        BjhgCodeQuery tradeQuery = new BjhgCodeQuery();
        // The offer-repurchase code query is sent non-auto.
        return RequestAPI.sendJYrequest(tradeQuery, Handler, false);
    }

    /**
     * 要约回购 输入代码后，可用资金计算
     */
    public static int requestBjhgUsableMoney(String code, String exchange,
            HsHandler handler) {
        // Function 7701 on 103 with the exchange type and code as raw params, sent non-auto.
        TradeQuery tradeQuery = new TradeQuery(103, 7701);
        tradeQuery.setInfoByParam("exchange_type", exchange);
        tradeQuery.setInfoByParam("stock_code", code);
        return RequestAPI.sendJYrequest(tradeQuery, handler, false);
    }

    /**
     * 要约回购 计划信息查询
     */
    public static int requestZhanQi(Handler handler) {
        BjhgPlanInfoQuery aTablePacket = new BjhgPlanInfoQuery();
        // Plan info is sent as an auto request, so request_num defaults to "1000".
        return RequestAPI.sendJYrequest(aTablePacket, handler, true);
    }

    /**
     * 五档量盯
     *
     * @param codeInfo
     * @param period
     * @param scale
     * @param days
     * @param month
     * @param mHandler
     */
    public static int requestVolumeEyeData(CodeInfo codeInfo, short period, short scale, short days, short month, Handler mHandler) {
        QuoteVolumeEyePacket volumeEyePacket = new QuoteVolumeEyePacket();
        volumeEyePacket.setCodeInfo(codeInfo);
        // scale is passed as the begin value and days as the count.
        volumeEyePacket.setPeriod(period);
        volumeEyePacket.setBegin(scale);
        volumeEyePacket.setCount(days);
        volumeEyePacket.setMonth(month);
        return MacsNetManager.sendRequest(volumeEyePacket, mHandler);
    }


    /**
     * 请求推送通知
     *
     * @param notificationListener
     * @return
     */
    public static int requestNotification(Handler notificationListener) {
        MacsNotificationPacket notificationPacket = new MacsNotificationPacket();
        // The notification request is sent through the non-trade path with the given handler.
        return MacsNetManager.sendRequest(notificationPacket, notificationListener);
    }

    /**
     * 查询相邻股票
     *
     * @param data
     * @param mHandler
     */
    public static void requestStockNeighbor(Stock data, Handler mHandler) {
        MacsStockNeighborQuery macsStockNeighborQuery = new MacsStockNeighborQuery();
        macsStockNeighborQuery.setInputCode(data.getCode());
        macsStockNeighborQuery.setInputCodeType(data.getCodeType());
        // Always asks for 10 neighboring stocks of the given code and code type.
        macsStockNeighborQuery.setRequestNum("10");
        MacsNetManager.sendRequest(macsStockNeighborQuery, mHandler);
    }

    public static int getExitBlock(Handler mHandler, String char_market) {
        MacsSpecialBlockQuery macsSpecialBlockQuery = new MacsSpecialBlockQuery();
        macsSpecialBlockQuery.setBlockName(char_market);
        // Uses sendAutoRequest rather than sendRequest for the special block named char_market.
        return MacsNetManager.sendAutoRequest(macsSpecialBlockQuery, mHandler);
    }

    /**
     * 排序推送包
     *
     * @param mRequestBegin
     * @param requestCount
     * @param sequenceId
     * @param order
     * @param fields
     * @param mCodeInfo
     * @param handler
     * @return
     */
    public static int requestMacsStockBlockPacket(short mRequestBegin, short requestCount, int sequenceId, byte order, byte[] fields, CodeInfo mCodeInfo, Handler handler) {
        QuoteMacsStockBlockPacket quoteMacsSortPacket = new QuoteMacsStockBlockPacket();
        // The market type is the code type narrowed to short, so a code type above 32767 wraps;
        // for example, 40000 becomes -25536.
        quoteMacsSortPacket.setMarketType((short) mCodeInfo.getCodeType());
        quoteMacsSortPacket.setBegin(mRequestBegin);
        quoteMacsSortPacket.setCount(requestCount);
        quoteMacsSortPacket.setSequenceId(sequenceId);
        quoteMacsSortPacket.setOrder(order);
        if (fields != null) {
            quoteMacsSortPacket.setFieldTagList(fields);
        }
        // The code is added after the fields, and it must be non-null because getCodeType is read
        // above.
        quoteMacsSortPacket.addRequestStock(mCodeInfo);

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(quoteMacsSortPacket);
        return MacsNetManager.sendEvent(event, handler);
    }

    /**
     * 操作记录包
     * @param tradeNum
     * @param opType
     * @param isTradeRequest
     */
    public static int requestOpRecord(String tradeNum, String opType,
            boolean isTradeRequest) {

        // Builds an operation record with action_in 1.
        MacsOPRecord macsOPRecord = new MacsOPRecord();
        macsOPRecord.setActionIn(1L);
        String mobileTel = WinnerApplication.getInstance().getRuntimeConfig().getUserTelephone();
        String  imei = WinnerApplication.getInstance().getRuntimeConfig().getImei();//获取IMEI号
        // A blank telephone, or one equal to the IMEI, is replaced by the fixed default; otherwise
        // the telephone is sent.
        if (mobileTel != null && mobileTel.trim().length() > 0) {
            String defaultMobileTel="00000000000";
            if(imei!=null&&imei.equals(mobileTel)){
            	macsOPRecord.setMobileTel(defaultMobileTel);
            }else{
            	macsOPRecord.setMobileTel(mobileTel);
            }
        } else {
            String defaultMobileTel="00000000000";
            macsOPRecord.setMobileTel(defaultMobileTel);
        }
        // The locus field is the WifiManager connection MAC.
        String mac_addr = ((WifiManager) WinnerApplication.getInstance()
                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                .getMacAddress();
        macsOPRecord.setLocus(mac_addr);

        String station = MacsNetManager.getNormalAddrList();
        if (station != null) {
            // Only the first comma-separated address is kept, so "a,b" becomes "a"; a null or
            // blank list sends an empty station.
            station = station.split(",")[0];
        }
        if (station != null && station.trim().length() > 0) {
            macsOPRecord.setStation(station);
        } else {
            macsOPRecord.setStation("");
        }

        // A blank trade account is sent as an empty account.
        if (tradeNum != null && tradeNum.trim().length() > 0) {
            macsOPRecord.setAccount(tradeNum);
        } else {
            macsOPRecord.setAccount("");
        }

        macsOPRecord.setClientType("");
        macsOPRecord.setClientVersion("6.5.2.1");
        macsOPRecord.setOpType(opType);
        //是否走交易流程,如果不是,就用资讯的流程来请求，不用Handler
        return isTradeRequest ? RequestAPI.sendJYrequest(macsOPRecord,
                new Handler()) : MacsNetManager.sendRequest(macsOPRecord, null);
    }

    public static int requestOpRecord(String tradeNum, String opType) {
        // The default takes the info path, with no handler.
        return requestOpRecord(tradeNum, opType, false);
    }

    /**
     * 查询ETF代码的详情
     */
    public static int requestETFCodeDetail(CharSequence code, Handler Handler) {
        EtfCodeInfoQuery mEtfCodeInfoQuery = new EtfCodeInfoQuery();
        // The code goes through setStockCode3 and is sent by sendRequest; code must be non-null
        // for toString.
        mEtfCodeInfoQuery.setStockCode3(code.toString());
        return MacsNetManager.sendRequest(mEtfCodeInfoQuery, Handler);
    }

    /**
     * 根据股票代码查询ETF
     */
    public static int requestETFCodeForStock(CharSequence code, Handler Handler) {
        EtfCodeInfoQuery mEtfCodeInfoQuery = new EtfCodeInfoQuery();
        // The same packet as requestETFCodeDetail, with the code put through setStockCode instead.
        mEtfCodeInfoQuery.setStockCode(code.toString());
        return MacsNetManager.sendRequest(mEtfCodeInfoQuery, Handler);
    }

    /**
     * 编辑用户预约
     *
     * @param userReserveMessageStr
     *            //用户预约语
     * @param handler
     */
    public static int requestEditReserveInfo(String userReserveMessageStr,
            Handler handler, int subSysNo) {
        // Function 65032 on the given subsystem with reserve_action "1", sent non-auto.
        TablePacket mTablePacket = new TablePacket(subSysNo, 65032);
        mTablePacket.setInfoByParam("reserve_action", "1");
        mTablePacket.setInfoByParam("user_reserve_mesg", userReserveMessageStr);
        return RequestAPI.sendJYrequest(mTablePacket, handler);
    }

    /**
     * 动态密码同步
     *
     * @param resourseStr
     * @param inputString
     * @param isContentTradeAccount
     * @param serialNo
     * @param dongtaimima
     * @param dongtaimima2
     * @param infoHandler
     */
    public static int requestDynSynchronize(String resourseStr,
            String inputString, String isContentTradeAccount, String serialNo,
            String dongtaimima, String dongtaimima2, Handler infoHandler) {
        TradeDynSynchronizePacket tradePacket = new TradeDynSynchronizePacket();
        tradePacket.setAccountContent(resourseStr);//账户内容
        tradePacket.setTokenId(serialNo);// 设备序列号
        tradePacket.setDynPwd1(dongtaimima);// 动态密码1
        tradePacket.setDynPwd2(dongtaimima2);// 动态密码2
        tradePacket.setInputContent(inputString);// 输入内容
        tradePacket.setContentType(isContentTradeAccount);// 内容类型
        // Sent as a plain trade request with the fixed params added.
        return sendJYrequest(tradePacket, infoHandler);
    }

    /**
     * 理财产品代码查询，按 trade_otc_aisle 配置选择协议
     *
     * @param pord_code
     * @param handler
     * @param isCache
     * @return
     */
    public static TablePacket queryFinanceSecuCode(String pord_code,
            Handler handler,  boolean isCache) {
    	TradePacket rengouPacket;
	    // An empty trade_otc_aisle config picks the IFS OTC packet; any other value picks the
	    // FinanceSecu packet. The same switch decides the other product methods.
	    if(WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("")){
	    	IFSOtcSecuCodeInfoQuery mPacket = new IFSOtcSecuCodeInfoQuery();
        	rengouPacket = mPacket;
        	if(pord_code != null)
        		mPacket.setProdCode(pord_code);
        	sendJYrequest(rengouPacket, handler, isCache);
	    }else{
	    	FinanceSecuCodeQuery mPacket = new FinanceSecuCodeQuery();
	        rengouPacket = mPacket;
	        if(pord_code != null)
	            mPacket.setProdCode(pord_code);
			sendJYrequest(rengouPacket, handler, isCache);
	    }
        // Returns the packet that was sent, so the caller can read back its parameters.
        return rengouPacket;
    }

    /**
     * 理财产品预约代码查询
     * @param pord_code
     * @param handler
     * @param isCache
     * @return
     */
	public static TablePacket queryFinanceSecuSubCode(String pord_code,
			Handler handler, boolean isCache) {
        TablePacket mRengouPacket;
        // There is no aisle switch here; the FinanceSecu packet is always used.
        FinanceSecuSubCodeQuery mPacket = new FinanceSecuSubCodeQuery();
		mRengouPacket = mPacket;
		if (pord_code != null)
			mPacket.setProdCode(pord_code);
		sendJYrequest(mRengouPacket, handler, isCache);
		return mRengouPacket;
	}
    
	public static void queryBankCapital(String moneyType,final Handler mHandler)
    {
        // Sends the bank capital query for one money type, non-auto.
        BankCapitalQuery packet = new BankCapitalQuery();
        packet.setMoneyType(moneyType);
        RequestAPI.sendJYrequest(packet,mHandler);
    }

    /**
     * 发起
     * @param code
     * @param prodtaNo
     * @param amount
     * @param mHandler
     */
    public static void submitFinanceSecuSubscription(String code, String prodtaNo,
            String amount, final Handler mHandler)
    {
    	// Only the FinanceSecu branch adds elig_confirm_type; the IFS packet goes out without it.
    	if(WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("")){
    		IFSOtcSecuRengou mShengouPacket = new IFSOtcSecuRengou();
        	mShengouPacket.setProdtaNo(prodtaNo);
        	mShengouPacket.setProdCode(code);
        	mShengouPacket.setEntrustBalance(amount);
        	RequestAPI.sendJYrequest(mShengouPacket, mHandler);
    	}else{
    		FinanceSecuSubscription mShengouPacket = new FinanceSecuSubscription();
            mShengouPacket.setProdtaNo(prodtaNo);
            mShengouPacket.setProdCode(code);
            mShengouPacket.setEntrustBalance(amount);
            mShengouPacket.setInfoByParam("elig_confirm_type",StockEligPrincipleProcess.ELIG_CONFIRM_TYPE);

            RequestAPI.sendJYrequest(mShengouPacket, mHandler);
    	}
    }

    //发起-预约
	public static void submitFinanceSecuSubSubscription(String code, String prodtaNo,
			String amount,String hopeDate, final Handler mHandler){
		// Adds the hoped-for date to a subscription and always sends elig_confirm_type.
		FinanceSecuSubSubscription mShengouPacket = new FinanceSecuSubSubscription();
        mShengouPacket.setProdtaNo(prodtaNo);
        mShengouPacket.setProdCode(code);
        mShengouPacket.setHopeDate(hopeDate);
        mShengouPacket.setEntrustBalance(amount);
        mShengouPacket.setInfoByParam("elig_confirm_type",StockEligPrincipleProcess.ELIG_CONFIRM_TYPE);
        RequestAPI.sendJYrequest(mShengouPacket, mHandler);
	}
	
    /**
     * 申购
     * @param code
     * @param prodtaNo
     * @param amount
     * @param mHandler
     */
    public static void submitFinanceSecuPurchase(String code, String prodtaNo,
            String amount, final Handler mHandler)
    {
    	// The same aisle switch as subscription: elig_confirm_type is sent only on the FinanceSecu
    	// branch.
    	if(WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("")){
    		IFSOtcSecuShengou mShengouPacket = new IFSOtcSecuShengou();
        	mShengouPacket.setProdtaNo(prodtaNo);
        	mShengouPacket.setProdCode(code);
        	mShengouPacket.setEntrustBalance(amount);
        	RequestAPI.sendJYrequest(mShengouPacket, mHandler);
    	}else {
    		FinanceSecuPurchase mShengouPacket = new FinanceSecuPurchase();
            mShengouPacket.setProdtaNo(prodtaNo);
            mShengouPacket.setProdCode(code);
            mShengouPacket.setEntrustBalance(amount);
            mShengouPacket.setInfoByParam("elig_confirm_type",StockEligPrincipleProcess.ELIG_CONFIRM_TYPE);
            RequestAPI.sendJYrequest(mShengouPacket, mHandler);
    	}
    }
    
    /**
     * 发起-预约申购
     * @param code
     * @param prodtaNo
     * @param amount
     * @param hopeDate
     * @param mHandler
     */
	public static void submitFinanceSecuSubPurchase(String code, String prodtaNo,
			String amount,String hopeDate, final Handler mHandler){
		// The reserved purchase with a hope date; there is no aisle switch.
		FinanceSecuSubPurchase mShengouPacket = new FinanceSecuSubPurchase();
        mShengouPacket.setProdtaNo(prodtaNo);
        mShengouPacket.setProdCode(code);
        mShengouPacket.setEntrustBalance(amount);
        mShengouPacket.setHopeDate(hopeDate);
        mShengouPacket.setInfoByParam("elig_confirm_type",StockEligPrincipleProcess.ELIG_CONFIRM_TYPE);
        RequestAPI.sendJYrequest(mShengouPacket, mHandler);
	}
	
	
	/**
     * 银行理财申购
     * @param code
     * @param prodtaNo
     * @param amount
     * @param mHandler
     */
    public static void submitFinanceBankPurchase(String code, String prodtaNo,
            String amount, final Handler mHandler)
    {

            // Bank product purchase with no aisle switch and no eligibility field.
            FinanceBankPurchase packet = new FinanceBankPurchase();
            packet.setProdtaNo(prodtaNo);
            packet.setProdCode(code);
            packet.setEntrustBalance(amount);

            RequestAPI.sendJYrequest(packet, mHandler);

    }
    
    /**
     * 查询份额
     * @param pord_code
     * @param handler
     */
    public static void queryFinanceSecuLot(String pord_code, Handler handler) {
    	TradePacket tradePacket;
    	// The aisle switch picks the share query packet; both branches send non-auto.
    	if(WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("")){
    		IFSOtcSecuFeneQuery mPacket = new IFSOtcSecuFeneQuery();
    		tradePacket = mPacket;
    		mPacket.setProdCode(pord_code);
    		sendJYrequest(tradePacket, handler);
    	}else{
    		FinanceSecuLotQuery mPacket = new FinanceSecuLotQuery();
            tradePacket = mPacket;
            mPacket.setProdCode(pord_code);
            sendJYrequest(tradePacket, handler);
    	}
    }

    /**
     *赎回
     * @param code
     * @param prodtaNo
     * @param amount
     * @param mHandler
     */
    public static void submitFinanceSecuRedeem(String code, String prodtaNo,
            String amount, final Handler mHandler)
    {
    	// Redemption uses setAmount on both branches; the reserved redemption below uses
    	// setEntrustAmount.
    	if(WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("")){
    		IFSOtcSecuShuhui mShuhuiPacket = new IFSOtcSecuShuhui();
    		mShuhuiPacket.setProdtaNo(prodtaNo);
    		mShuhuiPacket.setProdCode(code);
    		mShuhuiPacket.setAmount(amount);
    		RequestAPI.sendJYrequest(mShuhuiPacket, mHandler);
    	}else{
    		FinanceSecuRedeem mShuhuiPacket = new FinanceSecuRedeem();
    		mShuhuiPacket.setProdtaNo(prodtaNo);
    		mShuhuiPacket.setProdCode(code);
    		mShuhuiPacket.setAmount(amount);
    		RequestAPI.sendJYrequest(mShuhuiPacket, mHandler);
    	}
    }
    
    /**
     * 赎回--预约
     * @param code
     * @param prodtaNo
     * @param amount
     * @param hopeDate
     * @param mHandler
     */
	public static void submitFinanceSecuSubRedeem(String code, String prodtaNo,
			String amount,String hopeDate, final Handler mHandler){
		// The reserved redemption is always the FinanceSecu packet, with the amount sent through
		// setEntrustAmount.
		FinanceSecuSubRedeem mShuhuiPacket = new FinanceSecuSubRedeem();
		mShuhuiPacket.setProdtaNo(prodtaNo);
		mShuhuiPacket.setProdCode(code);
		mShuhuiPacket.setEntrustAmount(amount);
		mShuhuiPacket.setHopeDate(hopeDate);
		RequestAPI.sendJYrequest(mShuhuiPacket, mHandler);
	}
	
	
    /**
     * 撤单
     * @param code  产品代码
     * @param prodtaNo 机构代码
     * @param allotNo  委托编号
     * @param mHandler
     */
    public static void submitFinanceSecuWithdraw(String code, String prodtaNo,
            String allotNo, final Handler mHandler)
    {
    	// Withdrawal by allot number, with the same aisle switch.
    	if(WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("")){
    		IFSOtcSecuWithdraw mWithdrawPacket = new IFSOtcSecuWithdraw();
        	mWithdrawPacket.setProdtaNo(prodtaNo);
        	mWithdrawPacket.setProdCode(code);
        	mWithdrawPacket.setAllotNo(allotNo);
        	RequestAPI.sendJYrequest(mWithdrawPacket, mHandler);
    	}else{
    		FinanceSecuWithdraw mWithdrawPacket = new FinanceSecuWithdraw();
    		mWithdrawPacket.setProdtaNo(prodtaNo);
    		mWithdrawPacket.setProdCode(code);
    		mWithdrawPacket.setAllotNo(allotNo);
    		RequestAPI.sendJYrequest(mWithdrawPacket, mHandler);
    	}
    }

    /**
     * 信托查代码
     *
     * @param pord_code
     * @param handler
     * @param isCache
     * @return
     */
    public static TablePacket queryTrustCodeInfo(String pord_code,
            final Handler handler, boolean isCache) {
        // Returns the trust code packet after sending it; a null code is left out.
        TrustCodeInfoQuery mPacket = new TrustCodeInfoQuery();
        if (pord_code != null)
            mPacket.setProdCode(pord_code);// 产品代码
        sendJYrequest(mPacket, handler, isCache);
        return mPacket;
    }

    /**
     * 开通信托账户
     *
     * @param code
     *            代销机构代码
     * @param mHandler
     */
    public static void submitTrustAccountSubscribe(String code,
            final Handler mHandler) {
        // Opens a trust account for the given agency code.
        TrustAccountSubscribe mPacket = new TrustAccountSubscribe();
        mPacket.setProdtaNo(code);// 代销机构代码
        sendJYrequest(mPacket, mHandler);
    }
    
    /**
     * 交易确认(1)  查询可买份额
     * @param entrust_price
     * @param prod_code
     * @param prodta_no
     * @param prod_prop
     * @param handler
     */
    public static void queryFinanceSecuBuyable(String entrust_price,String prod_code,String prodta_no,
            String prod_prop, final Handler handler){
    	TradePacket tradePacket;
    	// Both branches ask for the buyable shares with the same four fields.
    	if(WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("")){
    		IFSOtcSecuEnableBuy mPacket =  new IFSOtcSecuEnableBuy();
        	tradePacket = mPacket;
        	mPacket.setProdCode(prod_code);
			mPacket.setProdtaNo(prodta_no);
        	mPacket.setProdProp(prod_prop);// 业务代码
			mPacket.setEntrustPrice(entrust_price);
            sendJYrequest(tradePacket, handler);
    	}else{
    		FinanceSecuBuyable mPacket =  new FinanceSecuBuyable();
            tradePacket = mPacket;
            mPacket.setProdCode(prod_code);
            mPacket.setProdtaNo(prodta_no);
            mPacket.setProdProp(prod_prop);// 业务代码
            mPacket.setEntrustPrice(entrust_price);
            sendJYrequest(tradePacket, handler);
    	}
    }
    
    /**
     * 交易确认(2)  查询可赎份额
     * @param prod_code
     * @param prodta_no
     * @param prod_prop
     * @param handler
     */
    public static void queryFinanceSecuSellable(String prod_code,String prodta_no,
            String prod_prop, final Handler handler){
    	TradePacket tradePacket;
    	// The sellable query uses the entrust-confirm packet on the IFS branch and the
    	// trade-confirm packet otherwise.
    	if(WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("")){
    		IFSOtcSecuEntrustConfirm mPacket =  new IFSOtcSecuEntrustConfirm();
        	tradePacket = mPacket;
        	mPacket.setProdCode(prod_code);
        	mPacket.setProdtaNo(prodta_no);
        	mPacket.setProdProp(prod_prop);// 业务代码
        	sendJYrequest(tradePacket, handler);
    	}else{
    		FinanceSecuTradeConfirm mPacket =  new FinanceSecuTradeConfirm();
            tradePacket = mPacket;
            mPacket.setProdCode(prod_code);
            mPacket.setProdtaNo(prodta_no);
            mPacket.setProdProp(prod_prop);// 业务代码
            sendJYrequest(tradePacket, handler);
    	}
        
    }

    /**
     * 提交转让询价
     * @param oppo_seatno
     * @param inv_promise_no
     * @param price
     * @param amount
     * @param prod_code
     * @param prodta_no
     * @param prod_prop
     * @param relation_name
     * @param relation_tel
     * @param secum_account
     * @param mHandler
     */
    public static void submitFinanceSecuPriceConfirm(String oppo_seatno,String inv_promise_no,String price,
            String amount,String prod_code,String prodta_no,
            String prod_prop,String relation_name,String relation_tel,String secum_account, final Handler mHandler){
    	// The transfer price confirmation with the aisle switch. Counterparty seat and promise
    	// number are added only when non-blank.
    	if(WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("")) {
    		IFSOtcSecuZhuanRangConfirm ConfirmPacket = new IFSOtcSecuZhuanRangConfirm();
    		ConfirmPacket.setProdCode(prod_code);
    		ConfirmPacket.setProdProp(prod_prop);
    		ConfirmPacket.setProdtaNo(prodta_no);
    		ConfirmPacket.setRelationName(relation_name);
    		ConfirmPacket.setRelationTel(relation_tel);
    		ConfirmPacket.setSecumAccount(secum_account);
    		ConfirmPacket.setEntrustAmount(amount);
    		ConfirmPacket.setEntrustPrice(price);
    		if (!Tool.isTrimEmpty(oppo_seatno)) {
    			ConfirmPacket.setOppoSeatno(oppo_seatno);
    		}
    		if (!Tool.isTrimEmpty(inv_promise_no)) {
    			ConfirmPacket.setInvPromiseNo(inv_promise_no);
    		}
    		sendJYrequest(ConfirmPacket, mHandler);
    	}else{
    		FinanceSecuPriceConfirm ConfirmPacket = new FinanceSecuPriceConfirm();
            ConfirmPacket.setProdCode(prod_code);
            ConfirmPacket.setProdProp(prod_prop);
            ConfirmPacket.setProdtaNo(prodta_no);
            ConfirmPacket.setRelationName(relation_name);
            ConfirmPacket.setRelationTel(relation_tel);
            ConfirmPacket.setSecumAccount(secum_account);
            ConfirmPacket.setEntrustAmount(amount);
            ConfirmPacket.setEntrustPrice(price);
            if (!Tool.isTrimEmpty(oppo_seatno)) {
                ConfirmPacket.setOppoSeatno(oppo_seatno);
            }
            if (!Tool.isTrimEmpty(inv_promise_no)) {
                ConfirmPacket.setInvPromiseNo(inv_promise_no);
            }
            sendJYrequest(ConfirmPacket, mHandler);
    	}
    }
    

    /**
     * 认购(信托)
     * @param code
     * @param prodta_no
     * @param amount
     * @param mHandler
     */
    public static void submitTrustReservedPurchase(String code,String prodta_no,String amount,
            final Handler mHandler) {
        // The trust reserved purchase is sent non-auto with agency, code and amount.
        TrustReservedPurchase mRengouReservedPacket = new TrustReservedPurchase();
        mRengouReservedPacket.setProdtaNo(prodta_no);// 代销机构代码
        mRengouReservedPacket.setProdCode(code);// 产品代码
        mRengouReservedPacket.setEntrustBalance(amount);// 委托金额
        sendJYrequest(mRengouReservedPacket, mHandler);
    }

    /**
     * 取消认购预约
     *
     * @param code
     *            产品代码
     * @param prodta_no
     *            代销机构代码
     * @param allot
     *            委托编号
     * @param mHandler
     */
    public static void submitTrustReservedPurchaseCancel(String code,
            String prodta_no, String allot, final Handler mHandler) {
    	// Cancels a trust reservation by allot number.
    	TrustReservedPurchaseCancel mRengouReservedCancelPacket = new TrustReservedPurchaseCancel();
        mRengouReservedCancelPacket.setProdtaNo(prodta_no);// 机构代码
        mRengouReservedCancelPacket.setProdCode(code);// 产品代码
        mRengouReservedCancelPacket.setAllotNo(allot);// 委托编号
        sendJYrequest(mRengouReservedCancelPacket, mHandler);
    }


    /**
     * 保本理财产品代码查询.

     * @param prodCode
     * @param handler
     * @param isCache
     */
	public static TablePacket queryFinanceBankCode(String prodCode,
			Handler handler, boolean isCache) {
		// Returns the bank product code packet after sending it; a null code is left out.
		FinanceBankCodeQuery packet = new FinanceBankCodeQuery();
		if(prodCode != null)
			packet.setProdCode(prodCode);
		sendJYrequest(packet, handler, isCache);
		return packet;
	}
	
	/**
	 * 保险产品代码查询.
	 * @param prodCode
	 * @param handler
	 * @param isCache
	 */
	public static TablePacket queryFinanceServiceCode(String prodCode,
			Handler handler, boolean isCache){
		// The insurance code query works the same way as queryFinanceBankCode.
		FinanceServiceCodeQuery packet = new FinanceServiceCodeQuery();
		if(prodCode != null)
			packet.setProdCode(prodCode);
		sendJYrequest(packet, handler, isCache);
		return packet;
	}

	/**
	 * 开户.
	 * 
	 * @param code
	 * @param mHandler
	 */
	public static void submitFinanceBankAccountOpen(String code,
			final Handler mHandler){
		FinanceBankAccountOpen financePacket = new FinanceBankAccountOpen();
		// The agency code is the only field.
		financePacket.setProdtaNo(code);
		sendJYrequest(financePacket, mHandler);
	}
	
	/**
	 * 发起.
	 * 
	 * @param code
	 *            产品代码
	 * @param prodtaNo
	 *            代销机构代码
	 * @param amount
	 *            发起金额（元）
	 * @param mHandler
	 */
	public static void submitFinanceBankSubscription(String code,
			String prodtaNo, String amount, final Handler mHandler) {
		// The bank product subscription is sent non-auto.
		FinanceBankSubscription mRengouPacket = new FinanceBankSubscription();
		mRengouPacket.setProdtaNo(prodtaNo);// 机构代码
		mRengouPacket.setProdCode(code);// 产品代码
		mRengouPacket.setEntrustBalance(amount);// 委托金额
		sendJYrequest(mRengouPacket, mHandler);
	}
	
	/**
     * 保险业务提交
     * @param code
     * @param prodtaNo
     * @param startDate
     * @param endDate
     * @param amount
     * @param mHandler
     */
	public static void submitFinanceServicePREntrst(String code,
			String prodtaNo, String startDate, String endDate,
			String amount, final Handler mHandler) {
		// pay_kind is fixed at "1"; the dates are passed through as given.
		ServicePREntrust packet = new ServicePREntrust();
		packet.setProdtaNo(prodtaNo);// 机构代码
		packet.setProdCode(code);// 产品代码
		packet.setConsumeBalance(amount);// 消费金额
		packet.setBeginDate(startDate);
		packet.setEndDate(endDate);
		packet.setPayKind("1");
		sendJYrequest(packet, mHandler);
	}
	
	public static void queryFinanceBankLot(String code, Handler handler){
		// The bank product shares query is sent as an auto request.
		FinanceBankLotQuery bankLot = new FinanceBankLotQuery();
		bankLot.setProdCode(code);
		sendJYrequest(bankLot, handler, true);
	}
	
	/**
	 * 赎回
	 * @param code
	 * @param prodtaNo
	 * @param allot
	 * @param amount
	 * @param mHandler
	 */
	public static void submitFinanceBankRedeem(String code,
			String prodtaNo, String allot,String amount, final Handler mHandler) {
		// Redeems by allot number and amount.
		FinanceBankRedeem packet = new FinanceBankRedeem();
		packet.setProdtaNo(prodtaNo);// 机构代码
		packet.setProdCode(code);// 产品代码
		packet.setAmount(amount);
		packet.setAllotNo(allot);
		sendJYrequest(packet, mHandler);
	}
	
	/**
	 * 撤单
	 * @param code
	 * @param prodtaNo
	 * @param allot
	 * @param mHandler
	 */
	public static void submitFinanceBankWithdraw(String code,
			String prodtaNo, String allot, final Handler mHandler){
		
		// Withdraws a bank product entrust by allot number.
		FinanceBankWithdraw packet = new FinanceBankWithdraw();
		packet.setProdtaNo(prodtaNo);// 机构代码
		packet.setProdCode(code);// 产品代码
		packet.setAllotNo(allot);// 委托编号
		sendJYrequest(packet, mHandler);
	}
	
	/**
     * 撤销保险业务
     */
	public static void submitFinanceServiceWithdraw(String prod_code,
			String cancel_appno, final Handler mHandler) {
		// The application number is sent through setAllotNo.
		ServicePRCancel packet = new ServicePRCancel();
		packet.setProdCode(prod_code);// 产品代码
		packet.setAllotNo(cancel_appno);// 申请编号
		sendJYrequest(packet, mHandler);
	}
	
	/**
     * 退订保险业务
     */
	public static void submitFinanceServiceUnsubscribe(String prod_code,
			String original_appno, String prodta_no, final Handler mHandler){
		
		// Unsubscribes by the original application number and agency.
		ServicePRUnsubscribe packet = new ServicePRUnsubscribe();
		packet.setProdCode(prod_code);// 产品代码
		packet.setOriginalAppno(original_appno);// 原申请编号
		packet.setProdtaNo(prodta_no);
		sendJYrequest(packet, mHandler);
	}

	/**
	 * 期权代码信息查询
	 * @param stock_code
	 * @param option_code
	 * @param handler
	 */
	public static void queryOptionCodeInfo(String stock_code,String option_code,Handler handler){
		// Option code info by stock code and option code, sent non-auto.
		OptionCodeInfoQuery packet = new OptionCodeInfoQuery();
		packet.setStockCode(stock_code);
		packet.setOptionCode(option_code);
		sendJYrequest(packet, handler);
	}
	
	/**
	 * 查询期权资产信息
	 * @param moneyType
	 * @param handler
	 */
	public static void queryOptionAssets(String moneyType,Handler handler){
		// Option assets filtered by money type.
		OptionAssetsQuery packet = new OptionAssetsQuery();
		packet.setMoneyType(moneyType);
		sendJYrequest(packet, handler);
	}
	
	/**
	 * 期权委托可委托数量查询。
	 * @param optionCode
	 * @param entrust_price
	 * @param entrust_prop
	 * @param entrust_oc
	 * @param cover_flag
	 * @param entrust_bs
	 * @param exchangeType
	 * @param optionAccount
	 * @param seatno
	 * @param handler
	 */
	public static void queryOptionEntrustAmount(String optionCode,String entrust_price,String entrust_prop,String entrust_oc,String cover_flag,
			String entrust_bs,String exchangeType,String optionAccount,String seatno,Handler handler){
		// Asks the entrustable amount for an option order with the given price, property,
		// open/close, covered flag and direction.
		OptionEntrustAmountPacket packet = new OptionEntrustAmountPacket();
		packet.setExchangeType(exchangeType);
		packet.setOptionAccount(optionAccount);
		packet.setOptionCode(optionCode);
		packet.setEntrustPrice(entrust_price);
		packet.setEntrustProp(entrust_prop);
		packet.setEntrustOc(entrust_oc);
		packet.setCoveredFlag(cover_flag);
		packet.setEntrustBs(entrust_bs);
		sendJYrequest(packet, handler);
	}
	
	/**
	 * 期权委托下单.
	 * 
	 * @param exchangeType
	 * @param optionAccount
	 * @param optionCode
	 * @param entrustAmount
	 * @param entrustPrice
	 * @param entrustBs
	 * @param entrustOc
	 * @param coveredFlag
	 * @param entrustProp
	 * @param seatNo
	 * @param handler
	 */
	public static void submitOptionEntrust(String exchangeType,String optionAccount,String optionCode,String entrustAmount,String entrustPrice,
			String entrustBs,String entrustOc,String coveredFlag,String entrustProp,String seatNo,Handler handler){
			// Places an option order with the given fields.
			OptionEntrustPacket packet = new OptionEntrustPacket();
			packet.setExchangeType(exchangeType);//市场代码
			packet.setOptionAccount(optionAccount);
			packet.setOptionCode(optionCode);
			packet.setEntrustAmount(entrustAmount);
			packet.setEntrustPrice(entrustPrice);
			packet.setEntrustBs(entrustBs);
			packet.setEntrustOc(entrustOc);
			packet.setCoveredFlag(coveredFlag);
			packet.setEntrustProp(entrustProp);//委托属性
			sendJYrequest(packet, handler);
	}
	
	/**
	 * 期权行情查询.
	 * 
	 * @param exchangeType
	 * @param optionCode
	 * @param handler
	 */
	public static void queryOptionQuote(String exchangeType,String optionCode,Handler handler){
		// Option quote by exchange type and code.
		OptionQuoteQuery packet = new OptionQuoteQuery();
		packet.setExchangeType(exchangeType);
		packet.setOptionCode(optionCode);
		sendJYrequest(packet, handler);
	}
	
	/**
     * 请求扩展实时行情
     *
     * @param codeInfo
     * @param handler
     */
    public static void queryQuoteRealTimeExtPacket(CodeInfo codeInfo, Handler handler) {
        // The extended realtime packet is held as a QuoteRealTimePacket and sent alone as an
        // event, with no push.
        QuoteRealTimePacket realTimePacket = new QuoteRealTimeExtPacket();
        realTimePacket.setReqCodeInfo(codeInfo);

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(realTimePacket);

        MacsNetManager.sendEvent(event, handler);
    }
    
    /**
	 * 请求行情字段.
	 */
    public static void requestHSFields(ArrayList<CodeInfo> stockils,
            byte[] fields, Handler mHandler, NetworkListener autoListener) {
        QuoteFieldsPacket fieldsPacket = new QuoteFieldsPacket();
        // Every code gets the same field tags.
        for (CodeInfo codeInfo : stockils) fieldsPacket.addCodeInfo(codeInfo);
        fieldsPacket.addFields(fields);

        INetworkEvent event = EventFactory.getEvent();
        event.setBizPacket(fieldsPacket);
        // A null listener sends once with no push; otherwise the key is the joined text of the
        // codes.
        if (autoListener != null)
            MacsNetManager.setAutoPush(event, MarketCovertUtils.codeInfosToStr(stockils),
                    autoListener);
        MacsNetManager.sendEvent(event, mHandler);
    }

	/**
	 * 期权持仓查询.
	 * 
	 * @param handler
	 */
	public static void queryOptionHold(Handler handler){
		// Option holdings with no filters.
		OptionHoldQuery packet = new OptionHoldQuery();
		sendJYrequest(packet, handler);
	}
	
	 /**
     * 委托撤单.
     * 
     * @param entrust_no
     * @param handler
     * @param exchangeType
     * @param option_account
     * @param seatNo
     * @param report_seat
     */
    public static void submitOptionWithdraw(String entrust_no, Handler handler,String exchangeType, String option_account, String seatNo,String report_seat) {
        OptionWithdrawPacket table = new OptionWithdrawPacket();
        table.setEntrustNo(entrust_no);
        table.setExchangeType(exchangeType);
        // seat_no and option_account are always written. report_seat is added only when
        // TextUtils.isEmpty is false, which, unlike Tool.isTrimEmpty, lets whitespace through.
        table.setInfoByParam("seat_no", seatNo);
        if (!TextUtils.isEmpty(report_seat)) {
        	table.setInfoByParam("report_seat", report_seat);
		}
        table.setInfoByParam("option_account", option_account);
        sendJYrequest(table, handler);
    }
    
    /**
     * 期权备兑数量查询.
     * @param fundContAcco 权利方资金账号
     * @param fundObliAcco 义务方资金账号
     * @param optionCode   代码
     * @param entrustBs    委托方向
     * @param exchangeType 市场代码
     * @param optionAccount 期权账号
     * @param seatNo        席位号
     * @param handler       
     */
    public static void queryOptionCoveredAmount(String fundContAcco, String fundObliAcco, String optionCode, String entrustBs, String exchangeType, String optionAccount, String seatNo, Handler handler) {
        // Asks the covered amount using the right-side and obligation-side fund accounts.
        OptionTranferAmountPacket packet = new OptionTranferAmountPacket();
        packet.setFundAccountComm(fundContAcco);// 权利方资金账号  
        packet.setFundAccountOpt(fundObliAcco);// 义务方资金账号
        packet.setStockCode(optionCode);// 代码
        packet.setEntrustBs(entrustBs);// 委托方向
        packet.setExchangeType(exchangeType);// 市场代码
        packet.setOptionAccount(optionAccount);// 期权账号
        packet.setSeatNo(seatNo);// 席位号
        sendJYrequest(packet, handler);
    }
    
    /**
     * 期权备兑提交.
     * @param fundAccountComm 权利方资金账号
     * @param fundAccountOpt 义务方资金账号
     * @param optionAccount 期权账号
     * @param stockCode 股票代码
     * @param exchangeType 市场代码
     * @param entrustBs  委托方向
     * @param entrustAmount 委托数量
     */
    public static void submitOptionCovered(String fundAccountComm, String fundAccountOpt, String optionAccount,
    		String stockCode, String exchangeType, String entrustBs, String entrustAmount, Handler handler) {
    	// Submits the covered transfer with the same account pair.
    	OptionTranferPacket packet = new OptionTranferPacket();
    	packet.setFundAccountComm(fundAccountComm);// 权利方资金账号
    	packet.setFundAccountOpt(fundAccountOpt);// 义务方资金账号
    	packet.setOptionAccount(optionAccount);// 期权账号
    	packet.setStockCode(stockCode);// 股票代码
    	packet.setExchangeType(exchangeType);// 市场代码
    	packet.setEntrustBs(entrustBs);// 委托方向
    	packet.setEntrustAmount(entrustAmount);// 委托数量
        sendJYrequest(packet, handler);
    }

    /**
     * 场外产品电子合同查询
     */
    public static void queryOTCEtcContract(String prodType, String prodCode, String prodtaNo, Handler handler) {
        OTCEtcContractQuery packet = new OTCEtcContractQuery();
        // Contract query by product type, code and agency.
        packet.setProdType(prodType);
        packet.setProdCode(prodCode);
        packet.setProdtaNo(prodtaNo);
        sendJYrequest(packet, handler);
    }

    /**
     * 场外产品电子合同签署
     */
    public static void signOTCEtcContract(String prodCode, String prodtaNo, String subRiskFlag, Handler mHandler) {
        // Signs the contract with the given risk flag, non-auto.
        OTCEtcContractSign packet = new OTCEtcContractSign();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setSubRiskFlag(subRiskFlag);
        sendJYrequest(packet, mHandler, false);
    }

    public static void queryFundEnableAmount(SZLOFMaxEntrustAmountPacket packet, Handler handler) {
        // The LOF max amount packet is sent as built.
        sendJYrequest(packet, handler);
    }

    public static void requestLayerInfo(Handler mHandler) {
        // Layer info through the non-trade path.
        MacsLayerInfoPacket layerInfoPacket = new MacsLayerInfoPacket();
        MacsNetManager.sendRequest(layerInfoPacket, mHandler);
    }

    /**
     * 港股多档行情请求
     */
    public static void requestFivePriceInfo(Stock stock, Handler mHandler) {
        // Only HK codes are sent; any other code sends nothing.
        if (Tool.isHK(stock.getCodeType())) {
            HKAnsRealTimeMultiLevelPacket hkAnsRealTimeMultiLevelPacket = new HKAnsRealTimeMultiLevelPacket();
            // The request CodeInfo uses code type 8451 instead of the stock's own code type.
            hkAnsRealTimeMultiLevelPacket.setReqCodeInfo(new CodeInfo(stock.getCode(), 8451));
            MacsNetManager.sendRequest(hkAnsRealTimeMultiLevelPacket, mHandler);
        }
    }

    // The names the option and bank-product screens call the requests above by.

    /** The new share of a code (function 107: its issue price, name and exchange type). */
    public static int queryFXPrice(String code, Handler handler) {
        // Function 107 on 103 for one code, sent as an auto request. requestNewShareList uses the
        // same function without a code.
        TradeQuery tradeQuery = new TradeQuery(103, 107);
        tradeQuery.setInfoByParam("stock_code", code);
        return sendJYrequest(tradeQuery, handler, true);
    }

    /** A futures contract's details (function 1510), of an exchange type where one is given. */
    public static int getContract(CodeInfo codeInfo, String futuExchType, Handler handler) {
        FutsContractBailQuery query = new FutsContractBailQuery();
        query.setContractCode(codeInfo.getCode());
        // A null exchange type is sent as an empty one.
        query.setFutuExchType(futuExchType == null ? "" : futuExchType);
        return sendJYrequest(query, handler);
    }

    // ---------------------------------------------------------------- message center

    /** Function of the list of the user's messages (answered as MsgListQuery). */
    private static final int FUNCTION_MESSAGE_LIST = 730003;
    /** Function of one message's content (answered as MsgContentQuery). */
    private static final int FUNCTION_MESSAGE_CONTENT = 731004;

    /** A page (from 1) of the messages sent to a phone number. */
    public static int requestMsgList(String mobile, int page, int limit, Handler handler) {
        // Passes null status, so no push_receipt_status is sent and the list is not filtered by
        // it.
        return requestMessages(mobile, page, limit, null, handler);
    }

    /** A page of the messages not read yet (receipt status "0"). */
    public static int requestMsgListUnRead(String mobile, int page, int limit, Handler handler) {
        // Status "0" limits the list to unread messages.
        return requestMessages(mobile, page, limit, "0", handler);
    }

    private static int requestMessages(String mobile, int page, int limit, String receiptStatus, Handler handler) {
        InfoSubPacket packet = new InfoSubPacket(FUNCTION_MESSAGE_LIST);
        packet.setInfoByParam("mobile_tel", mobile);
        // page is sent as "start" and limit as "limit"; for example page 2 and limit 20 send "2"
        // and "20".
        packet.setInfoByParam("start", String.valueOf(page));
        packet.setInfoByParam("limit", String.valueOf(limit));
        // The status filter is written only when one is given.
        if (receiptStatus != null) {
            packet.setInfoByParam("push_receipt_status", receiptStatus);
        }
        return MacsNetManager.sendRequest(packet, handler);
    }

    public static int requestMsgContent(String messageId, Handler handler) {
        InfoSubPacket packet = new InfoSubPacket(FUNCTION_MESSAGE_CONTENT);
        // The message id is the only field.
        packet.setInfoByParam("push_msg_id", messageId);
        return MacsNetManager.sendRequest(packet, handler);
    }

    /** Function of a message's receipt, the one the push service sends its "delivered" receipt by. */
    private static final int FUNCTION_MESSAGE_RECEIPT = 731008;

    /** The receipt of a message read (status "3", the one the screens then mark it with). */
    public static int requestMsgReceipt(String mobile, String messageId, Handler handler) {
        InfoSubPacket packet = new InfoSubPacket(FUNCTION_MESSAGE_RECEIPT);
        packet.setInfoByParam("mobile_tel", mobile);
        packet.setInfoByParam("push_msg_id", messageId);
        // Status is fixed at "3" for a read receipt.
        packet.setInfoByParam("push_receipt_status", "3");
        return MacsNetManager.sendRequest(packet, handler);
    }

    // The names the bank-product and quote screens call the requests above by.

    // ---------------------------------------------------------------- A+H shares

    /** The Hong Kong dollar exchange rate (answered as function 219). */
    public static int requestHKExchangeRate(Handler handler) {
        // A bare exchange query, sent with no fields.
        return MacsNetManager.sendRequest(new MacsMoneyExchangeQuery(), handler);
    }

    /** A page of the stocks listed as both A and H shares (answered as function 5005). */
    public static int requestHKAH(Handler handler, short begin, short count) {
        QuoteSimpleAHPacket packet = new QuoteSimpleAHPacket();
        // begin and count pick the page of A+H rows.
        packet.setBegin(begin);
        packet.setCount(count);
        return MacsNetManager.sendRequest(packet, handler);
    }
}
