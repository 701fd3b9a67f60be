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

/**
 * Tab page listing stock holdings under an asset summary header. Every request it sends reports
 * back to queryCallback.
 */
public class StockHoldView extends BaseTabPage
{
    private StockHoldAssetView headerView;
    private ListView listView;
    private boolean marketOpen = true;
    private HoldStockBinder itemClickListener = new HoldStockBinder()
    {
        @Override
        public void bindItem(StockHoldListAdapter paramAnonymousStockHoldListAdapter, HoldStock paramAnonymousHoldStock, int paramAnonymousInt1, int paramAnonymousInt2)
        {
            StockHoldView.this.onStockAction(paramAnonymousHoldStock, paramAnonymousInt1, paramAnonymousInt2);
        }
    };
    private final Context context;
    private long lastQueryTime;
    protected com.wellebex.winner.util.ResponseHandler queryCallback = new com.wellebex.winner.util.ResponseHandler()
    {
        // Reports only for the two holdings-query function ids. The elapsed time is measured in
        // milliseconds from lastQueryTime and cast to int. A null response reports nothing.
        private void reportHoldStockQuery(ResponseMessage paramAnonymousResponseMessage)
        {
            if ((paramAnonymousResponseMessage != null) && ((paramAnonymousResponseMessage.getFunctionId() == 403) || (7766 == paramAnonymousResponseMessage.getFunctionId())))
            {
                int i = (int)(System.currentTimeMillis() - StockHoldView.this.lastQueryTime);
                Analytics.trackEventWithValue(StockHoldView.this.getContext(), "get_hold_stock", null, i);
                String str = isSuccess(paramAnonymousResponseMessage) ? "get_hold_stock_success" : "get_hold_stock_failed";
                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("result", getErrorMessage(paramAnonymousResponseMessage));
                Analytics.trackEventWithValue(StockHoldView.this.getContext(), str, localHashMap, i);
            }
        }

        @Override
        public void dispatchResponse(ResponseMessage paramAnonymousResponseMessage)
        {
            reportHoldStockQuery(paramAnonymousResponseMessage);
            super.dispatchResponse(paramAnonymousResponseMessage);
        }

        @Override
        public void handleResult(Message paramAnonymousMessage)
        {
            // Assumes the message always carries a ResponseMessage. Each branch below either sends
            // the next request to this same callback or stops the refresh indicator.
            ResponseMessage localResponseMessage = (ResponseMessage)paramAnonymousMessage.obj;
            reportHoldStockQuery(localResponseMessage);
            if ((localResponseMessage.getFunctionId() == 403) || (7766 == localResponseMessage.getFunctionId()))
            {
                StockHoldView.this.adapter.loadStocks(new QueryResponse(localResponseMessage.getPayload()));
                // With no holdings, or outside trading time, no follow-up request is sent and the
                // refresh stops here. In every case the list is redrawn.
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
                StockHoldView.this.adapter.notifyDataSetChanged();
                return;
            }
            if (localResponseMessage.getFunctionId() == 402)
            {
                StockHoldView.this.adapter.refreshFromPacket(new QueryResponse(localResponseMessage.getPayload()));
                StockHoldView.this.stopRefresh();
                return;
            }
            // Updating the asset header does not stop the refresh, because the holdings chain is
            // still running alongside it.
            if (405 == localResponseMessage.getFunctionId())
            {
                StockHoldView.this.headerView.setItemsWithPacket(new AssetBalanceRequest(localResponseMessage.getPayload()));
                return;
            }
            if (217 == localResponseMessage.getFunctionId())
            {
                ExchangeStockRequest localExchangeStockRequest = new ExchangeStockRequest(localResponseMessage.getPayload());
                // An empty code list ends the chain here; otherwise the codes are forwarded as a
                // security list request.
                if ((localExchangeStockRequest.getDataSet() != null) && (localExchangeStockRequest.getCount() > 0))
                {
                    List<SecurityCode> localArrayList = new ArrayList<SecurityCode>();
                    localExchangeStockRequest.rewind();
                    while (localExchangeStockRequest.moveNext())
                        localArrayList.add(new SecurityCode(localExchangeStockRequest.getStockCode(), (short)(int)localExchangeStockRequest.getStockType()));
                    TradeRequestSender.sendSecuListSimple(localArrayList, StockHoldView.this.queryCallback);
                    return;
                }
                StockHoldView.this.stopRefresh();
                return;
            }
            if (1039 == localResponseMessage.getFunctionId())
            {
                MarketDataMessage localMarketDataMessage = new MarketDataMessage(localResponseMessage.getPayload());
                // With market data present, the holdings are updated and a 402 request follows;
                // its reply is what finally stops the refresh.
                if (localMarketDataMessage.getPacket() != null)
                {
                    StockHoldView.this.adapter.updateHoldings(localMarketDataMessage);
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

    public StockHoldView(Context paramContext, TabPageController paramTabPageController)
    {
        super(paramContext, paramTabPageController);
        this.context = paramContext;
    }

    private void initListView()
    {
        this.listView = ((ListView)findViewById(R.id.stock_hold_list));
        this.listView.addHeaderView(this.headerView);
        this.adapter = new StockHoldListAdapter(this.context);
        this.adapter.setSummaryListener(new StockHoldListAdapter.SummaryListener()
        {
            @Override
            public void onMarketValueChanged(String paramAnonymousString)
            {
                StockHoldView.this.headerView.setProfit(paramAnonymousString);
            }

            @Override
            public void onProfitChanged(String paramAnonymousString)
            {
                // Outside trading time the header keeps its own value. Only "--" may still reset
                // it. marketOpen is set by checkTradingTime.
                if ((StockHoldView.this.marketOpen) || ("--".equals(paramAnonymousString)))
                    StockHoldView.this.headerView.setTodayProfit(paramAnonymousString);
            }
        });
        this.adapter.setExpandListener(new StockHoldListAdapter.ExpandListener()
        {
            @Override
            public void onExpand(final int paramAnonymousInt)
            {
                // Posting defers the check until after the expanded row has been laid out. The
                // header count turns the adapter position into a list position.
                StockHoldView.this.listView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (StockHoldView.this.listView.getLastVisiblePosition() <= StockHoldView.this.listView.getHeaderViewsCount() + paramAnonymousInt)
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
            public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
            {
            }
        });
    }

    private void openStockByCode(final String paramString1, int paramInt, final String paramString2)
    {
        // A non-positive type is treated as unknown. The detail page opens only if the lookup
        // returns a 200 response with at least one entry; otherwise nothing happens.
        if (paramInt <= 0)
        {
            // the stock type is unknown, look it up first
            ResultCallback<Integer> localResultCallback = new ResultCallback<Integer>()
            {
                @Override
                public void onResult(Integer paramAnonymousInteger)
                {
                    Stock localStock = new Stock(new SecurityCode(paramString1, paramAnonymousInteger.intValue()));
                    localStock.setName(paramString2);
                    StockHoldView.this.openStockDetail(localStock);
                }
            };
            TradeRequestSender.sendLongStringQuery(new ResponseHandler(localResultCallback), 0L, paramString1);
        }
        else
        {
            Stock localStock = new Stock(new SecurityCode(paramString1, paramInt));
            localStock.setName(paramString2);
            openStockDetail(localStock);
        }
    }

    private void openStockDetail(Stock paramStock)
    {
        Intent localIntent = new Intent(this.context, StockDetailActivity.class);
        localIntent.putExtra("stock_key", paramStock);
        localIntent.putExtra("info_site", "FA");
        localIntent.putExtra("activity_id", "1-6");
        this.context.startActivity(localIntent);
    }

    private void stopRefresh()
    {
        this.refreshView.finishRefreshing();
        if (this.syncButton != null)
            this.syncButton.clearAnimation();
    }

    @Override
    protected void activate()
    {
        super.activate();
        // Assumes setSyncButton has already supplied a button; activate and deactivate both use it
        // without a null check.
        this.syncButton.setVisibility(View.VISIBLE);
        this.syncButton.startAnimation(this.syncAnimation);
        refreshHoldStocks();
    }

    /**
     * Also updates marketOpen as a side effect, which onProfitChanged reads. Uses the device's
     * local clock.
     */
    private boolean checkTradingTime()
    {
        this.marketOpen = true;
        if (StringUtils2.isNonTradingDay())
        {
            this.marketOpen = false;
        }
        else
        {
            // minutes since midnight; open from 9:25 until 20:00
            Calendar localCalendar = Calendar.getInstance();
            // For example, 9:24 gives 9*60+24 = 564, which counts as closed, while 19:59 gives
            // 1199, which counts as open.
            int i = localCalendar.get(Calendar.HOUR_OF_DAY) * 60 + localCalendar.get(Calendar.MINUTE);
            if ((i < 565) || (i >= 1200))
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
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        if (paramIntent != null)
        {
            // Expects both extras whenever an intent is returned. A missing "clickedButton"
            // throws. These targets match buy and sell in onStockAction.
            String str1 = paramIntent.getExtras().getString("clickedButton");
            String str2 = paramIntent.getExtras().getString("stock_code");
            Bundle localBundle = new Bundle();
            localBundle.putString("stock_code", str2);
            if (str1.equals("buy"))
                sendData("1-21-4-1", localBundle);
            else if (str1.equals("sale"))
                sendData("1-21-4-2", localBundle);
        }
    }

    /**
     * paramInt1 is not used. Action 0 buys, 1 sells and 2 falls through to open the stock detail
     * page. Any other value does nothing.
     */
    protected void onStockAction(HoldStock paramHoldStock, int paramInt1, int paramInt2)
    {
        Bundle localBundle = new Bundle();
        localBundle.putString("stock_code", paramHoldStock.getStockCode());
        switch (paramInt2)
        {
        default:
            return;
        case 0:
            Analytics.trackEvent(this.context, "trade_position_main_buy_btn_click_count");
            sendData("1-21-4-1", localBundle);
            return;
        case 1:
            Analytics.trackEvent(this.context, "trade_position_main_sell_btn_click_count");
            sendData("1-21-4-2", localBundle);
            return;
        case 2:
        }
        openStockByCode(paramHoldStock.getStockCode(), paramHoldStock.getStockCodeType(), paramHoldStock.getStockName());
    }

    @Override
    protected void initView()
    {
        // The header must exist before initListView, which adds it to the list before the adapter
        // is set. Older platform versions require that order.
        inflateLayout();
        this.syncAnimation = AnimationUtils.loadAnimation(this.context, R.anim.sync_circle_repeat);
        this.syncAnimation.setInterpolator(new LinearInterpolator());
        this.refreshView = ((RefreshableView)findViewById(R.id.refreshable_view));
        this.refreshView.setBackgroundColor(this.context.getResources().getColor(R.color.bg_f5f8fa));
        this.refreshView.setNoticeTextColor(this.context.getResources().getColor(R.color.bg_2b2e33));
        this.headerView = new StockHoldAssetView(this.context);
        this.headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        this.headerView.setMoneyTypeChangedListener(new TextCallback()
        {
            @Override
            public void onText(String paramAnonymousString)
            {
                StockHoldView.this.adapter.setMoneyFilter(paramAnonymousString);
            }
        });
        initListView();
        Analytics.trackEvent(this.context, "trade_position_main_btn_click_count");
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
        // The asset balance is requested even without a session, so the header can update while
        // the refresh stops at once.
        TradeRequestSender.sendTradeRequest(new AssetBalanceRequest(), this.queryCallback);
        ClientSession localClientSession = WinnerApplication.getInstance().getTradeConfigManager().getClientSession();
        if (localClientSession != null)
        {
            // Set just before the holdings request so that the reported duration covers only that
            // query.
            this.lastQueryTime = System.currentTimeMillis();
            TradeRequestSender.sendStockPositionRequest(this.queryCallback, null, localClientSession.isRightType3());
            return;
        }
        stopRefresh();
    }

    public void setSyncButton(final ImageButton paramImageButton)
    {
        // A null button is ignored and any earlier button stays in use.
        if (paramImageButton != null)
        {
            this.syncButton = paramImageButton;
            this.syncButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View paramAnonymousView)
                {
                    StockHoldView.this.refreshHoldStocks();
                    paramImageButton.startAnimation(StockHoldView.this.syncAnimation);
                }
            });
        }
    }

    class ResponseHandler extends Handler
    {
        private final ResultCallback<Integer> callback;

        public ResponseHandler(ResultCallback<Integer> paramResultCallback)
        {
            this.callback = paramResultCallback;
        }

        @Override
        public void handleMessage(Message paramMessage)
        {
            super.handleMessage(paramMessage);
            // Only a response with function id 200 is acted on. Anything else, or a null payload,
            // is dropped silently.
            if ((paramMessage.obj != null) && ((paramMessage.obj instanceof ResponseMessage)))
            {
                ResponseMessage localResponseMessage = (ResponseMessage)paramMessage.obj;
                switch (localResponseMessage.getFunctionId())
                {
                case 200:
                {
                    StockInfoRequest localStockInfoRequest = new StockInfoRequest(localResponseMessage.getPayload());
                    if (localStockInfoRequest.getCount() > 0)
                        this.callback.onResult(Integer.valueOf((int)localStockInfoRequest.getStockType()));
                    break;
                }
                default:
                    break;
                }
            }
        }
    }
}
