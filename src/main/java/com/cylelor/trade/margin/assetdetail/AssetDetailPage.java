/*
 * Shows a margin account's asset summary and its position list inside a pull-to-refresh scroll
 * view, and sends the trade requests that fill them. Setup, activation and every pull-refresh send
 * two separate requests: an asset query whose 705 reply fills the summary and triggers an
 * income-balance query, and a position query whose reply fills the holdings adapter. All replies
 * arrive through requestCallback and are routed by function id and serial number in
 * handleQueryResponse. The hold totals add the value the 705 reply stores in marketValue, and the
 * income query is sent only from the 705 branch, so that value is always set first.
 */
package com.cylelor.trade.margin.assetdetail;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assets.AssetActionListener;
import com.cylelor.trade.margin.assets.FzAssetDetailsView;
import com.cylelor.trade.margin.assets.fzassets.FzAssetDetailsTabView;
import com.cylelor.trade.margin.withdrawlist.FzTradeTHSStockHoldView;
import com.cylelor.trade.margin.withdrawlist.StockHoldAdapter;
import com.cylelor.trade.margin.fzweiget.expand.ExpandableLayoutListView;
import com.cylelor.trade.margin.fzweiget.expand.TimelineData;
import com.cylelor.trade.margin.fzweiget.scrollview.XScrollView;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.common.trade.FundBalanceResponse;
import com.wellebex.armo.sdk.common.trade.IncomeBalanceRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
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

public class AssetDetailPage extends BaseTabPage implements FzAssetDetailsTabView.OnSelectTabListener, XScrollView.ScrollViewListener {

    private View contentView;
    private FzAssetDetailsTabView tabView;
    private FzTradeTHSStockHoldView stockHoldView;
    private ExpandableLayoutListView expandListView;
    private FzAssetDetailsView assetDetailsView;
    private AssetActionListener notifyAnimListener;
    private ListView stockHoldList;
    private StockHoldAdapter holdAdapter;

    /**
     * Parsed from the short-sell profit field of the latest 705 reply, not from its market-value
     * field; updateHoldTotals adds the income sum to it.
     */
    private double marketValue;//市值

    /**
     * Serial of the most recent position query; only the reply carrying this serial is bound to
     * the list.
     */
    private int requestSerial;
    /**
     * Serials of position queries still waiting for a reply. A 403 reply whose serial is here is a
     * position reply and is removed; a 403 reply whose serial is absent is the income detail.
     * Example: two quick refreshes send serials 7 and 8; reply 7 is removed but not shown, reply 8
     * is removed and bound.
     */
    private final List<Integer> holdSerials = new ArrayList<>();
    private final int queryFunctionId = 403;

    private XScrollView scrollView;
    private Context context;
    private List<TimelineData> rowItems = new ArrayList<>();
    private List<TimelineData> tempRows = new ArrayList<>();

    public AssetDetailPage(Context context, TabPageController controller) {
        super(context, controller);
        this.context = context;
    }

    /**
     * Handles every reply of this page. A null message is ignored. A non-zero return code shows
     * the error text and stops the pull-refresh, so the request chain stops at that step.
     */
    protected ResponseHandler requestCallback = new ResponseHandler() {

        @Override
        public void onComplete() {

        }

        @Override
        public void handleResult(Message arg0) {
            ResponseMessage msg = (ResponseMessage) arg0.obj;
            if (msg != null) {
                if (msg.getReturnCode() != 0) {
                    StringUtils2.showMessage(context,
                            msg.getErrorInfo());
                    scrollView.stopRefresh();
                } else {
                    handleQueryResponse(msg);
                }
            }
        }

        @Override
        public void dispatchResponse(ResponseMessage responsemessage) {
            super.dispatchResponse(responsemessage);
            // Runs for each dispatched reply, successful or not, so the listener's animation
            // closes as soon as any answer arrives.
            if (notifyAnimListener != null) {
                notifyAnimListener.onClose();
            }
        }

    };

