/*
 * Builds and drives the right-hand real-time panel of a stock detail screen in two variants. The
 * basic one pairs a five-level price table with trade details, and the level-2 one pairs a
 * ten-level table with level-2 details; either is appended to the same container. A show method
 * inflates the layout, wires its tab bar and price-tap handlers, adds it to the container and
 * appends its switchable views to the shared views list. Tab selection indexes that list to show
 * one view and hide the rest, and clearView empties both container and list. Quote packets are
 * routed to the five-price table once it exists, and taps on price rows become buy or sell actions
 * on the bottom menu.
 */
package com.cylelor.quote.presenter;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.settings.Level2OrderDetailActivity;
import com.cylelor.trade.detail.widget.MyTabViewItemView;
import com.cylelor.trade.detail.widget.MyTabViewWithRedNoticeSpot;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.detail.widget.level2mingxi.Level2ChenJiaoMingXi;
import com.cylelor.utilities.level2.api.ILevel2WidgetController;
import com.cylelor.utilities.level2.certification.Level2CertificationManager;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendAbstractPacket;
import com.wellebex.armo.sdk.common.busi.quote.utils.HKAnsRealTimeMultiLevelPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.base.items.BottomMenuView;
import com.wellebex.winner.application.hsactivity.quote.main.view.ChengjiaomingxiLayout;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.widget.MyTabView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class StockRealTimePresenter {
    private Context context;

    /**
     * Tab labels for the basic panel, in the same order as the views added to level1InfoViews;
     * setLevel1Tab also matches this text to choose an analytics event.
     */
    public static final String[] normalTabs = new String[]{"五档", "明细"};
    /**
     * Level-2 tab labels, ordered like the ten-price table and the level-2 details in
     * level2InfoViews.
     */
    public static final String[] level2normalTabs = new String[]{"十档", "明细"};
    /**
     * 实时交易信息展示视图的容器。
     */
    private LinearLayout realTimeViewContainer;
    /**
     * Switchable panel views in the order the show methods appended them; both tab handlers show
     * the entry at the chosen index and hide every other. Only clearView empties it.
     */
    private final List<View> views = new ArrayList<View>();
    private BottomMenuView bottomMenuView;
    /**
     * Kept so that a listener set before the level-2 detail view exists can still be applied when
     * showLevel2InfoView creates it.
     */
    private Level2ChenJiaoMingXi.VisibilityListener level2MingXiVisibilityChangedListener;
    private List<View> level2InfoViews;
    private View level2InfoViewLayout;
    private List<View> level1InfoViews;
    private View level1InfoViewLayout;
    private FivePriceInfoView colligate_detailRightView_fivePrice;
    private TextView btn_update_shidang;
    private MyTabViewWithRedNoticeSpot myTabView;
    private TenPriceInfoView colligate_detailRightView_tenPrice;
    private Level2ChenJiaoMingXi level2MingxiInfoView;
    private MyTabViewWithRedNoticeSpot level2MyTabView;
    private ChengjiaomingxiLayout colligate_detailRightView_CJMX;

    public StockRealTimePresenter(Context context, LinearLayout realTimeViewContainer) {
        this.context = context;
        this.realTimeViewContainer = realTimeViewContainer;
    }

    public void setBottomMenuView(BottomMenuView bottomMenuView) {
        this.bottomMenuView = bottomMenuView;
    }

    /**
     * Stores the listener and applies it at once if the level-2 detail view already exists;
     * otherwise showLevel2InfoView applies it later.
     */
    public void setLevel2MingXiVisibilityChangedListener(Level2ChenJiaoMingXi.VisibilityListener listener){
        this.level2MingXiVisibilityChangedListener = listener;
        if (level2MingxiInfoView != null) {
            level2MingxiInfoView.setLevel2MingXiVisibilityChangedListener(listener);
        }
    }

    public void setVisibility(boolean visible){
        if (visible) {
            realTimeViewContainer.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden container takes no layout space.
            realTimeViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a tap on a five-price/ten-price table item: flag 2 triggers the sell
     * operation, any other flag the buy operation.
     */
    private void performFiveOrTenPriceClicked(int flag) {
        // The buy and sell operations run on the bottom menu, so a tap does nothing without
        // one.
        if (bottomMenuView != null) {
            if (2 == flag) {
                bottomMenuView.performSellOperation();
            } else {
                bottomMenuView.performBuyOperation();
            }
        }
    }

    public void clearView() {
        // Without this step before another show call, the container and views list keep the
        // earlier panel's views alongside the new ones.
        this.realTimeViewContainer.removeAllViews();
        views.clear();
    }

    /**
     * 展示一档行情信息。
     */
    public void showLevel1InfoView(Stock stock, boolean hasLevel2) {
        // Must run first because it creates btn_update_shidang, which is used just below.
        createLevel1InfoView(stock);
        realTimeViewContainer.addView(level1InfoViewLayout);
        views.addAll(level1InfoViews);

        // The level-2 button is shown only when hasLevel2 is true and is hidden otherwise.
        if(hasLevel2){
            btn_update_shidang.setVisibility(View.VISIBLE);
        }else{
            btn_update_shidang.setVisibility(View.GONE);
        }
    }

    /**
     * 展示二档行情信息。
     */
    public void showLevel2InfoView(Stock stock, ILevel2WidgetController level2WidgetController) {
        // Must run first because the registration and listener calls below dereference the
        // ten-price and level-2 detail views it assigns.
        createLevel2InfoView(stock);

        level2WidgetController.registerComponent(
                this.colligate_detailRightView_tenPrice);
        level2WidgetController.registerComponent(this.level2MingxiInfoView);
        // Applies any listener stored earlier, which is null if none was set.
        level2MingxiInfoView.setLevel2MingXiVisibilityChangedListener(level2MingXiVisibilityChangedListener);
        realTimeViewContainer.addView(level2InfoViewLayout);
        views.addAll(level2InfoViews);
    }

    public void createLevel1InfoView(Stock stock) {
        // Each call replaces the previous list and layout; the layout gets a fixed width of 110 dp
        // converted to pixels and the full parent height.
        level1InfoViews = new ArrayList<View>();
        level1InfoViewLayout = View.inflate(
                context, R.layout.quote_detail_right_info_view, null);
        level1InfoViewLayout.setLayoutParams(new LinearLayout.LayoutParams(Tool.dpToPx(110.0F), LinearLayout.LayoutParams.MATCH_PARENT));
        btn_update_shidang = (TextView) level1InfoViewLayout.findViewById(R.id.btn_update_shidang);
        btn_update_shidang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEvent("level2_stock_detail_apply_btn_click_count");
                Intent intent = new Intent();
                // Only the exact string "false" counts as unregistered and forwards with a
                // next-activity marker; a missing or different value goes on to the certification
                // check.
                if ("false".equals(WinnerApplication.getInstance().getRuntimeConfig().getConfig("is_registed"))) {
                    intent.putExtra("next_activity_id", "level2_order_page");
                    ForwardUtils.forward(context, "1-3", intent);
                } else {
                    // UNKNOWN shows a toast and then falls through to login. EXPIRED and
                    // UNREGISTERED open the order detail page. PENDING and ILLEGAL only toast, and
                    // any other state returns silently.
                    switch (Level2CertificationManager.getInstance(context).getState()) {
                        case UNKNOWN:
                            Toast.makeText(context, R.string.level2_tip_level2_unknown_state, Toast.LENGTH_SHORT).show();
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
                            Toast.makeText(context, R.string.level2_tip_level2_pending_state, Toast.LENGTH_SHORT).show();
                            return;
                        case ILLEGAL:
                            Toast.makeText(context, R.string.level2_tip_level2_illegal_state, Toast.LENGTH_SHORT).show();
                            return;
                        default:
                            return;
                    }
                    // Reached only through a break, that is for UNKNOWN, KICKOFF, REGISTERED and
                    // LOGOUT; every other case returns before this.
                    Level2CertificationManager.getInstance(context).login();
                }

            }
        });


        colligate_detailRightView_fivePrice = (FivePriceInfoView) level1InfoViewLayout.findViewById(R.id.colligate_detailRightView_fivePrice);
        colligate_detailRightView_fivePrice.applyColorResources();
        colligate_detailRightView_fivePrice.setTableBackground(ResourceManager.getColorValue("stock_detail_tab_background_color"));
        // Both price tables share performFiveOrTenPriceClicked, so the selected price string is
        // ignored and only the flag picks buy or sell.
        colligate_detailRightView_fivePrice.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
            @Override
            public void onPriceSelected(String price, int flag) {
                performFiveOrTenPriceClicked(flag);
            }
        });
        level1InfoViews.add(colligate_detailRightView_fivePrice);
        colligate_detailRightView_CJMX = (ChengjiaomingxiLayout) level1InfoViewLayout.findViewById(R.id.colligate_detailRightView_CJMX);
        colligate_detailRightView_CJMX.setStock(stock);
        colligate_detailRightView_CJMX.refreshSkin();
        colligate_detailRightView_CJMX.setBackgroundColorSkin(ResourceManager.getColorValue("stock_detail_tab_background_color"));
        level1InfoViews.add(colligate_detailRightView_CJMX);

        myTabView = (MyTabViewWithRedNoticeSpot) level1InfoViewLayout.findViewById(R.id.five_price_tab_host);
        myTabView.setTabBackgroundResource(ResourceManager.getResourceId("drawable_virtual_five_price_background_right"),
                ResourceManager.getResourceId("drawable_virtual_five_price_background_left"));
        myTabView.setTabTextColorResource(ResourceManager.getColorValue("stock_detail_five_price_tab_text_color_normal"),
                ResourceManager.getColorValue("stock_detail_five_price_tab_text_color_selected"));
        myTabView.clearTabs();
        // The callback index is reduced by one before use below, so an index of 1 selects views
        // entry 0 and 2 selects entry 1.
        myTabView.setTabs(normalTabs, 14, 32, MyTabView.TabType.NORMAL, 0, MyTabViewItemView.class);
        myTabView.setOnTabSelectedListener(new MyTabViewWithRedNoticeSpot.OnTabViewSelectedListener() {
            @Override
            public void onTabViewSelected(int index) {
                setLevel1Tab(index - 1);
            }
        });

        // For index codes the whole basic panel is hidden, though showLevel1InfoView still adds it
        // to the container and the views list.
        if (!Tool.isIndex(stock.getCodeType())) {
            level1InfoViewLayout.setVisibility(View.VISIBLE);
            colligate_detailRightView_fivePrice.setVisibility(View.VISIBLE);
        } else {
            level1InfoViewLayout.setVisibility(View.GONE);
        }
    }

    public void createLevel2InfoView(Stock stock) {
        level2InfoViews = new ArrayList<View>();
        level2InfoViewLayout = View.inflate(context, R.layout.quotation_detail_right_info_level2_view, null);
        level2InfoViewLayout.setLayoutParams(new LinearLayout.LayoutParams(Tool.dpToPx(110.0F), LinearLayout.LayoutParams.MATCH_PARENT));

        colligate_detailRightView_tenPrice = (TenPriceInfoView) level2InfoViewLayout.findViewById(R.id.detail_right_info_level2_tenTable);
        colligate_detailRightView_tenPrice.reloadColors();
        colligate_detailRightView_tenPrice.setTableBackground(ResourceManager.getColorValue("stock_detail_tab_background_color"));
        colligate_detailRightView_tenPrice.setPriceSelectedListener(new TenPriceInfoView.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(String price, int flag) {
                performFiveOrTenPriceClicked(flag);
            }
        });
        // The ten-price table must be added before the detail view so that list order matches the
        // 十档, 明细 tab order.
        level2InfoViews.add(colligate_detailRightView_tenPrice);

        level2MingxiInfoView = (Level2ChenJiaoMingXi) level2InfoViewLayout.findViewById(R.id.level2_mingxi);
        level2MingxiInfoView.registerCallbacks();
        level2MingxiInfoView.setStock(stock);
        level2MingxiInfoView.clearBackground();
        level2MingxiInfoView.setBackgroundColorSkin(ResourceManager.getColorValue("stock_detail_tab_background_color"));
        level2InfoViews.add(level2MingxiInfoView);

        level2MyTabView = (MyTabViewWithRedNoticeSpot) level2InfoViewLayout.findViewById(R.id.level2_five_price_tab_host);
        level2MyTabView.setTabBackgroundResource(ResourceManager.getResourceId("drawable_virtual_five_price_background_right"),
                ResourceManager.getResourceId("drawable_virtual_five_price_background_left"));
        level2MyTabView.setTabTextColorResource(ResourceManager.getColorValue("stock_detail_five_price_tab_text_color_normal"),
                ResourceManager.getColorValue("stock_detail_five_price_tab_text_color_selected"));
        level2MyTabView.clearTabs();
        level2MyTabView.setTabs(level2normalTabs, 14, 32, MyTabView.TabType.NORMAL, 0, MyTabViewItemView.class);
        level2MyTabView.setOnTabSelectedListener(new MyTabViewWithRedNoticeSpot.OnTabViewSelectedListener() {
            @Override
            public void onTabViewSelected(int index) {
                setLevel2Tab(index - 1);

                // The first time the 明细 tab is chosen while the never-seen flag is set, the flag
                // is stored as "false" and the red notice on that tab is removed.
                if (WinnerApplication.getInstance().getRuntimeConfig().
                        getConfigBoolean("level2_mingxi_never_see") &&
                        index == level2MyTabView.getTabIndexByTabName("明细")) {
                    WinnerApplication.getInstance().getRuntimeConfig().
                            setConfig("level2_mingxi_never_see", "false");
                    level2MyTabView.setNoticeShow("明细", false);
                }
            }
        });

        // The red notice is shown again on each build for as long as the flag is still set.
        if (WinnerApplication.getInstance().getRuntimeConfig().
                getConfigBoolean("level2_mingxi_never_see")) {
            level2MyTabView.setNoticeShow("明细", true);
        }

        colligate_detailRightView_tenPrice.setVisibility(View.VISIBLE);
    }

    private void setLevel1Tab(int index) {
        // Out-of-range indexes are ignored entirely, with no visibility change and no analytics
        // event; this includes -1 from a callback index of 0.
        if (index >= 0 && index < views.size()) {
            for (int i = 0; i < views.size(); i++) {
                if (i == index) {
                    views.get(i).setVisibility(View.VISIBLE);
                } else {
                    views.get(i).setVisibility(View.GONE);
                }
            }

            if(myTabView.getTabNames() != null){
                // The same index reads the tab's label, which only selects the analytics event to
                // log.
                final String tabName = myTabView.getTabNames()[index];
                if ("明细".equals(tabName)) {
                    AnalyticsUtil.onEvent("stock_detail_tab_info_click_count");
                }
                if ("五档".equals(tabName)) {
                    AnalyticsUtil.onEvent("stock_detail_tab_wudang_click_count");
                }
            }

        }
    }

    private void setLevel2Tab(int index) {
        // Same visibility logic as setLevel1Tab over the shared views list, differing only in
        // which tab bar is read and which event names are logged.
        if (index >= 0 && index < views.size()) {
            for (int i = 0; i < views.size(); i++) {
                if (i == index) {
                    views.get(i).setVisibility(View.VISIBLE);
                } else {
                    views.get(i).setVisibility(View.GONE);
                }
            }

            if(level2MyTabView.getTabNames() != null){
                final String tabName = level2MyTabView.getTabNames()[index];
                if ("明细".equals(tabName)) {
                    AnalyticsUtil.onEvent("level2_stock_detail_portrait_mingxi_tab_click_count");
                }
                if ("十档".equals(tabName)) {
                    AnalyticsUtil.onEvent("level2_stock_detail_portrait_shidang_tab_click_count");
                }
            }
        }
    }

    public void setQuoteTrendPacket(Stock stock, QuoteTrendAbstractPacket quoteTrendAbstractPacket) {
        // Hong Kong codes are skipped here, while the two HK setters below feed the same table
        // without that check; all setters do nothing until the basic panel has been created.
        if (colligate_detailRightView_fivePrice != null && !Tool.isHK(stock.getCodeInfo())) {
            colligate_detailRightView_fivePrice.setRealTimeData(stock, quoteTrendAbstractPacket);
            // Requests a redraw that may be posted from any thread; only this trend-packet path
            // asks for one explicitly.
            colligate_detailRightView_fivePrice.postInvalidate();
        }
    }

    public void setQuoteRealTimePacket(Stock stock, QuoteRealTimePacket quoteRealTimePacket) {
        if (colligate_detailRightView_fivePrice != null && !Tool.isHK(stock.getCodeInfo())) {
            colligate_detailRightView_fivePrice.setRealTimeData(stock, quoteRealTimePacket);
        }
    }

    public void setHKFiveInfoPacket(Stock stock, HKAnsRealTimeMultiLevelPacket hkFiveInfoPacket) {
        if (colligate_detailRightView_fivePrice != null) {
            colligate_detailRightView_fivePrice.setHKAnsRealTimeMultiLevelPacket(stock, hkFiveInfoPacket);
        }
    }

    public void setHKMultilevelQuoteRtdAuto(Stock stock, QuoteRtdAutoPacket hkMultilevelQuoteRtdAuto) {
        if (colligate_detailRightView_fivePrice != null) {
            colligate_detailRightView_fivePrice.setRealTimeData(stock, hkMultilevelQuoteRtdAuto);
        }
    }

    public boolean isLevel2MingXiVisibility(){
        // True only when the level-2 detail view exists and isShown reports it and every ancestor
        // as visible.
        return level2MingxiInfoView != null && level2MingxiInfoView.isShown();
    }

}
