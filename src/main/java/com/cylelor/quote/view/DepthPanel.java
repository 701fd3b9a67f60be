/*
 * Builds the side panels of a quote screen. One is a five-level panel that tabs between a
 * five-price book and a trade detail list; the other is a Level-2 ten-level panel that tabs
 * between a ten-price book and Level-2 trade details. Each attach method builds its panel, adds it
 * to the container and appends the panel's two child views to visiblePanels, which the tab
 * listeners switch between. Quote updates are stored in latestQuote under lock and forwarded to
 * the five-price view, so a five-level panel built later starts from the newest snapshot. Tapping
 * a price opens a buy or sell flow, and the apply button runs the Level-2 certification and login
 * steps.
 */
package com.cylelor.quote.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.model.TradeOperationUtil;
import com.cylelor.trade.detail.settings.Level2OrderDetailActivity;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.detail.widget.level2mingxi.Level2ChenJiaoMingXi;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.cylelor.trade.detail.widget.tabview.TabItemView;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.core.Level2Parent;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.armo.sdk.common.stock.quote.QuoteResponse2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.base.items.BottomMenuView;
import com.wellebex.winner.application.hsactivity.quote.main.view.ChengjiaomingxiLayout;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.widget.TabSwitcher;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class DepthPanel {
    /**
     * Tab names follow the order in which each panel adds its child views, so tab n shows view n -
     * 1.
     */
    public static final String[] fivePriceTabs = {"五档", "明细"};
    public static final String[] tenPriceTabs = {"十档", "明细"};
    /**
     * Holds the child views of every attached panel in attach order; showing one entry hides all
     * the others.
     */
    private final List<View> visiblePanels = new ArrayList<>();
    /**
     * Guards latestQuote, which the quote updates write and buildFivePanel reads.
     */
    private final Object lock = new Object();
    private View fivePanel;
    private TenPriceInfoView tenPriceView;
    private List<View> fiveViews, tenViews;
    private FivePriceInfoView fivePriceView;
    private Level2ChenJiaoMingXi tenDetailView;
    private ChengjiaomingxiLayout tradeDetailView;
    private Level2ChenJiaoMingXi.VisibilityListener mingXiListener;
    private LinearLayout container;
    /**
     * Last snapshot received, kept so a five-level panel built afterwards can show it at once.
     */
    private MarketSnapshot latestQuote = null;
    private Context context;
    private MyTabViewWithNotice fiveTabs, tenTabs;
    private TextView applyButton;
    private View tenPanel;

    public DepthPanel(Context context, LinearLayout layout) {
        this.context = context;
        this.container = layout;
    }

    /**
     * Tab callbacks report 1-based indexes and pass index - 1 here. Out-of-range indexes are
     * ignored, and the tab name is read back with index + 1 to log the click event.
     */
    private void showFivePanel(int index) {
        if(index >= 0 && index < visiblePanels.size()) {
            for(int i = 0; i < visiblePanels.size(); i++) {
                if(i == index) {
                    visiblePanels.get(i).setVisibility(View.VISIBLE);
                } else {
                    visiblePanels.get(i).setVisibility(View.GONE);
                }
            }
            String name = fiveTabs.getTabName(index + 1);
            if ("明细".equals(name)) {
                Analytics.onEvent("stock_detail_tab_info_click_count");
            }
            if ("五档".equals(name)) {
                Analytics.onEvent("stock_detail_tab_wudang_click_count");
            }
        }
    }

    // type 2 sells, anything else buys
    private void placeOrder(int type, Stock stock) {
        // A positive market selected in BottomMenuView overrides the stock's own code type.
        int market = BottomMenuView.currentMarket > 0 ? BottomMenuView.currentMarket : stock.getCodeType();
        SecurityCode code = new SecurityCode(stock.getCode(), market);
        // A new Stock is built from just the code and the chosen market before the trade screen
        // opens.
        Stock tradeStock = new Stock(code);
        if(2 == type) {
            TradeOperationUtil.Sell(context, tradeStock);
        } else {
            TradeOperationUtil.Buy(context, tradeStock);
        }
    }

    /**
     * Switches panels the same way as showFivePanel, but logs the Level-2 events for the ten-level
     * tabs.
     */
    private void showTenPanel(int index) {
        if(index >= 0 && index < this.visiblePanels.size()) {
            for(int i = 0; i < this.visiblePanels.size(); ++i) {
                if(i == index) {
                    this.visiblePanels.get(i).setVisibility(View.VISIBLE);
                } else {
                    this.visiblePanels.get(i).setVisibility(View.GONE);
                }
            }

            String name = this.tenTabs.getTabName(index + 1);
            if ("明细".equals(name)) {
                Analytics.onEvent("level2_stock_detail_portrait_mingxi_tab_click_count");
            }

            if ("十档".equals(name)) {
                Analytics.onEvent("level2_stock_detail_portrait_shidang_tab_click_count");
            }
        }
    }

    /**
     * Empties visiblePanels together with the container, so panels attached afterwards start again
     * at index 0.
     */
    public void clearPanels() {
        container.removeAllViews();
        visiblePanels.clear();
    }

    /**
     * The listener is kept so attachTenPanel can hand it to a detail view built later.
     */
    public void setMingXiListener(Level2ChenJiaoMingXi.VisibilityListener listener) {
        mingXiListener = listener;
        if (tenDetailView != null) {
            tenDetailView.setLevel2MingXiVisibilityChangedListener(listener);
        }
    }

    public void buildFivePanel(final Stock stock) {
        fiveViews = new ArrayList();
        fivePanel = View.inflate(context, R.layout.wudang_mingxi_layout, null);
        // 110 dp wide, with -1 making it match the parent's height.
        fivePanel.setLayoutParams(new LinearLayout.LayoutParams(StringUtils2.dpToPx(110.0F), -1));
        fivePanel.findViewById(R.id.tab_divide_line).setBackgroundColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));
        applyButton = (TextView) fivePanel.findViewById(R.id.btn_update_shidang);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("level2_stock_detail_apply_btn_click_count");
                Intent intent = new Intent();
                // Only the exact config text "false" counts as unregistered, which navigates
                // through ActivityNavigator with the Level-2 order page set as the next activity.
                if ("false".equals(WinnerApplication.getInstance().getRuntimeConfig().getConfig("is_registed"))) {
                    intent.putExtra("next_activity_id", "level2_order_page");
                    ActivityNavigator.navigateWithIntent(context, "1-3", intent);
                    return;
                } else {
                    // UNKNOWN shows a short toast (duration 0) and then, like KICKOFF, REGISTERED
                    // and LOGOUT, breaks out to login. EXPIRED and UNREGISTERED open the order
                    // page, PENDING and ILLEGAL only show a toast, and any other state does
                    // nothing.
                    switch (Level2Certification.getInstance(context).getState()) {
                        case UNKNOWN:
                            Toast.makeText(context, R.string.illegal_certification_error2, 0).show();
                            break;
                        case KICKOFF:
                        case REGISTERED:
                        case LOGOUT:
                            break;
                        case EXPIRED:
                        case UNREGISTERED:
                            intent.setClass(context, Level2OrderDetailActivity.class);
                            context.startActivity(intent);
                            return;
                        case PENDING:
                            Toast.makeText(context, R.string.illegal_certification_pending, 0).show();
                            return;
                        case ILLEGAL:
                            Toast.makeText(context, R.string.illegal_mobile_phone, 0).show();
                            return;
                        default:
                            return;
                    }
                    Level2Certification.getInstance(context).login();
                }
            }
        });
        fivePriceView = (FivePriceInfoView) fivePanel.findViewById(R.id.five_price_info_view);
        fivePriceView.applyColorResources();
        // Tapping a price passes its type to placeOrder, where 2 sells and any other value buys;
        // the price text itself is not used.
        fivePriceView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
            @Override
            public void onPriceSelected(String price, int type) {
                placeOrder(type, stock);
            }
        });
        // Order matters: the price view is added before the detail list, matching the "五档" then
        // "明细" tabs.
        fiveViews.add(fivePriceView);
        tradeDetailView = (ChengjiaomingxiLayout) fivePanel.findViewById(R.id.mingxi_info_view);
        tradeDetailView.setStock(stock);
        tradeDetailView.refreshSkin();
        fiveViews.add(tradeDetailView);
        fiveTabs = (MyTabViewWithNotice) fivePanel.findViewById(R.id.five_price_and_mingxi_tab);
        fiveTabs.setTextColors(
                ResourceManager.getColorValue("stock_detail_five_price_tab_text_color_normal"),
                ResourceManager.getColorValue("stock_detail_five_price_tab_text_color_selected"));
        fiveTabs.clearTabs();
        fiveTabs.setTabs(
                fivePriceTabs,
                14,
                32,
                TabSwitcher.TabStyle.NORMAL,
                0,
                TabItemView.getCreater());
        fiveTabs.setOnTabSelectedListener(new MyTabViewWithNotice.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                showFivePanel(index - 1);
            }
        });
        // Market-breadth securities hide the whole panel, though it is still built and attached.
        if(!StringUtils2.isMarketBreadthType(stock.getCodeType())) {
            fivePanel.setVisibility(View.VISIBLE);
            fivePriceView.setVisibility(View.VISIBLE);
        } else {
            fivePanel.setVisibility(View.GONE);
        }

        // Replays the last stored quote, except for indexes, so the new book shows data before the
        // next push arrives.
        synchronized (lock) {
            if(latestQuote != null && !StringUtils2.isIndex(stock.getSecurity())) {
                fivePriceView.updateFivePrices(stock, latestQuote);
            }

        }
    }

    public void buildTenPanel(final Stock stock) {
        tenViews = new ArrayList();
        tenPanel = View.inflate(context, R.layout.level2_tenprice_and_mingxi_layout, null);
        tenPanel.setLayoutParams(new LinearLayout.LayoutParams(StringUtils2.dpToPx(110.0F), -1));
        tenPanel.findViewById(R.id.tab_divide_line).setBackgroundColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));
        tenPriceView = (TenPriceInfoView) tenPanel.findViewById(R.id.level2_ten_price_info_view);
        tenPriceView.reloadColors();
        tenPriceView.setTableBackground(ResourceManager.getColorValue("stock_detail_tab_background_color"));
        // Uses the same order flow as the five-price view.
        tenPriceView.setPriceSelectedListener(new TenPriceInfoView.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(String price, int type) {
                placeOrder(type, stock);
            }
        });
        tenViews.add(tenPriceView);
        tenDetailView = (Level2ChenJiaoMingXi) tenPanel.findViewById(R.id.level2_mingxi_info_view);
        tenDetailView.registerCallbacks();
        tenDetailView.setStock(stock);
        tenDetailView.clearBackground();
        tenDetailView.setBackgroundColorSkin(ResourceManager.getColorValue("stock_detail_tab_background_color"));
        // The ten-price view is added before the detail view, matching the "十档" then "明细" tabs.
        tenViews.add(tenDetailView);
        tenTabs = (MyTabViewWithNotice) tenPanel.findViewById(R.id.level2_ten_price_and_mingxi_tab);
        tenTabs.setTextColors(
                ResourceManager.getColorValue("stock_detail_five_price_tab_text_color_normal"),
                ResourceManager.getColorValue("stock_detail_five_price_tab_text_color_selected"));
        tenTabs.clearTabs();
        tenTabs.setTabs(
                tenPriceTabs,
                14,
                32,
                TabSwitcher.TabStyle.NORMAL,
                0,
                TabItemView.getCreater());
        tenTabs.setOnTabSelectedListener(new MyTabViewWithNotice.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                showTenPanel(index - 1);
                // the first visit of the detail tab clears its notice
                if (WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("level2_mingxi_never_see")
                        && index == tenTabs.getTabIndex("明细")) {
                    WinnerApplication.getInstance().getRuntimeConfig().setConfig("level2_mingxi_never_see", "false");
                    tenTabs.setTabSelectedByName("明细", false);
                }
            }
        });
        // The flag stays true until the detail tab is first selected, so every ten-level panel
        // built before then marks that tab.
        if (WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("level2_mingxi_never_see")) {
            tenTabs.setTabSelectedByName("明细", true);
        }

        tenPriceView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the snapshot even when no five-level panel exists yet, so buildFivePanel can replay
     * it; indexes get no five-price update.
     */
    public void updateQuote(Stock stockCode, MarketSnapshot marketSnapshot) {
        synchronized (lock) {
            latestQuote = marketSnapshot;
        }

        if(fivePriceView != null && !StringUtils2.isIndex(stockCode.getSecurity())) {
            fivePriceView.updateFivePrices(stockCode, marketSnapshot);
        }
    }

    /**
     * Detail pushes go to the five-price view for any security, indexes included, and are not
     * stored for replay.
     */
    public void updateDetail(Stock stock, MainPushData mainPushData) {
        if (fivePriceView != null) {
            fivePriceView.updateFivePriceData(stock, mainPushData);
        }
    }

    /**
     * TrendBase is stored in the MarketSnapshot field; postInvalidate requests a redraw and may be
     * called off the UI thread.
     */
    public void updateQuoteRealtime(Stock stock, TrendBase trendBase) {
        synchronized (lock) {
            latestQuote = trendBase;
        }
        if (fivePriceView != null && !StringUtils2.isIndex(stock.getSecurity())) {
            fivePriceView.updateFivePrices(stock, trendBase);
            fivePriceView.postInvalidate();
        }
    }

    /**
     * Quote responses also reach the five-price view for every security and are not stored.
     */
    public void updateQuoteResponse(Stock stock, QuoteResponse2 quoteResponse2) {
        if(fivePriceView != null) {
            fivePriceView.updateFivePriceSnapshot(stock, quoteResponse2);
        }
    }

    /**
     * Registers both ten-level views with the Level-2 parent so they receive its data, and hands
     * the listener stored by setMingXiListener to the new detail view.
     */
    public void attachTenPanel(Stock stock, Level2Parent level2Parent) {
        buildTenPanel(stock);
        level2Parent.register(tenPriceView);
        level2Parent.register(tenDetailView);
        tenDetailView.setLevel2MingXiVisibilityChangedListener(mingXiListener);
        container.addView(tenPanel);
        visiblePanels.addAll(tenViews);
    }

    /**
     * The apply button shows only when active is true and the home page config's activeLevel2
     * entry is true.
     */
    public void attachFivePanel(Stock stock, boolean active) {
        buildFivePanel(stock);
        container.addView(fivePanel);
        visiblePanels.addAll(fiveViews);
        if (active) {
            if (WinnerApplication.getInstance().getNetworkConfig().getHomePageConfig().get("activeLevel2").getAsBoolean()) {
                applyButton.setVisibility(View.VISIBLE);
            } else {
                applyButton.setVisibility(View.GONE);
            }
        } else {
            applyButton.setVisibility(View.GONE);
        }
    }

    public void setPanelVisible(boolean visible) {
        if(visible) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * View.isShown is true only while the detail view and all its ancestors are visible, so a
     * hidden tab or panel gives false, as does having no ten-level panel built.
     */
    public boolean isMingXiShown() {
        return tenDetailView != null && tenDetailView.isShown();
    }
}
