/*
 * Shows the user's new-share subscription results for a chosen date range, as a header of matched
 * rows plus a list below it. Construction sets default dates and sends an init-date request. Each
 * response comes back to the handler, which picks a trade date and then sends three queries.
 * parseResponse turns each of the three replies into NewShareSubscribe lists and counts them in
 * responseCount. Only after the third reply does refreshList merge the lists and rebuild the
 * header and list. The querying flag, guarded by a static lock, keeps a new search from starting
 * while those three replies are pending.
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
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.im.util.DateFormatUtils;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.adapter.PurchasedAdapter;
import com.cylelor.trade.newshare.util.FormatUtils;
import com.cylelor.trade.newshare.model.NewShareDetail;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HistorySubscribeView extends LinearLayout implements View.OnClickListener {

    private Context context;

    /*
     * 日期选择
     */
    private TextView monthsText;
    private LinearLayout dateSelector;
    private View contentView;
    /**
     * Label shown in monthsText and handed to the date popup; it is replaced only after a search
     * passes every check in onSearch.
     */
    private String dateRangeLabel = "近一个月";// 默认选择的日期


    /*
     * 请求数据
     */
    private String initDate; // 系统时间
    /**
     * Upper bound for a searched end date: onSearch pulls endDate back to this value when it is
     * not after endDate.
     */
    private String nextTradeDate;// 最大日期
    private String startDate;//开始日期
    private String endDate;// 结束日期
    /**
     * End date used only by the 28032 query; the handler sets it from the second trade-date reply
     * of each search.
     */
    private String queryEndDate;// 结束日期
    /**
     * Counts replies to the three queries of one search. refreshList acts only at 3 and sets it
     * back to 0, and requestTradeDates also zeroes it when a search starts.
     */
    private int responseCount = 0;

    public HistorySubscribeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private boolean querying = false;
    /**
     * Static, so one lock is shared by every instance of this view, even though each instance has
     * its own querying flag.
     */
    private static final Object lock = new Object();

    private LinearLayout luckyNumberLayout;
    private LinearLayout noLuckyHint;
    private LinearLayout emptyLayout;

    private View headerView;
    private List<NewShareSubscribe> occurSubscribes; //中签数数据
    private List<NewShareSubscribe> historySubscribes;// 历史申购内容
    private List<NewShareSubscribe> entrustSubscribes;// 新股申购数据
    private List<NewShareSubscribe> luckySubscribes;//中签个股数据(用于去重后在listview底部显示数据)
    private MovePageListView listView;
    private PurchasedAdapter adapter;
    private ProgressDialog progressDialog;
    private LuckyNumberItemView luckyItemView;

    /**
     * Opens the detail screen for a list row. Row positions are offset by the header view that
     * refreshList adds.
     */
    private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            NewShareDetail bean = new NewShareDetail();
            bean.setCode("1");
            // Position 0 is the header, so position 2 maps to luckySubscribes.get(1). Taps on the
            // header, or taps while the list is empty, do nothing.
            if (position > 0) {
                if (luckySubscribes.size() > 0) {
                    bean.setSubscribe(luckySubscribes.get(position - 1));
                    Intent i = new Intent(context, NewShareIssueDetailActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("newShareSubscribe", bean);
                    context.startActivity(i);

                }
            }
        }
    };

    /**
     * Routes every reply of the chain by function id. Id 100 returns the init date and id 110
     * returns a trade date. Ids 421, 28032 and 406 go to parseResponse, and a non-zero return code
     * goes to showError.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A missing message or payload ends the search and shows the empty layout.
            if (msg == null || msg.obj == null) {
                finishQuery();
                showEmpty();
            } else {
                if (msg.obj instanceof ResponseMessage) {
                    ResponseMessage response = (ResponseMessage) msg.obj;
                    if (response.getReturnCode() == 0) {
                        // Id 100 is the reply to registerHandler. initDate keeps its locally
                        // computed value when the reply has no rows.
                        if (response.getFunctionId() == 100) {
                            ArmoPacket armo = new ArmoPacket(response.getData());
                            if (armo.getRowCount() > 0) {
                                armo.setIndex(0);
                                initDate = armo.getString("init_date");
                            }
                            // The trade-date request is sent even when no init_date row came back,
                            // using the locally set initDate.
                            TradeRequestSender.requestNextTradeDate(handler, initDate, -4);
                        } else if (response.getFunctionId() == 110) {
                            ArmoPacket armo = new ArmoPacket(response.getData());
                            // Id 110 replies are told apart by the flag. While a search runs, the
                            // reply sets queryEndDate and starts the three queries. Otherwise it
                            // is the first reply after construction, and it sets the default
                            // range.
                            if (isQuerying()) {
                                if (armo.getRowCount() > 0) {
                                    // 获取下下个交易日
                                    armo.setIndex(0);
                                    queryEndDate = armo.getString("next_trade_date");
                                } else {
                                    // 获取3天后的日期
                                    queryEndDate = StringUtils2.addDays(endDate, 3);
                                    // With no trade-date row, queryEndDate falls back to endDate
                                    // plus three days, replaced by initDate when
                                    // FormatUtils.isDateNotAfter(initDate, queryEndDate) holds.
                                    if (FormatUtils.isDateNotAfter(initDate, queryEndDate)) {
                                        queryEndDate = initDate;
                                    }
                                }
                                // All three queries are sent at once, and their replies can arrive
                                // in any order. refreshList waits for the count instead of relying
                                // on order.
                                requestHistorySubscribes();
                                requestEntrustSubscribes();
                                requestOccurSubscribes();
                                // The flag stays set until refreshList has counted all three
                                // results, so a new search cannot overlap them.
                            } else {
                                if (armo.getRowCount() > 0) {
                                    // 获取下个交易日
                                    armo.setIndex(0);
                                    // endDate takes the next trade date, and startDate is set 30
                                    // days before it, giving the default range before the first
                                    // search.
                                    nextTradeDate = armo.getString("next_trade_date");
                                    endDate = nextTradeDate;

                                    // 获取30天前日期
                                    startDate = StringUtils2.subtractDays(nextTradeDate, 30);

                                }
                                // Starts the first search with the default range; it is ignored if
                                // a search is already running.
                                requestTradeDates();
                            }
                            // Id 110 replies stop here, so they never reach parseResponse or
                            // change responseCount.
                            return;
                        } else {
                            parseResponse(response);
                        }
                    } else {
                        // A failed reply at any step clears the flag, so the user can search again
                        // after the error toast.
                        finishQuery();
                        showError(response);
                    }
                }
            }

        }
    };

    /**
     * Fills one source list per reply and counts it. luckySubscribes is recreated on every reply,
     * so it only holds what refreshList adds after the third reply.
     */
    private void parseResponse(ResponseMessage res) {
        luckySubscribes = new ArrayList<NewShareSubscribe>();
        if (res.getFunctionId() == 421) {// 新股申购数据（1）

            entrustSubscribes = new ArrayList<NewShareSubscribe>();
            // Each of the three branches adds one to the count before calling refreshList, which
            // ignores calls until the count is 3.
            responseCount++;
            luckySubscribes = new ArrayList<NewShareSubscribe>();

            QueryResponse response = new QueryResponse(res.getData());
            response.beforeFirst();

            while (response.next()) {
                String entrustProp = response.getString("entrust_prop");// 委托类型
                // 判断条件包括已确认
                String entrustStatus = response.getString("entrust_status");
                // Missing fields become empty strings, so the trim calls below cannot throw on
                // null.
                if (entrustProp == null) {
                    entrustProp = "";
                }
                if (entrustStatus == null) {
                    entrustStatus = "";
                }
                // Keeps a row only when entrust_prop is "3" and the status is "V", "已确认" or "已报",
                // compared after trim and toUpperCase.
                if (TextUtils.equals(entrustProp.trim(), "3") && (TextUtils.equals(entrustStatus.trim().toUpperCase(), "V")
                        || TextUtils.equals(entrustStatus.trim().toUpperCase(), "已确认")
                        || TextUtils.equals(entrustStatus.trim().toUpperCase(), "已报"))) {
                    NewShareSubscribe bean = new NewShareSubscribe();
                    bean.setStockCode(response.getString("stock_code"));
                    bean.setStockName(response.getString("stock_name"));
                    bean.setStockAccount(response.getString("stock_account"));
                    // Server fields go into setters with unrelated names: entrust_price into
                    // ExchangeType, entrust_date into StockType and entrust_amount into
                    // HighAmount. refreshList later copies StockType and HighAmount into matched
                    // history rows.
                    bean.setExchangeType(StringUtils2.formatDecimal(2, response.getString("entrust_price")));
                    bean.setStockType(response.getString("entrust_date"));
                    bean.setPurchaseAmount(StringUtils2.formatDecimal(0, response.getString("ipo_lucky_amount")));
                    bean.setSubmitStatus(StringUtils2.formatDecimal(0, response.getString("lucky_balance")));
                    bean.setHighAmount(StringUtils2.formatDecimal(0, response.getString("entrust_amount")));
                    bean.setDownPrice(response.getString("stock_type"));
                    bean.setExchangeTypeName(response.getString("exchange_type"));
                    // Marks each kept row with "3", while rows from the 28032 reply get "4".
                    bean.setStartMatchNumber("3");
                    boolean flag = true;
                    // Linear scan with NewShareSubscribe.equals; a row equal to one already kept
                    // is dropped, so the first copy wins.
                    Iterator<NewShareSubscribe> iterator = entrustSubscribes.iterator();
                    while (iterator.hasNext()) {
                        NewShareSubscribe next = iterator.next();
                        if (bean.equals(next)) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        entrustSubscribes.add(bean);
                    }
                }
            }

            refreshList();

        } else if (res.getFunctionId() == 28032) {// 历史中签（3）
            // History rows are added without any filtering or de-duplication.
            responseCount++;
            historySubscribes = new ArrayList<NewShareSubscribe>();
            QueryResponse response = new QueryResponse(res.getData());
            while (response.next()) {
                NewShareSubscribe bean = new NewShareSubscribe();
                bean.setStockCode(response.getString("stock_code"));
                bean.setStockName(response.getString("stock_name"));
                bean.setSubmitStatus(response.getString("lucky_balance"));
                bean.setExchangeTypeName(response.getString("exchange_type"));
                bean.setPurchaseAmount(response.getString("ipo_lucky_amount"));
                bean.setStockType(response.getString("init_date"));
                bean.setExchangeType(StringUtils2.formatDecimal(2, response.getString("issue_price")));
                bean.setHighAmount(response.getString("business_amount"));//成功扣款数量
                bean.setMatchAmount(response.getString("ipo_pacancel_amount"));//配号撤单数量
                bean.setPurchaseDate(response.getString("ipo_accancel_amount"));//中签撤单数量
                bean.setDownPrice(response.getString("stock_type"));
                bean.setExchangeTypeName(response.getString("exchange_type"));
                bean.setStartMatchNumber("4");

                historySubscribes.add(bean);
            }

            refreshList();

        } else if (res.getFunctionId() == 406) {// 当日中签（2）
            responseCount++;
            // 中签数量,中签状态，扣款金额
            occurSubscribes = new ArrayList<NewShareSubscribe>();
            QueryResponse response = new QueryResponse(res.getData());
            // Rows are read by index with setIndex, unlike the next()-based loops of the other two
            // replies.
            for (int i = 0; i < response.getRowCount(); i++) {
                response.setIndex(i);
                NewShareSubscribe bean = new NewShareSubscribe();
                bean.setStockCode(response.getString("stock_code"));
                bean.setStockName(response.getString("stock_name"));
                bean.setStockType(response.getString("entrust_date"));
                // This value is read by column position 3 rather than by field name.
                bean.setParValue(response.getFieldValue(3));
                bean.setStoreUnit(response.getString("occur_amount"));
                occurSubscribes.add(bean);
            }
            refreshList();
        }
    }


    private void registerHandler() {
        // Starts the chain: the id 100 reply leads to the trade-date request and then to the first
        // search.
        TradeRequestSender.requestInitDate(handler);
    }

    /**
     * Only one search runs at a time: a call made while querying is set does nothing. The flag is
     * cleared by finishQuery, from refreshList, showError or the null-message path.
     */
    private void requestTradeDates() {
        synchronized (lock) {
            if (!querying) {
                querying = true;
                responseCount = 0;
                showProgress();
                // Asks for the trade date after endDate. Its id 110 reply, seen with querying set,
                // then sends the three queries.
                TradeRequestSender.requestNextTradeDate(this.handler, endDate, 1);
            }
        }
    }

    private void requestOccurSubscribes() {// 中签数量
        // Queries the same start and end dates the user chose, unlike the history query, which
        // starts a day after startDate and ends at queryEndDate.
        QueryResponse request = new QueryResponse(103, 406);
        request.setInfoByParam("start_date", startDate);
        request.setInfoByParam("end_date", endDate);
        request.setInfoByParam("query_direction", "1");
        TradeRequestSender.sendQuery(request, handler, true);
    }

    private void requestHistorySubscribes() {// 中签股票
        QueryResponse request = new QueryResponse(103, 28032);
        // Begins one day after startDate and ends at queryEndDate rather than endDate.
        request.setInfoByParam("begin_date", StringUtils2.addDays(startDate, 1));// 中签起始日期
        request.setInfoByParam("end_date", queryEndDate);// 中签结束日期
        request.setInfoByParam("sort_direction", "1");
        TradeRequestSender.sendQuery(request, handler, false);
    }

    private void requestEntrustSubscribes() {
        // 新发 - 当日委托,即申购结果
        ArmoPacket request = new QueryResponse(103, 421);
        request.setInfoByParam("start_date", startDate);
        request.setInfoByParam("end_date", endDate);
        request.setInfoByParam("sort_direction", "1");
        request.setInfoByParam("hs_term_limits", "0");
        TradeRequestSender.sendRequest(request, handler);
    }

    /**
     * Merges the three lists once all replies are in. Each subscribed row matched by a history row
     * adds a header item that opens its detail. A subscribed row with no history match but equal
     * to a same-day row is added to the list below.
     */
    private void refreshList() {
        if (responseCount == 3) {
            responseCount = 0;
            finishQuery();
            // Old header rows are cleared; the range's matched rows are added below.
            luckyNumberLayout.removeAllViews();

            // Every comparison here uses NewShareSubscribe.equals, so what counts as a match
            // depends on that method.
            for (int i = 0; i < entrustSubscribes.size(); i++) { // 取得新股申购数据，开始循环数据
                boolean newAdd = true;
                NewShareSubscribe tempBean = null;
                NewShareSubscribe newShare = entrustSubscribes.get(i);
                // 如果历史中签里面包含新股申购，则显示在去掉的列表在看几中签（heade中）
                for (int j = 0; j < historySubscribes.size(); j++) {
                    NewShareSubscribe canYuShare = historySubscribes.get(j);
                    luckyItemView = new LuckyNumberItemView(context);
                    // A subscribed row can match several history rows, and each match adds its own
                    // header item.
                    if (newShare.equals(canYuShare)) {
                        // The history row takes the subscription's entrust date and amount, which
                        // its own reply does not carry in those fields.
                        canYuShare.setStockType(newShare.getStockType());
                        canYuShare.setHighAmount(newShare.getHighAmount());
                        luckyItemView.setData(canYuShare);
                        // Final copy for the click listener, since canYuShare changes on each loop
                        // pass.
                        final NewShareSubscribe item = canYuShare;
                        luckyItemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewShareDetail bean = new NewShareDetail();
                                bean.setCode("1");
                                bean.setSubscribe(item);
                                Intent i = new Intent(context, NewShareIssueDetailActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("newShareSubscribe", bean);
                                context.startActivity(i);

                            }
                        });
                        luckyNumberLayout.addView(luckyItemView);
                        newAdd = false;
                        tempBean = canYuShare;
                    }
                }

                // Only subscribed rows with no history match can reach the list below, so no row
                // shows in both places.
                if (newAdd) { //历史中签没有包含新股申购信息
                    // Added once when any same-day row matches.
                    for (NewShareSubscribe sg : occurSubscribes) {
                        if (sg.equals(newShare)) {
                            luckySubscribes.add(newShare);
                            break;
                        }
                    }
                }

                // 中签数量(当日中签)
                for (int j = 0; j < occurSubscribes.size(); j++) {
                    NewShareSubscribe occurBean = occurSubscribes.get(j);
                    // Copies the same-day amounts into the subscribed row and into the last
                    // matched history row. A later equal same-day row overwrites an earlier one.
                    if (occurBean.equals(newShare)) {
                        newShare.setParValue(occurBean.getParValue());
                        newShare.setStoreUnit(occurBean.getStoreUnit());
                        if (tempBean != null) {
                            tempBean.setParValue(occurBean.getParValue());
                            tempBean.setStoreUnit(occurBean.getStoreUnit());
                        }
                    }
                }
            }


            // With no header items, the no-match hint is shown instead of the header rows.
            if (luckyNumberLayout.getChildCount() <= 0) {
                luckyNumberLayout.setVisibility(View.GONE);
                noLuckyHint.setVisibility(View.VISIBLE);
            } else {
                luckyNumberLayout.setVisibility(View.VISIBLE);
                noLuckyHint.setVisibility(View.GONE);
            }

            // The header is added only once for the view's lifetime, so it keeps list position 0
            // that the item click listener relies on.
            if (listView.getHeaderViewsCount() <= 0) {
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(param);
                listView.addHeaderView(headerView);
            }
            // Empty state only when there are neither list rows nor header rows. The adapter is
            // reset with luckySubscribes either way, so an empty range keeps no earlier row.
            adapter.setSubscribes(luckySubscribes);
            // For example, two header items and an empty luckySubscribes still hide the empty
            // layout, because the header rows count as content.
            if (luckySubscribes.size() <= 0 && luckyNumberLayout.getChildCount() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            dismissProgress();
        }
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);

    }

    // 初始化
    public void init() {
        // The header has to exist before any reply arrives, since refreshList writes into
        // luckyNumberLayout and noLuckyHint.
        initHeader();
        // Local defaults, used until the trade-date replies replace them: nextTradeDate is set
        // four days before today, and startDate 30 days before that.
        initDate = DateFormatUtils.format2(new Date(), "yyyyMMdd");
        nextTradeDate = StringUtils2.subtractDays(initDate, 4);
        startDate = StringUtils2.subtractDays(nextTradeDate, 30);

        endDate = nextTradeDate;
        // Cancelling the progress dialog shows the empty layout but leaves querying unchanged.
        progressDialog = StringUtils2.createProgressDialog(context);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showEmpty();
            }
        });

        // These three lists start empty. occurSubscribes stays null until a 406 reply arrives.
        luckySubscribes = new ArrayList<NewShareSubscribe>();
        historySubscribes = new ArrayList<NewShareSubscribe>();
        entrustSubscribes = new ArrayList<NewShareSubscribe>();

        contentView = inflate(getContext(), R.layout.new_share_his_subscribe, this);

        monthsText = (TextView) contentView.findViewById(R.id.tv_months);
        monthsText.setText(dateRangeLabel);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        listView = (MovePageListView) contentView.findViewById(R.id.lv_his_subscribe);
        listView.setOnItemClickListener(historyItemClickListener);

        dateSelector = (LinearLayout) findViewById(R.id.ll_selection_date);
        dateSelector.setOnClickListener(this);

        adapter = new PurchasedAdapter(context, R.layout.new_share_his_lucky_number_item);
        // Sent last, after the views are bound, because the handler chain ends in refreshList,
        // which uses them.
        registerHandler();
    }

    public void showError(ResponseMessage response) {

        // Ids 302 and 1731 always get a generic toast, and a second toast from the error-number
        // check below can follow it.
        if (response.getFunctionId() == 302 || response.getFunctionId() == 1731) {
            Toast.makeText(context, "数据返回错误，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
        String errorNo = response.getErrorNo();
        // parseInt runs only on a numeric error number. Otherwise a generic message is shown, so a
        // missing or text code never throws here.
        if (errorNo != null && StringUtils2.isNumeric(errorNo)) {
            int errorCode = Integer.parseInt(errorNo);
            switch (errorCode) {
                case -10200:
                case -10300:
                    Toast.makeText(context, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT).show();
                    break;
                case -10400:
                case -10500:
                    Toast.makeText(context, ErrorUtils.getErrorInfoByNo(errorCode), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, response.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(context, "数据返回错误，请稍后再试！", Toast.LENGTH_SHORT).show();
        }

        // Every error ends with the dialog hidden and the empty layout shown, whatever list
        // content was there before.
        dismissProgress();
        showEmpty();
    }

    public boolean isQuerying() {
        synchronized (lock) {
            return querying;
        }
    }

    public void finishQuery() {
        synchronized (lock) {
            if (querying) {
                querying = false;
            }
        }
    }

    public void initHeader() {
        headerView = inflate(getContext(), R.layout.new_share_his_subscribe_header, null);
        luckyNumberLayout = (LinearLayout) headerView.findViewById(R.id.ll_lucky_number_item);
        noLuckyHint = (LinearLayout) headerView.findViewById(R.id.ll_no_lucky_hint);
    }

    public void showProgress() {
        if (context != null && progressDialog != null
                && !progressDialog.isShowing() && !((Activity) context).isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (context != null && progressDialog != null
                && progressDialog.isShowing() && !((Activity) context).isFinishing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_selection_date:
                // The popup gets the trade-date bound, today and the current label. onSearch runs
                // when the user confirms a range.
                new NewShareHistoryPopup((Activity) context, nextTradeDate, initDate, dateRangeLabel) {
                    @Override
                    protected void onSearch(String startDay, String endDay, String months, boolean bl) {
                        // The popup's dates come with dashes, which are removed to get the
                        // yyyyMMdd form used by the queries.
                        startDate = startDay.replace("-", "");
                        endDate = endDay.replace("-", "");
                        // Checks run in order, and the first failure shows a toast and returns,
                        // leaving the label unchanged and sending no request.
                        if (StringUtils2.isBefore(endDate, startDate)) {
                            StringUtils2.showToast("开始日期大于结束日期");
                            return;
                        }

                        // 开始日期与结束日期间隔不能大于30天
                        long day = StringUtils2.daysBetween(endDate, startDate, "yyyyMMdd");
                        // A span of 30 days passes, and 31 days is rejected.
                        if (day > 30L) {
                            StringUtils2.showToast("查询日期间隔请选择30天以内");
                            return;
                        }

                        if (!FormatUtils.isDateNotAfter(endDate, initDate)) {
                            StringUtils2.showToast("结束日期需不大于今天");
                            return;
                        }
                        // An end date past the trade-date bound is pulled back to nextTradeDate
                        // before the request goes out.
                        if (FormatUtils.isDateNotAfter(nextTradeDate, endDate)) {
                            endDate = nextTradeDate;
                        }
                        String d;
                        // bl selects a custom range label; otherwise the popup's months text is
                        // used, or the default label when it is empty.
                        if (bl) {
                            d = startDay + " 至 " + endDay;
                        } else if (StringUtils2.isEmpty(months)) {
                            d = "近一个月";
                        } else {
                            d = months;
                        }
                        monthsText.setText(d);
                        dateRangeLabel = d;
                        // If a search is still running, requestTradeDates ignores this one, but
                        // the label and dates above are already updated and the popup still
                        // closes.
                        requestTradeDates();
                        dismiss();
                    }

                }.show();
                break;
            default:
                break;
        }
    }

}
