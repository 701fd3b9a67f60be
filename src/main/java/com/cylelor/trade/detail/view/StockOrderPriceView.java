/*
 * Hosts a two-tab switcher between an order-queue composite widget and a price-volume widget, both
 * inflated from one layout. Construction inflates the layout, styles and fills the tab strip, and
 * wires the price-volume widget's clicks to a shared see-more listener. registerLevel2Component
 * must then be called to hand both widgets to the Level2 controller and to set up the order
 * widget. Selecting a tab switches which widget is visible, logs an analytics event, clears a
 * one-time red notice on the price tab and notifies an optional tab listener.
 */
package com.cylelor.trade.detail.view;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.widget.Level2StockPriceVolumeWidget;
import com.cylelor.trade.detail.widget.MyTabViewItemView;
import com.cylelor.trade.detail.widget.MyTabViewWithRedNoticeSpot;
import com.cylelor.trade.detail.widget.StockOrderCompositeWidget;
import com.cylelor.utilities.level2.api.ILevel2WidgetController;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.widget.MyTabView;

public class StockOrderPriceView extends LinearLayout {

    private Context mContext;
    private MyTabViewWithRedNoticeSpot stockOrderPriceTab;

    private static final String[] STOCK_PRICE_ORDER_TAB_NAME = new String[]{
            "委托队列", "分价"
    };

    private StockOrderCompositeWidget orderCompositeWidget;
    private Level2StockPriceVolumeWidget priceVolumeWidget;

    public StockOrderPriceView(Context context) {
        super(context);
        mContext = context;
        setContent();
    }

    public StockOrderPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setContent();
    }

    public StockOrderPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setContent();
    }

    /**
     * Call this after construction: it registers both widgets with the controller, runs initViews
     * on the order widget and only then attaches the see-more listener to it.
     */
    public void registerLevel2Component(ILevel2WidgetController level2WidgetController) {
        level2WidgetController.registerComponent(orderCompositeWidget);
        orderCompositeWidget.initViews();
        orderCompositeWidget.setOrderWidgetClickedListener(seeMoreClickListener);
        level2WidgetController.registerComponent(priceVolumeWidget);
    }

    private void setContent() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(mContext, R.layout.level2_portrait_order_price, this);

        orderCompositeWidget = (StockOrderCompositeWidget) findViewById(R.id.portrait_order_widget);
        priceVolumeWidget = (Level2StockPriceVolumeWidget) findViewById(R.id.portrait_price_volume_widget);
        // seeMoreClickListener is a field initializer, which runs before the constructor body
        // calls setContent, so it is already non-null here.
        priceVolumeWidget.setPriceVolumeListClickedListener(seeMoreClickListener);

        initStockOrderPriceTab();
    }

    private void initStockOrderPriceTab() {
        stockOrderPriceTab = (MyTabViewWithRedNoticeSpot) findViewById(R.id.stock_price_order_switcher);
        stockOrderPriceTab.setTabBackgroundResource(ResourceManager.getResourceId("stock_detail_kline_tab"), ResourceManager.getResourceId("stock_detail_kline_tab"));
        stockOrderPriceTab.setTabTextColorResource(ResourceManager.getColorValue("stock_detail_tab_text_color_normal"), ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
        // Any existing tabs are removed before the two labels are set, so the strip holds exactly
        // these two.
        stockOrderPriceTab.clearTabs();
        stockOrderPriceTab.setTabs(STOCK_PRICE_ORDER_TAB_NAME, 14, 0x20, MyTabView.TabType.NORMAL, 0,
                MyTabViewItemView.class);

        stockOrderPriceTab.setOnTabSelectedListener(new MyTabViewWithRedNoticeSpot.OnTabViewSelectedListener() {
            @Override
            public void onTabViewSelected(int index) {
                // The level2_fenjia_never_see flag stays true until the tab found by that label is
                // first selected. That first selection stores "false" and hides its red spot, so
                // the notice shows only until the first visit.
                if (WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("level2_fenjia_never_see") && index == stockOrderPriceTab.getTabIndexByTabName("分价")) {
                    WinnerApplication.getInstance().getRuntimeConfig().setConfig("level2_fenjia_never_see", "false");
                    stockOrderPriceTab.setNoticeShow("分价", false);
                }

                // The switch compares the numeric index: index 1 shows the order composite widget
                // and hides the price-volume widget, and any other index does the reverse.
                if (index == 1) {
                    AnalyticsUtil.onEvent(mContext, "level2_stock_detail_portrait_duilie_tab_click_count");
                    priceVolumeWidget.setVisibility(GONE);
                    orderCompositeWidget.setVisibility(VISIBLE);

                    if(tabChangedListener != null) {
                        tabChangedListener.onOrderCompositeWidgetShow();
                    }
                } else {
                    AnalyticsUtil.onEvent(mContext, "level2_stock_detail_portrait_fenjia_tab_click_count");
                    priceVolumeWidget.setVisibility(VISIBLE);

                    if(tabChangedListener != null) {
                        tabChangedListener.onPriceVolumeWidgetShow();
                    }
                    orderCompositeWidget.setVisibility(GONE);
                }
            }
        });

        // At construction the red spot is shown only while the flag is still true; after the
        // handler above clears the flag, later instances start without it.
        if (WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("level2_fenjia_never_see")) {
            stockOrderPriceTab.setNoticeShow("分价", true);
        }
    }

    /**
     * Both widgets share this listener. It forwards only when an outer listener is set, so clicks
     * before setMoreValueClickedListener are dropped.
     */
    private OnClickListener seeMoreClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (moreValueClickedListener != null) {
                moreValueClickedListener.onClicked();
            }
        }
    };

    private moreValueClickedListener moreValueClickedListener;

    private onTabChangedListener tabChangedListener;

    public void setMoreValueClickedListener(moreValueClickedListener moreValueClickedListener) {
        this.moreValueClickedListener = moreValueClickedListener;
    }

    public void setTabChangedListener(onTabChangedListener tabChangedListener) {
        this.tabChangedListener = tabChangedListener;
    }

    /**
     * isShown also requires the view to be attached and every ancestor to be visible, so this can
     * be false even while the price widget's own visibility is VISIBLE.
     */
    public boolean isPriceVolumeVisibility() {
        return priceVolumeWidget.isShown();
    }

    public void setOrderPriceRowCount(int rowCount) {
        if (orderCompositeWidget != null) {
            orderCompositeWidget.setOrderRowCount(rowCount);
        }
    }

    /**
     * Clears both widgets' content but leaves the selected tab and all listeners as they are.
     */
    public void clearViews() {
        if(orderCompositeWidget != null) {
            orderCompositeWidget.clearViews();
        }

        if(priceVolumeWidget != null) {
            priceVolumeWidget.clearData();
        }
    }


    /**
     * Called for a see-more click coming from either child widget.
     */
    public interface moreValueClickedListener {
        void onClicked();
    }

    /**
     * Called after each tab selection, with the method matching the widget that became visible.
     */
    public interface onTabChangedListener {
        void onOrderCompositeWidgetShow();
        void onPriceVolumeWidgetShow();
    }
}
