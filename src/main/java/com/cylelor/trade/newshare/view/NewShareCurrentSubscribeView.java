/*
 * Builds a list of subscription, lucky-draw, fill and entrust rows from a chain of asynchronous
 * trade queries whose replies all arrive on queryHandler. Loading runs in two phases. In the
 * first, the init date and two trade-date offsets fix the query window, a per-date lookup fills
 * nextDayDates, and the lucky-draw reply brings responseCount to 2 and builds a header. A message
 * to refreshHandler starts the second phase, whose replies raise responseCount to 6; refreshList
 * then merges the lists into subscribes and hands them to the adapter. Several NewShareSubscribe
 * setters carry values unlike their names, so the date used as the nextDayDates key travels in
 * stockType.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.im.util.DateFormatUtils;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.NewShareLoader;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.adapter.SubscribeListAdapter;
import com.cylelor.trade.newshare.model.NewShareDetail;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.cylelor.trade.newshare.model.response.TNextDayResponse;
import com.cylelor.trade.newshare.util.FormatUtils;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.AppLogger;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Handlers below are created without a Looper argument, so they run on the thread that
 * constructed the view, and every field here is read and written on that thread.
 */
public class NewShareCurrentSubscribeView extends LinearLayout {

    private View rootView;
    private MovePageListView listView;
    private SubscribeListAdapter adapter;
    private List<NewShareSubscribe> subscribes;
    /**
     * These start as placeholders. initView sets them to two and three calendar days before today,
     * and the trade-date replies later replace them with exchange-day offsets.
     */
    private String beginDate = "";
    private String earliestDate = "";
    private ProgressDialog progressDialog;
    /**
     * Holds a yyyyMMdd day string: first today's date from the device clock, then the server's
     * init_date once the function-100 reply arrives with at least one row.
     */
    private String currentDate;
    /**
     * Both lists are final and are cleared only by queryLuckyList. allSubscribes receives every
     * lucky row, plus every 414 row whose item is not already lucky.
     */
    private final List<NewShareSubscribe> luckySubscribes = new ArrayList<NewShareSubscribe>();
    private final List<NewShareSubscribe> allSubscribes = new ArrayList<NewShareSubscribe>();
    /**
     * The 401, 421 and 406 parsers each replace their list with a fresh one on every reply.
     * occurredSubscribes starts null, so the merge at count 6 expects the 406 reply to have
     * arrived by then.
     */
    private List<NewShareSubscribe> pendingSubscribes;
    private List<NewShareSubscribe> entrustSubscribes;
    private List<NewShareSubscribe> occurredSubscribes;
    private Context context;
    /**
     * Only forwarded to the lucky-draw header view. The AttributeSet constructor leaves it null.
     */
    private Handler callbackHandler;
    /**
     * Sequences the two phases. The next-day lookup and the 355 reply take it to 2, the
     * second-phase replies take it to 6, and refreshList resets it to 0 after merging. At any
     * other count refreshList does nothing.
     */
    private int responseCount = 0;
    private LinearLayout emptyView;
    /**
     * Maps a query date to a carrier NewShareSubscribe whose stockAccount holds the first date and
     * whose matchStatus holds the second date from the lookup.
     */
    private Map<String, NewShareSubscribe> nextDayDates;
    /**
     * Starts the second loading phase. It is public and is given to the header view as its
     * load-more handler, and refreshList also posts to it directly when there are no lucky rows.
     * Each reply to the requests sent here goes through queryHandler.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showProgress();
            queryIssueList();
            queryOccurredList();
            cancelQueries();
            queryEntrustList();
        }
    };
    /**
     * Maps a tapped row to its entry in subscribes and opens the detail screen with
     * show_subs_message off. When luckySubscribes is non-empty, the header occupies position 0, so
     * the index is position minus one; for example, a tap at position 3 opens subscribes.get(2).
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NewShareDetail newShareDetail = new NewShareDetail();
            newShareDetail.setCode("1");
            // Compares the current time with 16:00 on currentDate, with both written as
            // yyyyMMddHHmmss strings. afterLastTradeTime is true once that moment has passed.
            String dateTime = DateFormatUtils.format2(new Date(), "yyyyMMddHHmmss");
            String lastTradeTime = currentDate + "160000";
            boolean afterLastTradeTime = StringUtils2.isDateBefore(lastTradeTime, dateTime,"yyyyMMddHHmmss");
            // All four branches build the same intent. Apart from the index offset, they differ
            // only in that, before 16:00 with a header present, position 0 opens nothing.
            if(afterLastTradeTime) {
                if (luckySubscribes.size() > 0) {
                    newShareDetail.setSubscribe(subscribes.get(position-1));
                    Intent detailIntent = new Intent(context, NewShareIssueDetailActivity.class);
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailIntent.putExtra("show_subs_message", false);
                    detailIntent.putExtra("newShareSubscribe", newShareDetail);
                    context.startActivity(detailIntent);
                } else {
                    newShareDetail.setSubscribe(subscribes.get(position));
                    Intent detailIntent = new Intent(context, NewShareIssueDetailActivity.class);
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailIntent.putExtra("show_subs_message", false);
                    detailIntent.putExtra("newShareSubscribe", newShareDetail);
                    context.startActivity(detailIntent);
                }
            } else {
                if (luckySubscribes.size() > 0) {
                    if (position > 0) {
                        newShareDetail.setSubscribe(subscribes.get(position - 1));
                        Intent detailIntent = new Intent(context, NewShareIssueDetailActivity.class);
                        detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        detailIntent.putExtra("show_subs_message", false);
                        detailIntent.putExtra("newShareSubscribe", newShareDetail);
                        context.startActivity(detailIntent);
                    }
                } else {
                    newShareDetail.setSubscribe(subscribes.get(position));
                    Intent detailIntent = new Intent(context, NewShareIssueDetailActivity.class);
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailIntent.putExtra("show_subs_message", false);
                    detailIntent.putExtra("newShareSubscribe", newShareDetail);
                    context.startActivity(detailIntent);
                }
            }
        }
    };
    /**
     * Collects the two next-trade-date replies. These can arrive in either order, so the handler
     * compares them once both are present.
     */
    private List<String> tradeDates = new ArrayList<String>(2);
    /**
     * Routes every trade reply. A null message or a payload that is not a ResponseMessage shows
     * the empty view, and a nonzero return code goes to showError. Functions 100 and 110 set up
     * the date window, and every other function id goes to handleQueryResult.
     */
    Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                showSubscribes(new ArrayList<NewShareSubscribe>());
                return;
            }
            if (msg.obj instanceof ResponseMessage) {
                ResponseMessage responseMessage = (ResponseMessage) msg.obj;
                if (responseMessage.getReturnCode() != 0) {
                    NewShareCurrentSubscribeView.this.showError(responseMessage);
                    return;
                }
                // The init-date reply replaces currentDate. tradeDates is cleared before the two
                // offset requests go out, so leftovers from an earlier round do not count toward
                // the two dates needed.
                if (responseMessage.getFunctionId() == 100) {
                    ArmoPacket packet = new ArmoPacket(responseMessage.getData());
                    if (packet.getRowCount() > 0) {
                        packet.setIndex(0);
                        currentDate = packet.getString("init_date");
                    }
                    tradeDates.clear();
                    // The offsets -2 and -3 are counted from the server's currentDate, not from
                    // the device date used in initView.
                    TradeRequestSender.requestNextTradeDate(queryHandler, currentDate, -2);
                    TradeRequestSender.requestNextTradeDate(queryHandler, currentDate, -3);
                } else if (responseMessage.getFunctionId() == 110) {
                    ArmoPacket packet = new ArmoPacket(responseMessage.getData());
                    if (packet.getRowCount() > 0) {
                        packet.setIndex(0);
                        String nextDate = packet.getString("next_trade_date");
                        tradeDates.add(nextDate);
                    }
                    // The later date becomes beginDate and the earlier one becomes earliestDate.
                    // For example, if the -3 reply arrives first, isDateNotAfter(first, second) is
                    // true, so the second date (the -2 one) becomes beginDate.
                    if (tradeDates.size() == 2) {
                        boolean isDate1Before = FormatUtils.isDateNotAfter(tradeDates.get(0), tradeDates.get(1));
                        if (isDate1Before) {
                            beginDate = tradeDates.get(1);
                            earliestDate = tradeDates.get(0);
                        } else {
                            beginDate = tradeDates.get(0);
                            earliestDate = tradeDates.get(1);
                        }
                        queryNextTradeDates();
                    }
                } else {
                    QueryResponse queryResponse = new QueryResponse(responseMessage.getData());
                    queryResponse.beforeFirst();
                    queryResponse.getRowCount();
                    NewShareCurrentSubscribeView.this.handleQueryResult(responseMessage);
                }
            } else {
                showSubscribes(new ArrayList<NewShareSubscribe>());
            }
        }
    };

    /**
     * Constructor for views created in code. The handler is kept only to pass on to the lucky-draw
     * header, and initView starts the first request immediately.
     */
    public NewShareCurrentSubscribeView(Context context, Handler handler) {
        super(context);
        this.context = context;
        callbackHandler = handler;
        initView();
    }

    /**
     * Inflation constructor. callbackHandler stays null on this path.
     */
    public NewShareCurrentSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The argument only decides between the empty state and the list. When it has entries, the
     * adapter is always given the field subscribes, not the argument. A null or empty argument
     * shows emptyView without touching the adapter.
     */
    private void showSubscribes(List<NewShareSubscribe> subscribes) {
        if (subscribes == null || subscribes.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.setSubscribes(this.subscribes);
            listView.setAdapter(adapter);
            this.adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Parses one reply by function id into NewShareSubscribe rows and adds one to responseCount
     * per recognised id. Each recognised branch ends in refreshList so the counter check runs; an
     * unrecognised id changes nothing.
     */
    private void handleQueryResult(ResponseMessage responseMessage) {
        if (responseMessage.getFunctionId() == 421) {
            responseCount++;
            // Entrust history (421) keeps only the rows that FormatUtils.isConfirmedStatus accepts
            // for their entrust_prop and entrust_status. stock_account goes into lowAmount, the
            // two-place price into exchangeType, entrust_date into stockType, init_date into
            // priceStep and stock_type into downPrice. refreshList later copies stockType,
            // priceStep and highAmount onto matching entries.
            entrustSubscribes = new ArrayList<NewShareSubscribe>();
            QueryResponse queryResponse = new QueryResponse(responseMessage.getData());
            queryResponse.setFunctionId(421);
            for (int index = 0; index < queryResponse.getRowCount(); index++) {
                queryResponse.setIndex(index);
                String entrustProp = queryResponse.getString("entrust_prop");
                String entrustStatus = queryResponse.getString("entrust_status");
                boolean isIPO = FormatUtils.isConfirmedStatus(entrustProp, entrustStatus);
                if (isIPO) {
                    NewShareSubscribe subscribe = new NewShareSubscribe();
                    subscribe.setStockCode(queryResponse.getString("stock_code"));
                    subscribe.setStockName(queryResponse.getString("stock_name"));
                    subscribe.setLowAmount(queryResponse.getString("stock_account"));
                    subscribe.setExchangeType(StringUtils2.formatDecimal(2, queryResponse.getString("entrust_price")));
                    subscribe.setStockType(queryResponse.getString("entrust_date"));
                    subscribe.setPriceStep(queryResponse.getString("init_date"));
                    subscribe.setHighAmount(StringUtils2.formatDecimal(0, queryResponse.getString("entrust_amount")));
                    subscribe.setDownPrice(queryResponse.getString("stock_type"));
                    subscribe.setExchangeTypeName(queryResponse.getString("exchange_type"));
                    entrustSubscribes.add(subscribe);
                }
            }
            refreshList();
        } else if (responseMessage.getFunctionId() == 355) {
            responseCount++;
            //查询抽签结果
            QueryResponse queryResponse = new QueryResponse(responseMessage.getData());
            // Lucky-draw rows (355) are read with next() until the cursor runs out. Zero rows
            // still count as a reply and still reach refreshList.
            while (queryResponse.next()) {
                // Each lucky row gets startMatchNumber "4" and init_date in stockType, which later
                // keys nextDayDates. lucky_balance goes into submitStatus, and the two cancel
                // amounts go into matchAmount and purchaseDate.
                NewShareSubscribe subscribe = new NewShareSubscribe();
                subscribe.setStockCode(queryResponse.getString("stock_code"));
                subscribe.setStockName(queryResponse.getString("stock_name"));
                subscribe.setSubmitStatus(queryResponse.getString("lucky_balance"));
                subscribe.setExchangeTypeName(queryResponse.getString("exchange_type"));
                subscribe.setPurchaseAmount(StringUtils2.formatDecimal(0, queryResponse.getString("ipo_lucky_amount")));
                subscribe.setLastPrice(queryResponse.getString("issue_price"));
                subscribe.setStockType(queryResponse.getString("init_date"));
                subscribe.setExchangeType(StringUtils2.formatDecimal(2, queryResponse.getString("issue_price")));
                subscribe.setHighAmount(StringUtils2.formatDecimal(0,queryResponse.getString("business_amount")));
                subscribe.setMatchAmount(queryResponse.getString("ipo_pacancel_amount"));
                subscribe.setPurchaseDate(queryResponse.getString("ipo_accancel_amount"));
                subscribe.setDownPrice(queryResponse.getString("stock_type"));
                subscribe.setStartMatchNumber("4");
                //中签
                luckySubscribes.add(subscribe);
                allSubscribes.add(subscribe);
            }
            refreshList();
        } else if (responseMessage.getFunctionId() == 401) {
            responseCount++;
            //委托查询
            pendingSubscribes = new ArrayList<NewShareSubscribe>();
            QueryResponse queryResponse = new QueryResponse(responseMessage.getData());
            queryResponse.setFunctionId(401);
            for (int index = 0; index < queryResponse.getRowCount(); index++) {
                queryResponse.setIndex(index);
                String entrustProp = queryResponse.getString("entrust_prop");
                String entrustStatus = queryResponse.getString("entrust_status");
                boolean isIPO = FormatUtils.isConfirmedStatus(entrustProp, entrustStatus);
                if (isIPO) {
                    NewShareSubscribe subscribe = new NewShareSubscribe();
                    subscribe.setStockCode(queryResponse.getString("stock_code"));
                    subscribe.setStockName(queryResponse.getString("stock_name"));
                    subscribe.setLowAmount(queryResponse.getString("stock_account"));
                    subscribe.setExchangeType(StringUtils2.formatDecimal(2, queryResponse.getString("entrust_price")));
                    String entrustDate = queryResponse.getString("entrust_date");
                    // Hyphens are stripped so the date has the compact yyyyMMdd form that
                    // currentDate uses.
                    subscribe.setStockType(entrustDate.replaceAll("-", ""));
                    subscribe.setDownPrice(queryResponse.getString("stock_type"));
                    subscribe.setHighAmount(StringUtils2.formatDecimal(0, queryResponse.getString("entrust_amount")));
                    subscribe.setExchangeTypeName(queryResponse.getString("exchange_type"));
                    subscribe.setStartMatchNumber("1");
                    //已申购
                    pendingSubscribes.add(subscribe);
                    AppLogger.log(subscribe.getExchangeType() + "-------jdoe------" + queryResponse.getString("stock_account"));
                }
            }
            refreshList();
        } else if (responseMessage.getFunctionId() == 406) {
            responseCount++;
            //成交查询
            occurredSubscribes = new ArrayList<NewShareSubscribe>();
            QueryResponse queryResponse = new QueryResponse(responseMessage.getData());
            for (int index = 0; index < queryResponse.getRowCount(); index++) {
                queryResponse.setIndex(index);
                NewShareSubscribe subscribe = new NewShareSubscribe();
                subscribe.setStockCode(queryResponse.getString("stock_code"));
                subscribe.setStockName(queryResponse.getString("stock_name"));
                subscribe.setStockType(queryResponse.getString("init_date"));
                subscribe.setParValue(queryResponse.getFieldValue(3));
                subscribe.setStoreUnit(queryResponse.getString("occur_amount"));
                for (int i = 0; i < allSubscribes.size(); i++) {
                    NewShareSubscribe sub = allSubscribes.get(i);
                    if (sub.equals(subscribe)) {
                        sub.setParValue(queryResponse.getFieldValue(3));
                        sub.setStoreUnit(queryResponse.getString("occur_amount"));
                    }
                }
                //成交
                occurredSubscribes.add(subscribe);
            }
            refreshList();
        } else if (responseMessage.getFunctionId() == 414) {
            // A new-issue row (414) is skipped when an equal entry is already in luckySubscribes,
            // so a drawn stock appears only once, carrying its lucky-draw data. The candidate has
            // only its code and name set when contains runs.
            responseCount++;
            QueryResponse queryResponse = new QueryResponse(responseMessage.getData());
            queryResponse.beforeFirst();
            while (queryResponse.next()) {
                NewShareSubscribe subscribe = new NewShareSubscribe();
                subscribe.setStockCode(queryResponse.getString("stock_code"));
                subscribe.setStockName(queryResponse.getString("stock_name"));
                if (!luckySubscribes.contains(subscribe)) {
                    subscribe.setExchangeTypeName(queryResponse.getString("exchange_type"));
                    subscribe.setPurchaseAmount(StringUtils2.formatDecimal(0, queryResponse.getString("occur_amount")));
                    subscribe.setLastPrice(queryResponse.getString("business_price"));
                    subscribe.setExchangeType(StringUtils2.formatDecimal(2, queryResponse.getString("business_price")));
                    // submitStatus is the amount times the two-place price. For example, 1000 at
                    // 10.50 gives 10500, which the "#.00" pattern writes with two decimals. A
                    // price string that BigDecimal cannot parse throws NumberFormatException.
                    BigDecimal submitStatus = new BigDecimal(StringUtils2.toPlainNumber(subscribe.getPurchaseAmount()))
                            .multiply(new BigDecimal(subscribe.getExchangeType()));
                    subscribe.setSubmitStatus(StringUtils2.formatNumber(String.valueOf(submitStatus.doubleValue()), "#.00"));
                    subscribe.setStartMatchNumber("4");
                    //新股
                    allSubscribes.add(subscribe);
                }
            }
            refreshList();
        }
    }

    /**
     * First link of the chain: its reply, function 100, arrives on queryHandler.
     */
    private void initLoad() {
        showProgress();
        TradeRequestSender.requestInitDate(queryHandler);
    }

    /**
     * Sends today's entrust query. Its reply goes to queryHandler like the others.
     */
    private void cancelQueries() {
        TradeRequestSender.sendTodayEntrustQuery(queryHandler);
    }

    /**
     * Clears both shared lists before asking for lucky-draw results (355) from beginDate to
     * currentDate, so a repeated first phase starts from empty lists. It runs only after the
     * next-day lookup succeeds.
     */
    private void queryLuckyList() {//中签
        luckySubscribes.clear();
        allSubscribes.clear();
        QueryResponse requestPacket = new QueryResponse(103, 355);
        requestPacket.setInfoByParam("begin_date", beginDate);
        requestPacket.setInfoByParam("end_date", currentDate);
        TradeRequestSender.sendRequest(requestPacket, queryHandler, false);
    }

    /**
     * The function number for the 414 query depends on the session account's getSortColumn value.
     * A value of 3 picks 112 and 2 picks 111. Anything else keeps 103, including having no current
     * session, which is treated as 1.
     */
    private void queryIssueList() {//新股信息
        int funcNo = 103;
        int safeLevel = WinnerApplication.getInstance().getTradeConfigManager()
                .getCurrentSession() != null ? WinnerApplication.getInstance()
                .getTradeConfigManager().getCurrentSession().getAccount()
                .getSortColumn() : 1;
        if (safeLevel == 3) {
            funcNo = 112;
        } else if (safeLevel == 2) {
            funcNo = 111;
        }
        QueryResponse requestPacket = new QueryResponse(funcNo, 414);
        requestPacket.setInfoByParam("start_date", beginDate);
        requestPacket.setInfoByParam("end_date", currentDate);
        TradeRequestSender.sendRequest(requestPacket, queryHandler, true);
    }

    /**
     * Builds a list of every calendar day from earliestDate through currentDate, each followed by
     * a comma, and loads next-day dates for them through NewShareLoader. A window three days wide
     * sends four dates. An empty list sends no request, so the chain stops here.
     */
    private void queryNextTradeDates() {
        nextDayDates = new HashMap<String, NewShareSubscribe>();
        StandardInfoHandler handler = new StandardInfoHandler() {
            // Counts as the first of the two first-phase replies. It keys each result by its query
            // date, then chains into the lucky-draw query.
            public void handleNextDayDates(ArrayList<TNextDayResponse> arrayList) {
                responseCount++;
                for (int i = 0; i < arrayList.size(); i++) {
                    TNextDayResponse tNextDayResponse = arrayList.get(i);
                    NewShareSubscribe subscribe = new NewShareSubscribe();
                    subscribe.setStockAccount(tNextDayResponse.getFirstDate());
                    subscribe.setMatchStatus(tNextDayResponse.getSecondDate());
                    nextDayDates.put(tNextDayResponse.getQueryDate(), subscribe);
                }
                queryLuckyList();
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<ArrayList<TNextDayResponse>>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                AppLogger.log(e.getMessage());
                dismissProgress();
                showSubscribes(new ArrayList<NewShareSubscribe>());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void successWithStandardResponse(Object data) {
                handleNextDayDates((ArrayList<TNextDayResponse>) data);
            }
        };
        String queryDates = "";
        String date = earliestDate;
        // isDateNotAfter makes the loop include currentDate itself, and addDays steps one calendar
        // day at a time.
        while (FormatUtils.isDateNotAfter(date, currentDate)) {
            queryDates += date + ",";
            date = StringUtils2.addDays(date, 1);
        }
        if (queryDates.length()>0) {
            NewShareLoader.loadNewShare(queryDates, context, handler);
        }
    }

    /**
     * The 421 query spans earliestDate to currentDate, one offset wider than the 355 and 414
     * queries, which start at beginDate. The cast selects the two-argument sendRequest overload.
     */
    private void queryEntrustList() {
        QueryResponse requestPacket = new QueryResponse(103, 421);
        requestPacket.setInfoByParam("start_date", earliestDate);
        requestPacket.setInfoByParam("end_date", currentDate);
        requestPacket.setInfoByParam("sort_direction", "1");
        TradeRequestSender.sendRequest((ArmoPacket) requestPacket, queryHandler);
    }

    /**
     * The fill query (406) covers the same wider window as the 421 query.
     */
    private void queryOccurredList() {
        QueryResponse requestPacket = new QueryResponse(103, 406);
        requestPacket.setInfoByParam("start_date", earliestDate);
        requestPacket.setInfoByParam("end_date", currentDate);
        requestPacket.setInfoByParam("query_direction", "1");
        TradeRequestSender.sendRequest(requestPacket, queryHandler, true);
    }

    /**
     * Runs after every parsed reply but acts only at two counts. At 2 it stamps next-day dates
     * onto lucky rows and adds the header; with no lucky rows it starts the second phase itself.
     * At 6 it merges the lists and shows the result.
     */
    private void refreshList() {
        if (responseCount == 2) {
            for (int index = 0; index < luckySubscribes.size(); index++) {
                NewShareSubscribe subscribe = luckySubscribes.get(index);
                NewShareSubscribe subscribeDay = nextDayDates.get(subscribe.getStockType());
                if (subscribeDay != null) {
                    subscribe.setStockAccount(subscribeDay.getStockAccount());
                    subscribe.setMatchStatus(subscribeDay.getMatchStatus());
                }
            }
            // getHeaderViewsCount keeps a repeated first phase from adding a second header. The
            // adapter is set again after addHeaderView so the list wraps it together with the
            // header.
            if (luckySubscribes.size() > 0 && listView.getHeaderViewsCount() <= 0) {
                NewShareSubscribeView headView = new NewShareSubscribeView(context, callbackHandler);
                headView.setData(luckySubscribes);
                headView.setmLoadMoreHandler(refreshHandler);
                Analytics.onEvent("400312");
                listView.addHeaderView(headView, null, false);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            // Setting the count to 2 leaves it unchanged here. The message makes refreshHandler
            // send the second-phase queries right away.
            if (luckySubscribes.size() <= 0) {
                responseCount = 2;
                refreshHandler.sendEmptyMessage(0);
            }
            dismissProgress();
        } else {
            // Counts 3 to 5 fall through while second-phase replies are still arriving.
            if (responseCount == 6) {
                responseCount = 0;
                // subscribes receives, in order: allSubscribes (lucky and new-issue rows), then
                // pending rows, then entrust rows that match no entry in allSubscribes but do
                // appear among the fills.
                subscribes.addAll(allSubscribes);
                for (int index = 0; index < pendingSubscribes.size(); index++) {
                    NewShareSubscribe subscribe = pendingSubscribes.get(index);
                    NewShareSubscribe subscribeDay = nextDayDates
                            .get(subscribe.getStockType());
                    if (subscribeDay != null) {
                        subscribe.setStockAccount(subscribeDay.getStockAccount());
                        subscribe.setMatchStatus(subscribeDay.getMatchStatus());
                    }
                }
                subscribes.addAll(pendingSubscribes);
                // An entrust row equal to an allSubscribes entry only lends that entry its
                // stockType, priceStep and highAmount. Because stockType is the nextDayDates key,
                // this ties the entry to the entrust date for the stamping below.
                for (int i = 0; i < entrustSubscribes.size(); i++) {
                    NewShareSubscribe newShareSubscribe = entrustSubscribes.get(i);
                    boolean entrustInNewShareSubscribe = false;
                    for (NewShareSubscribe subscribe : allSubscribes) {
                        if (subscribe.equals(newShareSubscribe)) {
                            entrustInNewShareSubscribe = true;
                            subscribe.setStockType(newShareSubscribe.getStockType());
                            subscribe.setPriceStep(newShareSubscribe.getPriceStep());
                            subscribe.setHighAmount(newShareSubscribe.getHighAmount());
                        }
                    }
                    if (!entrustInNewShareSubscribe) {
                        if (occurredSubscribes.contains(newShareSubscribe)) {
                            subscribes.add(newShareSubscribe);
                        }
                    }
                }
                for (int index = 0; index < subscribes.size(); index++) {
                    NewShareSubscribe subscribe = subscribes.get(index);
                    String code = subscribe.getStockType();
                    NewShareSubscribe subscribeDay = nextDayDates.get(code);
                    if (subscribeDay != null) {
                        subscribe.setMatchStatus(subscribeDay
                                .getMatchStatus());
                        subscribe.setStockAccount(subscribeDay
                                .getStockAccount());
                    }
                    // Only entries without a startMatchNumber reach this check, which from the
                    // parsers above means entrust rows. They get "2" when currentDate is before
                    // the second next-day date in matchStatus, and "3" otherwise.
                    if (TextUtils.isEmpty(subscribe.getStartMatchNumber())) {
                        boolean noOccurredNewShareBeforeCurrentDate = FormatUtils
                                .isDateBefore(currentDate, subscribe.getMatchStatus());
                        if (noOccurredNewShareBeforeCurrentDate) {
                            subscribe.setStartMatchNumber("2");
                        } else {
                            subscribe.setStartMatchNumber("3");
                        }
                    }
                    // Every equal fill row overwrites parValue and storeUnit, so when several rows
                    // match, the last one wins.
                    for (int i = 0; i < occurredSubscribes.size(); i++) {
                        NewShareSubscribe newShareSubscribe = occurredSubscribes.get(i);
                        if (newShareSubscribe.equals(subscribe)) {
                            subscribe.setParValue(newShareSubscribe.getParValue());
                            subscribe.setStoreUnit(newShareSubscribe.getStoreUnit());
                        }
                    }
                }
                dismissProgress();
                showSubscribes(subscribes);
            }
        }
    }

    /**
     * Sets up the dialog, a provisional date window from the device clock, the lists and the list
     * view, then starts loading. The handlers use listView, adapter and emptyView, so those must
     * exist before initLoad runs. Cancelling the dialog only shows the empty view.
     */
    public void initView() {
        progressDialog = StringUtils2.createProgressDialog(context);
        progressDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        showSubscribes(new ArrayList<NewShareSubscribe>());
                    }
                });
        currentDate = DateFormatUtils.format2(new Date(), "yyyyMMdd");
        beginDate = StringUtils2.minusDays(currentDate, 2);
        earliestDate = StringUtils2.minusDays(currentDate, 3);
        subscribes = new ArrayList<NewShareSubscribe>();
        pendingSubscribes = new ArrayList<NewShareSubscribe>();
        entrustSubscribes = new ArrayList<NewShareSubscribe>();

        rootView = inflate(getContext(),
                R.layout.current_new_share_subscribe_list, this);

        listView = (MovePageListView) rootView.findViewById(R.id.lv_current_subscribe);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new SubscribeListAdapter(context, R.layout.current_new_share_listview_item);
        initLoad();

    }

    /**
     * Chooses the toast text by error number. The two network codes share a fixed message, -10400
     * and -10500 use ErrorUtils text, and other numbers use the reply's own error info. A missing
     * or non-numeric code gets a generic retry message. Every path then hides the dialog and shows
     * the empty view.
     */
    public void showError(ResponseMessage responseMessage) {
        String errorCode = responseMessage.getErrorNo();
        if (errorCode != null && StringUtils2.isNumeric(errorCode)) {
            int errorNo = Integer.parseInt(errorCode);
            switch (errorNo) {
                case -10300:
                case -10200:
                    Toast.makeText(context, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT).show();
                    break;
                case -10400:
                    Toast.makeText(context, ErrorUtils.getErrorInfoByNo(errorNo), Toast.LENGTH_SHORT).show();
                    Toast.makeText(context, ErrorUtils.getErrorInfoByNo(errorNo), Toast.LENGTH_SHORT).show();
                    break;
                case -10500:
                    Toast.makeText(context, ErrorUtils.getErrorInfoByNo(errorNo), Toast.LENGTH_SHORT).show();
                    break;

                default:
                    Toast.makeText(context, responseMessage.getErrorInfo(),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(context, "数据返回错误，请稍后再试！",
                    Toast.LENGTH_SHORT).show();
        }

        dismissProgress();
        showSubscribes(new ArrayList<NewShareSubscribe>());
    }

    /**
     * context is cast to Activity, so both progress methods need a view built with an Activity
     * context. Showing is skipped while the activity is finishing or the dialog is already up.
     */
    public void showProgress() {
        if (context != null && progressDialog != null && !((Activity) context).isFinishing()
                && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only when the dialog is showing and the activity is not finishing, matching the
     * checks in showProgress.
     */
    public void dismissProgress() {
        if (context != null && progressDialog != null && !((Activity) context).isFinishing()
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
