/*
 * Shows a margin account's asset summary with two switchable lists, stock holdings and a
 * cash-asset breakdown, inside a pull-to-refresh scroll view. Account figures arrive through a
 * chain on dataListener: a function 705 reply fills the header and cash rows and sends the next
 * query, whose 403 reply sends another that returns as 405, which in turn sends one that returns
 * as 28324 and ends the refresh. Holdings are requested alongside and tracked by event id.
 * notifyAnimListener is told when a refresh starts and when responses, errors or deactivation
 * close it.
 */
package com.cylelor.trade.margin.assets.fzassets;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assets.AssetActionListener;
import com.cylelor.trade.margin.assets.FzAssetDetailsView;
import com.cylelor.trade.margin.withdrawlist.FzTradeTHSStockHoldView;
import com.cylelor.trade.margin.withdrawlist.StockHoldAdapter;
import com.cylelor.trade.margin.fzweiget.expand.ExpandableLayoutListView;
import com.cylelor.trade.margin.fzweiget.expand.TimelineData;
import com.cylelor.trade.margin.fzweiget.scrollview.XScrollView;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.common.trade.FetchBalanceRequest;
import com.wellebex.armo.sdk.common.trade.FundBalanceResponse;
import com.wellebex.armo.sdk.common.trade.IncomeBalanceRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FzAssetDetailsPage extends BaseTabPage implements FzAssetDetailsTabView.OnSelectTabListener, XScrollView.ScrollViewListener {

    private FzAssetDetailsView holdMoneyView;
    private FzTradeTHSStockHoldView stockHoldView;
    private ListView stockHoldListView;
    private ExpandableLayoutListView moneyList;

    private StockHoldAdapter stockHoldAdapter;

    private View contentView;

    private Context context;

    private FzAssetDetailsTabView tabView;
    private XScrollView scrollView;

    /**
     * Rebuilt from scratch on every 705 reply; expandItems is handed to the row adapter as the
     * rows that follow these.
     */
    private List<TimelineData> items = new ArrayList<>();
    private List<TimelineData> expandItems = new ArrayList<>();

    private FzAssetRowAdapter rowAdapter;

    /**
     * Points into items so a later 405 reply can overwrite its "--" placeholder; it stays null
     * until the first 705 reply has been handled.
     */
    private TimelineData ipoFundItem;

    /**
     * Same scheme as ipoFundItem, filled by the 28324 reply that ends the chain.
     */
    private TimelineData withdrawableItem;

    /**
     * Holdings replies share function id 403 with the income query, so handleResponse tells them
     * apart by whether the event id is in holdRequestIds.
     */
    private final int requestCode = 403;
    private int requestId;
    /**
     * Event ids of holdings requests not yet answered; each reply removes its own id.
     */
    private List<Integer> holdRequestIds = new ArrayList<>();

    /**
     * Short-sell profit from the last 705 reply, kept so the later 403 reply can add income to it.
     */
    private double totalValue;

    private AssetActionListener notifyAnimListener;

    public FzAssetDetailsPage(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
        this.context = context;
    }

    /**
     * Builds each BigDecimal from the decimal string so binary noise is not added, e.g. 0.1 and
     * 0.2 give 0.3 instead of 0.30000000000000004; NaN or infinite inputs make BigDecimal throw,
     * and the result is then 0.
     */
    public double addAmounts(double one, double two) {
        BigDecimal b1 = new BigDecimal(Double.toString(one));
        BigDecimal b2 = new BigDecimal(Double.toString(two));
        double ret = 0;
        try {
            ret = b1.add(b2).doubleValue();
        } catch (Exception e) {/* 当发生异常时 返回0 */}
        return ret;
    }

    /**
     * Null, "--" or any other non-numeric text throws inside parseDouble and yields 0, so missing
     * fields count as zero in sums.
     */
    public double parseAmount(String amount) {
        double ret = 0;
        try {
            ret = Double.parseDouble(amount);
        } catch (Exception e) {/* 当发生异常时 返回0 */}
        return ret;
    }

    /**
     * Uses the default locale's number format without grouping, so 1234567.5 becomes "1234567.5";
     * its default of at most three fraction digits turns 1.23456 into "1.235".
     */
    public String formatAmount(double value) {
        final NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        String ret = "";
        try {
            ret = nf.format(value);
        } catch (Exception e) {/* 当发生异常时 返回"" */}
        return ret;
    }

    protected void inflateLayout() {
        inflate(context, R.layout.trade_fz_tabpage, this);
    }

    @Override
    protected void initView() {
        inflateLayout();
        // The content is inflated without a parent and only attached when handed to scrollView
        // further down, so its views are looked up on contentView rather than on this page.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_zcmx_content, null);
        tabView = (FzAssetDetailsTabView) contentView.findViewById(R.id.tab_view);

        scrollView = (XScrollView) findViewById(R.id.xScrollView);
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setIXScrollViewListener(this);
        scrollView.setRefreshTime(getTime());
        tabView.setOnSelectTabListener(this);

        if (contentView != null) {
            holdMoneyView = (FzAssetDetailsView) contentView.findViewById(R.id.trade_hold_money);
            stockHoldView = (FzTradeTHSStockHoldView) contentView.findViewById(R.id.stock_hold);
            // Removes the top padding of the holdings view's first grandchild so the list sits
            // flush under the tabs.
            if (((ViewGroup) stockHoldView.getChildAt(0)).getChildAt(0) != null){
                View view = ((ViewGroup) stockHoldView.getChildAt(0)).getChildAt(0);
                view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
            }
            stockHoldListView = (ListView) stockHoldView.findViewById(R.id.stock_hold_list);
            stockHoldAdapter = new StockHoldAdapter(context);
            stockHoldView.setAdapter(stockHoldAdapter);

            moneyList = (ExpandableLayoutListView) contentView.findViewById(R.id.listview);
            // Sends the first account query here; activate sends it again through loadData.
            requestAssetData();

            // 默认显示个股持仓
            moneyList.setVisibility(View.GONE);
            stockHoldView.setVisibility(View.VISIBLE);

            scrollView.setView(contentView);
            scrollView.setListView(stockHoldListView);

            // Started after the list is registered with scrollView, so the reply fills an already
            // attached adapter.
            requestHoldData();
        }
    }

    @Override
    protected void activate() {
        loadData();
        Analytics.onEvent("500189");
    }

    @Override
    protected void deactivate() {
        super.deactivate();
        if (notifyAnimListener != null) {
            notifyAnimListener.onClose();
        }
    }

    @Override
    public void onTabSelected(int tab) {
        // Tab 0 is the holdings tab and any other value the cash list, matching the ids
        // FzAssetDetailsTabView passes; scrollView is pointed at whichever list is now visible.
        if (tab == 0) {
            if (stockHoldListView != null)
                scrollView.setListView(stockHoldListView);
        } else {
            if (moneyList != null)
                scrollView.setListView(moneyList);
        }
    }

    /**
     * Sums the income of every row, e.g. "20" and "-5.25" give 14.75; with a short-sell profit of
     * 100.5 in totalValue the second field shows 115.25. A row with unparsable text adds 0.
     */
    private void updateStockHoldTotals(IncomeBalanceRequest incomeBalanceRequest) {
        double totalIncome = 0;
        for (int i = 0; i < incomeBalanceRequest.getRowCount(); i++) {
            incomeBalanceRequest.setIndex(i);
            totalIncome = addAmounts(totalIncome, parseAmount(incomeBalanceRequest.getIncomeBalance()));
        }
        holdMoneyView.setTextTv5WithColor(formatAmount(totalIncome));
        holdMoneyView.setTextTv4WithColor(formatAmount(addAmounts(totalValue, totalIncome)));
    }

    /**
     * Needs ipoFundItem and rowAdapter from updateAccountItems, which the chain guarantees because
     * the 405 query is only sent after a 705 reply.
     */
    private void updateIpoFund(AssetBalanceRequest enableBalanceQuery) {
        ipoFundItem.setValue(enableBalanceQuery.getEnableBalance());
        rowAdapter.notifyDataSetChanged();
    }

    private void updateAccountItems(FundBalanceResponse fundBalanceResponse) {
        items.clear();
        totalValue = parseAmount(fundBalanceResponse.getShortsellProfit());
        // Net value is total debit plus net_asset, e.g. 5000 and 12000.5 give "17000.5"; either
        // missing field counts as 0.
        double netValue = addAmounts(parseAmount(fundBalanceResponse.getTotalDebit()),
                parseAmount(fundBalanceResponse.getDataSet().getString("net_asset")));
        holdMoneyView.setTextTv1(formatAmount(netValue));
        holdMoneyView.setTextTv2(fundBalanceResponse.getMarketValue());
        holdMoneyView.setTextTv3(fundBalanceResponse.getFundAsset());
        holdMoneyView.setTextTv6WithColor(fundBalanceResponse.getShortsellProfit());
        // 现金资产
        TimelineData item = new TimelineData();
        item.setTitle("现金资产");
        item.setValue(fundBalanceResponse.getFundAsset());
        item.setExpandable(false);
        items.add(item);
        // 可用资金
        item = new TimelineData();
        item.setTitle("可用资金");
        item.setValue(fundBalanceResponse.getAssureEnbuyBalance());
        item.setExpandable(false);
        items.add(item);

        // 融券卖出资金
        item = new TimelineData();
        item.setTitle("融券卖出资金");
        item.setValue(fundBalanceResponse.getDataSet().getString("slo_sell_balance"));
        item.setExpandable(false);
        items.add(item);
        // 可现金还款资金
        item = new TimelineData();
        item.setTitle("可现金还款资金");
        item.setValue(fundBalanceResponse.getDataSet().getString("fin_enrepaid_balance"));
        item.setExpandable(false);
        items.add(item);
        // 可买券还券资金
        item = new TimelineData();
        item.setTitle("可买券还券资金");
        item.setValue(fundBalanceResponse.getSloEnrepaidBalance());
        item.setExpandable(false);
        items.add(item);

        // 买担保品可用资金
        item = new TimelineData();
        item.setTitle("买担保品可用资金");
        item.setValue(fundBalanceResponse.getAssureEnbuyBalance());
        item.setExpandable(false);
        items.add(item);
        // 买融资标的可用资金
        item = new TimelineData();
        item.setTitle("买融资标的可用资金");
        item.setValue(fundBalanceResponse.getFinEnbuyBalance());
        item.setExpandable(false);
        items.add(item);
        // 中签缴纳可用资金
        item = new TimelineData();
        item.setTitle("中签缴纳可用资金");
        // Filled later by updateIpoFund.
        item.setValue("--");
        item.setExpandable(false);
        ipoFundItem = item;
        items.add(ipoFundItem);
        // 可取资金
        item = new TimelineData();
        item.setTitle("可取资金");
        // Filled later by updateWithdrawable.
        item.setValue("--");
        item.setExpandable(false);
        withdrawableItem = item;
        items.add(withdrawableItem);
        // 可用保证金
        item = new TimelineData();
        item.setTitle("可用保证金");
        item.setValue(fundBalanceResponse.getCreditBalance());
        item.setExpandable(false);
        items.add(item);
        // 已用保证金
        item = new TimelineData();
        item.setTitle("已用保证金");
        item.setValue(fundBalanceResponse.getUsedBailBalance());
        item.setExpandable(false);
        items.add(item);

        // A new adapter is built on every reply, so rows always reflect the latest items list.
        rowAdapter = new FzAssetRowAdapter(context, items, expandItems);
        moneyList.setAdapter(rowAdapter);
        rowAdapter.notifyDataSetChanged();
    }

    private void updateWithdrawable(FetchBalanceRequest fetchBalanceRequest) {
        withdrawableItem.setValue(fetchBalanceRequest.getFetchBalance());
        rowAdapter.notifyDataSetChanged();
    }

    private void updateStockHoldList(ResponseMessage res) {
        stockHoldAdapter.toggleSelected(-1);
        QueryResponse query = new QueryResponse(res.getMessageBody());
        stockHoldAdapter.setQueryResult(query);
        stockHoldAdapter.notifyDataSetChanged();
    }

    protected void handleResponse(ResponseMessage res) {
        if (res != null) {
            // A holdings response whose event id differs from the latest requestId is ignored.
            if (res.getFunctionId() == requestCode && holdRequestIds.remove(Integer.valueOf(res.getEventId()))) {
                if (res.getEventId() == requestId) {
                    updateStockHoldList(res);
                }
            } else if (705 == res.getFunctionId()) {
                FundBalanceResponse fundBalanceResponse = new FundBalanceResponse(res.getMessageBody());
                updateAccountItems(fundBalanceResponse);
                IncomeBalanceRequest tmp = new IncomeBalanceRequest();
                tmp.putParam("request_num", "1000");
                TradeRequestSender.sendRequest(tmp, dataListener);
            } else if (403 == res.getFunctionId()) {
                IncomeBalanceRequest incomeBalanceRequest = new IncomeBalanceRequest(res.getMessageBody());
                updateStockHoldTotals(incomeBalanceRequest);
                // Next link: the query sent here returns with id 405.
                TradeRequestSender.sendRequest(new AssetBalanceRequest(), dataListener);
            } else if (405 == res.getFunctionId()) {
                AssetBalanceRequest enableBalanceQuery = new AssetBalanceRequest(res.getMessageBody());
                updateIpoFund(enableBalanceQuery);
                // Next link: the query sent here returns with id 28324.
                TradeRequestSender.sendRequest(new FetchBalanceRequest(), dataListener);
            } else if (28324 == res.getFunctionId()) {
                FetchBalanceRequest fetchBalanceRequest = new FetchBalanceRequest(res.getMessageBody());
                updateWithdrawable(fetchBalanceRequest);
                // Last link of the chain, so the pull-to-refresh spinner stops only once every
                // account query has succeeded.
                stopRefreshing();
            }
        }
    }

    protected ResponseHandler dataListener = new ResponseHandler() {

        @Override
        public void handleResult(Message msg) {

            ResponseMessage res = (ResponseMessage) msg.obj;
            if (res != null) {
                // A nonzero return code shows the server's error text and stops the refresh; the
                // chain breaks at that step, so later rows keep their previous values or "--".
                if (res.getReturnCode() != 0) {
                    StringUtils2.showMessage(context, res.getErrorInfo());
                    stopRefreshing();
                    return;
                }
                handleResponse(res);
            }
        }

        @Override
        public void dispatchResponse(ResponseMessage msg) {
            super.dispatchResponse(msg);
            // Runs for every dispatched response, success or error, so the animation listener may
            // be closed before the chain finishes.
            if (null != notifyAnimListener) {
                notifyAnimListener.onClose();
            }
        }

        @Override
        public void onComplete() {
        }
    };

    private void stopRefreshing() {
        // 停止刷新
        scrollView.stopRefresh();
        if (notifyAnimListener != null) {
            notifyAnimListener.onClose();
        }
    }

    private String getTime() {
        // Month-day hour:minute text shown as the last refresh time, formatted with the China
        // locale.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }

    private void requestAssetData() {
        TradeRequestSender.sendRequest(new FundBalanceResponse(), dataListener);
    }

    /**
     * Without a current session nothing is sent and requestId keeps its old value; otherwise the
     * new id becomes the only one whose reply updates the list.
     */
    protected void requestHoldData() {
        ClientSession session = WinnerApplication.getInstance().getTradeConfigManager()
                .getCurrentSession();
        if (session != null) {
            requestId = TradeRequestSender.requestStockHold(
                    dataListener, null, session.getFundAccount());
            holdRequestIds.add(requestId);
        }
    }

    @Override
    public void onRefresh() {
        // The listener is told before the requests go out; stopRefreshing or an error later closes
        // it.
        if (notifyAnimListener != null) {
            notifyAnimListener.onRefresh();
        }
        loadData();
    }


    public void loadData() {
        requestAssetData();
        requestHoldData();
    }

    @Override
    public void onLoadMore() {

    }

    public AssetActionListener getNotifyAnimListener() {
        return notifyAnimListener;
    }

    public void setNotifyAnimListener(AssetActionListener notifyAnimListener) {
        this.notifyAnimListener = notifyAnimListener;
    }
}
