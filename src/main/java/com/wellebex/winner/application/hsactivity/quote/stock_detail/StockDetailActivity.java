/*
 * Drives a stock detail screen: it builds the head, chart and order-price views and a row of tabs
 * backed by web views, requests quote data for the current stock, and routes the replies to those
 * requests through uiHandler, which dispatches on each reply's function id and feeds the views.
 * Real-time pushes arrive through onQuotePush while the activity is registered with
 * QuotePushManager. Level-2 data runs on a second path: once certification is known,
 * setLevel2Visible builds the response handlers and the order-price widget, and the lifecycle
 * methods start and stop the subscriptions, the push and a 3-second detail poll. Moving to another
 * stock goes through onStockLoaded, which resets the tabs, the level-2 state and the requests. The
 * stock field, the tabViews map and currentTabIndex are the state that most methods read and
 * write.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.app.webview.internal.DefaultWebChromeClient;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.activitystack.R;
import com.cylelor.common.guide.GuidePopup;
import com.cylelor.common.macs.ConnectionStatusReceiver;
import com.cylelor.common.macs.ConnectionTracker;
import com.cylelor.common.macs.MacsStatusView;
import com.cylelor.common.macs.StatusView;
import com.cylelor.common.webbridge.SetInfoViewHeightHandler;
import com.cylelor.mystock.news.NewsUrlBuilder;
import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.settings.Level2CountdownView;
import com.cylelor.trade.detail.view.ListViewWithScrollViewParent;
import com.cylelor.trade.detail.view.StockColligateDetailView;
import com.cylelor.trade.detail.view.StockColligateHeadView;
import com.cylelor.trade.detail.view.StockOrderPriceWidget;
import com.cylelor.trade.detail.widget.level2mingxi.Level2ChenJiaoMingXi;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.cylelor.trade.detail.widget.tabview.TabItemView;
import com.cylelor.trade.news.url.NewsUrls;
import com.cylelor.trade.news.url.detail.NewsUrlMap;
import com.cylelor.trade.stock.model.AdviceWebViewClient;
import com.cylelor.trade.stock.view.RefreshableView;
import com.cylelor.trade.stock.view.StockDdeView;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.core.Level2Base;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.cylelor.utilities.level2.quote.MorePriceResponseHandler;
import com.cylelor.utilities.level2.quote.QuoteDetailResponseHandler;
import com.cylelor.utilities.level2.quote.QuoteResponseHandler;
import com.cylelor.utilities.level2.order.ExpireDaysManager;
import com.cylelor.utilities.level2.push.Level2PushHandler;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.request.Level2RequestType;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.a.realtime.Packet;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.info.FundDetailRequest;
import com.wellebex.armo.sdk.common.packet.info.FundInfoRequest;
import com.wellebex.armo.sdk.common.packet.info.MarketInfoResponse2;
import com.wellebex.armo.sdk.common.model.state.RequestState;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.FiveLevelQuote;
import com.wellebex.armo.sdk.common.report.HistoryMinuteReport;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.RealtimeData;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.sdk.common.report.TrendReport;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.stock.quote.QuoteResponse2;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.HomeView.VerticalScrollView;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebView;
import com.wellebex.winner.application.hsactivity.quote.base.stock.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.base.items.BottomMenuView;
import com.wellebex.winner.application.widget.TabSwitcher;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.response.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class StockDetailActivity extends AbstractStockActivity implements ListViewWithScrollViewParent.ScrollParent, QuoteListener {
    /**
     * Points at the running instance from initContent until finish clears it, so other code can
     * reach the open screen; it is null before creation and after finish.
     */
    public static StockDetailActivity current = null;
    private StockColligateHeadView headView;
    private StockColligateDetailView detailView;
    private BottomMenuView bottomMenu;
    private WinnerWebView newsWebView;
    private WinnerWebView announcementWebView;
    private WinnerWebView researchReportWebView;
    private WinnerWebView f10OldWebView;
    private FZWebView f10WebView;
    private RelativeLayout f10Container;
    private RelativeLayout f10OldContainer;
    private MyTabViewWithNotice tabView;
    private StockOrderPriceWidget orderPriceView;
    private LinearLayout largeOrderPriceLayout;
    private LinearLayout smallOrderPriceLayout;
    private LinearLayout ddeLayout;
    private LinearLayout colligateDataLayout;
    private LinearLayout colligateDataPopupLayout;
    private LinearLayout stockQuotationLayout;
    private StockDdeView assetsView;
    private StockDetailActivity.ColligatePanelListener colligateListener;
    private TranslateAnimation slideAnimation;
    private View dateDivideLine;
    private VerticalScrollView scrollView;
    private RefreshableView refreshView;
    private LinearLayout orderPriceVolumnInfoLayout;
    private final int priceRowCount;
    private TextView seeMorePriceView;
    private MacsStatusView macsStatusView;
    private ConnectionStatusReceiver macsListener;
    /**
     * Set just before the quote request goes out in requestQuotes and read when reply 36862
     * arrives, giving the elapsed milliseconds reported to analytics.
     */
    private long trendRequestTime;
    private long createTime;
    /**
     * Maps a tab label to the view that tab shows; the keys must match the labels passed to the
     * tab bar in setupTabs, or the tab shows nothing.
     */
    private final Map<String, View> tabViews;
    /**
     * Zero-based index of the visible tab, or -1 when none is shown; the tab bar numbers tabs from
     * 1, so every name lookup adds one.
     */
    private int currentTabIndex;
    private final int scrollThreshold;
    /**
     * Built from the stock in initViews; while it is null no tab loads a URL and no F10 container
     * is registered in tabViews.
     */
    private NewsUrlMap newsUrls;
    private Level2StateHandler level2Handler;
    /**
     * True once level-2 certification is reported; together with level2Supported it gates the
     * level-2 subscriptions in the lifecycle methods and the visibility of the volume panel.
     */
    private boolean level2Visible;
    /**
     * Whether the current stock's security takes level-2 data; recomputed in initLevel2 and, only
     * while level2Visible is true, in onStockLoaded.
     */
    private boolean level2Supported;
    /**
     * Created in initLevel2 together with the two handlers below, and null until then.
     */
    QuoteResponseHandler quoteDetailHandler;
    MorePriceResponseHandler morePriceHandler;
    QuoteDetailResponseHandler level2DetailHandler;
    /**
     * Holds the one live push subscription; subscribeLevel2Push replaces it and
     * unsubscribeLevel2Push ends it and sets it back to null.
     */
    private Level2PushHandler<Level2Store> level2PushHandler;
    /**
     * Set once the tab views have been laid out for the first time, either on the first scroll
     * event or on the first switch to a tab past the first one.
     */
    private boolean tabsInitialized;
    private StockOrderPriceWidget.MoreValueListener moreValueListener;
    private Level2ChenJiaoMingXi.VisibilityListener level2VisibilityListener;
    /**
     * Request parameters for the repeating level-2 detail poll; enableLevel2Refresh fills them and
     * each run of level2RefreshTask reads them.
     */
    private final Map<String, Object> level2Params;
    /**
     * Reposted by level2DetailHandler 3 seconds after each reply or error, which turns the detail
     * request into a polling loop until enableLevel2Refresh(false) removes it from the queue.
     */
    private Runnable level2RefreshTask;
    /**
     * Receives the replies to the quote, market and business requests sent from this class, and is
     * also used to post work to the main thread.
     */
    public Handler uiHandler;
    private View.OnClickListener popupClickListener;

    /**
     * Notified when the colligate popup is shown or hidden; set through setColligateListener and
     * may be null.
     */
    public interface ColligatePanelListener {
        void onColligateHide();

        void onColligateShow();
    }

    /**
     * Only fields and listeners are set up here; no view exists yet, so each listener below
     * reaches the views through the activity when it fires, after initViews has run.
     */
    public StockDetailActivity() {
        this.tabsInitialized = false;
        this.priceRowCount = 5;
        this.tabViews = new HashMap();
        this.scrollThreshold = 100;
        this.level2Handler = new Level2StateHandler(this);
        this.level2Visible = false;
        this.level2Supported = false;
        this.quoteDetailHandler = null;
        this.morePriceHandler = null;
        this.level2DetailHandler = null;
        this.level2PushHandler = null;
        // Reused each time the compact order-price panel is restored, so a tap on its more-values
        // control opens the large panel.
        this.moreValueListener = new StockOrderPriceWidget.MoreValueListener() {
            @Override
            public void onMoreValueClicked() {
                StockDetailActivity.this.showLargeOrderPrice();
            }
        };
        // The level-2 trade detail list reports its visibility here: visible starts the detail
        // poll and hidden stops it.
        this.level2VisibilityListener = new Level2ChenJiaoMingXi.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                StockDetailActivity.this.enableLevel2Refresh(visible);
            }
        };
        this.level2Params = new HashMap();
        this.level2RefreshTask = new Runnable() {
            @Override
            public void run() {
                StockDetailActivity.this.requestLevel2Detail();
            }
        };
        // The relogin hook is turned off for this screen; each ResponseMessage, whatever its
        // function id, ends the pull-to-refresh indicator after being handled.
        this.uiHandler = new ResponseHandler() {
            @Override
            public void onComplete() {
                StockDetailActivity.this.refreshView.finishRefreshing();
            }

            @Override
            public void handleResult(Message msg) {
                // A null payload still ends the refresh indicator, so a request that returns
                // nothing does not leave the spinner running.
                if (msg.obj == null) {
                    StockDetailActivity.this.refreshView.finishRefreshing();
                } else if (msg.obj instanceof ResponseMessage) {
                    ResponseMessage obj = (ResponseMessage) msg.obj;
                    switch (obj.getFunctionId()) {
                        // Second step of the date chain: the reply to the business request built
                        // in requestShijiZhankuanDate carries the value shown in the head view.
                        case 307: {
                            ArmoPacket response = new ArmoPacket(obj.getPayload());
                            StockDetailActivity.this.headView.updateDataText(StockDetailActivity.this.stock, response.getString("shijiZhankuanDateNumber"));
                            break;
                        }
                        // Only the item whose code matches this stock with code type 8451, the
                        // same extra code getCodeInfos adds for dual-listed stocks, is used; if
                        // none matches, both views keep their old data.
                        case 554: {
                            QuoteResponse2 response2 = new QuoteResponse2(obj.getPayload());
                            if (response2.selectItem(new SecurityCode(StockDetailActivity.this.stock.getCode(), 8451))) {
                                StockDetailActivity.this.detailView.setFiveInfoPacket(response2);
                                StockDetailActivity.this.headView.setHKWeiBi(response2);
                            }
                            break;
                        }
                        // The fund replies here and in the next case are parsed and printed only;
                        // no view is updated from them.
                        case 651: {
                            FundInfoRequest fundInfo = new FundInfoRequest(obj.getPayload());
                            System.out.println(fundInfo);
                            break;
                        }
                        case 652: {
                            FundDetailRequest request = new FundDetailRequest(obj.getPayload());
                            System.out.println("compare...." + request.getCompareValue());
                            break;
                        }
                        // First step of the date chain: the minute report sent by
                        // requestMarketData is handed to requestShijiZhankuanDate, which sends the
                        // request answered as 307.
                        case 2306: {
                            HistoryMinuteReport report = new HistoryMinuteReport(obj.getPayload());
                            StockDetailActivity.this.requestShijiZhankuanDate(report);
                            break;
                        }
                        // Reply to the combined quote request from requestQuotes; the time since
                        // trendRequestTime is logged before the payload is parsed.
                        case 36862: {
                            Analytics.trackEventWithValue(StockDetailActivity.this, "get_stock_trend", null, (int) (System.currentTimeMillis() - StockDetailActivity.this.trendRequestTime));
                            CombinedPacket response3 = new CombinedPacket(obj.getPayload());
                            // A reply that cannot be unpacked is skipped entirely, including the
                            // redraw below.
                            if (response3.getUnpacked() != null) {
                                int sub = response3.getSubPacketCount();
                                // Each sub packet of the combined response carries one kind of quote data
                                for (int i = 0; i < sub; i++) {
                                    // MessageFactory picks the packet class; the instanceof chain
                                    // routes by it, and a class not listed is passed over.
                                    BasePacket packet = MessageFactory.parse(response3.getSubPacket(i));
                                    if (packet instanceof MarketDataMessage) {
                                        MarketDataMessage mdm = (MarketDataMessage) packet;
                                        if (mdm.getPacket() != null) {
                                            // selectKey positions the message on this stock's
                                            // entry; only then are previous close, name and label
                                            // copied into the stock before the title and both
                                            // views are refreshed.
                                            if (mdm.selectKey(StockDetailActivity.this.stock.getSecurity())) {
                                                StockDetailActivity.this.stock.setPrevClose(mdm.getPreClose());
                                                StockDetailActivity.this.stock.setName(mdm.getName());
                                                StockDetailActivity.this.stock.setLabel(mdm.getStockTypeName());
                                                // The settle price source depends on type: A-share
                                                // stocks take the reference price, the other type
                                                // takes the average price, and any remaining type
                                                // keeps its old settle price.
                                                if (StringUtils2.isAShareType(StockDetailActivity.this.stock.getCodeType())) {
                                                    StockDetailActivity.this.stock.setSettlePrice(mdm.getReferencePrice());
                                                } else if (StringUtils2.isOtherType(StockDetailActivity.this.stock.getCodeType())) {
                                                    StockDetailActivity.this.stock.setSettlePrice(mdm.getAveragePrice());
                                                }
                                                StockDetailActivity.this.refreshTitle();
                                                StockDetailActivity.this.headView.setStockQuote(StockDetailActivity.this.stock, mdm);
                                                StockDetailActivity.this.detailView.setQuoteFieldPacket(mdm);
                                                // Only for code type 9729 does the bottom menu get
                                                // the unit size from the message.
                                                if (StockDetailActivity.this.stock.getCodeType() == 9729) {
                                                    StockDetailActivity.this.bottomMenu.setHand(mdm.getUnit());
                                                }
                                            }
                                            // Fund stocks send an extra info request for each
                                            // combined reply whose message packet is present,
                                            // whether or not selectKey matched.
                                            if (StringUtils2.isFundType(StockDetailActivity.this.stock.getCodeType())) {
                                                TradeRequestSender.sendStockInfoRequest(StockDetailActivity.this.stock, StockDetailActivity.this.uiHandler);
                                            }
                                        }
                                    } else if (packet instanceof TrendReport) {
                                        StockDetailActivity.this.detailView.setQuoteTrendPacket((TrendReport) packet);
                                    } else if (packet instanceof TrendReport) {
                                        StockDetailActivity.this.detailView.setQuoteTrendPacket((TrendReport) packet);
                                    } else if (packet instanceof RealtimeData) {
                                        RealtimeData realtime = (RealtimeData) packet;
                                        // A real-time packet for this security sets the latest
                                        // price and clears the stored change ratio, then feeds
                                        // both the head and detail views.
                                        if (realtime.getPacket() != null && realtime.loadSecurity(StockDetailActivity.this.stock.getSecurity())) {
                                            StockDetailActivity.this.stock.setLatestPrice(realtime.getNewPrice());
                                            StockDetailActivity.this.stock.setChangeRatio(null);
                                            StockDetailActivity.this.headView.onAutoData(StockDetailActivity.this.stock, realtime);
                                            StockDetailActivity.this.detailView.setQuoteRealTimePacket(realtime);
                                        }
                                    } else if (packet instanceof RealtimeDataCompact) {
                                        RealtimeDataCompact compact = (RealtimeDataCompact) packet;
                                        if (compact.getPacket() != null && compact.loadSecurity(StockDetailActivity.this.stock.getSecurity())) {
                                            StockDetailActivity.this.stock.setLatestPrice(compact.getNewPrice());
                                            // Compact packets also carry an IOPV price, which
                                            // becomes the settle price for A-share stocks only.
                                            if (StringUtils2.isAShareType(StockDetailActivity.this.stock.getCodeType())) {
                                                StockDetailActivity.this.stock.setSettlePrice(compact.getIopvPrice());
                                            }
                                            StockDetailActivity.this.stock.setChangeRatio(null);
                                            StockDetailActivity.this.headView.onAutoData(StockDetailActivity.this.stock, compact);
                                            StockDetailActivity.this.detailView.setQuoteRealTimePacket(compact);
                                        }
                                    } else if (packet instanceof RealtimeData) {
                                        RealtimeData ext = (RealtimeData) packet;
                                        if (ext.getPacket() != null && ext.loadSecurity(StockDetailActivity.this.stock.getSecurity())) {
                                            StockDetailActivity.this.stock.setLatestPrice(ext.getNewPrice());
                                            StockDetailActivity.this.stock.setChangeRatio(null);
                                            StockDetailActivity.this.headView.onAutoData(StockDetailActivity.this.stock, ext);
                                            StockDetailActivity.this.detailView.setQuoteRealTimePacket(ext);
                                        }
                                    } else if (packet instanceof TrendReport) {
                                        StockDetailActivity.this.detailView.setQuoteTrendPacket((TrendReport) packet);
                                    }
                                }
                                // One redraw request after all sub packets are applied;
                                // postInvalidate can be called from any thread.
                                StockDetailActivity.this.detailView.postInvalidate();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Reached for every ResponseMessage, including ids that fall to the default
                    // case.
                    StockDetailActivity.this.refreshView.finishRefreshing();
                }
            }

            @Override
            public boolean isReloginEnabled() {
                return false;
            }
        };
        // Tapping the popup area closes the popup; the tap does nothing when the popup is not on
        // screen.
        this.popupClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StockDetailActivity.this.colligateDataPopupLayout.isShown()) {
                    StockDetailActivity.this.hideColligatePopup();
                }
            }
        };
    }

    /**
     * Back first collapses the large order-price panel; only from the normal layout does it leave
     * the screen, calling onPause itself before finish.
     */
    private void handleBack() {
        if (this.largeOrderPriceLayout.isShown()) {
            showSmallOrderPrice();
        } else {
            onPause();
            finish();
        }
    }

    /**
     * Moves the single orderPriceView back into the compact slot. The large container is emptied
     * first because a view can have only one parent, and addView on a view that still has one
     * throws IllegalStateException.
     */
    private void showSmallOrderPrice() {
        this.largeOrderPriceLayout.removeAllViews();
        // Compact mode shows 5 rows and restores the more-values listener that showLargeOrderPrice
        // cleared.
        this.orderPriceView.setOrderPriceRowCount(5);
        this.orderPriceView.setMoreValueClickedListener(this.moreValueListener);
        this.smallOrderPriceLayout.addView(this.orderPriceView);
        this.largeOrderPriceLayout.setVisibility(View.GONE);
        this.refreshView.setVisibility(View.VISIBLE);
    }

    /**
     * Expanded form of the same widget: row count -1, no more-values listener, and the refreshable
     * scroll content hidden so the large panel takes its place. handleBack reverses this through
     * showSmallOrderPrice.
     */
    private void showLargeOrderPrice() {
        this.largeOrderPriceLayout.setVisibility(View.VISIBLE);
        this.smallOrderPriceLayout.removeAllViews();
        this.orderPriceView.setOrderPriceRowCount(-1);
        this.orderPriceView.setMoreValueClickedListener((StockOrderPriceWidget.MoreValueListener) null);
        this.largeOrderPriceLayout.addView(this.orderPriceView);
        this.refreshView.setVisibility(View.GONE);
    }

    /**
     * Receives level-2 certification results and holds the widgets registered with it; it is also
     * the parse and render target for the push handler and the three response handlers.
     */
    private class Level2StateHandler extends Level2Base {
        public Level2StateHandler(Activity activity) {
            super(activity);
        }

        /**
         * Certification drives visibility: setLevel2Visible(true) builds the level-2 handlers
         * first, so the requests posted below find them in place.
         */
        @Override
        protected void onAuthStatus(boolean certified) {
            StockDetailActivity.this.setLevel2Visible(certified);
            if (StockDetailActivity.this.detailView != null) {
                StockDetailActivity.this.detailView.setLevel2(certified);
            }
            if (StockDetailActivity.this.level2Visible && StockDetailActivity.this.level2Supported) {
                StockDetailActivity.this.orderPriceVolumnInfoLayout.setVisibility(View.VISIBLE);
                // Queued on uiHandler so the three requests run after this callback has returned.
                StockDetailActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        StockDetailActivity.this.subscribeLevel2QuoteDetail();
                        StockDetailActivity.this.requestMorePrice();
                        StockDetailActivity.this.subscribeLevel2Push();
                    }
                });
                return;
            }
            // Without both certification and support the volume panel is hidden.
            StockDetailActivity.this.orderPriceVolumnInfoLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onAuthResult(boolean accepted) {
            if (StockDetailActivity.this.level2Visible && StockDetailActivity.this.level2Supported) {
                StockDetailActivity.this.unsubscribeLevel2Push();
            }
        }
    }

    /**
     * Builds the tab content views. tabViews is keyed by the exact tab labels used in setupTabs.
     * switchTab looks a label up and calls setVisibility on the result; a label without an entry
     * is skipped.
     */
    private void initTabViews() {
        this.ddeLayout = (LinearLayout) findViewById(R.id.stock_dde);
        // The 资金 tab shows the assets view; that view is both added to its layout and registered
        // under the label.
        this.assetsView = new StockDdeView(this, this.stock);
        this.ddeLayout.addView(this.assetsView.getView());
        this.tabViews.put("资金", this.assetsView.getView());
        // One client instance is shared by the news, announcement, research and old F10 web views.
        AdviceWebViewClient newsWVClient = new AdviceWebViewClient(this, true);
        newsWVClient.enableSupportBlack();
        this.newsWebView = (WinnerWebView) findViewById(R.id.news_web_view);
        RelativeLayout newsWVContainer = (RelativeLayout) findViewById(R.id.news_web_view_container);
        // Each web tab container gets the same minimum height from StringUtils2, so a tab with
        // little content still takes that height.
        newsWVContainer.setMinimumHeight(StringUtils2.getMinHeight());
        this.tabViews.put("新闻", newsWVContainer);
        setupWebView(this.newsWebView, newsWVClient);
        this.announcementWebView = (WinnerWebView) findViewById(R.id.announcement_web_view);
        RelativeLayout announcementWVContainer = (RelativeLayout) findViewById(R.id.announcement_web_view_container);
        announcementWVContainer.setMinimumHeight(StringUtils2.getMinHeight());
        this.tabViews.put("公告", announcementWVContainer);
        setupWebView(this.announcementWebView, newsWVClient);
        this.researchReportWebView = (WinnerWebView) findViewById(R.id.research_report_web_view);
        RelativeLayout researchReportWVContainer = (RelativeLayout) findViewById(R.id.research_report_web_view_container);
        researchReportWVContainer.setMinimumHeight(StringUtils2.getMinHeight());
        this.tabViews.put("研报", researchReportWVContainer);
        setupWebView(this.researchReportWebView, newsWVClient);
        // The new F10 view is configured through its own presenter instead of the shared client.
        this.f10WebView = (FZWebView) findViewById(R.id.f10_web_view);
        this.f10Container = (RelativeLayout) findViewById(R.id.f10_web_view_container);
        this.f10Container.setMinimumHeight(StringUtils2.getMinHeight());
        setupF10WebView(this.f10WebView);
        this.f10OldWebView = (WinnerWebView) findViewById(R.id.f10_web_view_old);
        this.f10OldContainer = (RelativeLayout) findViewById(R.id.f10_web_view_old_container);
        this.f10OldContainer.setMinimumHeight(StringUtils2.getMinHeight());
        setupWebView(this.f10OldWebView, newsWVClient);
        // Without URLs no F10 entry is added, so switchTab never changes the visibility of either
        // F10 container.
        if (this.newsUrls == null) {
            return;
        }
        // Exactly one F10 container is registered and made visible, chosen by supportsNewF10;
        // refreshF10Tab repeats this choice when the stock changes.
        if (StringUtils2.supportsNewF10(this.stock.getSecurity())) {
            this.tabViews.put("F10", this.f10Container);
            this.f10Container.setVisibility(View.VISIBLE);
            this.f10OldContainer.setVisibility(View.GONE);
            return;
        }
        this.tabViews.put("F10", this.f10OldContainer);
        this.f10Container.setVisibility(View.GONE);
        this.f10OldContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Re-runs the F10 choice for a new stock: the old entry is removed and the container matching
     * the current stock is registered; with null URLs the map is left as it was.
     */
    private void refreshF10Tab() {
        if (this.newsUrls != null) {
            this.tabViews.remove("F10");
            if (StringUtils2.supportsNewF10(this.stock.getSecurity())) {
                this.tabViews.put("F10", this.f10Container);
                this.f10Container.setVisibility(View.VISIBLE);
                this.f10OldContainer.setVisibility(View.GONE);
                return;
            }
            this.tabViews.put("F10", this.f10OldContainer);
            this.f10Container.setVisibility(View.GONE);
            this.f10OldContainer.setVisibility(View.VISIBLE);
        }
    }

    // Quote field ids requested for the given security, depending on its market and type
    private List<Byte> buildQuoteFieldIds(SecurityCode sc) {
        // Ten ids go into every request and the branches below append by type. Example: a kind-2
        // A-share security outside market 4096 gets 10 + 1 + 3 = 14 ids, two more if it is also an
        // option type.
        List<Byte> fields = new ArrayList<>();
        fields.add((byte) 2);
        fields.add((byte) 72);
        fields.add((byte) 3);
        fields.add((byte) 4);
        fields.add((byte) 5);
        fields.add((byte) 8);
        fields.add((byte) 41);
        fields.add((byte) 1);
        fields.add((byte) 77);
        fields.add((byte) -9);
        // Option types add two ids before the kind-dependent one.
        if (StringUtils2.isOptionType(sc.getCodeType())) {
            fields.add((byte) 82);
            fields.add((byte) 83);
        }
        // Kind 2 takes id 12 and every other kind takes 14, so each list holds exactly one of
        // them.
        if (sc.getKind() == 2) {
            fields.add((byte) 12);
        } else {
            fields.add((byte) 14);
        }
        // The type-specific block is skipped only when the market is 4096 and the kind is 3
        // together; any other combination enters it, and the first matching type branch wins.
        if (sc.getMarket() != 4096 || sc.getKind() != 3) {
            if (StringUtils2.isAShareType(sc.getCodeType())) {
                fields.add((byte) 117);
                fields.add((byte) 40);
                fields.add((byte) 7);
            } else if (StringUtils2.isBondType(sc.getCodeType())) {
                // Thirteen ids for bonds; the loop narrows each int back to a byte, and all these
                // values fit in a byte unchanged.
                byte[] bondFields = {49, 50, 51, 47, 48, 46, 98, 84, 52, 53, 62, 63, 78};
                for (int field : bondFields) {
                    fields.add(Byte.valueOf((byte) field));
                }
            } else if (StringUtils2.isHkType(sc)) {
                // The HK branch repeats ids 8 and 41 from the base list; the list is not
                // deduplicated, so both appear twice.
                fields.add((byte) 6);
                fields.add((byte) 8);
                fields.add((byte) 120);
                fields.add((byte) 40);
                fields.add((byte) 31);
                fields.add((byte) 41);
                fields.add((byte) 17);
                fields.add((byte) 121);
                fields.add((byte) 44);
                fields.add((byte) 42);
                fields.add((byte) 18);
            } else {
                fields.add((byte) 40);
                fields.add((byte) 7);
            }
        }
        // The extra id is added only for the other type and only once the market map has at least
        // one entry.
        Map<String, RequestState> marketMap = MarketInfoResponse2.getMarkerMap();
        if (StringUtils2.isOtherType(sc.getCodeType()) && marketMap != null && marketMap.size() > 0) {
            fields.add((byte) -18);
        }
        return fields;
    }

    private void initViews(Intent intent) {
        // Order matters here: each view is found before the code that uses it, and newsUrls is
        // built before initTabViews reads it.
        setContentView(R.layout.quote_stockdetail_activity);
        findViewById(R.id.stock_detail_content).setBackgroundColor(ResourceManager.getColorValue("bg_white"));
        findViewById(R.id.data_divide_line).setBackgroundColor(ResourceManager.getColorValue("stock_detail_popup_data_divide_line_color"));
        this.newsUrls = NewsUrls.detailUrls(this.stock);
        this.refreshView = (RefreshableView) findViewById(R.id.refresh_view);
        this.refreshView.setBackgroundColor(ResourceManager.getColorValue("bg_white"));
        // Pull to refresh reruns onResume, which sends the quote requests again; uiHandler ends
        // the indicator when a reply arrives.
        this.refreshView.setOnRefreshListener(new RefreshableView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                StockDetailActivity.this.onResume();
            }
        });
        this.refreshView.setOnPullStartListener(new RefreshableView.OnPullStartListener() {
            @Override
            public void onPullStart() {
            }
        });
        this.scrollView = (VerticalScrollView) findViewById(R.id.scroll_view);
        // Beyond 100 pixels of scroll the head view is told false, at 100 or less true, switching
        // what its title child shows.
        this.scrollView.setScrollChangedListener(new VerticalScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                if (StockDetailActivity.this.scrollView.getScrollY() > 100) {
                    StockDetailActivity.this.headView.setTitleChildToCodeValue(false);
                } else {
                    StockDetailActivity.this.headView.setTitleChildToCodeValue(true);
                }
                // On the first scroll event the current tab is laid out once: all tab views are
                // hidden and the tab is switched to again. switchTab ignores an unchanged index,
                // so the index is copied before hideAllTabViews resets it to -1.
                if (!StockDetailActivity.this.tabsInitialized) {
                    if (StockDetailActivity.this.currentTabIndex >= 0) {
                        int defaultTabIndex = StockDetailActivity.this.currentTabIndex;
                        StockDetailActivity.this.hideAllTabViews();
                        StockDetailActivity.this.switchTab(defaultTabIndex);
                    }
                    StockDetailActivity.this.tabsInitialized = true;
                }
            }
        });
        // Must be found before the next line: setLevel2Visible can call initLevel2, which adds the
        // order-price widget into this layout.
        this.smallOrderPriceLayout = (LinearLayout) findViewById(R.id.small_stock_order_price_layout);
        // Reads the stored certification state so the level-2 objects exist before the layout is
        // used; onAuthStatus may change the state later.
        setLevel2Visible(Level2Certification.getOrCreate(getApplicationContext()).isCertified());
        this.orderPriceVolumnInfoLayout = (LinearLayout) findViewById(R.id.order_price_volumn_info_layout);
        this.orderPriceVolumnInfoLayout.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
        // Shown only when level-2 is both visible and supported for this stock.
        this.orderPriceVolumnInfoLayout.setVisibility((!this.level2Visible || !this.level2Supported) ? View.GONE : View.VISIBLE);
        this.largeOrderPriceLayout = (LinearLayout) findViewById(R.id.large_stock_order_price_layout);
        this.largeOrderPriceLayout.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
        this.seeMorePriceView = (TextView) findViewById(R.id.click_see_more_price);
        this.seeMorePriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockDetailActivity.this.showLargeOrderPrice();
            }
        });
        this.stockQuotationLayout = (LinearLayout) findViewById(R.id.stock_quotation_layout);
        this.colligateDataPopupLayout = (LinearLayout) findViewById(R.id.colligate_data_popup_layout);
        this.colligateDataPopupLayout.setOnClickListener(this.popupClickListener);
        this.colligateDataLayout = (LinearLayout) findViewById(R.id.colligate_data_layout);
        this.colligateDataLayout.setBackgroundColor(ResourceManager.getColorValue("bg_faf8f5"));
        this.bottomMenu = (BottomMenuView) findViewById(R.id.bottomMenuView);
        this.bottomMenu.setStock(this.stock);
        this.dateDivideLine = findViewById(R.id.colligate_date_devide_line);
        this.headView = (StockColligateHeadView) findViewById(R.id.stock_colligate_head_view);
        this.headView.setStock(this.stock);
        this.headView.setCurrentActivity(this);
        this.headView.setColligateDetailView(this.colligateDataLayout);
        this.detailView = (StockColligateDetailView) findViewById(R.id.stock_detail_view);
        this.detailView.setStock(this.stock);
        this.detailView.setLevel2MingxiVisibilityListener(this.level2VisibilityListener);
        // Selecting a K-line item fixes the head view on that snapshot; deselecting resumes its
        // automatic updates.
        this.detailView.setKlineOnItemSelectedListener(new KlineView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(QuoteSnapshot snapshot) {
                StockDetailActivity.this.headView.setKlineData(snapshot);
            }

            @Override
            public void onItemDeselected() {
                StockDetailActivity.this.headView.resumeAutoUpdate();
            }
        });
        // The detail view is registered with the level-2 handler so it receives level-2 data.
        this.level2Handler.register(this.detailView);
        initTabViews();
        // setupTabs runs after initTabViews because the switchTab(0) inside it looks labels up in
        // tabViews.
        setupTabs();
        Level2CountdownView level2CountdownView = (Level2CountdownView) findViewById(R.id.level2_countdown_view);
        if (StringUtils2.isLevel2Supported(this.stock.getSecurity())) {
            level2CountdownView.setLevel2Supported(true);
        } else {
            level2CountdownView.setLevel2Supported(false);
        }
        this.macsStatusView = (MacsStatusView) findViewById(R.id.macs_status);
        // A successful quote connection starts the refresh indicator; the receiver is registered
        // in onResume and removed in onPause.
        this.macsListener = new ConnectionStatusReceiver() {
            @Override
            public void onSuccessful() {
                StockDetailActivity.this.refreshView.startRefreshing();
            }

            @Override
            public StatusView getCallback() {
                return StockDetailActivity.this.macsStatusView;
            }
        };
    }

    /**
     * Builds the F10 web view from a presenter whose JS handlers include one that resizes the
     * view: the page reports a height in dp, which is parsed and converted to pixels.
     */
    private void setupF10WebView(FZWebView wv) {
        ExtendWebViewPresenter presenter = new ExtendWebViewPresenter(this, wv) {
            @Override
            protected void addEventHandlers(List<JsApiHandler> handlers) {
                super.addEventHandlers(handlers);
                handlers.add(new SetInfoViewHeightHandler(new SetInfoViewHeightHandler.HeightCallback() {
                    @Override
                    public void onHeightSet(final String height) {
                        // Layout params are changed through runOnUiThread so the resize is applied
                        // on the main thread.
                        StockDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams f10WebViewLayoutParams = StockDetailActivity.this.f10WebView.getLayoutParams();
                                // height must be a decimal integer string, since Integer.parseInt
                                // throws otherwise; for example "300" becomes dpToPx(300.0f)
                                // pixels.
                                f10WebViewLayoutParams.height = StringUtils2.dpToPx((float) Integer.parseInt(height));
                                StockDetailActivity.this.f10WebView.setLayoutParams(f10WebViewLayoutParams);
                                StockDetailActivity.this.f10WebView.requestLayout();
                            }
                        });
                    }
                }));
            }

            @Override
            public WebChromeClient getWebChromeClient() {
                return new DefaultWebChromeClient();
            }
        };
        // The builder wires the presenter's chrome client, web client and JS context into the view
        // before it is styled below.
        new WebViewBuilder(this).setWebChromeClient(presenter.getWebChromeClient()).setWebViewClient(presenter.getWebViewClient()).setJavaScriptContext(presenter.getJavaScriptContext()).build(wv);
        wv.setBackgroundColor(ResourceManager.getColorValue("stock_detail_news_bg_color"));
        wv.setVerticalScrollBarEnabled(false);
        wv.setFocusable(false);
        wv.setFocusableInTouchMode(false);
    }

    /**
     * Builds business request 307 from the minute report and the stock name and sends it through
     * uiHandler, whose case 307 shows the result in the head view.
     */
    private void requestShijiZhankuanDate(HistoryMinuteReport response) {
        try {
            // Total volume is taken as seconds since the epoch. getTotalVolume returns a
            // long, which keeps the product from overflowing int: 1,700,000,000 × 1000 is far
            // beyond the int range. As an example, 86400 becomes 86,400,000 ms, one day after the
            // epoch.
            long ms = response.getTotalVolume() * 1000;
            Date d = new Date(ms);
            // Formatting uses GMT+8, so the date string does not depend on the device zone: epoch
            // second 0 formats as 19700101.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String name = this.stock.getName();
            ArmoPacket request = new ArmoPacket(104, 307);
            request.put("marketType", String.valueOf(this.stock.getCodeType()));
            request.put("baseDate", sdf.format(d));
            // addDayNumber is the last three characters of the stock name, so "ABC123" gives
            // "123"; a name shorter than three characters throws, the catch below prints it, and
            // no request is sent.
            request.put("addDayNumber", name.substring(name.length() - 3, name.length()));
            TradeRequestSender.sendBizRequest(request, this.uiHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Common styling for the WinnerWebView tabs: images load automatically, pages open in overview
     * mode, and the views cannot take focus by touch or otherwise.
     */
    private void setupWebView(WinnerWebView wv, AdviceWebViewClient wvClient) {
        wv.setBackgroundColor(ResourceManager.getColorValue("stock_detail_news_bg_color"));
        wv.setVerticalScrollBarEnabled(false);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.setWebViewClient(wvClient);
        wv.setFocusable(false);
        wv.setFocusableInTouchMode(false);
    }

    /**
     * Maps each tab label to its analytics event; labels not listed log nothing.
     */
    private void logTabClick(String name) {
        switch (name) {
            case "资金":
                Analytics.trackEvent(this, "stock_detail_bottom_tab_assets_click_count");
                break;
            case "新闻":
                Analytics.trackEvent(this, "stock_detail_bottom_tab_news_click_count");
                break;
            case "公告":
                Analytics.trackEvent(this, "stock_detail_bottom_tab_gonggao_click_count");
                break;
            case "研报":
                Analytics.trackEvent(this, "stock_detail_bottom_tab_yanbao_click_count");
                break;
            case "F10":
                Analytics.onEvent("700103");
                break;
            default:
                break;
        }
    }

    /**
     * Called again for each stock: the tab bar is looked up and styled only the first time, while
     * the labels are cleared and rebuilt on every call.
     */
    private void setupTabs() {
        if (this.tabView == null) {
            this.tabView = (MyTabViewWithNotice) findViewById(R.id.mytabview);
            this.tabView.setTabBackgroundResourceId(ResourceManager.getResourceId("stock_detail_vertical_tab_bg"));
            this.tabView.setTabBackgroundResources(ResourceManager.getResourceId("horizontal_stock_detail_tab_bg"), ResourceManager.getResourceId("horizontal_stock_detail_tab_bg"));
            this.tabView.setTextColors(ResourceManager.getColorValue("stock_detail_tab_text_color_normal"), ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
        }
        // Reset to -1 so the switchTab(0) below is not ignored as a repeat of the current index.
        this.currentTabIndex = -1;
        if (!this.tabView.isShown()) {
            this.tabView.setVisibility(View.VISIBLE);
        }
        SpannableString ss = new SpannableString("F10");
        // Labels must match the keys in tabViews. HK stocks get three tabs, funds two, all others
        // five.
        CharSequence[] tabs = {"资金", "新闻", "公告", "研报", ss};
        if (StringUtils2.isHkType(this.stock.getSecurity())) {
            tabs = new CharSequence[]{"新闻", "研报", ss};
        } else if (StringUtils2.isFundType(this.stock.getSecurity())) {
            tabs = new CharSequence[]{"公告", ss};
        }
        this.tabView.clearTabs();
        this.tabView.setTabs(tabs, 16, 32, TabSwitcher.TabStyle.NORMAL, 0, TabItemView.getCreater());
        this.tabView.setOnTabSelectedListener(new MyTabViewWithNotice.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // The tab bar reports 1-based positions: selecting the first tab passes 1, which
                // becomes switchTab(0).
                StockDetailActivity.this.switchTab(index - 1);
            }
        });
        switchTab(0);
        // Index and quote-only types show no tabs: the first tab was just shown, so all views are
        // hidden again along with the bar.
        if (StringUtils2.isIndexType(this.stock.getCodeType()) || StringUtils2.isQuoteOnlyType(this.stock.getCodeType())) {
            hideAllTabViews();
            this.tabView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every registered tab view and marks no tab as current, so the next switchTab is not
     * ignored as a repeat.
     */
    private void hideAllTabViews() {
        if (this.tabViews != null) {
            this.currentTabIndex = -1;
            for (View view : this.tabViews.values()) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the date chain: the minute report's reply is parsed in case 2306 of uiHandler.
     */
    private void requestMarketData() {
        HistoryMinuteReport request = new HistoryMinuteReport();
        request.setCode(this.stock.getSecurity());
        WinnerApplication.getInstance().getTradeMacs().sendRequest(request, this.uiHandler);
    }

    /**
     * Requests quote detail for code.suffix with PARAM2 set to 10; the reply goes to
     * quoteDetailHandler, which works on level2Handler. Nothing is sent without a security.
     */
    private void subscribeLevel2QuoteDetail() {
        if (this.stock != null && this.stock.getSecurity() != null) {
            Map<String, Object> params = new HashMap<>();
            String market = StringUtils2.getMarketSuffix(this.stock.getSecurity());
            params.put(Level2Access.PARAM1, this.stock.getSecurity().getCode() + "." + market);
            params.put(Level2Access.PARAM2, 10);
            new Level2Access.Builder().setType(Level2RequestType.QUOTE_DETAIL).setParams(params).setHandler(this.quoteDetailHandler).build().execute();
        }
    }

    /**
     * One poll of the level-2 detail; the parameters come from level2Params, and
     * level2DetailHandler queues the next run.
     */
    private void requestLevel2Detail() {
        new Level2Access.Builder().setType(Level2RequestType.DETAIL).setParams(this.level2Params).setHandler(this.level2DetailHandler).build().execute();
    }

    /**
     * Ends the push subscription if there is one, and stops the detail poll when the trend chart
     * is showing.
     */
    private void unsubscribeLevel2Push() {
        if (this.level2PushHandler != null) {
            this.level2PushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
            this.level2PushHandler = null;
        }
        if (this.detailView.isTrendShowing()) {
            enableLevel2Refresh(false);
        }
    }

    /**
     * Keeps at most one push subscription: any existing handler is unsubscribed before a new one
     * is made for code.suffix.
     */
    private void subscribeLevel2Push() {
        if (this.stock != null && this.stock.getSecurity() != null) {
            String market = StringUtils2.getMarketSuffix(this.stock.getSecurity());
            final String pushID = this.stock.getSecurity().getCode() + "." + market;
            if (this.level2PushHandler != null) {
                this.level2PushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
                this.level2PushHandler = null;
            }
            // The handler parses pushed quote items and order lists through
            // level2Handler.dispatchPacker and renders the result through
            // level2Handler.onStockData.
            this.level2PushHandler = new Level2PushHandler<Level2Store>(this) {
                public Level2Store parseQuoteItems(ItemPacker<QuoteItem> items) {
                    return StockDetailActivity.this.level2Handler.dispatchPacker(items);
                }

                protected void renderLevel2(Level2Store result) {
                    StockDetailActivity.this.level2Handler.onStockData(result);
                }

                public Level2Store parseOrderList(ItemPacker<OrderListArrCouple> couple) {
                    return StockDetailActivity.this.level2Handler.dispatchPacker(couple);
                }

                @Override
                public String getPushID() {
                    return pushID;
                }

                @Override
                public Level2Store onPrepareOrderListPush(ItemPacker items) {
                    return parseOrderList(items);
                }

                @Override
                public Level2Store onPrepareQuoteItemPush(ItemPacker items) {
                    return parseQuoteItems(items);
                }

                @Override
                protected void onRender(Level2Store data) {
                    renderLevel2(data);
                }
            };
            this.level2PushHandler.subscribe(Level2PushHandler.PushType.ALL);
        }
        // The detail poll follows the trend chart: it starts here only when the trend is showing.
        if (this.detailView.isTrendShowing()) {
            enableLevel2Refresh(true);
        }
    }

    /**
     * Requests extra price levels with code, market suffix and the handler's sub type; the
     * listener on morePriceHandler shows or hides the see-more link from the reply.
     */
    private void requestMorePrice() {
        if (this.stock != null && this.stock.getSecurity() != null) {
            Map<String, Object> params = new HashMap<>();
            String market = StringUtils2.getMarketSuffix(this.stock.getSecurity());
            String code = this.stock.getSecurity().getCode() + "." + market;
            params.put(Level2Access.PARAM1, code);
            params.put(Level2Access.PARAM2, market);
            params.put(Level2Access.PARAM3, this.level2Handler.getSubType());
            new Level2Access.Builder().setType(Level2RequestType.MORE_PRICE).setParams(params).setHandler(this.morePriceHandler).build().execute();
        }
    }

    /**
     * Hides the popup and tells the listener, if one is set.
     */
    private void hideColligatePopup() {
        this.colligateDataPopupLayout.setVisibility(View.GONE);
        if (this.colligateListener != null) {
            this.colligateListener.onColligateHide();
        }
    }

    private void showColligatePopup() {
        // The popup is made at least as tall as the quotation layout, then the data layout slides
        // in with slideAnimation.
        this.colligateDataPopupLayout.setMinimumHeight(this.stockQuotationLayout.getHeight());
        this.colligateDataPopupLayout.setVisibility(View.VISIBLE);
        this.colligateDataLayout.startAnimation(this.slideAnimation);
        if (this.colligateListener != null) {
            this.colligateListener.onColligateShow();
        }
    }

    // Hides the previous tab (blanking its web view) and shows and loads the selected one
    private void switchTab(int index) {
        // Nothing happens for the current index, a missing tab bar or an index past the last tab.
        if (this.currentTabIndex != index && this.tabView != null && index < this.tabView.getTabViewSize()) {
            // A switch past the first tab before any scroll does the one-time hide that the scroll
            // listener would otherwise do.
            if (!this.tabsInitialized && index > 0) {
                hideAllTabViews();
                this.tabsInitialized = true;
            }
            // Leaving a web tab loads about:blank into it, so the old page is replaced; the page
            // for the new tab is loaded fresh below.
            if (this.currentTabIndex >= 0 && this.currentTabIndex < this.tabView.getTabViewSize()) {
                // getTabName is 1-based, hence the +1.
                String tabName = this.tabView.getTabName(this.currentTabIndex + 1);
                if (this.newsUrls != null) {
                    switch (tabName) {
                        case "新闻":
                            this.newsWebView.loadUrl("about:blank");
                            break;
                        case "公告":
                            this.announcementWebView.loadUrl("about:blank");
                            break;
                        case "研报":
                            this.researchReportWebView.loadUrl("about:blank");
                            break;
                        case "F10":
                            if (StringUtils2.supportsNewF10(this.stock.getSecurity())) {
                                this.f10WebView.loadUrl("about:blank");
                                break;
                            }
                            this.f10OldWebView.loadUrl("about:blank");
                            break;
                        default:
                            break;
                    }
                }
                if (this.tabViews.get(tabName) != null) {
                    this.tabViews.get(tabName).setVisibility(View.GONE);
                }
            }
            // Scroll position is read before the views change and restored only when the shown
            // view is a WebView.
            int x = this.scrollView.getScrollX();
            int y = this.scrollView.getScrollY();
            this.currentTabIndex = index;
            String tabName2 = this.tabView.getTabName(this.currentTabIndex + 1);
            if (this.tabViews.get(tabName2) != null) {
                this.tabViews.get(tabName2).setVisibility(View.VISIBLE);
            }
            if (this.tabViews.get(tabName2) instanceof WebView) {
                this.scrollView.scrollTo(x, y);
            }
            // Every visit reloads the page: news, announcement and research URLs come from
            // newsUrls, the new F10 URL from NewsUrlBuilder, and the old F10 URL from
            // newsUrls.f10().
            if (this.newsUrls != null) {
                switch (tabName2) {
                    case "新闻":
                        this.newsWebView.loadUrl(this.newsUrls.news());
                        break;
                    case "公告":
                        this.announcementWebView.loadUrl(this.newsUrls.announcement());
                        break;
                    case "研报":
                        this.researchReportWebView.loadUrl(this.newsUrls.researchReport());
                        break;
                    case "F10":
                        if (StringUtils2.supportsNewF10(this.stock.getSecurity())) {
                            this.f10WebView.loadUrl(new NewsUrlBuilder().build(this.stock));
                            break;
                        }
                        this.f10OldWebView.loadUrl(this.newsUrls.f10());
                        break;
                    default:
                        break;
                }
            }
            // Every accepted switch is logged, including the switchTab(0) made by setupTabs.
            logTabClick(tabName2);
        }
    }

    /**
     * Setting true builds the level-2 handlers on each call; the order-price widget inside
     * initLevel2 is made only once.
     */
    private void setLevel2Visible(boolean visible) {
        this.level2Visible = visible;
        if (this.level2Visible) {
            initLevel2();
        }
    }

    /**
     * Points the URL set at the new stock and re-picks the F10 container.
     */
    private void updateStockInfo(Stock stock) {
        if (this.newsUrls != null) {
            this.newsUrls.update(stock);
        }
        refreshF10Tab();
    }

    private void logStockCode(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("stockcode", code);
        Analytics.trackEventWithParams("700000", params);
    }

    /**
     * Sends the requests for the current stock. keepOld true, passed from onResume, skips the
     * three level-2 requests at the end; onStockLoaded passes false so a new stock gets them.
     */
    private void requestQuotes(boolean keepOld) {
        // The date chain starts only when needsRefresh returns true for this stock.
        if (StringUtils2.needsRefresh(this.stock)) {
            requestMarketData();
        }
        List<Byte> fields = buildQuoteFieldIds(this.stock.getSecurity());
        // Stamp read by the analytics timing in reply 36862.
        this.trendRequestTime = System.currentTimeMillis();
        // Index stocks use one sender and other stocks another; both send the same field list and
        // reply to uiHandler.
        if (StringUtils2.isIndexStock(this.stock)) {
            TradeRequestSender.sendAccountBytesRequest(this.stock, fields, this.uiHandler);
        } else {
            TradeRequestSender.sendOrderWithByteList(this.stock.getSecurity(), fields, this.uiHandler);
        }
        if (StringUtils2.isFundType(this.stock.getSecurity())) {
            FundDetailRequest request = new FundDetailRequest();
            request.put("fund_code", this.stock.getCode());
            WinnerApplication.getInstance().getTradeMacs().sendRequest(request, this.uiHandler);
        }
        if (this.level2Visible && this.level2Supported && !keepOld) {
            subscribeLevel2QuoteDetail();
            requestMorePrice();
            subscribeLevel2Push();
        }
    }

    /**
     * Switches the screen to another stock: level-2 subscriptions of the old stock end before
     * level2Supported is recomputed, views and URLs are pointed at the new stock, tabs are
     * rebuilt, and requests go out with keepOld false.
     */
    private void onStockLoaded(Stock target) {
        this.stock = target;
        if (this.stock != null) {
            logStockCode(this.stock.getCode());
        }
        // level2Supported keeps its old value while level-2 is not visible.
        if (this.level2Visible) {
            if (this.level2Supported) {
                unsubscribeLevel2Push();
                this.orderPriceView.refreshWidgets();
            }
            if (this.stock != null) {
                this.level2Supported = StringUtils2.isLevel2Supported(this.stock.getSecurity());
                this.level2Handler.setMarket(StringUtils2.getMarketSuffix(this.stock.getSecurity()));
            }
        }
        if (this.level2Visible && this.level2Supported) {
            this.orderPriceVolumnInfoLayout.setVisibility(View.VISIBLE);
        } else {
            // A visibility of 0 is View.VISIBLE: an open large panel is collapsed when level-2 is
            // not available for the new stock.
            if (this.largeOrderPriceLayout.getVisibility() == 0) {
                showSmallOrderPrice();
            }
            this.orderPriceVolumnInfoLayout.setVisibility(View.GONE);
        }
        refreshTitle();
        updateStockInfo(target);
        this.headView.setStock(this.stock);
        this.bottomMenu.setStock(this.stock);
        this.detailView.setStock(this.stock);
        // hideAllTabViews before setupTabs resets currentTabIndex, so the new tab set starts from
        // its first tab.
        hideAllTabViews();
        setupTabs();
        requestQuotes(false);
        this.assetsView.setAccount(target);
        // Registered again for the new stock's pushes; onQuotePush filters by the current
        // security.
        QuotePushManager.registerListener(this);
    }

    /**
     * Creates fresh response handlers on each call; all of them work on level2Handler.
     */
    private void initLevel2() {
        if (this.stock != null) {
            this.level2Supported = StringUtils2.isLevel2Supported(this.stock.getSecurity());
            this.level2Handler.setMarket(StringUtils2.getMarketSuffix(this.stock.getSecurity()));
        }
        this.quoteDetailHandler = new QuoteResponseHandler(this.level2Handler);
        this.morePriceHandler = new MorePriceResponseHandler(this.level2Handler);
        // The see-more link follows the reply: shown when it carries at least one string, hidden
        // otherwise, and only while the price-volume part of the widget is showing.
        this.morePriceHandler.setListener(new MorePriceResponseHandler.Listener() {
            @Override
            public void onMorePriceResponse(final MorePriceResponse response) {
                if (StockDetailActivity.this.orderPriceView.isPriceVolumeShown()) {
                    StockDetailActivity.this.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response != null && response.strs != null && response.strs.length > 0) {
                                StockDetailActivity.this.seeMorePriceView.setVisibility(View.VISIBLE);
                            } else {
                                StockDetailActivity.this.seeMorePriceView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
        // Detail requests are repeated every 3 seconds until the refresh task is removed
        this.level2DetailHandler = new QuoteDetailResponseHandler(this.level2Handler) {
            @Override
            public void onResult(Response response) {
                // Queued before super.onResult handles the reply, so the next poll is scheduled
                // either way.
                StockDetailActivity.this.uiHandler.postDelayed(StockDetailActivity.this.level2RefreshTask, 3000L);
                super.onResult(response);
            }

            @Override
            protected void onErrorHook(int code, String message) {
                // Errors also reschedule, so a failed poll is tried again 3 seconds later.
                StockDetailActivity.this.uiHandler.postDelayed(StockDetailActivity.this.level2RefreshTask, 3000L);
            }
        };
        // The panel is built once: a later call (onAuthStatus after initViews) keeps it.
        if (this.orderPriceView != null) {
            return;
        }
        this.orderPriceView = new StockOrderPriceWidget(this);
        // The widget starts in compact form, filling the small layout, with 5 rows and the
        // more-values listener.
        this.smallOrderPriceLayout.addView(this.orderPriceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.orderPriceView.addWidgetsTo(this.level2Handler);
        this.orderPriceView.setMoreValueClickedListener(this.moreValueListener);
        this.orderPriceView.setOrderPriceRowCount(5);
        // onFenjiaSelected requests the extra price levels again; onEntrustSelected shows the
        // see-more link.
        this.orderPriceView.setTabChangedListener(new StockOrderPriceWidget.TabChangeListener() {
            @Override
            public void onFenjiaSelected() {
                StockDetailActivity.this.requestMorePrice();
            }

            @Override
            public void onEntrustSelected() {
                StockDetailActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        StockDetailActivity.this.seeMorePriceView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Taken before setup so the event below records, in milliseconds, how long setup took.
        this.createTime = System.currentTimeMillis();
        super.initContent(savedInstanceState);
        if (this.stock != null) {
            logStockCode(this.stock.getCode());
        }
        initViews(getIntent());
        // Slides from one own height above to its place over 200 ms; showColligatePopup plays it
        // on the data layout.
        this.slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        this.slideAnimation.setDuration(200);
        current = this;
        Analytics.endEvent("700090", null, (int) (System.currentTimeMillis() - this.createTime));
    }

    @Override
    public void onQuotePush(MainPushData data) {
        // Pushes with function id 205 are treated as a five-level quote and go straight to the
        // views; any other push is used only if it contains the current security.
        if (data.getFunctionId() == 205) {
            this.detailView.setHKMultilevelQuoteRtdAuto(data);
            this.headView.setHKWeiBi((FiveLevelQuote) data);
        } else if (data.containsCode(this.stock.getSecurity())) {
            Packet imnp = data.findByCode(this.stock.getSecurity());
            StockLevel minfo = CodeTable.getInstance().getCodeInfo(this.stock.getSecurity().getCodeType());
            // The pushed close price is divided by the code table's category for this code type,
            // or by 1000 when no entry exists, so 12340 / 1000 gives 12.34.
            float rRate = minfo != null ? minfo.category : 1000.0f;
            this.stock.setLatestPrice(imnp.getBody().getClosePrice() / rRate);
            this.stock.setChangeRatio(null);
            // The head view takes push data only while it reports that it accepts automatic
            // updates.
            if (this.headView != null && this.headView.getReceiveAutoDataJug()) {
                this.headView.onAutoData(this.stock, data);
            }
            this.detailView.setQuoteRealTimePacket(data);
            this.detailView.setAutoData(data);
        }
    }

    public void setColligateListener(StockDetailActivity.ColligatePanelListener colligateListener2) {
        this.colligateListener = colligateListener2;
    }

    @Override
    protected void showPreviousStock(Stock stock) {
        // Both navigation directions end in onStockLoaded.
        onStockLoaded(stock);
    }

    @Override
    public void setHeaderBackground(boolean isShown) {
        // Only forwards the flag to requestDisallowInterceptTouchEvent: true asks the scroll
        // view's ancestors not to intercept touch events.
        this.scrollView.requestDisallowInterceptTouchEvent(isShown);
    }

    public void setHeaderBackgroundColor(int color) {
        this.screenLayout.setBackgroundColor(color);
    }

    @Override
    protected void showNextStock(Stock stock) {
        onStockLoaded(stock);
    }

    /**
     * Starts or stops the 3-second detail poll. Starting rebuilds level2Params for the current
     * stock and posts the task at once; stopping removes any queued run. With a null stock, true
     * behaves like false.
     */
    public void enableLevel2Refresh(boolean enable) {
        if (this.stock != null && enable) {
            this.level2Params.clear();
            String market = StringUtils2.getMarketSuffix(this.stock.getSecurity());
            String code = this.stock.getSecurity().getCode() + "." + market;
            this.level2Params.put(Level2Access.PARAM1, code);
            this.level2Params.put(Level2Access.PARAM2, "0,40,-1");
            this.level2Params.put(Level2Access.PARAM3, market);
            this.level2Params.put(Level2Access.PARAM4, this.level2Handler.getSubType());
            this.uiHandler.post(this.level2RefreshTask);
        } else {
            this.uiHandler.removeCallbacks(this.level2RefreshTask);
        }
    }

    public void onClose() {
        // Hands the current stock to the bottom menu again when the menu exists.
        if (this.bottomMenu != null) {
            this.bottomMenu.setStock(this.stock);
        }
    }

    @Override
    public void finish() {
        // Teardown: stops the chart trend, idles the connection receiver, clears current and
        // destroys level2Handler before the activity finishes.
        this.detailView.stopTrend();
        if (this.macsListener != null) {
            this.macsListener.onIdle();
        }
        current = null;
        this.level2Handler.destroy();
        super.finish();
    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        // Codes this screen wants pushes for: none without a stock or security, otherwise the
        // security itself, plus, for dual-listed code types, a second code of type 8451 with the
        // same code string.
        ArrayList<SecurityCode> infos = new ArrayList<>();
        if (this.stock == null) {
            return infos;
        }
        SecurityCode info = this.stock.getSecurity();
        if (info == null) {
            return infos;
        }
        infos.add(info);
        if (!StringUtils2.isDualListed(info.getCodeType())) {
            return infos;
        }
        infos.add(new SecurityCode(info.getCode(), 8451));
        return infos;
    }

    public void toggleColligatePopup() {
        // Does nothing before initViews has found the popup layout.
        if (this.colligateDataPopupLayout != null) {
            if (this.colligateDataPopupLayout.isShown()) {
                hideColligatePopup();
            } else {
                showColligatePopup();
            }
        }
    }

    @Override
    protected boolean isCustomTitle() {
        // Besides returning the parent's answer, sets the home button to go through handleBack;
        // this happens on every call.
        boolean isCustomTitle = super.isCustomTitle();
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockDetailActivity.this.handleBack();
            }
        });
        return isCustomTitle;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, without collapsing the large order-price panel first.
        onPause();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK is consumed here so back goes through handleBack;
        // onBackPressed, when reached, closes the screen directly.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        handleBack();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads the screen for the current stock field after the parent has handled the intent.
        super.onNewIntent(intent);
        onStockLoaded(this.stock);
    }

    @Override
    protected void onPause() {
        // Mirror of onResume: the assets view is unregistered only for non-HK stocks, matching the
        // refresh there, and the push, level-2 and connection listeners are dropped.
        if (!StringUtils2.isHkType(this.stock.getSecurity())) {
            this.assetsView.unregister();
        }
        QuotePushManager.unregisterListener(this);
        if (this.level2Visible && this.level2Supported) {
            unsubscribeLevel2Push();
        }
        if (this.level2Handler != null) {
            this.level2Handler.stop();
        }
        this.macsStatusView.hide();
        ConnectionTracker.QUOTE.unregisterReceiver(this.macsListener);
        super.onPause();
        // The K-line drawing is hidden after super.onPause; onResume shows it again.
        if (this.detailView != null) {
            this.detailView.hideKlineDrawing();
        }
    }

    @Override
    protected void onResume() {
        // Starts level2Handler, sends the quote requests with keepOld true, subscribes level-2
        // push again, re-registers for pushes and the connection receiver, and restyles the title
        // bar; pull-to-refresh also lands here.
        super.onResume();
        this.level2Handler.start();
        requestQuotes(true);
        if (this.level2Visible && this.level2Supported) {
            subscribeLevel2Push();
        }
        QuotePushManager.registerListener(this);
        if (!StringUtils2.isHkType(this.stock.getSecurity())) {
            this.assetsView.refresh();
        }
        Analytics.onEvent("700000");
        setHeaderBackgroundColor(ResourceManager.getColorValue("bg_white"));
        this.titleText.setTextColor(ResourceManager.getColorValue("bg_14171a"));
        this.dateDivideLine.setBackgroundColor(ResourceManager.getColorValue("bg_dce2e6"));
        this.homeButton.setImageResource(ResourceManager.getResourceId("back_btn_black"));
        this.searchButton.setImageResource(ResourceManager.getResourceId("stock_detail_search"));
        this.titleChild.setTextColor(ResourceManager.getColorValue("stock_detail_title_code_color"));
        // The guide popup appears only on the first visit: the flag is set to false before the
        // popup is shown.
        if (getWinnerApp().getFlowStore().getConfigBoolean("stock_detail_first_time")) {
            getWinnerApp().getFlowStore().setConfig("stock_detail_first_time", "false");
            new GuidePopup(this, new int[]{R.drawable.detail_guide_page}).show();
        }
        ExpireDaysManager.obtain(this).refreshExpireDays();
        ConnectionTracker.QUOTE.registerReceiver(this.macsListener);
        if (this.detailView != null) {
            this.detailView.showKlineDrawing();
            this.detailView.setStock(this.stock);
        }
    }

}
