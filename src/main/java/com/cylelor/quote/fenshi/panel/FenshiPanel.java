/*
 * Base of the trend-chart panels: inflates a layout, lets the subclass fill the title bar, and
 * places either a TrendView or a FiveDayView into the container. alternateShown records which view
 * is in the container, and each data entry point forwards only to the view currently shown.
 * Cross-line events from either view go to the abstract setPanelVisible and updateCrossInfo, which
 * subclasses implement. After release both views are null, so the is-shown checks return false and
 * incoming data is ignored.
 */
package com.cylelor.quote.fenshi.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.chart.CrossLineListener;
import com.cylelor.quote.chart.FiveDayView;
import com.cylelor.quote.chart.TrendView;
import com.cylelor.quote.tradingtime.QuoteRowSelection;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.StockHistoryTrend;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.winner.account.Stock;

public abstract class FenshiPanel {

    private final Context context;
    private final View rootView;

    /**
     * The trend view and the five-day view; both are created in the constructor and recreated on
     * demand after release nulls them.
     */
    private TrendView fenshiView;
    private FiveDayView klineView;

    private final ViewGroup container;

    private Stock stock = null;

    /**
     * False means the trend view is in the container, true means the five-day view is.
     */
    private boolean alternateShown;

    /**
     * Remembered so views recreated after release get the same shadow setting.
     */
    private boolean drawShadow = false;

    public FenshiPanel(Context context) {
        this(context, R.layout.common_fenshi_controller_layout);
    }

    public FenshiPanel(Context context, int layout) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(layout, null);
        rootView.setBackgroundColor(
                ResourceManager.getColorValue("stock_detail_tab_background_color"));

        ViewGroup titleContainer = (ViewGroup) rootView.findViewById(R.id.fenshi_title);
        // Called during construction, before the subclass's own field initializers run; subclass
        // fields set here must not have initializers or they would be reset afterwards.
        initTitle(titleContainer);

        fenshiView = new TrendView(context);
        // crossLineListener is an instance field initializer, so it is already assigned here even
        // though it is declared further down.
        fenshiView.setFenshiCrossLineListener(crossLineListener);
        klineView = new FiveDayView(context);
        klineView.setFenshiCrossLineListener(crossLineListener);

        container = getContainer();
        container.addView(fenshiView);

        alternateShown = false;
    }

    /**
     * 初始化标题栏
     */
    public abstract void initTitle(ViewGroup titleContainer);

    /**
     * 显示浮动信息
     */
    public abstract void updateCrossInfo(QuoteRowSelection rowSelection);

    /**
     * 浮动信息改变
     */
    private CrossLineListener crossLineListener = new CrossLineListener() {
        // Showing the cross line shows the subclass's info panel, and hiding it hides the panel
        // again; updateCrossInfo runs on every move in between.
        @Override
        public void onCrossLineShow() {
            setPanelVisible(true);
        }

        @Override
        public void onCrossLineChanged(QuoteRowSelection currentSelection) {
            updateCrossInfo(currentSelection);
        }

        @Override
        public void onCrossLineHide() {
            setPanelVisible(false);
        }
    };

    /**
     * The trend view receives only the security while the five-day view receives the whole Stock;
     * only the view currently shown gets the push.
     */
    public void pushQuote(MainPushData mainPush, Stock stock) {
        if (isFenshiShown()) {
            fenshiView.requestHistory(mainPush, stock.getSecurity());
        }
        if (isAlternateShown()) {
            klineView.requestHistory(mainPush, stock);
        }
    }

    /**
     * A null stock is stored but not passed to the views, which keep their previous one.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
        if (stock != null) {
            if (fenshiView != null) {
                fenshiView.setStock(stock);
            }
            if (klineView != null) {
                klineView.setStock(stock);
            }
        }
    }

    /**
     * Ignored unless the five-day view is shown; only StockHistoryTrend data is used and other
     * TrendBase types are dropped.
     */
    public void updateKline(Stock stock, TrendBase minP) {
        if (klineView == null || !alternateShown) {
            return;
        }
        if (minP instanceof StockHistoryTrend) {
            klineView.requestMinuteData((StockHistoryTrend) minP, stock);
        }
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getContainer() {
        return (ViewGroup) rootView.findViewById(R.id.fenshi_container);
    }

    public boolean isFenshiShown() {
        return !alternateShown && fenshiView != null;
    }

    public boolean isAlternateShown() {
        return alternateShown && klineView != null;
    }

    public abstract void setPanelVisible(boolean isVisible);

    public View getRootView() {
        return rootView;
    }

    public View getContentView() {
        return rootView;
    }

    public TrendView getFenshiView() {
        return fenshiView;
    }

    /**
     * Does nothing if the trend view is already shown. A view recreated after release gets the
     * shadow setting and the cross-line listener before it is added.
     */
    public void showFenshiView() {
        if (alternateShown) {
            if (fenshiView == null) {
                fenshiView = new TrendView(context);
                fenshiView.setDrawShadow(drawShadow);
                fenshiView.setFenshiCrossLineListener(crossLineListener);
                if (stock == null) {
                    return;
                }
                fenshiView.setStock(stock);
            }
            // The container holds exactly one chart at a time, so the other view is removed first.
            container.removeAllViews();
            container.addView(fenshiView);
            alternateShown = false;
        }
    }

    /**
     * Only the trend view takes this data: TimeSharingReport and LeadingIndexHistory go to
     * different TrendView calls, and any other type is ignored.
     */
    public void pushFenshiData(Stock stock, TrendBase baseData){
        if (fenshiView == null || alternateShown) {
            return;
        }
        if (baseData instanceof  TimeSharingReport) {
            fenshiView.requestStockQuote((TimeSharingReport) baseData, stock);
        } else if (baseData instanceof LeadingIndexHistory){
            fenshiView.requestStockInfo((LeadingIndexHistory) baseData, stock);
        }
    }

    /**
     * Mirror of showFenshiView for the five-day view, which also gets the current shadow setting
     * if it has to be recreated.
     */
    public void showAlternateView() {
        if (!alternateShown) {
            if (klineView == null) {
                klineView = new FiveDayView(context);
                klineView.setFenshiCrossLineListener(crossLineListener);
                klineView.setDrawShadow(drawShadow);
                if (stock == null) {
                    return;
                }
                klineView.setStock(stock);
            }
            container.removeAllViews();
            container.addView(klineView);
            alternateShown = true;
        }
    }

    /**
     * Resets and drops both views; the container still holds the last view added.
     */
    public void release() {
        if (fenshiView != null) {
            fenshiView.onReset();
            fenshiView = null;
        }
        if (klineView != null) {
            klineView.onReset();
            klineView = null;
        }
    }

    /**
     * 设置阴影
     */
    public void setDrawShadow(boolean drawShadow) {
        // Applies to whichever views currently exist and is remembered for any created later.
        this.drawShadow = drawShadow;
        if (fenshiView != null) {
            fenshiView.setDrawShadow(this.drawShadow);
        }
        if (klineView != null) {
            klineView.setDrawShadow(this.drawShadow);
        }
    }
}
