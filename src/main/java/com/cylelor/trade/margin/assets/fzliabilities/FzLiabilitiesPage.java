/*
 * A tab page that shows a liabilities summary above three swappable detail lists inside a
 * pull-to-refresh XScrollView. initView inflates both layouts, configures the three
 * FzAssetStockWidget instances (columns, detail fields, adapters), fires their list requests and a
 * fund-balance query, and registers itself with the tab bar and the scroll view. Only a response
 * with function id 705 reaches updateSummary, which also ends the pull refresh. activate, a pull
 * refresh and refreshData all resend the same query and list requests. notifyAnimListener, when
 * set, is told about refresh start and close.
 */
package com.cylelor.trade.margin.assets.fzliabilities;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assets.ContractListAdapter;
import com.cylelor.trade.margin.assets.DebtAssetAdapter;
import com.cylelor.trade.margin.assets.AssetActionListener;
import com.cylelor.trade.margin.assets.FzAssetDetailsView;
import com.cylelor.trade.margin.assets.FzAssetStockWidget;
import com.cylelor.trade.margin.fzweiget.scrollview.XScrollView;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade.FundBalanceResponse;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FzLiabilitiesPage extends BaseTabPage implements FzLiabilitiesDetailsTabView.OnSelectTabListener,XScrollView.ScrollViewListener{

    /**
     * Filled by updateSummary; its six titles are set once in initView.
     */
    private FzAssetDetailsView detailsView;
    private XScrollView scrollView;
    private View contentView;
    private FzLiabilitiesDetailsTabView tabView;
    private Context context;
    private FzAssetStockWidget holdStockWidget;
    private FzAssetStockWidget rzStockWidget;
    private FzAssetStockWidget rqStockWidget;
    /**
     * Each of these three holds the list view with id my_stock_list inside a widget: holdListView
     * is taken from rzStockWidget, rzListView from rqStockWidget, and rqListView from
     * holdStockWidget. onTabSelected hands them to the scroll view to match the widget it shows.
     */
    private ListView holdListView;
    private ListView rzListView;
    private ListView rqListView;

    /**
     * Optional and externally supplied; onRefresh calls its onRefresh, and onClose is called after
     * each dispatched response, after the 705 query finishes, and on deactivate.
     */
    private AssetActionListener notifyAnimListener;
    public FzLiabilitiesPage(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
        this.context = context;
    }
    /**
     * Receives the reply to sendQueryRequest; responses whose function id is not 705 are ignored
     * by handleResult.
     */
    protected ResponseHandler dataListener = new ResponseHandler() {

        @Override
        public void onComplete() {

        }

        @Override
        public void handleResult(Message msg) {
            // msg.obj is cast without a check, so any message routed here must carry a
            // ResponseMessage.
            ResponseMessage response = (ResponseMessage) msg.obj;
            if (705 == response.getFunctionId()) {
                FundBalanceResponse response1 = new FundBalanceResponse(response.getData());
                // The pull-refresh indicator is stopped before the summary is filled, so a failure
                // inside updateSummary still leaves the scroll view idle.
                onQueryFinished();
                updateSummary(response1);
            }
        }

        @Override
        public void dispatchResponse(ResponseMessage msg) {
            // The base dispatch runs first; onClose is then called for every dispatched response,
            // not only 705 replies.
            super.dispatchResponse(msg);
            if (notifyAnimListener != null)
                notifyAnimListener.onClose();
        }

    };
    /**
     * Copies response fields into the six summary rows in title order. Row five is the sum of the
     * two compact-fare fields through addAmounts; row six is read by raw key.
     */
    private void updateSummary(FundBalanceResponse fundBalanceResponse) {
        detailsView.setTextTv1(fundBalanceResponse.getTotalDebit());
        detailsView.setTextTv2(fundBalanceResponse.getFinanceDebit());
        detailsView.setTextTv3(fundBalanceResponse.getShortsellDebit());
        detailsView.setTextTv4(fundBalanceResponse.getInterestDebit());
        detailsView.setTextTv5(addAmounts(fundBalanceResponse.getFinCompactFare(), fundBalanceResponse.getSloCompactFare()) + "");
        detailsView.setTextTv6(fundBalanceResponse.getValue("other_compact_balance"));
    }

    /**
     * Formats the current time as month-day and 24-hour hour:minute for the scroll view's
     * last-refresh label.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat(
                "MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }
    /**
     * Calls toggleSelection(-1) on both debt adapters before requesting new rows, then sends the
     * same three list requests initView sends.
     */
    private void requestStockData() {
        if(rzStockWidget.getAdapter() instanceof DebtAssetAdapter){
            ((DebtAssetAdapter) rzStockWidget.getAdapter()).toggleSelection(-1);
        }
        if(rqStockWidget.getAdapter() instanceof DebtAssetAdapter){
            ((DebtAssetAdapter) rqStockWidget.getAdapter()).toggleSelection(-1);
        }
        holdStockWidget.sendRequest(28501, false);
        rzStockWidget.sendRequest(720, false);
        rqStockWidget.sendRequest(706, false);
    }
    /**
     * An empty FundBalanceResponse serves as the request; the reply comes back through
     * dataListener.
     */
    private void sendQueryRequest() {
        FundBalanceResponse req = new FundBalanceResponse();
        TradeRequestSender.sendBizRequestD(req, dataListener);
    }

    private void onQueryFinished() {
        scrollView.stopRefresh();
        if (notifyAnimListener != null)
            notifyAnimListener.onClose();
    }
    /**
     * Returns "0" when either input is empty, otherwise the exact BigDecimal sum as a string:
     * "1.50" and "2.25" give "3.75". Non-numeric text makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public String addAmounts(String amount1, String amount2) {

        if (StringUtils2.isEmpty(amount1) || StringUtils2.isEmpty(amount2))
            return "0";
        BigDecimal a1 = new BigDecimal(amount1);
        BigDecimal ab = a1.add(new BigDecimal(amount2));
        return ab.toString();
    }
    protected void initContentView() {
        inflate(getContext(), R.layout.trade_fz_tabpage, this);
    }
    @Override
    public void onTabSelected(int index) {
        //0:融资负债，1:融券负债，2:未平仓合约
        switch (index){
            case 0:
                scrollView.setListView(holdListView);
                rzStockWidget.setVisibility(View.VISIBLE);
                rqStockWidget.setVisibility(View.GONE);
                holdStockWidget.setVisibility(View.GONE);
                rzStockWidget.getListView().setAdapter(rzStockWidget.getAdapter());
                if(rzStockWidget.getAdapter() instanceof DebtAssetAdapter){
                    ((DebtAssetAdapter) rzStockWidget.getAdapter()).toggleSelection(-1);
                }
                break;
            case 1:
                scrollView.setListView(rzListView);
                rzStockWidget.setVisibility(View.GONE);
                rqStockWidget.setVisibility(View.VISIBLE);
                holdStockWidget.setVisibility(View.GONE);
                rqStockWidget.getListView().setAdapter(rqStockWidget.getAdapter());
                if(rqStockWidget.getAdapter() instanceof DebtAssetAdapter){
                    ((DebtAssetAdapter) rqStockWidget.getAdapter()).toggleSelection(-1);
                }
                break;
            case 2:
                scrollView.setListView(rqListView);
                rzStockWidget.setVisibility(View.GONE);
                rqStockWidget.setVisibility(View.GONE);
                holdStockWidget.setVisibility(View.VISIBLE);
                holdStockWidget.getListView().setAdapter(holdStockWidget.getAdapter());
                break;
        }
    }

    @Override
    protected void initView() {
        initContentView();
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_fzmx_content, null);
        detailsView = (FzAssetDetailsView) contentView.findViewById(R.id.trade_hold_money);
        tabView = (FzLiabilitiesDetailsTabView) contentView.findViewById(R.id.tab_view);
        scrollView = (XScrollView) findViewById(R.id.xScrollView);
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setIXScrollViewListener(this);
        // The refresh label gets the time at which the view is built.
        scrollView.setRefreshTime(getTime());
        detailsView.setTitle1("总负债");
        detailsView.setTitle2("融资负债");
        detailsView.setTitle3("融券负债");
        detailsView.setTitle4("利息负债");
        detailsView.setTitle5("费用负债");
        detailsView.setTitle6("其他负债");

        // The three widgets are looked up under tabView, so the tab_view layout must contain their
        // ids.
        if(contentView != null){
            holdStockWidget = (FzAssetStockWidget) tabView.findViewById(R.id.fzstock_hold_list);
            rzStockWidget = (FzAssetStockWidget) tabView.findViewById(R.id.fzstock_rz_list);
            rqStockWidget = (FzAssetStockWidget) tabView.findViewById(R.id.fzstock_rq_list);

            // Each widget's header gets four titles and four weights but five keys; the first two
            // keys are the same name and code pair passed to setDetailFields.
            float[] weights = new float[]{1f,0.8f,1.2f,1.3f};
            holdStockWidget.buildHeaderRow("未平仓合约明细",
                    new String[]{"名称","合约类型","开仓日期","归还截止日期"},
                    new String[]{"stock_name","stock_code","compact_type","open_date","ret_end_date"},
                    weights);
            holdStockWidget.setDateIndexs(new String[]{"open_date","ret_end_date"});
            // Label and key arrays here are equal in length (22), listed in matching order; adding
            // a detail means extending both at the same spot.
            holdStockWidget.setDetailFields("stock_name", "stock_code", new String[]{"开仓日期", "归还截止日期", "合约类型", "合约来源",  "未还金额", "未还数量",
                    "未还合约费用", "未还合约利息", "已还利息", "已还数量", "已还金额",  "合约总利息", "保证金比例",
                    "委托编号","委托价格", "委托数量", "合约开仓数量", "合约开仓金额",  "保证金",
                    "合约年利率", "了结日期", "币种"},
                    new String[]{"open_date","ret_end_date","compact_type","compact_source","real_compact_balance",
                            "real_compact_amount","real_compact_fare","real_compact_interest","repaid_interest",
                            "repaid_amount","repaid_balance","compact_interest","crdt_ratio",
                            "entrust_no","entrust_price","entrust_amount","business_amount",
                            "business_balance","used_bail_balance","year_rate",
                            "date_clear","money_type"});
            holdStockWidget.setRowOffset(0);
            holdStockWidget.setCompactType("compact_type");
            holdStockWidget.setCompactSource("compact_source");
            holdStockWidget.setMoneyType("money_type");
            ContractListAdapter adapter = new ContractListAdapter(getContext(),weights);
            holdStockWidget.setAdapter(adapter);

            float[] weights1 = new float[]{1f,0.8f,1f,1f};
            // setType(1) here and the 1 passed to DebtAssetAdapter below set this widget apart
            // from rqStockWidget, which uses 2 for both.
            rzStockWidget.setType(1);
            rzStockWidget.buildHeaderRow("融资负债详情",
                    new String[]{"名称","负债金额","开仓日期","归还截止日"},
                    new String[]{"stock_name","stock_code","debit_balance","init_date","back_date"},
                    weights1);
            rzStockWidget.setDateIndexs(new String[]{"init_date","back_date"});
            // Both detail arrays hold 24 entries; keep their lengths and order in step.
            rzStockWidget.setDetailFields("stock_name", "stock_code", new String[]{"开仓日期", "未还金额", "未还数量", "未还合约费用", "未还合约利息",
                    "负债金额", "归还截止日期", "已还利息", "已还数量", "已还金额", "合约总利息", "保证金比例",
                    "合约编号", "委托价格", "委托数量", "合约开仓数量", "合约开仓金额",
                    "合约开仓费用", "合约类型", "合约状态", "保证金",
                    "合约年利率", "了结日期", "币种"},
                    new String[]{"init_date","real_compact_balance","real_compact_amount","real_compact_fare","real_compact_interest",
                            "debit_balance","back_date","debit_return_interest","debit_return_amount",
                            "debit_return_balance","debit_interest","crdt_ratio",
                            "serial_no","entrust_price","entrust_amount","business_amount",
                            "business_balance","business_fare","compact_type","compact_status",
                            "used_bail_balance","debit_rate","date_clear","money_type"});
            rzStockWidget.setRowOffset(0);
            rzStockWidget.setCompactType("compact_type");
            rzStockWidget.setCompactStatus("compact_status");
            rzStockWidget.setMoneyType("money_type");
            DebtAssetAdapter adapter1 = new DebtAssetAdapter(getContext(),1,weights1);
            rzStockWidget.setAdapter(adapter1);

            float[] weights2 = new float[]{1f,0.8f,1f,1f};
            rqStockWidget.setType(2);
            rqStockWidget.buildHeaderRow("融券负债详情",
                    new String[]{"名称","未还数量","未还利息","归还截止日"},
                    new String[]{"stock_name","stock_code","real_compact_amount","real_compact_interest","back_date"},
                    weights2);
            // The date keys match rzStockWidget's, although this header shows only back_date among
            // its columns.
            rqStockWidget.setDateIndexs(new String[]{"init_date","back_date"});
            // Both detail arrays hold 23 entries; keep their lengths and order in step.
            rqStockWidget.setDetailFields("stock_name", "stock_code", new String[]{"开仓日期", "未还金额", "未还数量", "未还合约费用", "未还合约利息",
                    "归还截止日期", "已还利息", "已还数量", "已还金额", "合约总利息", "保证金比例",
                    "合约编号", "委托价格", "委托数量", "合约开仓数量", "合约开仓金额",
                    "合约开仓费用", "合约类型", "合约状态", "保证金",
                    "合约年利率", "了结日期", "币种"},
                    new String[]{"init_date","real_compact_balance","real_compact_amount","real_compact_fare","real_compact_interest",
                            "back_date","real_drop_interest","real_drop_amount","real_drop_balance",
                            "debit_interest","crdt_ratio","serial_no",
                            "entrust_price","entrust_amount","business_amount",
                            "business_balance","shortsell_interest","compact_type","compact_status",
                            "used_bail_balance","debit_rate","date_clear","money_type"});
            rqStockWidget.setRowOffset(0);
            rqStockWidget.setCompactType("compact_type");
            rqStockWidget.setCompactStatus("compact_status");
            rqStockWidget.setMoneyType("money_type");
            DebtAssetAdapter adapter2 = new DebtAssetAdapter(getContext(),2,weights2);
            rqStockWidget.setAdapter(adapter2);

            // These lookups must follow the widget setup above and precede setListView below,
            // which uses holdListView.
            holdListView = (ListView) rzStockWidget.findViewById(R.id.my_stock_list);
            rzListView = (ListView) rqStockWidget.findViewById(R.id.my_stock_list);
            rqListView = (ListView) holdStockWidget.findViewById(R.id.my_stock_list);
        }
        // Requests go out only after every widget has its adapter, which they may need when
        // replies arrive.
        tabView.setOnSelectTabListener(this);
        holdStockWidget.sendRequest(28501,false);
        rzStockWidget.sendRequest(720,false);
        rqStockWidget.sendRequest(706,false);
        scrollView.setView(contentView);
        // Starts on the list inside rzStockWidget, matching the tab view's initial selection of
        // its first tab.
        scrollView.setListView(holdListView);
        sendQueryRequest();
    }
    @Override
    protected void activate() {
        // Each activation resends the summary query and all three list requests, then logs an
        // analytics event.
        refreshData();
        Analytics.onEvent("500189");
    }

    @Override
    public void onRefresh() {
        // Runs on pull-to-refresh; the spinner is stopped later by onQueryFinished when the 705
        // reply arrives.
        if (notifyAnimListener != null)
            notifyAnimListener.onRefresh();
        sendQueryRequest();
        requestStockData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Same requests as onRefresh but without notifying notifyAnimListener.
     */
    public void refreshData() {
         sendQueryRequest();
         requestStockData();
     }

    @Override
    protected void deactivate() {
        // Closes the listener's animation so nothing stays shown while the page is inactive.
        super.deactivate();
        if (notifyAnimListener != null)
            notifyAnimListener.onClose();
    }
    public AssetActionListener getNotifyAnimListener() {
        return notifyAnimListener;
    }

    public void setNotifyAnimListener(AssetActionListener notifyAnimListener) {
        this.notifyAnimListener = notifyAnimListener;
    }
}
