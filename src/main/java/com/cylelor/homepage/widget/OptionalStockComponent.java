/*
 * Builds a home-page grid of the user's own stocks, three per row, and keeps their names and
 * prices current. startScroll reloads the list from the flow store when the active group changes,
 * then registers for quote pushes only if any stock was loaded. refreshStockViews rebuilds the
 * rows on the UI thread and appends an add or more entry plus blank cells. Query responses fill in
 * name, reference price and latest price, while pushes update single prices. The stocks list is
 * the shared state: readers and writers lock on it, and stockViews and viewByCode are rebuilt from
 * it in the same order, so stockViews index i shows stocks.get(i).
 */
package com.cylelor.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.homepage.view.OptionalStockItemView;
import com.cylelor.homepage.view.OptionalStockOtherView;
import com.cylelor.homepage.view.OptionalStockView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.application.hsactivity.home.components.HomeFunctionButtons;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选股
 * 
 */
public class OptionalStockComponent extends HomeFunctionButtons implements QuoteListener {
    /** 最大显示数量 */
    private final int    maxStockCount      = 21;
    /** 一行放几个自选股 */
    private final int    columnCount        = 3;
    /** 默认股票 */
    protected final String[] defaultCodes   = new String[] { "4352-1A0001", "4608-2A01", "4608-399006" };

    /** 上下文 */
    protected final Context context;

    /** 项目容器 */
    protected LinearLayout container;
    /** 股票列表 */
    protected final List<Stock> stocks             = new ArrayList<Stock>();
    /** 股票项目视图 */
    protected final List<OptionalStockView> stockViews       = new ArrayList<OptionalStockView>();
    /** < stock.getSecurity() - view > */
    protected final Map<SecurityCode, OptionalStockView> viewByCode = new HashMap<SecurityCode, OptionalStockView>();
    /** 当前行 */
    private LinearLayout currentRow         = null;

    /** 当前股票池 */
    private String       currentGroupId     = null;

    /** 股票项目点击事件 */
    protected View.OnClickListener itemClickListener  = new View.OnClickListener() {

                                                          @Override
                                                          public void onClick(View v) {
                                                              // Only stock cells carry a stock; the add and more
                                                              // entries have their own listeners, and a cell with
                                                              // no bound stock does nothing.
                                                              if (v instanceof OptionalStockView) {
                                                                  Stock stock = ((OptionalStockView) v).getStock();
                                                                  if (stock != null) {
                                                                      reportIndexClick(stock.getSecurity());
                                                                      // The list is copied under the lock, so the holder
                                                                      // list handed to the application is a separate list
                                                                      // that later reloads of stocks do not alter.
                                                                      synchronized (stocks) {
                                                                          ArrayList<Stock> listStock = new ArrayList<Stock>(
                                                                                  stocks);
                                                                          WinnerApplication.getInstance()
                                                                                  .setHolderList(listStock);
                                                                          ActivityNavigator.openStockDetail((Context) activity,stock);
                                                                      }
                                                                  }
                                                              }
                                                          }
                                                      };

