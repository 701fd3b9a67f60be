/*
 * Shows a stock's quote charts in a vertical layout: a tab strip switches between a time-sharing
 * chart, a five-day chart and K-line period charts, and a depth panel sits beside the time-sharing
 * view. setStock drives everything: it stores the stock, reads the Level2 and index flags,
 * rebuilds the depth panel, binds the K-line view and rebuilds the tabs. Each tab selection,
 * whether tapped or swiped, ends in selectTab, which sends a quote request; replies come back
 * through quoteHandler and go out to the chart and depth views for the current stock. Minute
 * K-line periods are picked from a popup, and two flags keep swipes and dismissals from reopening
 * it or leaving the wrong tab selected. Level2 child registration and data are passed through to a
 * PendingLevel2Node.
 */
package com.cylelor.trade.detail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.fenshi.overlay.LandscapeSwitchPanel;
import com.cylelor.quote.kline.model.KlineAdHelper;
import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.view.KlineToolbarView;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.quote.kline.view.SalePointGuide;
import com.cylelor.quote.view.DepthPanel;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.widget.ItemListPopup;
import com.cylelor.trade.detail.widget.level2mingxi.Level2ChenJiaoMingXi;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.cylelor.trade.detail.widget.tabview.TabItemView;
import com.cylelor.trade.detail.widget.tabview.TabViewWithArrow;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.core.Level2Child;
import com.cylelor.utilities.level2.core.Level2Parent;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.core.PendingLevel2Node;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.sdk.common.report.StockHistoryTrend;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.armo.sdk.common.report.TrendReport;
import com.wellebex.armo.sdk.common.stock.quote.QuoteResponse2;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.main.view.StockDetailLandscapeActivity;
import com.wellebex.winner.application.widget.TabSwitcher;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.List;

public class StockColligateDetailView extends LinearLayout implements Level2Parent {
    /**
     * Receives every Level2Parent call this view delegates (register, dispatch, id, market, parent
     * and stock data), so the view keeps no Level2 state of its own.
     */
    private final PendingLevel2Node pendingNode = new PendingLevel2Node();
    private ItemListPopup popupWindow;
    private LinearLayout infoLayout;
    private LandscapeSwitchPanel trendView;
    private DepthPanel realTimeView;
    private KlineToolbarView klineView;
    private Stock stockInfo;
    private MyTabViewWithNotice tabViewWithNotice;
    private String[] tabNames;
    private SalePointGuide klineOptionsView;
    private TabItemView minuteTabView;
    private boolean isLevel2 = false;
    private String selectedTabName = "";
    private boolean isIndex = false;
    private int minuteTabIndex = -1;
    /**
     * Turns horizontal swipes over this view into tab changes. dispatchTouchEvent feeds it
     * single-pointer events.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Thresholds in pixels of scroll distance: swipeThreshold is the horizontal distance
        // needed to switch tab; the other two reject near-diagonal moves.
        private float swipeThreshold = 30;
        private float verticalThreshold = 20;
        private float diagonalLimit = 120;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            long currentTimeMillis = System.currentTimeMillis();
            // Rejects the scroll if a switch happened less than 500 ms ago, if the move is more
            // vertical than horizontal, or if it has over 20 px vertical and its horizontal and
            // vertical parts differ by under 120 px. Example: dx=100, dy=25 gives 25>20 and
            // |100-25|=75<120, so it is ignored; dx=160, dy=25 gives 135, so it passes and 160>30
            // switches the tab.
            if ((currentTimeMillis - lastScrollTime) < 500 || Math.abs(distanceX) < Math.abs(distanceY)
                    || (Math.abs(distanceY) > verticalThreshold && Math.abs(Math.abs(distanceX) - Math.abs(distanceY)) < diagonalLimit)) {
                return false;
            }

            // A positive distanceX means the finger moved left (the previous X minus the current
            // X); the sign picks the cycle direction, and -1 means the move was too short to
            // switch.
            int targetIndex = -1;
            if (distanceX > swipeThreshold) {
                targetIndex = tabViewWithNotice.getCycleIndex(false);
            } else if (distanceX < -swipeThreshold) {
                targetIndex = tabViewWithNotice.getCycleIndex(true);
            }

            if (-1 != targetIndex) {
                // Cycle indexes sit one above the zero-based minuteTabIndex, so this matches the
                // minute tab. The flag makes selectTab reapply the last popup period instead of
                // opening the popup in the middle of a swipe.
                if (targetIndex == minuteTabIndex + 1) {
                    skipNextTabSwitch = true;
                }
                tabViewWithNotice.setTabShowByIndex(targetIndex);
                // Stamps the static timestamp so the 500 ms throttle above starts from this
                // switch.
                lastScrollTime = currentTimeMillis;
                return true;
            }

            return false;
        }
    };

    /**
     * @see StockColligateDetailView#selectTab(int)
     */
    private boolean skipNextTabSwitch = false;

