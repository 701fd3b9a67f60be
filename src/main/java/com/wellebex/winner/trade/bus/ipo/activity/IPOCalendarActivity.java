/*
 * Shows the IPO purchase screen in one of two forms: a three-tab pager of purchase views, or, for
 * two specific activity ids, a single list filled from a new-stock query. initContent builds the
 * views and, in list-only mode, sends the query through onClose. queryHandler receives the reply,
 * stores it in stockDataSet, turns its rows into IpoItem entries in stocks and hands the data set
 * to the list. stockDataSet is shared with the list's item-click dialog, and the purchase-all
 * button is shown only while the first tab is selected.
 */
package com.wellebex.winner.trade.bus.ipo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.DetailDialog;
import com.wellebex.winner.application.hsactivity.trade.items.TradeQueryListView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.ipo.views.IpoItem;
import com.wellebex.winner.trade.bus.ipo.views.IpoIssuedNotListedView;
import com.wellebex.winner.trade.bus.ipo.views.IpoNewStockListView;
import com.wellebex.winner.trade.bus.ipo.views.IpoPurchaseTodayView;
import com.wellebex.winner.trade.bus.ipo.views.RefreshableView2;
import com.wellebex.winner.trade.bus.ipo.views.TradeEnableEntrustView;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.TabIndicatorView;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPagerAdapter;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日新股列表
 */
public class IPOCalendarActivity extends TradeAccountActivity {

    private TabViewPager tabPager;
    private TabPagerAdapter tabAdapter;
    private TradeQueryListView newStockList;
    private TextView purchaseAllText;

    /**
     * Kept as a field because it is the first tab page and is given this activity through
     * setActivity.
     */
    private IpoPurchaseTodayView calendarView;

    private RefreshableView2 enableEntrustView;