    /** 在自选股之后追加“添加自选”或“更多自选股”入口 */
    private int addEntryView(int indexLoop, int stockSize) {
        // A count that is a multiple of three means the last row is full, so the entry starts a
        // new row; otherwise it joins the partly filled row left by refreshStockViews.
        if (indexLoop % columnCount == 0) {
            currentRow = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            currentRow.setLayoutParams(lp);
            currentRow.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(currentRow);
        }

        if (currentRow != null) {
            // indexLoop is the number of stock cells, capped at 21, and loadStocks keeps at most
            // 22 stocks, so only 22 stocks reach the more branch: indexLoop 21 is not below 21 and
            // stockSize is not 21, and the more entry opens an eighth row.
            OptionalStockOtherView other = new OptionalStockOtherView(context);

            // 不超过21条时显示添加自选，否则显示更多自选股
            if (maxStockCount == stockSize || indexLoop < maxStockCount) {
                other.setIconImageResource(ResourceManager.getResourceId("home_optional_stock_add"));
                other.setTextTargetValue("添加自选");
                other.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // After counting the tap, the soft keyboard is opened through the hosting
                        // activity; the context must be an HsMainActivity or the cast throws on
                        // tap.
                        Analytics.trackEvent(context, "home_my_stock_add_click_count");
                        ((HsMainActivity) context).showSoftKeyboard();
                    }
                });
            } else {
                other.setIconImageResource(ResourceManager.getResourceId("home_optional_stock_more"));
                other.setTextTargetValue("更多自选股");
                other.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Analytics.trackEvent(context, "home_my_stock_more_click_count");
                        // Opens the page registered as HomePageRegistry.quoteId, passing index 0
                        // in the bundle.
                        Bundle bundle = new Bundle();    
                        bundle.putInt("index", 0);                  
                        PageManager.getInstance().switchPage(HomePageRegistry.quoteId, bundle, false, true);
                    }
                });
            }

            currentRow.addView(other);
        }

        // The entry takes one cell, so the returned count includes it for fillEmptyCells.
        indexLoop++;

        return indexLoop;
    }

    /** 用空白格补齐最后一行 */
    private int fillEmptyCells(int indexLoop, LinearLayout viewContainer) {
        // Pads with blank cells until the count is a multiple of three: 4 stocks plus the entry
        // give 5, so one blank is added and 6 is returned; a count already divisible by three, or
        // a null row, adds nothing.
        int ret = indexLoop;
        if (viewContainer != null) {
            while (ret % columnCount != 0) {
                LinearLayout layout = new LinearLayout(context);
                // Zero width with weight 1 makes the blank's width come from the row's weight
                // distribution rather than from its content.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
                lp.weight = 1;
                layout.setLayoutParams(lp);
                viewContainer.addView(layout);
                ret++;
            }
        }

        return ret;
    }

    /** 统计指数及个股的点击 */
    private void reportIndexClick(SecurityCode pSecurityCode) {
        // Compares only the bare code string; the three codes checked are the parts after the dash
        // in defaultCodes, and any other stock counts as a stock-detail click. A null security or
        // code is not counted.
        if (pSecurityCode != null && pSecurityCode.getCode() != null) {
            if ("1A0001".equals(pSecurityCode.getCode())) {
                Analytics.trackEvent(context, "home_index_shanghai_click_count");
            } else if ("2A01".equals(pSecurityCode.getCode())) {
                Analytics.trackEvent(context, "home_index_shenzhen_click_count");
            } else if ("399006".equals(pSecurityCode.getCode())) {
                Analytics.trackEvent(context, "home_index_chuangye_click_count");
            } else {
                Analytics.trackEvent(context, "home_stock_detail_click_count");
            }
        }
    };

    private boolean isDefaultStock(String pStockCode) {
        boolean ret = false;

        // Matches the full prefixed string exactly as stored in defaultCodes, so the same code
        // with another prefix is not a default; a null argument returns false.
        for (String code : defaultCodes) {
            if (code.equals(pStockCode)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /** 按推送数据更新对应股票的最新价 */
    private void updateStockQuote(MainPushData pushData) {
        synchronized (stocks) {
            // Used for pushes that carry no security: scans the shown stocks, at most 21, and lets
            // loadSecurity pick the one the push applies to; only the first match is updated.
            for (int indexLoop = 0; indexLoop < stocks.size() && (indexLoop < maxStockCount); indexLoop++) {
                final Stock stock = stocks.get(indexLoop);
                if (pushData.loadSecurity(stock.getSecurity())) {
                    stock.setLatestPrice(pushData.getNewPrice());
                    stock.setChangeRatio(null);
                    // Relies on stockViews being built in the same order as stocks, so index
                    // indexLoop is this stock's cell.
                    final OptionalStockView view = stockViews.get(indexLoop);
                    // The stock is changed on the pushing thread, but the view is only touched on
                    // the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.updateStock(stock);
                        }
                    });
                    break;
                }
            }
        }
    };

    /** 用当前股票数据刷新已有视图 */
    private synchronized void refreshStockPrices() {

        // The method lock only covers posting; the refresh itself runs later on the UI thread
        // under the stocks lock.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                synchronized (stocks) {
                    if (stocks.size() <= 0) {
                        return;
                    }

                    // An empty container means the grid has not been built yet, so there is
                    // nothing to refresh.
                    if (0 >= container.getChildCount()) {
                        return;
                    }

                    for (int i = 0; i < stockViews.size(); i++) {
                        OptionalStockView stockView = stockViews.get(i);
                        // Each view finds its stock by the position it reports, which
                        // refreshStockViews binds as its list index, so views and stocks stay
                        // matched after a response updates the stock objects.
                        stockView.updateStock(stocks.get(stockView.getPosition()));
                    }
                }
            }
        });
    };

    /** 股票池变化时重新加载自选股（不含默认股票） */
    protected void loadStocks() {
        String CurrentFlowStore = WinnerApplication.getInstance().getFlowStore().getCurrentData();
        // Reloads only on the first call or when the flow store reports a different non-null
        // group; if the group is null on the first call, currentGroupId stays null and the next
        // call reloads again.
        if (currentGroupId == null || (CurrentFlowStore != null && !currentGroupId.equals(CurrentFlowStore))) {
            currentGroupId = CurrentFlowStore;

            synchronized (stocks) {
                stocks.clear();

                // Codes that cannot be parsed and the three default codes are skipped.
                for (String stockCode : WinnerApplication.getInstance().getFlowStore().getMyStockCodes()) {
                    SecurityCode security = StringUtils2.toSecurityCode(stockCode);
                    if (security != null && !isDefaultStock(stockCode)) {
                        Stock stock = new Stock(security);
                        stocks.add(stock);
                        // The size is checked after adding, so up to 22 stocks are kept: 21 get
                        // cells and the extra one only makes addEntryView show the more entry.
                        if (stocks.size() > maxStockCount) {
                            break;
                        }
                    }
                }
            }

            // Called outside the lock because it only posts the rebuild to the UI thread.
            refreshStockViews();
        }
    };

    /**
     * Maps each stock to its security in list order, so index i of the result matches index i of
     * the list passed in; an empty list gives an empty result.
     */
    protected List<SecurityCode> toCodeInfos(List<Stock> stocks) {
        List<SecurityCode> codeInfos = new ArrayList<SecurityCode>();
        if (stocks.size() > 0) {
            for (Stock stock : stocks) {
                codeInfos.add(stock.getSecurity());
            }
        }
        return codeInfos;
    }

    public OptionalStockComponent(Activity activity, Handler handler) {
        super(activity, handler);
        // The activity serves as the context for every view this component creates.
        context = activity;
        container = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void stopScroll() {
        // Stops quote pushes while the component is not scrolling; startScroll registers again.
        QuotePushManager.unregisterListener(OptionalStockComponent.this);
    }

    @Override
    public void initView(ViewGroup adFlipView) {
        adFlipView.addView(container);
    }

    /** 处理行情查询应答，更新名称和价格 */
    @Override
    public synchronized void onResponse(ResponseMessage responseMessage) {
        if (responseMessage != null) {
            synchronized (stocks) {
                // Codes come from a copy made under the same lock as the updates below, so a found
                // codeIndex is also that stock's index in stocks.
                List<SecurityCode> codes = toCodeInfos(new ArrayList<Stock>(stocks));
                switch (responseMessage.getFunctionId()) {
                // Only this function id is handled; any other response falls to default and
                // changes nothing, not even the views.
                case 36862: {
                    CombinedPacket combinedPacket = new CombinedPacket(responseMessage.getBody());
                    if (combinedPacket.getUnpacked() != null) {
                        for (int packetIndex = 0, ii = combinedPacket.getSubPacketCount(); packetIndex < ii; ++packetIndex) {
                            BasePacket basePacket = MessageFactory.parse(combinedPacket.getSubPacket(packetIndex));
                            if (basePacket instanceof DdxQuery2) {
                                DdxQuery2 ddxQuery = (DdxQuery2) basePacket;
                                if (ddxQuery.getPacket() != null) {
                                    int codeIndex = -1;
                                    for (int recordIndex = 0; recordIndex < ddxQuery.getRecordCount(); ++recordIndex) {
                                        ddxQuery.seek(recordIndex);

                                        codeIndex = -1;
                                        // Each record is matched by linear search against the
                                        // shown codes; a record with no matching code is skipped.
                                        for (int ii2 = 0; (ii2 < codes.size()); ++ii2) {
                                            SecurityCode code = codes.get(ii2);
                                            if (code.equals(ddxQuery.getCurrentEntry())) {
                                                codeIndex = ii2;
                                                break;
                                            }
                                        }
                                        if (codeIndex >= 0) {
                                            Stock stock = stocks.get(codeIndex);
                                            // The stock's security is replaced by the entry from
                                            // the response, and field 1 of the record is read as
                                            // its name.
                                            stock.setSecurity(ddxQuery.getCurrentEntry());
                                            stock.setName(ddxQuery.getString((byte) 1));
                                            // Raw prices are scaled by nTimes, which is 1000
                                            // unless the code table gives a category for the
                                            // entry's code type: a raw 12345 with the default
                                            // gives 12.345. A missing or non-numeric field makes
                                            // Float.parseFloat throw, ending the handling before
                                            // refreshStockPrices.
                                            float nTimes = 1000.0f;
                                            StockLevel codeInfo = CodeTable.getInstance().getCodeInfo(
                                                    (ddxQuery.getCurrentEntry().getCodeType()));
                                            if (codeInfo != null) {
                                                nTimes = codeInfo.category;
                                            }
                                            // Futures and indexes store the settlement price,
                                            // which Stock measures their change against.
                                            // Everything else stores the previous close.
                                            if (StringUtils2.isFuturesType(stock.getCodeType()) || StringUtils2.isIndexCode(stock.getCodeType())) {
                                                stock.setSettlePrice(Float.parseFloat(ddxQuery.getString((byte) 77))
                                                        / nTimes);
                                            } else {
                                                stock.setPrevClose(Float.parseFloat(ddxQuery.getString((byte) 2))
                                                        / nTimes);
                                            }
                                            // Field 49 is read as the latest price for every type,
                                            // and the change ratio is cleared on each price update
                                            // here and in both push paths.
                                            stock.setLatestPrice(Float.parseFloat(ddxQuery.getString((byte) 49)) / nTimes);
                                            stock.setChangeRatio(null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Views are refreshed once per response, after all records are applied.
                    refreshStockPrices();
                }
                    break;
                default: {}
                }
            }
        }
    };

    @Override
    public void onQuotePush(MainPushData pushData) {
        // The do-while(false) lets each check leave through break; any exception while applying
        // the push is swallowed, so a bad push is simply dropped.
        do {
            try {
                if (pushData == null) {
                    break;
                }
                if (stocks.size() < 1) {
                    break;
                }
                if (pushData.getSecurity() != null) {
                    final OptionalStockView view;
                    synchronized (stocks) {
                        // Looks up the cell by the push's own security; a code not currently shown
                        // has no view and the push is ignored.
                        view = viewByCode.get(pushData.getSecurity());
                    }
                    if (view == null) {
                        break;
                    }
                    final Stock stock = view.getStock();
                    // The price is copied only if loadSecurity accepts the cell's security.
                    if (pushData.loadSecurity(stock.getSecurity())) {
                        stock.setLatestPrice(pushData.getNewPrice());
                        stock.setChangeRatio(null);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.updateStock(stock);
                            }
                        });
                    }
                } else {
                    // Pushes without a security are matched by scanning the stocks instead.
                    updateStockQuote(pushData);
                }
            } catch (Exception e) {}
        } while (false);
    }

    @Override
    public void startScroll() {
        loadStocks();
        // The count is read right after loadStocks: pushes are registered only when there is a
        // stock to update and unregistered otherwise.
        if (stocks.size() > 0) {
            QuotePushManager.registerListener(OptionalStockComponent.this);
        } else {
            QuotePushManager.unregisterListener(OptionalStockComponent.this);
        }
    }

    @Override
    public void release() {
        // Rebuilds the grid from the current stocks and asks the container to redraw.
        refreshStockViews();

        container.invalidate();
    }

    /** 重建股票视图及入口 */
    protected synchronized void refreshStockViews() {
        // The whole grid is discarded and rebuilt on the UI thread, so old cells never stay in
        // stockViews or viewByCode next to new ones.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                synchronized (stocks) {
                container.removeAllViews();
                int nCurrentStockIndex = 0;

                stockViews.clear();
                viewByCode.clear();
                container.setFocusable(true);

                int stockSize = stocks.size();
                // At most 21 stocks get cells, and a new row starts at every multiple of three.
                for (int i = 0; (i < stockSize) && (i < maxStockCount); ++i) {

                    if (i % columnCount == 0) {
                        currentRow = new LinearLayout(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        currentRow.setLayoutParams(lp);
                        currentRow.setOrientation(LinearLayout.HORIZONTAL);
                        container.addView(currentRow);
                    }

                    if (currentRow != null) {
                        OptionalStockItemView view = new OptionalStockItemView(context);
                        view.setOnClickListener(itemClickListener);
                        view.setFocusable(true);
                        // The cell is bound with its list index, which refreshStockPrices later
                        // uses to find its stock.
                        view.bindStock(i, stocks.get(i));
                        currentRow.addView(view);
                        stockViews.add(view);
                        // If two stocks have equal securities, the later cell replaces the earlier
                        // one in the map, so pushes reach only the later one.
                        viewByCode.put(stocks.get(i).getSecurity(), view);
                    }

                    nCurrentStockIndex++;
                }

                // One add or more entry follows the stock cells and the last row is padded to
                // three cells; with no stocks the grid is one row holding the add entry and two
                // blanks.
                nCurrentStockIndex = addEntryView(nCurrentStockIndex, stockSize);
                fillEmptyCells(nCurrentStockIndex, currentRow);
                }
            }
        });
    }

    /** Return the code in stock list */
    @Override
    public List<SecurityCode> getCodeInfos() {
        synchronized (stocks) {
            // Returns a new list built under the lock, in display order.
            return toCodeInfos(new ArrayList<Stock>(stocks));
        }
    }
}
