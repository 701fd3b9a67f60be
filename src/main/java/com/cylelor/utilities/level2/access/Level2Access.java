/*
 * Wraps one Level2 request as an object built through Builder from a request type, a parameter map
 * and a result handler. execute() hands the object to a shared static Level2AccessManager, which
 * either runs it at once or queues it until the connection reports CONNECTED. doExecute() then
 * picks the request class by type, reads positional arguments from the map under PARAM1 to PARAM5,
 * casts them, and sends them with the shared mCallback. mCallback forwards each response, or each
 * error code and message, to the builder's handler. All instances share the one static manager,
 * which the constructor creates or replaces.
 */
package com.cylelor.utilities.level2.access;

import android.content.Context;

import com.cylelor.utilities.level2.response.ResponseCallback;
import com.cylelor.utilities.level2.request.Level2RequestType;
import com.drateto.core.request.AnnouncementRequest;
import com.drateto.core.request.BankuaiRankingRequest;
import com.drateto.core.request.BonusFinanceRequest;
import com.drateto.core.request.BrokerInfoRequest;
import com.drateto.core.request.CalendarRequest;
import com.drateto.core.request.CateRankingRequest;
import com.drateto.core.request.CatequoteRequest;
import com.drateto.core.request.ChartRequest;
import com.drateto.core.request.CheckVersionRequest;
import com.drateto.core.request.CompanyInfoRequest;
import com.drateto.core.request.CoreBusinessRequest;
import com.drateto.core.request.DetailRequest;
import com.drateto.core.request.EchoRequest;
import com.drateto.core.request.ForecastRatingRequest;
import com.drateto.core.request.ForecastyearRequest;
import com.drateto.core.request.FundShareHolderInfoRequest;
import com.drateto.core.request.GetAppMenuRequest;
import com.drateto.core.request.GetAppSourceRequest;
import com.drateto.core.request.HKStockInfoRequest;
import com.drateto.core.request.HolidayRequest;
import com.drateto.core.request.ImportantnoticeRequest;
import com.drateto.core.request.LeaderPersonInfoRequest;
import com.drateto.core.request.MainFinaDataNasRequest;
import com.drateto.core.request.MainFinaIndexNasRequest;
import com.drateto.core.request.MarketInfoRequest;
import com.drateto.core.request.MarketingRequest;
import com.drateto.core.request.MorePriceRequest;
import com.drateto.core.request.NewIndexRequest;
import com.drateto.core.request.NewsListRequest;
import com.drateto.core.request.NewsRequest;
import com.drateto.core.request.OHLCRequest;
import com.drateto.core.request.OptionExpireRequest;
import com.drateto.core.request.OptionListRequest;
import com.drateto.core.request.OptionQuoteRequest;
import com.drateto.core.request.OptionTQuoteRequest;
import com.drateto.core.request.OrderQuantityRequest;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.request.QuoteRequest;
import com.drateto.core.request.SearchRequest;
import com.drateto.core.request.ShareHolderHistoryInfoRequest;
import com.drateto.core.request.StockBulletinListRequest;
import com.drateto.core.request.StockBulletinRequest;
import com.drateto.core.request.StockNewsListRequest;
import com.drateto.core.request.StockNewsRequest;
import com.drateto.core.request.StockReportListRequest;
import com.drateto.core.request.StockReportRequest;
import com.drateto.core.request.StockShareChangeInfoRequest;
import com.drateto.core.request.StockShareInfoRequest;
import com.drateto.core.request.TickDetailRequest;
import com.drateto.core.request.TopLiquidShareHolderRequest;
import com.drateto.core.request.TopShareHolderRequest;
import com.drateto.core.request.TradeDetailRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;

import java.util.Map;

/**
 * L2的连接入口。
 */
public final class Level2Access {

    /**
     * Adapter from the core IResponseCallback to the caller's ResponseCallback. callback passes
     * the Response to onResult, and exception passes errorCode and message unchanged to onError.
     * The handler field is read when the call arrives, so the handler copied from the builder in
     * the constructor is the one used.
     */
    private final IResponseCallback mCallback = new IResponseCallback() {
        @Override
        public void callback(Response response) {
            handler.onResult(response);
        }

        @Override
        public void exception(int errorCode, String message) {
            handler.onError(errorCode, message);
        }
    };

    /**
     * Shared by every Level2Access. The first constructor call creates it, and a later constructor
     * call replaces it with a new manager when isValidate() reports false, so queued requests move
     * to the replacement.
     */
    private static Level2AccessManager level2Manager = null;


    /**
     * Keys for the params map. Each request type reads its arguments by position under these keys:
     * QUOTE reads PARAM1 and PARAM2 as Strings, and SEARCH reads all five.
     */
    public static String PARAM1 = "param1";
    public static String PARAM2 = "param2";
    public static String PARAM3 = "param3";
    public static String PARAM4 = "param4";
    public static String PARAM5 = "param5";

    private ResponseCallback handler;
    private Level2RequestType type;
    private Map<String, Object> params;