    /**
     * Routes a successful reply. A position reply ends at the list; the 705 reply sends the income
     * query; the income 403 reply sends an AssetBalanceRequest and ends the refresh.
     */
    protected void handleQueryResponse(ResponseMessage msg) {
        if (msg != null) {

            // 403 is both the holding query and the asset detail query; the serial tells them apart
            if (msg.getFunctionId() == queryFunctionId && holdSerials.remove(Integer.valueOf(msg.getSerialNo()))) {

                if (msg.getSerialNo() == requestSerial) {
                    bindHoldList(msg);
                }

            } else if (705 == msg.getFunctionId()) {

                //资产信息
                FundBalanceResponse fundBalanceRequest = new FundBalanceResponse(msg.getBody());
                updateAssetSummary(fundBalanceRequest);
                IncomeBalanceRequest balanceProfitRequest = new IncomeBalanceRequest();
                // Asks for up to 1000 rows in one reply, since updateHoldTotals sums only the rows
                // that come back.
                balanceProfitRequest.setParam("request_num", "1000");
                TradeRequestSender.sendBizRequest(balanceProfitRequest, requestCallback);

            } else if (403 == msg.getFunctionId()) {

                //资产明细
                IncomeBalanceRequest profitRequeset = new IncomeBalanceRequest(msg.getBody());
                updateHoldTotals(profitRequeset);
                TradeRequestSender.sendBizRequest(new AssetBalanceRequest(), requestCallback);
                // scrollView.stopRefresh is reached here, or in handleResult when a step fails.
                stopRefreshAnim();
            }
        }
    }

    /**
     * Sums the income balance of every row into tv5 and shows that sum plus marketValue in tv4.
     * Missing or non-numeric values count as zero. Example: marketValue 100.1 and rows 0.1 and 0.2
     * give tv5 0.3 and tv4 100.4, with no binary-rounding tails thanks to addPrecise.
     */
    private void updateHoldTotals(IncomeBalanceRequest packet) {
        double tempNum = 0.0D;
        for (int i = 0; i < packet.getRowCount(); i++) {
            // The packet reads fields from its current row, so the cursor must move before each
            // getIncomeBalance call.
            packet.setIndex(i);
            tempNum = addPrecise(tempNum, parseAmount(packet.getIncomeBalance()));
        }

        assetDetailsView.setTextTv5WithColor(formatAmount(tempNum));

        double totalNum = addPrecise(marketValue, tempNum);
        assetDetailsView.setTextTv4WithColor(formatAmount(totalNum));
    }


    /**
     * Fills the summary cells from the 705 reply and stores marketValue for the later income
     * total. Total assets are debit plus net asset, e.g. debit 3000 and net asset 7000 show 10000;
     * the other cells show the reply strings as they are.
     */
    private void updateAssetSummary(FundBalanceResponse fundBalanceResponse) {
        rowItems.clear();

        marketValue = parseAmount(fundBalanceResponse.getShortsellProfit());

        //融资负债
        double moneyDebit = parseAmount(fundBalanceResponse.getTotalDebit());

        //净资产
        double netMoney = parseAmount(fundBalanceResponse.getDataSet().getString("net_asset"));

        //总资产
        double totalMoney = addPrecise(moneyDebit, netMoney);
        assetDetailsView.setTextTv1(formatAmount(totalMoney));

        //市值
        assetDetailsView.setTextTv2(fundBalanceResponse.getMarketValue());

        //可用金额
        assetDetailsView.setTextTv3(fundBalanceResponse.getFundAsset());

        assetDetailsView.setTextTv6WithColor(fundBalanceResponse.getShortsellProfit());
    }


    /**
     * Clears the adapter's selected row (-1) before replacing its data, so an old selection index
     * cannot point into the new result.
     */
    private void bindHoldList(ResponseMessage msg) {
        holdAdapter.toggleSelected(-1);
        QueryResponse holdQueryResponse = new QueryResponse(msg.getBody());
        holdAdapter.setQueryResult(holdQueryResponse);
        holdAdapter.notifyDataSetChanged();
    }

    /**
     * Adds through BigDecimal values built from each double's shortest decimal string, so 0.1 +
     * 0.2 yields 0.3 instead of 0.30000000000000004; the sum is turned back into a double.
     */
    public double addPrecise(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * Returns 0.0 for null, empty or non-numeric text, because Double.parseDouble throws for each
     * of these and every exception is caught.
     */
    public double parseAmount(String result) {
        double outResult;
        try {
            outResult = Double.parseDouble(result);
        } catch (Exception ex) {
            outResult = 0.0D;
        }
        return outResult;
    }

    /**
     * Default-locale format with grouping off, so 12345.6 prints as 12345.6 rather than 12,345.6;
     * the locale still picks the decimal mark and rounds the fraction digits.
     */
    public String formatAmount(double result) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        return format.format(result);
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // Tab 0 makes the holdings list the scroll view's inner list; any other index gives that
        // role to the expandable list.
        if (tabIndex == 0) {
            scrollView.setListView(stockHoldList);
        } else {
            scrollView.setListView(expandListView);
        }
    }