    /**
     * Routes every tab selection, whether tapped, swiped or set in code, through selectTab.
     */
    MyTabViewWithNotice.OnTabSelectedListener tabSelectedListener = new MyTabViewWithNotice.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int currentId) {
            selectTab(currentId);
        }
    };

    // 弹窗是否因点击条目而关闭
    private boolean dismissedByClick = false;

    private GestureDetector gestureDetector;

    private Context context;

    public StockColligateDetailView(Context context) {
        this(context, null);
    }

    /**
     * initViews runs here, before any stock is set; the tab strip is built later, when setStock
     * calls refresh.
     */
    public StockColligateDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(context, gestureListener);
        initViews();
    }

    /**
     * Receives the replies to requestFiveDay and requestTimeSharing on the handler thread.
     * Messages whose obj is null or not a ResponseMessage are dropped.
     */
    public Handler quoteHandler = new ResponseHandler() {

        @Override
        public void onComplete() {
        }

        @Override
        public void handleResult(Message msg) {
            if (msg.obj == null) {
                return;
            }

            if (!(msg.obj instanceof ResponseMessage)) {
                return;
            }

            ResponseMessage res = (ResponseMessage) msg.obj;
            switch (res.getFunctionId()) {
                // The StockHistoryTrend reply sent by requestFiveDay; it feeds the five-day chart.
                case 783:
                    StockHistoryTrend trendPacket = new StockHistoryTrend(res.getMessageBody());
                    setQuoteFiveTrendPacket(trendPacket);
                    break;

                // A combined reply whose sub-packets are parsed one at a time by MessageFactory
                // and routed by their runtime type; sub-packets of other types are skipped.
                case 36862:
                    CombinedPacket packet = new CombinedPacket(res.getMessageBody());
                    if (packet == null || packet.getUnpacked() == null) {
                        return;
                    }
                    // This branch reads stockInfo without a null check, so it depends on the
                    // requests being sent only while a stock is set.
                    int subPacketCount = packet.getSubPacketCount();
                    for (int i = 0; i < subPacketCount; i++) {
                        BasePacket subPacket = MessageFactory.parse(packet.getSubPacket(i));
                        if (subPacket instanceof MarketDataMessage) {
                            MarketDataMessage p = (MarketDataMessage) subPacket;
                            // selectKey and loadSecurity match the sub-packet to the current
                            // stock's security, so data for another security is not applied.
                            if (p != null && p.getPacket() != null && p.selectKey(stockInfo.getSecurity())) {
                                stockInfo.setName(p.getName());
                                // Futures and settlement code types update the settle price; every
                                // other type writes to the previous-close field before the packet
                                // is passed to the K-line view.
                                if (StringUtils2.isFuturesType(stockInfo.getCodeType()) || StringUtils2.isSettlementType(stockInfo.getCodeType())) {
                                    stockInfo.setSettlePrice(p.getAveragePrice());
                                } else {
                                    stockInfo.setPrevClose(p.getChangeRate());
                                }
                                setQuoteFieldPacket(p);
                            }
                        } else if (subPacket instanceof TrendBase) {
                            setQuoteTrendPacket((TrendBase) subPacket);
                        } else if (subPacket instanceof LeadingIndexHistory) {
                            setQuoteTrendPacket((TrendBase) subPacket);
                        } else if (subPacket instanceof MarketSnapshot) {
                            MarketSnapshot p = (MarketSnapshot) subPacket;
                            // Snapshots update the latest price and clear the cached change ratio
                            // before the depth panel is updated.
                            if (p != null && p.getPacket() != null && p.loadSecurity(stockInfo.getSecurity())) {
                                stockInfo.setLatestPrice(p.getNewPrice());
                                stockInfo.setChangeRatio(null);
                                setQuoteRealTimePacket(p);
                            }
                        } else if (subPacket instanceof RealtimeDataCompact) {
                            RealtimeDataCompact p = (RealtimeDataCompact) subPacket;
                            if (p != null && p.getPacket() != null && p.loadSecurity(stockInfo.getSecurity())) {
                                stockInfo.setLatestPrice(p.getNewPrice());
                                stockInfo.setChangeRatio(null);
                                setQuoteRealTimePacket(p);
                            }
                        } else if (subPacket instanceof TrendReport) {
                            setQuoteTrendPacket((TrendBase) subPacket);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public boolean isReloginEnabled() {
            return false;
        }
    };

    /**
     * Builds the field-type list sent with the time-sharing request. It starts with eight codes,
     * adds one that depends on whether the kind is 2, then adds extra codes unless the market is
     * 4096 and the kind is 3. Counts: 9 for that market and kind, 10 for futures, 20 for code type
     * 9729, and 11 otherwise.
     */
    private List<Byte> getFieldTypes(SecurityCode code) {
        List<Byte> fieldTypeList = new ArrayList<Byte>();
        fieldTypeList.add((byte) 2);
        fieldTypeList.add((byte) 3);
        fieldTypeList.add((byte) 4);
        fieldTypeList.add((byte) 5);
        fieldTypeList.add((byte) 8);
        fieldTypeList.add((byte) 41);
        fieldTypeList.add((byte) 1);
        fieldTypeList.add((byte) 77);

        if (code.getKind() == 2) {
            fieldTypeList.add((byte) 12);
        } else {
            fieldTypeList.add((byte) 14);
        }

        if (code.getMarket() != 4096 || code.getKind() != 3) {
            if (StringUtils2.isFuturesType(code.getCodeType())) {
                fieldTypeList.add((byte) 117);
            } else if (code.getCodeType() == 9729) {
                fieldTypeList.add((byte) 6);
                fieldTypeList.add((byte) 8);
                fieldTypeList.add((byte) 120);
                fieldTypeList.add((byte) 40);
                fieldTypeList.add((byte) 31);
                fieldTypeList.add((byte) 41);
                fieldTypeList.add((byte) 17);
                fieldTypeList.add((byte) 121);
                fieldTypeList.add((byte) 44);
                fieldTypeList.add((byte) 42);
                fieldTypeList.add((byte) 18);
            } else {
                fieldTypeList.add((byte) 40);
                fieldTypeList.add((byte) 7);
            }
        }

        return fieldTypeList;
    }

    /**
     * Handles a selected tab by name. Ids below 1 are treated as 1, and the default case ignores
     * unknown names.
     */
    private void selectTab(int currentId) {
        if (currentId < 1) {
            currentId = 1;
        }
        // Duplicate clicks are ignored by default; only the minute tab turns them back on, so
        // tapping it again reopens the period popup.
        tabViewWithNotice.setResponseDuplicateClick(false);
        String tabName = tabViewWithNotice.getTabName(currentId);
        switch (tabName) {
            case "\u5206\u949f":
                // Opens the period popup, or, when a swipe or tab rebuild set skipNextTabSwitch,
                // clears the flag and reapplies the popup's last period (the fallback default when
                // no popup exists yet).
                tabViewWithNotice.setResponseDuplicateClick(true);
                // 防止滑动Tab明明是选中分钟K然而仍然显示出菜单的问题
                if (!skipNextTabSwitch) {
                    minuteTabView.setIconState(true);
                    dismissedByClick = false;
                    showPopup(minuteTabView);
                } else {
                    skipNextTabSwitch = false;// 一次性
                    setTabByName(popupWindow == null ? "" : popupWindow.getSelectedValue());
                }
                break;
            // The five-day tab hides the depth panel, shows the trend view's alternate chart and
            // requests five days of history.
            case "\u4e94\u65e5":
                selectedTabName = tabName;
                reportTabClick(tabName);
                realTimeView.setPanelVisible(false);
                trendView.showAlternateView();
                tabViewWithNotice.setContent(trendView.getContentView());
                requestFiveDay();
                break;
            // The time-sharing tab shows the depth panel and the intraday chart, then requests
            // fields built by getFieldTypes.
            case "\u5206\u65f6":
                selectedTabName = tabName;
                reportTabClick(tabName);
                realTimeView.setPanelVisible(true);
                trendView.showFenshiView();
                tabViewWithNotice.setContent(trendView.getContentView());
                requestTimeSharing();
                break;
            // Day, week and month K tabs show the loading view and hand the period to the K-line
            // view; no quote request is sent from here.
            case "\u65e5K":
            case "\u5468K":
            case "\u6708K":
                selectedTabName = tabName;
                reportTabClick(tabName);
                tabViewWithNotice.showLoadingView();
                klineView.setPeriod(tabName);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the minute-period popup once, lazily, and reuses it afterwards, so its selected
     * value lasts across openings and tab rebuilds.
     */
    private void showPopup(View view) {
        if (popupWindow == null) {
            popupWindow = new ItemListPopup(getContext(), java.util.Arrays.asList(StringUtils2.getMinuteKlinePeriods()));
            // The dismiss work is posted to run after the current event; it resets the tab icon
            // and, when no item was clicked, restores the previously selected tab, because the
            // popup opened on the minute tab without a period being chosen.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (minuteTabView != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                minuteTabView.setIconState(false);
                                if (!dismissedByClick) {
                                    tabViewWithNotice.restoreSelectedTab();
                                }
                            }
                        });
                    }

                }
            });

            popupWindow.setItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag must be set before dismiss(), because the dismiss handler reads it.
                    dismissedByClick = true;
                    popupWindow.dismiss();
                    String tabName = (String) v.getTag();
                    setTabByName(tabName);
                }
            });
        }
        // Drops the popup down from the tab, offset by one pixel vertically.
        popupWindow.showAsDropDown(view, 0, 1);
    }

    /**
     * Applies a minute period: reports it, shows loading, sets the K-line period and updates the
     * minute tab label. selectedTabName is what openLandscape passes on.
     */
    private void setTabByName(String tabName) {
        // A null or empty name, such as an empty popup selection, falls back to a fixed default
        // period.
        if (tabName == null || "".equals(tabName)) {
            tabName = "60\u5206";
        }
        reportTabClick(tabName);
        tabViewWithNotice.showLoadingView();
        klineView.setPeriod(tabName);
        minuteTabView.setText(tabName);
        selectedTabName = tabName;
    }

    /**
     * Clears the depth panel before attaching either layout, so the five-level and ten-level
     * panels are never attached together. The ten-level panel takes this view as its Level2
     * parent.
     */
    private void refreshTrend(boolean five) {
        if (realTimeView != null) {
            realTimeView.clearPanels();

            // Callers pass !(isLevel2 && !isIndex), so the ten-level panel is used only for a
            // non-index stock while Level2 is certified. Every other case gets the five-level panel.
            if (five) {
                realTimeView.attachFivePanel(stockInfo, !isIndex);
            } else {
                realTimeView.attachTenPanel(stockInfo, this);
            }
        }
    }

    /**
     * Removes the K-line overlay view once KlineAdHelper says it should no longer be shown; the
     * opposite case is handled by updateKlineOverlay.
     */
    private void refreshTabIfNeeded() {
        if (tabViewWithNotice.hasPopupView() && !KlineAdHelper.shouldShowAd()) {
            tabViewWithNotice.clearPopupView();
        }
    }

    /**
     * Builds the SalePointGuide once and reattaches its view to the tab strip on each call while
     * the helper says to show it.
     */
    private void updateKlineOverlay() {
        if (KlineAdHelper.shouldShowAd() && tabViewWithNotice != null) {
            if (klineOptionsView == null) {
                klineOptionsView = new SalePointGuide(context);
                klineOptionsView.setTipText(KlineAdHelper.getAdMark());
                klineOptionsView.setListener(KlineAdHelper.createAdListener(context));
            }
            tabViewWithNotice.setPopupView(klineOptionsView.getView());
        }
    }

    /**
     * Static, so a swipe in any instance throttles swipes in every instance for 500 ms.
     */
    private static long lastScrollTime;

    /**
     * Opens the landscape activity with the stock, the last selected tab name and the Level2 flag;
     * it does nothing while no stock is set.
     */
    private void openLandscape() {
        if (stockInfo != null) {
            Intent intent = new Intent(getContext(), StockDetailLandscapeActivity.class);
            intent.putExtra("stock_key", stockInfo);
            intent.putExtra("quote_stock_time", "");
            intent.putExtra("selected_tab_name", selectedTabName);
            intent.putExtra("is_level2", isLevel2);
            getContext().startActivity(intent);
        }
    }

    /**
     * Builds the trend, depth and K-line views once; stockInfo is still null here, so setStock
     * calls trendView.setStock again later.
     */
    private void initViews() {
        trendView = new LandscapeSwitchPanel(context);
        trendView.setListener(new LandscapeSwitchPanel.LandscapeListener() {
            @Override
            public void onLandscapeClick() {
                openLandscape();
            }
        });

        trendView.setStock(stockInfo);

        infoLayout = (LinearLayout) trendView.getContentView().findViewById(R.id.fenshi_view_info_layout);
        LayoutParams lp = (LayoutParams) infoLayout.getLayoutParams();
        // Places the info layout below the chart title and its two border lines; for example, a 30
        // px title and 1 px borders give a 32 px top margin.
        lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.fenshi_title_height)
                + context.getResources().getDimensionPixelSize(R.dimen.fenshi_border_line_width) * 2;
        infoLayout.setLayoutParams(lp);
        infoLayout.setBackground(ResourceManager.getDrawable("fenshi_info_bg_with_border"));

        // The depth panel draws into the info layout taken from the trend view's content.
        realTimeView = new DepthPanel(context, infoLayout);
        klineView = new KlineToolbarView(getContext());
        klineView.setBackgroundColor(ResourceManager.getColorValue("bg_stock_dde"));
        klineView.initKlineView();
        klineView.setSeeLargeKlineViewClickedListener(new KlineToolbarView.SeeLargeKlineListener() {
            @Override
            public void onSeeLargeKlineClicked() {
                openLandscape();
            }
        });
    }

    /**
     * Rebinds all child views to the current stock and rebuilds the tab names; the tab strip is
     * created on the first call and rebuilt on later ones.
     */
    private void refresh() {
        if (trendView != null) {
            trendView.setStock(stockInfo);
        }
        // Uses the five-level panel unless Level2 is certified and the stock is not an index.
        refreshTrend(!(isLevel2 && !isIndex));
        if (minuteTabView != null) {
            minuteTabView = null;
        }
        updateKlineStock();
        // Finds the minute tab's zero-based index; if no name matches, minuteTabIndex keeps its
        // earlier value.
        List<String> priceTypes = StringUtils2.getPeriodTabNames();
        tabNames = new String[priceTypes.size()];
        for (int i = 0; i < priceTypes.size(); i++) {
            tabNames[i] = priceTypes.get(i);
            // 找到分钟Tab的索引位置
            if (tabNames[i].equals("\u5206\u949f")) {
                minuteTabIndex = i;
            }
        }
        initTabView();
    }

    private void updateKlineStock() {
        if (klineView != null && stockInfo != null) {
            klineView.setCurStock(stockInfo);
        }
    }

    /**
     * Asks for the stock's history trend with limit 5 and offset 0; the reply reaches quoteHandler
     * and then setQuoteFiveTrendPacket.
     */
    private void requestFiveDay() {
        if (stockInfo != null) {
            StockHistoryTrend request = new StockHistoryTrend();
            request.setSecurity(stockInfo.getSecurity());
            request.setLimit((short) 5);
            request.setOffset((short) 0);
            WinnerApplication.getInstance().getTradeMacs().sendRequest(request, quoteHandler);
        }
    }

    /**
     * The reply to this field request arrives in quoteHandler as a combined packet.
     */
    private void requestTimeSharing() {
        if (stockInfo != null) {
            SecurityCode code = stockInfo.getSecurity();
            TradeRequestSender.sendOrderWithByteList(code, getFieldTypes(code), quoteHandler);
        }
    }

    /**
     * Each Level2Parent method below passes straight to pendingNode.
     */
    @Override
    public int register(Level2Child child) {
        return pendingNode.register(child);
    }

    public Level2Store dispatchPacker(ItemPacker packer) {
        return pendingNode.dispatchPacker(packer);
    }

    public Level2Store dispatchResponse(Response resp) {
        return pendingNode.dispatchResponse(resp);
    }

    @Override
    public void onNoData() {
        pendingNode.onNoData();
    }

    /**
     * Entry point after construction. Re-reads Level2 certification every time; isIndex is updated
     * only for a non-null stock, so a null stock keeps the previous flag.
     */
    public void setStock(Stock stockInfo) {
        this.stockInfo = stockInfo;
        isLevel2 = Level2Certification.getOrCreate(context).isCertified();
        if (this.stockInfo != null) {
            isIndex = StringUtils2.isIndex(this.stockInfo.getSecurity());
        }
        refresh();
    }

    /**
     * 切换tab时对各个tab进行上报
     * 
     * @param tabName
     */
    public void reportTabClick(String tabName) {
        // Tab names not listed here, such as the time-sharing tab, report nothing; minute periods
        // and the five-day tab send numeric event ids, while K-line tabs send named events.
        switch (tabName) {
            case "\u4e94\u65e5":
                Analytics.onEvent("700001");
                break;
            case "1\u5206":
                Analytics.onEvent("700003");
                break;
            case "5\u5206":
                Analytics.onEvent("700004");
                break;
            case "15\u5206":
                Analytics.onEvent("700005");
                break;
            case "30\u5206":
                Analytics.onEvent("700006");
                break;
            case "60\u5206":
                Analytics.onEvent("700007");
                break;
            case "日K":
                Analytics.trackEvent(context, "stock_detail_day_k_click_count");
                break;
            case "周K":
                Analytics.trackEvent(context, "stock_detail_week_k_click_count");
                break;
            case "月K":
                Analytics.trackEvent(context, "stock_detail_month_k_click_count");
                break;
            default:
                break;
        }
    }

    /**
     * 设置Level2认证状态
     * 
     * @param isLevel2
     */
    public void setLevel2(boolean isLevel2) {
        // Acts only when the flag changes, rebuilding the depth panel with the isIndex value
        // stored by the last setStock.
        if (this.isLevel2 != isLevel2) {
            this.isLevel2 = isLevel2;
            refreshTrend(!(isLevel2 && !isIndex));
        }
    }

    @Override
    public Level2Store parseItems(ItemPacker packer) {
        return dispatchPacker(packer);
    }

    @Override
    public Level2Store parseResponse(Response response) {
        return dispatchResponse(response);
    }

    @Override
    public boolean isActive() {
        return pendingNode.isActive();
    }

    /**
     * 注册tab
     */
    public void initTabView() {
        // The first call builds and adds the tab strip and selects id 1; later calls keep the
        // strip and reset its tabs in place.
        if (tabViewWithNotice == null) {
            tabViewWithNotice = new MyTabViewWithNotice(getContext());
            tabViewWithNotice.setTabBackgroundResourceId(ResourceManager
                    .getResourceId("stock_detail_vertical_tab_bg"));
            tabViewWithNotice.setTextColors(ResourceManager.getColorValue("stock_detail_tab_text_color_normal"),
                    ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
            LinearLayout.LayoutParams tabViewLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tabViewWithNotice.setLayoutParams(tabViewLayoutParams);
            tabViewWithNotice.setOnTabSelectedListener(tabSelectedListener);
            tabViewWithNotice.setTabs(tabNames, 0x10, 0x20, TabSwitcher.TabStyle.NORMAL, 0, TabViewWithArrow.getCreater());
            tabViewWithNotice.showLoadingView();
            addView(tabViewWithNotice);

            // The minute tab's view is fetched again after every build, because refresh nulls it
            // and resetTabs replaces the tab views.
            minuteTabView = tabViewWithNotice.getTabView().get(minuteTabIndex);
            selectTab(1);
            updateKlineOverlay();
        } else {
            // 刷新tab
            String tabName = tabViewWithNotice.getShowingTabName();
            // The showing tab name is read before resetTabs so it can be reselected by name
            // afterwards.
            tabViewWithNotice.resetTabs(tabNames, TabViewWithArrow.getCreater());
            minuteTabView = tabViewWithNotice.getTabView().get(minuteTabIndex);
            // If the minute tab was showing, the flag makes the reselection reapply the last
            // period instead of opening the popup.
            if (tabName.equals("分钟")) {
                skipNextTabSwitch = true;
            }
            // Duplicate clicks are allowed so reselecting the tab already showing still reaches
            // selectTab and reloads data for the new stock.
            tabViewWithNotice.setResponseDuplicateClick(true);
            tabViewWithNotice.setTabShowByName(tabName);
            refreshTabIfNeeded();
        }

        // Puts the popup's last chosen period back on the rebuilt minute tab label.
        if (popupWindow != null && !"".equals(popupWindow.getSelectedValue())) {
            minuteTabView.setText(popupWindow.getSelectedValue());
        }
        tabViewWithNotice.setTabSelected(minuteTabIndex, true);
        if (klineView != null) {
            klineView.setTabView(tabViewWithNotice);
        }
    }

    /**
     * Releases the trend view; the view can still be set up again through setStock.
     */
    public void stopTrend() {
        if (trendView != null) {
            trendView.release();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only single-pointer events reach the gesture detector, so multi-touch moves never switch
        // tabs; every event is still passed on to children.
        if (gestureDetector != null && ev.getPointerCount() == 1) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Registers the K-line view for index-setting changes; hideKlineDrawing removes it, so calls
     * should be paired.
     */
    public void showKlineDrawing() {
        KlineIndexSettings.addListener(klineView);
    }

    public void hideKlineDrawing() {
        KlineIndexSettings.removeListener(klineView);
    }

    /**
     * Reports whether the depth panel's trade-detail list is shown, and false when there is no
     * panel.
     */
    public boolean isTrendShowing() {
        return realTimeView != null ? realTimeView.isMingXiShown() : false;
    }

    public Integer getID() {
        return pendingNode.getId();
    }

    @Override
    public String getMarket() {
        return pendingNode.getMarket();
    }

    @Override
    public String getSubType() {
        return pendingNode.getSubType();
    }

    /**
     * Pushes live quote data to the trend view only when both a stock and data exist.
     */
    public void setAutoData(MainPushData data) {
        if (stockInfo != null && data != null) {
            if (trendView != null) {
                trendView.pushQuote(data, stockInfo);
            }
        }
    }

    public void setFiveInfoPacket(QuoteResponse2 response) {
        if (realTimeView != null) {
            realTimeView.updateQuoteResponse(stockInfo, response);
        }
    }

    public void setHKMultilevelQuoteRtdAuto(MainPushData data) {
        if (realTimeView != null) {
            realTimeView.updateDetail(stockInfo, data);
        }
    }

    @Override
    public void setID(Integer id) {
        pendingNode.setID(id);
    }

    public void setKlineOnItemSelectedListener(KlineView.OnItemSelectedListener listener) {
        klineView.setOnItemSelectedListener(listener);
    }

    public void setLevel2MingxiVisibilityListener(Level2ChenJiaoMingXi.VisibilityListener listener) {
        if (realTimeView != null) {
            realTimeView.setMingXiListener(listener);
        }
    }

    @Override
    public void setParent(Level2Parent parent) {
        pendingNode.setParent(parent);
    }

    public void setQuoteFieldPacket(MarketDataMessage msg) {
        if (stockInfo != null && msg != null) {
            if (klineView != null) {
                klineView.setQuoteFieldsPacket(msg);
            }
        }
    }

    public void setQuoteFiveTrendPacket(TrendBase trendPacket) {
        if (stockInfo != null) {
            if (trendView != null) {
                trendView.updateKline(stockInfo, trendPacket);
            }
        }
    }

    public void setQuoteRealTimePacket(MarketSnapshot p) {
        if (stockInfo != null && realTimeView != null) {
            realTimeView.updateQuote(stockInfo, p);
        }
    }

    /**
     * Live trend data always updates the depth panel; the intraday chart is pushed only while the
     * five-day tab is not showing, so live data does not overwrite the five-day chart. This needs
     * the tab strip, which setStock creates.
     */
    public void setQuoteTrendPacket(TrendBase trendPacket) {
        if (stockInfo != null) {
            if (realTimeView != null) {
                realTimeView.updateQuoteRealtime(stockInfo, trendPacket);
            }

            if (!("五日").equals(tabViewWithNotice.getShowingTabName())) {
                if (trendView != null) {
                    trendView.pushFenshiData(stockInfo, trendPacket);
                }
            }
        }
    }

    @Override
    public void setStockData(Level2Store stockData) {
        pendingNode.onStockData(stockData);
    }
}