    /**
     * Sets up the shared manager before copying the builder fields. A null manager gets a new one.
     * An invalid manager, one that found no ConnectionManager when it was made, is replaced by a
     * copy-constructed manager that takes over its queued requests. A valid manager is reused as
     * is.
     */
    private Level2Access(Builder builder) {
        if (level2Manager == null) {
            level2Manager = new Level2AccessManager();
        } else if (!level2Manager.isValidate()) {
            level2Manager = new Level2AccessManager(level2Manager);
        }
        // The builder's map is stored by reference, so changes the caller makes to it are seen
        // when doExecute runs. That can be later than now if the request waits in the manager's
        // queue.
        this.handler = builder.handler;
        this.type = builder.type;
        this.params = builder.params;
    }

    /**
     * Sends the request that matches type. It runs either right away from execute() or later, when
     * the manager drains its queue on CONNECTED. Each case casts map values to the argument types
     * of its send method. A wrong-typed value throws ClassCastException, and a null type throws
     * when the switch reads it. A type that matches no case sends nothing, so no callback fires.
     */
    public void doExecute() {
        switch (type) {
            case QUOTE:
                new QuoteRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2), mCallback);
                break;
            case QUOTE_DETAIL:
                // Casting an Object with (int) casts to Integer and then unboxes, so PARAM2 must
                // hold an Integer. A null or absent value throws NullPointerException here.
                new QuoteDetailRequest().send((String) params.get(Level2Access.PARAM1),
                        (int) params.get(Level2Access.PARAM2), mCallback);
                break;
            case CHART:
                new ChartRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2), mCallback);
                break;
            case DETAIL:
                // DETAIL takes four Strings, PARAM1 to PARAM4 in that order.
                new DetailRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2),
                        (String) params.get(Level2Access.PARAM3),
                        (String) params.get(Level2Access.PARAM4),
                        mCallback);
                break;
            case OHLC:
                new OHLCRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2),
                        mCallback);
                break;
            case VERSION:
                // VERSION reads nothing from params, so for this type the map may be null.
                new CheckVersionRequest().send(mCallback);
                break;
            case CATE_QUOTE:
                new CatequoteRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2),
                        mCallback);
                break;
            case CATE_RANKING:
                new CateRankingRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2),
                        (String) params.get(Level2Access.PARAM3),
                        mCallback);
                break;
            case COMPANY_INFO:
                // Most single-argument types from here on pass only PARAM1 as a String and ignore
                // the other keys.
                new CompanyInfoRequest().send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case CORE_BUSINESS:
                new CoreBusinessRequest().send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case CALENDAR:
                // CALENDAR, like VERSION, reads nothing from params.
                new CalendarRequest().send(mCallback);
                break;
            case BONUS_FINANCE:
                new BonusFinanceRequest().send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case BROKER_INFO:
                new BrokerInfoRequest().send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case BANKUAI_RANKING:
                // The cast is to Integer rather than int, so a null PARAM2 is passed on as null
                // instead of throwing here.
                new BankuaiRankingRequest().send((String) params.get(Level2Access.PARAM1),
                        (Integer) params.get(Level2Access.PARAM2), mCallback);
                break;
            case TICK_DETAIL:
                // TICK_DETAIL uses the same four-String layout as DETAIL.
                new TickDetailRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2),
                        (String) params.get(Level2Access.PARAM3),
                        (String) params.get(Level2Access.PARAM4),
                        mCallback);
                break;
            case TRADE_DETAIL:
                new TradeDetailRequest().send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case ECHO:
                new EchoRequest().send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case FORECAST_RATING:
                new ForecastRatingRequest().send((String) params.get(Level2Access.PARAM1),
                        mCallback);
                break;
            case FORECAST_YEAR:
                new ForecastyearRequest().send((String) params.get(Level2Access.PARAM1),
                        mCallback);
                break;
            case SHARE_HOLDER:
                new FundShareHolderInfoRequest().send((String) params.get(Level2Access.PARAM1),
                        mCallback);
                break;
            case GET_APP_MENU:
                // GET_APP_MENU, GET_APP_SOURCE, HOLIDAY, ANNOUNCEMENT, MARKET_INFO and OPTION_LIST
                // also take no parameters.
                new GetAppMenuRequest().send(mCallback);
                break;
            case GET_APP_SOURCE:
                new GetAppSourceRequest().send(mCallback);
                break;
            case HK_STOCK_INFO:
                new HKStockInfoRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2), mCallback);
                break;
            case HOLIDAY:
                new HolidayRequest().send(mCallback);
                break;
            case IMPORTANT_NOTICE:
                new ImportantnoticeRequest().
                        send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case LEADER_PERSON:
                new LeaderPersonInfoRequest().send((String) params.get(Level2Access.PARAM1),
                        mCallback);
                break;
            case TOP_SHARE_HOLDER:
                new TopShareHolderRequest().send((String) params.get(Level2Access.PARAM1),
                        mCallback);
                break;
            case TOP_LIQUID_SHARE_HOLDER:
                new TopLiquidShareHolderRequest().
                        send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case STOCK_SHARE_INFO:
                new StockShareInfoRequest().send((String) params.get(Level2Access.PARAM1),
                        mCallback);
                break;
            case STOCK_SHARE_CHANGE_INFO:
                new StockShareChangeInfoRequest().
                        send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case ORDER_QUANTITY:
                new OrderQuantityRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2),
                        mCallback);
                break;
            case MORE_PRICE:
                // MORE_PRICE takes three Strings, PARAM1 to PARAM3.
                new MorePriceRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2),
                        (String) params.get(Level2Access.PARAM3),
                        mCallback);
                break;
            case ANNOUNCEMENT:
                new AnnouncementRequest().send(mCallback);
                break;
            case MAIN_FINA_DATA_NAS:
                new MainFinaDataNasRequest().send((String) params.get(Level2Access.PARAM1),
                        mCallback);
                break;
            case MAIN_FINA_INDEX_NAS:
                new MainFinaIndexNasRequest().send((String) params.get(Level2Access.PARAM1),
                        mCallback);
                break;
            case STOCK_REPORT:
                new StockReportRequest().send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case MARKET_INFO:
                new MarketInfoRequest().send(mCallback);
                break;
            case MARKETING:
                new MarketingRequest().send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case NEW_INDEX:
                new NewIndexRequest().send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case NEWS:
                new NewsRequest().send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case OPTION_EXPIRE:
                new OptionExpireRequest().
                        send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case OPTION_LIST:
                new OptionListRequest().send(mCallback);
                break;
            case OPTION_QUOTE:
                // OPTION_QUOTE and OPTION_T_QUOTE both take two Strings, PARAM1 then PARAM2.
                new OptionQuoteRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2),
                        mCallback);
                break;
            case OPTION_T_QUOTE:
                new OptionTQuoteRequest().send((String) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2),
                        mCallback);
                break;
            case SHARE_HOLDER_HISTORY_INFO:
                new ShareHolderHistoryInfoRequest().
                        send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case STOCK_BULLETIN_LIST:
                // STOCK_BULLETIN_LIST, STOCK_NEWS_LIST, STOCK_REPORT_LIST and NEWS_LIST share one
                // layout: a String in PARAM1, an int unboxed from an Integer in PARAM2, and a
                // String in PARAM3. A missing PARAM2 throws NullPointerException.
                new StockBulletinListRequest().send((String) params.get(Level2Access.PARAM1),
                        (int) params.get(Level2Access.PARAM2),
                        (String) params.get(Level2Access.PARAM3),
                        mCallback);
                break;
            case STOCK_BULLETIN:
                new StockBulletinRequest().send((String) params.get(Level2Access.PARAM1),
                        mCallback);
                break;
            case STOCK_NEWS_LIST:
                new StockNewsListRequest().send((String) params.get(Level2Access.PARAM1),
                        (int) params.get(Level2Access.PARAM2),
                        (String) params.get(Level2Access.PARAM3),
                        mCallback);
                break;
            case STOCK_NEWS:
                new StockNewsRequest().send((String) params.get(Level2Access.PARAM1), mCallback);
                break;
            case STOCK_REPORT_LIST:
                new StockReportListRequest().send((String) params.get(Level2Access.PARAM1),
                        (int) params.get(Level2Access.PARAM2),
                        (String) params.get(Level2Access.PARAM3),
                        mCallback);
                break;
            case NEWS_LIST:
                new NewsListRequest().send((String) params.get(Level2Access.PARAM1),
                        (int) params.get(Level2Access.PARAM2),
                        (String) params.get(Level2Access.PARAM3),
                        mCallback);
                break;
            case SEARCH:
                // SEARCH is the only type that uses all five keys and the only one that passes an
                // Android Context, taken from PARAM1. PARAM4 and PARAM5 are cast to Integer and
                // Boolean, so nulls in them pass through.
                new SearchRequest().send((Context) params.get(Level2Access.PARAM1),
                        (String) params.get(Level2Access.PARAM2),
                        (String) params.get(Level2Access.PARAM3),
                        (Integer) params.get(Level2Access.PARAM4),
                        (Boolean) params.get(Level2Access.PARAM5),
                        mCallback);
                break;
        }
    }

    /**
     * Does not send directly. The shared manager uses its last known connection state to decide
     * whether to call doExecute now or queue this object. When that state is NOT_CONNECTED, it
     * also asks for a connect.
     */
    public void execute() {
        level2Manager.execute(this);
    }

    /**
     * Collects the three fields without checks. build() does not check that a type is set or that
     * params holds the keys that type needs. Such gaps only show when doExecute runs.
     */
    public static class Builder {
        ResponseCallback handler;
        Level2RequestType type;
        Map<String, Object> params;

        public Builder setHandler(ResponseCallback handler) {
            this.handler = handler;
            return this;
        }

        public Builder setType(Level2RequestType type) {
            this.type = type;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        /**
         * Each call makes a new Level2Access and, as a side effect, may create or replace the
         * shared manager.
         */
        public Level2Access build() {
            return new Level2Access(this);
        }
    }

}
