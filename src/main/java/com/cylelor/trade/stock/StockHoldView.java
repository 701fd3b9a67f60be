/*
 * Shows the user's stock holdings as a tab page: a StockHoldAssetView header above a list driven
 * by StockHoldListAdapter, refreshed by pull-to-refresh, the sync button or activation. A refresh
 * sends an asset balance request and, when a client session exists, a position request. Every
 * response comes back to the one queryCallback, which branches on the function id and either sends
 * the next request with the same callback or stops the refresh. Market data is only requested
 * during trading time, which checkTradingTime also records to gate the header's today-profit
 * updates. Buy and sell go to other pages through sendData, and the detail action opens the stock
 * detail screen, first looking up the stock type when it is unknown.
 */
package com.cylelor.trade.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.StatusView;
import com.cylelor.trade.stock.handler.HandlerMessenger;
import com.cylelor.trade.stock.handler.ResultCallback;
import com.cylelor.trade.stock.model.HoldStock;
import com.cylelor.trade.stock.model.HoldStockBinder;
import com.cylelor.trade.stock.model.TextCallback;
import com.cylelor.trade.stock.view.RefreshableView;
import com.cylelor.trade.stock.view.StockHoldAssetView;
import com.cylelor.trade.stock.view.StockHoldListAdapter;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockHoldView extends BaseTabPage
{
    private StockHoldAssetView headerView;
    private ListView listView;
    /**
     * Set by checkTradingTime on each position response and read by the summary listener; it stays
     * true until the first check.
     */
    private boolean marketOpen = true;
    /**
     * Forwards every row action from the adapter to onStockAction.
     */
    private HoldStockBinder itemClickListener = new HoldStockBinder()
    {
        @Override
        public void bindItem(StockHoldListAdapter adapter, HoldStock holdStock, int position, int action)
        {
            StockHoldView.this.onStockAction(holdStock, position, action);
        }
    };
    private final Context context;
    /**
     * Set just before the position request is sent; reportHoldStockQuery measures the elapsed
     * milliseconds from it.
     */
    private long lastQueryTime;
    /**
     * One callback serves every request this view sends, so the branches in handleResult form the
     * refresh chain. Position responses (403 or 7766) fill the adapter and, during trading time,
     * ask for market data. A 217 response turns the returned codes into a securities list request.
     * A 1039 response updates holdings and sends a 402 query. A 402 response refreshes rows and
     * stops the refresh, and 405 fills the header.
     */
    protected com.wellebex.winner.util.ResponseHandler queryCallback = new com.wellebex.winner.util.ResponseHandler()
    {
        // Only responses with function id 403 or 7766 are reported; null or any other id reports
        // nothing. The elapsed time is cast to int, and the text from getErrorMessage is sent with
        // a success or a failed event.
        private void reportHoldStockQuery(ResponseMessage responseMessage)
        {
            if ((responseMessage != null) && ((responseMessage.getFunctionId() == 403) || (7766 == responseMessage.getFunctionId())))
            {
                int elapsedMs = (int)(System.currentTimeMillis() - StockHoldView.this.lastQueryTime);
                Analytics.trackEventWithValue(StockHoldView.this.getContext(), "get_hold_stock", null, elapsedMs);
                String eventName = isSuccess(responseMessage) ? "get_hold_stock_success" : "get_hold_stock_failed";
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("result", getErrorMessage(responseMessage));
                Analytics.trackEventWithValue(StockHoldView.this.getContext(), eventName, eventValues, elapsedMs);
            }
        }

        @Override
        public void dispatchResponse(ResponseMessage responseMessage)
        {
            reportHoldStockQuery(responseMessage);
            super.dispatchResponse(responseMessage);
        }

        @Override
        public void handleResult(Message msg)
        {
            ResponseMessage responseMessage = (ResponseMessage)msg.obj;
            reportHoldStockQuery(responseMessage);
            if ((responseMessage.getFunctionId() == 403) || (7766 == responseMessage.getFunctionId()))
            {
                StockHoldView.this.adapter.loadStocks(new QueryResponse(responseMessage.getPayload()));
                // With no holdings, or outside trading time, no market data is requested, so the
                // refresh stops here. Otherwise it stops later, on the 402 response or on a branch
                // that finds no data.
                if (!StockHoldView.this.adapter.hasStocks())
                {
                    StockHoldView.this.stopRefresh();
                }
                else if (!StockHoldView.this.checkTradingTime())
                {
                    StockHoldView.this.adapter.showSummaryPlaceholder();
                    StockHoldView.this.stopRefresh();
                }
                else
                {
                    HandlerMessenger.sendMessage(StockHoldView.this.adapter.getStockCodes(), StockHoldView.this.queryCallback);
                }
                // Runs on all three paths, so the list shows the newly loaded stocks even when no
                // market data follows.
                StockHoldView.this.adapter.notifyDataSetChanged();
                return;
            }
            if (responseMessage.getFunctionId() == 402)
            {
                StockHoldView.this.adapter.refreshFromPacket(new QueryResponse(responseMessage.getPayload()));
                StockHoldView.this.stopRefresh();
                return;
            }
            if (405 == responseMessage.getFunctionId())
            {
                // The asset balance response only fills the header; it does not stop the refresh.
                StockHoldView.this.headerView.setItemsWithPacket(new AssetBalanceRequest(responseMessage.getPayload()));
                return;
            }
            if (217 == responseMessage.getFunctionId())
            {
                ExchangeStockRequest exchangeStockRequest = new ExchangeStockRequest(responseMessage.getPayload());
                // A missing or empty data set ends the chain and stops the refresh.
                if ((exchangeStockRequest.getDataSet() != null) && (exchangeStockRequest.getCount() > 0))
                {
                    List<SecurityCode> securityCodes = new ArrayList<SecurityCode>();
                    exchangeStockRequest.rewind();
                    while (exchangeStockRequest.moveNext())
                        securityCodes.add(new SecurityCode(exchangeStockRequest.getStockCode(), (short)(int)exchangeStockRequest.getStockType()));
                    TradeRequestSender.sendSecuListSimple(securityCodes, StockHoldView.this.queryCallback);
                    return;
                }
                StockHoldView.this.stopRefresh();
                return;
            }
            if (1039 == responseMessage.getFunctionId())
            {
                MarketDataMessage marketDataMessage = new MarketDataMessage(responseMessage.getPayload());
                // A message with no packet ends the chain instead of sending the 402 query.
                if (marketDataMessage.getPacket() != null)
                {
                    StockHoldView.this.adapter.updateHoldings(marketDataMessage);
                    TradeRequestSender.sendBizRequestAsync(new QueryResponse(103, 402), StockHoldView.this.queryCallback, true);
                    return;
                }
                StockHoldView.this.stopRefresh();
            }
        }

        @Override
        public void onComplete()
        {
            StockHoldView.this.stopRefresh();
        }

        @Override
        protected void onNoData()
        {
            reportHoldStockQuery(null);
            super.onNoData();
        }
    };
    private StockHoldListAdapter adapter;
    private RefreshableView refreshView;
    private Animation syncAnimation;
    private ImageButton syncButton;

    public StockHoldView(Context context, TabPageController tabPageController)
    {
        super(context, tabPageController);
        this.context = context;
    }

    /**
     * Needs headerView to exist already, because it is added as the list header before the adapter
     * is set; initView creates it first.
     */
    private void initListView()
    {
        this.listView = ((ListView)findViewById(R.id.stock_hold_list));
        this.listView.addHeaderView(this.headerView);
        this.adapter = new StockHoldListAdapter(this.context);
        this.adapter.setSummaryListener(new StockHoldListAdapter.SummaryListener()
        {
            @Override
            public void onMarketValueChanged(String value)
            {
                StockHoldView.this.headerView.setProfit(value);
            }

            @Override
            public void onProfitChanged(String value)
            {
                // While the market is closed only the "--" placeholder reaches the header, and
                // live today-profit values are dropped.
                if ((StockHoldView.this.marketOpen) || ("--".equals(value)))
                    StockHoldView.this.headerView.setTodayProfit(value);
            }
        });
        this.adapter.setExpandListener(new StockHoldListAdapter.ExpandListener()
        {
            @Override
            public void onExpand(final int position)
            {
                // Posted so the check runs later from the view's message queue, after the current
                // change has been handled.
                StockHoldView.this.listView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Header views shift list indexes, so the expanded row sits at
                        // getHeaderViewsCount() + position. For example, with one header and
                        // position 4 it is index 5, and a last visible position of 5 or less
                        // scrolls to that last visible index.
                        if (StockHoldView.this.listView.getLastVisiblePosition() <= StockHoldView.this.listView.getHeaderViewsCount() + position)
                            StockHoldView.this.listView.smoothScrollToPosition(StockHoldView.this.listView.getLastVisiblePosition());
                    }
                });
            }
        });
        this.adapter.setItemListener(this.itemClickListener);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
    }

    /**
     * Both branches build a Stock from the code and a type, add the given name and pass it to
     * openStockDetail; only the way the type is obtained differs.
     */
    private void openStockByCode(final String stockCode, int codeType, final String stockName)
    {
        if (codeType <= 0)
        {
            // the stock type is unknown, look it up first
            ResultCallback<Integer> typeCallback = new ResultCallback<Integer>()
            {
                @Override
                public void onResult(Integer stockType)
                {
                    Stock stock = new Stock(new SecurityCode(stockCode, stockType.intValue()));
                    stock.setName(stockName);
                    StockHoldView.this.openStockDetail(stock);
                }
            };
            // The reply is handled by ResponseHandler, which calls typeCallback only for a 200
            // response with at least one record, so a lookup that yields nothing opens no page.
            TradeRequestSender.sendLongStringQuery(new ResponseHandler(typeCallback), 0L, stockCode);
        }
        else
        {
            Stock stock = new Stock(new SecurityCode(stockCode, codeType));
            stock.setName(stockName);
            openStockDetail(stock);
        }
    }

    private void openStockDetail(Stock stock)
    {
        Intent intent = new Intent(this.context, StockDetailActivity.class);
        intent.putExtra("stock_key", stock);
        intent.putExtra("info_site", "FA");
        intent.putExtra("activity_id", "1-6");
        this.context.startActivity(intent);
    }

    /**
     * The sync button may still be null here, because it is only set through setSyncButton;
     * refreshView must already exist from initView.
     */
    private void stopRefresh()
    {
        this.refreshView.finishRefreshing();
        if (this.syncButton != null)
            this.syncButton.clearAnimation();
    }

    @Override
    protected void activate()
    {
        // Expects setSyncButton to have supplied a button, because syncButton is used here without
        // a null check. The animation runs until stopRefresh or deactivate clears it.
        super.activate();
        this.syncButton.setVisibility(View.VISIBLE);
        this.syncButton.startAnimation(this.syncAnimation);
        refreshHoldStocks();
    }

    private boolean checkTradingTime()
    {
        // Starts as open and closes on non-trading days or outside the daily window. For example,
        // 9:24 is 564 minutes and closed, 9:25 is 565 and open, and 20:00 is 1200 and closed.
        this.marketOpen = true;
        if (StringUtils2.isNonTradingDay())
        {
            this.marketOpen = false;
        }
        else
        {
            // minutes since midnight; open from 9:25 until 20:00
            Calendar calendar = Calendar.getInstance();
            int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            if ((minutes < 565) || (minutes >= 1200))
                this.marketOpen = false;
        }
        return this.marketOpen;
    }

    @Override
    protected void deactivate()
    {
        super.deactivate();
        this.syncButton.clearAnimation();
        this.syncButton.setVisibility(View.GONE);
    }

    protected void inflateLayout()
    {
        inflate(getContext(), R.layout.trade_stock_hold_tabpage, this);
    }

    @Override
    public void onActivated()
    {
        this.refreshView.startRefreshing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Expects extras holding clickedButton and stock_code. "buy" and "sale" go to the same two
        // targets as actions 0 and 1 in onStockAction, and any other button does nothing.
        if (data != null)
        {
            String clickedButton = data.getExtras().getString("clickedButton");
            String stockCode = data.getExtras().getString("stock_code");
            Bundle bundle = new Bundle();
            bundle.putString("stock_code", stockCode);
            if (clickedButton.equals("buy"))
                sendData("1-21-4-1", bundle);
            else if (clickedButton.equals("sale"))
                sendData("1-21-4-2", bundle);
        }
    }

    /**
     * The position is not used. Action 0 buys, 1 sells and 2 falls through to open the stock detail
     * page. Any other value does nothing.
     */
    protected void onStockAction(HoldStock holdStock, int position, int action)
    {
        Bundle bundle = new Bundle();
        bundle.putString("stock_code", holdStock.getStockCode());
        switch (action)
        {
        default:
            return;
        case 0:
            Analytics.trackEvent(this.context, "trade_position_main_buy_btn_click_count");
            sendData("1-21-4-1", bundle);
            return;
        case 1:
            Analytics.trackEvent(this.context, "trade_position_main_sell_btn_click_count");
            sendData("1-21-4-2", bundle);
            return;
        case 2:
        }
        openStockByCode(holdStock.getStockCode(), holdStock.getStockCodeType(), holdStock.getStockName());
    }

    @Override
    protected void initView()
    {
        // The layout must be inflated before any findViewById call, and the header must exist
        // before initListView adds it to the list.
        inflateLayout();
        this.syncAnimation = AnimationUtils.loadAnimation(this.context, R.anim.sync_circle_repeat);
        this.syncAnimation.setInterpolator(new LinearInterpolator());
        this.refreshView = ((RefreshableView)findViewById(R.id.refreshable_view));
        this.refreshView.setBackgroundColor(this.context.getResources().getColor(R.color.bg_f5f8fa));
        this.refreshView.setNoticeTextColor(this.context.getResources().getColor(R.color.bg_2b2e33));
        this.headerView = new StockHoldAssetView(this.context);
        this.headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Picking a money type in the header filters the adapter's rows.
        this.headerView.setMoneyTypeChangedListener(new TextCallback()
        {
            @Override
            public void onText(String moneyType)
            {
                StockHoldView.this.adapter.setMoneyFilter(moneyType);
            }
        });
        initListView();
        Analytics.trackEvent(this.context, "trade_position_main_btn_click_count");
        // Pull-to-refresh runs the same request sequence as the sync button and activation.
        this.refreshView.setOnRefreshListener(new RefreshableView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                StockHoldView.this.refreshHoldStocks();
            }
        });
        setOnStateListener((StatusView)findViewById(R.id.trade_macs_status));
    }

    public void refreshHoldStocks()
    {
        // Sent on every refresh, even without a client session; its 405 response fills the header.
        TradeRequestSender.sendTradeRequest(new AssetBalanceRequest(), this.queryCallback);
        ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getClientSession();
        if (clientSession != null)
        {
            this.lastQueryTime = System.currentTimeMillis();
            TradeRequestSender.sendStockPositionRequest(this.queryCallback, null, clientSession.isRightType3());
            return;
        }
        // Without a session no position request goes out, so the refresh is stopped at once.
        stopRefresh();
    }

    /**
     * A null button is ignored and leaves any earlier button in place. A click refreshes and
     * restarts the shared sync animation.
     */
    public void setSyncButton(final ImageButton button)
    {
        if (button != null)
        {
            this.syncButton = button;
            this.syncButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    StockHoldView.this.refreshHoldStocks();
                    button.startAnimation(StockHoldView.this.syncAnimation);
                }
            });
        }
    }

    /**
     * Handles the reply to the stock type lookup sent from openStockByCode and passes the found
     * type to its callback.
     */
    class ResponseHandler extends Handler
    {
        private final ResultCallback<Integer> callback;

        public ResponseHandler(ResultCallback<Integer> callback)
        {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The callback is never called for messages whose object is not a ResponseMessage or
            // whose function id is not 200.
            if ((msg.obj != null) && ((msg.obj instanceof ResponseMessage)))
            {
                ResponseMessage responseMessage = (ResponseMessage)msg.obj;
                switch (responseMessage.getFunctionId())
                {
                case 200:
                {
                    StockInfoRequest stockInfoRequest = new StockInfoRequest(responseMessage.getPayload());
                    // A reply with no records leaves the callback uncalled; otherwise the record's
                    // stock type is narrowed to int and passed on.
                    if (stockInfoRequest.getCount() > 0)
                        this.callback.onResult(Integer.valueOf((int)stockInfoRequest.getStockType()));
                    break;
                }
                default:
                    break;
                }
            }
        }
    }
}