    /**
     * Grows by one IpoItem per row of each non-empty query reply; addPlugin only appends to it.
     */
    private List<IpoItem> stocks = new ArrayList<IpoItem>();
    /**
     * Last query reply. It stays null until queryHandler runs, and the item-click dialog reads its
     * rows by position.
     */
    private QueryResponse stockDataSet;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.ipo_calendar_activity);

        enableEntrustView = (TradeEnableEntrustView) findViewById(R.id.trade_enable_entrustview);

        // The entrust view is made visible and refreshed only when a trade session exists;
        // otherwise it keeps the visibility it has in the layout.
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
            enableEntrustView.setViewVisibility(View.VISIBLE);
            enableEntrustView.refresh();
        }

        TabIndicatorView tabIndicator = (TabIndicatorView) findViewById(R.id.tab_view);
        tabPager = (TabViewPager) findViewById(R.id.tab_pager);
        newStockList = (TradeQueryListView) findViewById(R.id.new_stock_list);
        newStockList.init();
        newStockList.setItemClick(new TradeQueryListView.ItemClickListener() {

            @Override
            public void onItemClick(int pos) {
                DetailDialog builder = new DetailDialog(IPOCalendarActivity.this);
                builder.setTitleText("申购详情");
                // pos indexes a row of stockDataSet, which is the same data set handed to the list
                // in queryHandler.
                builder.showDetail(stockDataSet, pos);
                builder.show();

            }
        });

        purchaseAllText = (TextView) findViewById(R.id.purchase_all);

        List<String> indicators = new ArrayList<String>();
        List<BaseTabPage> views = new ArrayList<BaseTabPage>();

        // For these two activity ids the tabs are hidden and onClose sends the query at once, so
        // queryHandler fills the list. The adapter below is still built, with an empty page list.
        if (getActivityId().equals("1-21-4-14-7") || getActivityId().equals("1-21-9-1-19")) {
            //只显示新股列表
            tabIndicator.setVisibility(View.GONE);
            tabPager.setVisibility(View.GONE);
            newStockList.setVisibility(View.VISIBLE);
            onClose();
        } else {
            newStockList.setVisibility(View.GONE);
            indicators.add("申购中");
            indicators.add("未发行");
            indicators.add("未上市");
            tabIndicator.setTabItems(indicators);

            calendarView = new IpoPurchaseTodayView(this);
            IpoIssuedNotListedView issuedNotListedView = new IpoIssuedNotListedView(this);
            IpoNewStockListView stockListView = new IpoNewStockListView(this);

            // Pages are paired with the indicator labels by index, so the order of these adds
            // decides which label each page sits under.
            views.add(calendarView);
            views.add(stockListView);
            views.add(issuedNotListedView);

            calendarView.setActivity(this);
        }

        tabAdapter = new TabPagerAdapter(views);
        tabPager.setAdapter(tabAdapter);
        tabPager.setTabView(tabIndicator);

        // Index 0 is the first page; the purchase-all button is hidden on every other tab.
        tabPager.setOnPageChangeListener(new TabViewPager.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                if (index == 0) {
                    purchaseAllText.setVisibility(View.VISIBLE);
                } else {
                    purchaseAllText.setVisibility(View.GONE);
                }
            }
        });

        purchaseAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current activity id is passed as next_activity_id to the flow opened for id
                // 1-21-4-32-2.
                Intent intent = new Intent();
                intent.putExtra("next_activity_id", getActivityId());
                ActivityNavigator.navigateTradeFlow(IPOCalendarActivity.this, "1-21-4-32-2", intent, true, false);
            }
        });
    }

    Handler queryHandler = new ResponseHandler() {

        @Override
        public void onComplete() {

        }

        @Override
        public void handleResult(Message msg) {
            // The reply body is parsed once here, and the view updates are posted with
            // runOnUiThread so they run on the UI thread.
            ResponseMessage messageResult = (ResponseMessage) msg.obj;
            stockDataSet = new QueryResponse(messageResult.getBody());
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // An empty reply adds no items and leaves the button state alone, but the list
                    // still receives the empty data set.
                    if (stockDataSet.getRowCount() > 0) {
                        addPlugin(stockDataSet);
                        setPurchaseEnabled(true);
                    }
                    if (newStockList != null)
                        newStockList.setDataSet(stockDataSet);
                }
            });
        }
    };

    /**
     * For each row it moves the data set's cursor with setIndex and reads that row's fields into a
     * new IpoItem. A last_price that formatDecimal rejects with an exception is shown as "--".
     * After the loop the cursor is left on the last row.
     */
    public void addPlugin(QueryResponse dataset) {

        for (int i = 0; i < dataset.getRowCount(); i++) {
            dataset.setIndex(i);
            IpoItem stockPlugin = new IpoItem();
            stockPlugin.setProdName(dataset.getString("stock_name"));
            stockPlugin.setProdCode(dataset.getString("stock_code"));
            String price = dataset.getString("last_price");
            String priceStr = "--";
            try {
                priceStr = StringUtils2.formatDecimal(price, 2);
            } catch (Exception e) {

            }
            stockPlugin.setAllotMax(dataset.getString("high_amount"));
            stockPlugin.setIssuePrice(priceStr);
            stockPlugin.setMarket(dataset.getString("exchange_type"));
            stocks.add(stockPlugin);
        }

    }

    /**
     * Sets whether the purchase-all button accepts clicks; either state applies the _ffffff text
     * color and the _b4a46b background.
     */
    public void setPurchaseEnabled(boolean enabled) {
        if (enabled) {
            purchaseAllText.setEnabled(true);
            purchaseAllText.setTextColor(StockColors.getColor(R.color._ffffff));
            purchaseAllText.setBackgroundColor(StockColors.getColor(R.color._b4a46b));
        } else {
            purchaseAllText.setEnabled(false);
            purchaseAllText.setTextColor(StockColors.getColor(R.color._ffffff));
            purchaseAllText.setBackgroundColor(StockColors.getColor(R.color._b4a46b));
        }
    }

    /**
     * Sends the new-stock query (request 107) asynchronously, with queryHandler as the callback
     * and an empty position_str. Function id 112 is used only when a session exists and its
     * account type is 3; every other case, including no session, uses 103.
     */
    public void onClose() {
        int functionId = 103;
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
            int accountType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getAccountType();
            if (accountType != 1
                    && WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getAccountType() == 3) {
                functionId = 112;
            }
        }
        QueryResponse aRequest = new QueryResponse(functionId, 107); // 新股发行
        aRequest.put("position_str", "");
        TradeRequestSender.sendBizRequestAsync(aRequest, queryHandler, true);
    }

}