    @Override
    protected void initView() {
        // The tab layout is inflated into this view, which is why findViewById on this finds the
        // XScrollView; the content layout is inflated without a parent and later handed to the
        // scroll view.
        inflateTabLayout();
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_zcmx_content, null);
        tabView = (FzAssetDetailsTabView) contentView.findViewById(R.id.tab_view);
        tabView.hideTitleAndList();

        scrollView = (XScrollView) findViewById(R.id.xScrollView);
        // Pull-down refresh is on while load-more and auto-load are off, so onLoadMore has nothing
        // to do.
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setIXScrollViewListener(this);
        scrollView.setRefreshTime(getTime());

        tabView.setOnSelectTabListener(this);

        if (contentView != null) {
            assetDetailsView = (FzAssetDetailsView) contentView.findViewById(R.id.trade_hold_money);
            stockHoldView = (FzTradeTHSStockHoldView) contentView.findViewById(R.id.stock_hold);
            // Zeroes the top padding of the first child of the holdings view's first child and
            // keeps its other paddings.
            View holdHeaderView = ((ViewGroup) stockHoldView.getChildAt(0)).getChildAt(0);
            holdHeaderView.setPadding(holdHeaderView.getPaddingLeft(), 0, holdHeaderView.getPaddingRight(), holdHeaderView.getPaddingBottom());
            stockHoldList = (ListView) stockHoldView.findViewById(R.id.stock_hold_list);

            holdAdapter = new StockHoldAdapter(context);
            stockHoldView.setAdapter(holdAdapter);
            holdAdapter.setTrackEnabled(true);

            expandListView = (ExpandableLayoutListView) contentView.findViewById(R.id.listview);

            requestAssetInfo();

            expandListView.setVisibility(View.GONE);
            stockHoldView.setVisibility(View.VISIBLE);

            this.scrollView.setView(contentView);
            scrollView.setListView(stockHoldList);
            sendHoldQuery();
        }
    }


    @Override
    protected void activate() {
        // Re-sends both queries each time the page becomes active, on top of those sent from
        // initView.
        refreshAll();
        Analytics.onEvent("500180");
    }

    @Override
    public void onRefresh() {
        // The listener is told first so its animation starts before the new requests go out.
        if (notifyAnimListener != null) {
            notifyAnimListener.onRefresh();
        }
        requestAssetInfo();
        sendHoldQuery();
    }

    @Override
    public void onLoadMore() {
    }

    protected void inflateTabLayout() {
        inflate(getContext(), R.layout.trade_fz_tabpage,
                this);
    }

    @Override
    protected void deactivate() {
        super.deactivate();
        if (notifyAnimListener != null) {
            notifyAnimListener.onClose();
        }
    }

    public AssetActionListener getNotifyAnimListener() {
        return notifyAnimListener;
    }

    public void refreshAll() {
        requestAssetInfo();
        sendHoldQuery();
    }

    private void requestAssetInfo() {
        FundBalanceResponse fundBalanceResponse = new FundBalanceResponse();
        TradeRequestSender.sendBizRequest(fundBalanceResponse, requestCallback);
    }

    public void setNotifyAnimListener(AssetActionListener listener) {
        this.notifyAnimListener = listener;
    }

    /**
     * Stops the pull-refresh indicator and closes the listener's animation together.
     */
    private void stopRefreshAnim() {
        scrollView.stopRefresh();
        if (notifyAnimListener != null) {
            notifyAnimListener.onClose();
        }
    }

    /**
     * Without a current session no query is sent and requestSerial keeps its old value. Each
     * serial is recorded so handleQueryResponse can tell a position reply from the income reply.
     */
    protected void sendHoldQuery() {
        ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (session != null) {
            requestSerial = TradeRequestSender.sendStockPositionRequest(requestCallback, null, session.isRightType3());
            holdSerials.add(requestSerial);
        }
    }

    /**
     * Label for the last refresh time: two-digit month and day, then 24-hour hour and minute.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }
}
