/*
 * Builds the chart panel of a stock detail screen: an inflated layout holding a FenshiView and a
 * FiveDaysFenshiView. Only one of the two is attached to the container at a time, tracked by
 * showFiveDayView. Stock changes and incoming packets go to both charts, so a switch shows current
 * data. A crosshair listener hides the enlarge button while a crosshair is shown, and the button
 * forwards clicks to a registered listener. After onDestroy both charts are null and the data
 * methods do nothing.
 */
package com.cylelor.quote.presenter;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cylelor.quote.fenshi.view.FenshiCrossLineListener;
import com.cylelor.quote.fenshi.view.FenshiView;
import com.cylelor.quote.fenshi.view.FiveDaysFenshiView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMulitiTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendAbstractPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.winner.model.Stock;

/**
 * 分时图和日K查看详情中股票分时图
 */

public class StockFenshiPresenter {
    private Context context;

    private FenshiView normalFenshiView;
    private FiveDaysFenshiView fiveDaysFenshiView;
    private RelativeLayout viewParent;
    private LinearLayout layoutView;
    private Button seeLargeViewBtn;
    private OnSeeLargeKlineViewClickedListener onSeeLargeKlineViewClickedListener;
    private boolean showFiveDayView;

    public LinearLayout getLayoutView() {
        return layoutView;
    }

    /**
     * Field initializers run before this body, so both charts and the button receive non-null
     * listeners. The FenshiView is attached first, matching showFiveDayView = false.
     */
    public StockFenshiPresenter(Context context) {
        this.context = context;
        normalFenshiView = new FenshiView(context);
        normalFenshiView.setFenshiCrossLineListener(fenshiCrossLineListener);
        fiveDaysFenshiView = new FiveDaysFenshiView(context);
        fiveDaysFenshiView.setFenshiCrossLineListener(fenshiCrossLineListener);

        // Inflated with no parent; the caller adds getLayoutView to its own container.
        layoutView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_quotation_detail_fenshi, null);
        layoutView.setBackgroundColor(ResourceManager.getColorValue("stock_detail_tab_background_color"));
        viewParent = (RelativeLayout) layoutView.findViewById(R.id.quotation_detail_fenshi);
        seeLargeViewBtn = (Button) layoutView.findViewById(R.id.btn_quotation_switch_see_large_kline_view);
        seeLargeViewBtn.setBackground(ResourceManager.getDrawable("drawable_kline_switch_button"));
        seeLargeViewBtn.setOnClickListener(clickListener);
        viewParent.addView(normalFenshiView);
        showFiveDayView = false;
    }

    /**
     * Shared by both charts: hides the enlarge button while a crosshair is shown and restores it
     * when the crosshair goes away.
     */
    private FenshiCrossLineListener fenshiCrossLineListener = new FenshiCrossLineListener() {
        @Override
        public void onShow() {
            if (seeLargeViewBtn != null) {
                seeLargeViewBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDisappear() {
            if (seeLargeViewBtn != null) {
                seeLargeViewBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * A null stock is ignored; each chart not yet destroyed receives the new stock.
     */
    public void changeStock(Stock stock) {
        if (stock != null) {
            if (normalFenshiView != null) {
                normalFenshiView.setStock(stock);
            }
            if (fiveDaysFenshiView != null) {
                fiveDaysFenshiView.setStock(stock);
            }
        }
    }

    /**
     * Releases both charts and nulls them, which makes changeStock, setAutoData and the trend
     * setters no-ops afterwards.
     */
    public void onDestroy() {
        if (normalFenshiView != null) {
            normalFenshiView.onDestroy();
            normalFenshiView = null;
        }
        if (fiveDaysFenshiView != null) {
            fiveDaysFenshiView.onDestroy();
            fiveDaysFenshiView = null;
        }
    }

    /**
     * Logs the analytics event and forwards the click only when a listener is registered; without
     * one the button does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onSeeLargeKlineViewClickedListener != null) {
                AnalyticsUtil.onEvent("700089");
                onSeeLargeKlineViewClickedListener.seeLargeKlineViewClicked();
            }
        }
    };

    public void setSeeLargeKlineViewClickedListener(OnSeeLargeKlineViewClickedListener seeLargeKlineViewClickedListener) {
        this.onSeeLargeKlineViewClickedListener = seeLargeKlineViewClickedListener;
    }

    /**
     * Both charts get every auto packet, whether shown or not; stock must be non-null while the
     * FenshiView exists, because its code info is read.
     */
    public void setAutoData(QuoteRtdAutoPacket autoPacket, Stock stock) {
        if (normalFenshiView != null) {
            normalFenshiView.receiveData(autoPacket, stock.getCodeInfo());
        }
        if (fiveDaysFenshiView != null) {
            fiveDaysFenshiView.receiveAutoData(autoPacket, stock);
        }
    }

    /**
     * Only multi-trend packets reach the five-day chart; any other packet type is ignored.
     */
    public void setQuoteFiveTrendPacket(Stock stock, QuoteTrendAbstractPacket trendPacket) {
        if (fiveDaysFenshiView != null && trendPacket instanceof QuoteMulitiTrendPacket) {
            fiveDaysFenshiView.setQuoteFiveTrendPacket((QuoteMulitiTrendPacket) trendPacket, stock);
        }
    }

    /**
     * Sends plain and lead trend packets to separate receive methods on the FenshiView; other
     * packet types are dropped.
     */
    public void setQuoteTrendPacket(Stock stock, QuoteTrendAbstractPacket trendPacket) {
        if (normalFenshiView != null) {
            if (trendPacket instanceof QuoteTrendPacket) {
                normalFenshiView.receiveTrendPacket((QuoteTrendPacket) trendPacket, stock);
            } else if (trendPacket instanceof QuoteLeadTrendPacket) {
                normalFenshiView.receiveLeadTrendPacket((QuoteLeadTrendPacket) trendPacket, stock);
            }
        }
    }


    /**
     * Swaps back only when the five-day chart is showing, so repeated calls do not re-add a view
     * that is already attached.
     */
    public void showFenshiView() {
        if (showFiveDayView) {
            viewParent.removeAllViews();
            viewParent.addView(normalFenshiView);
            showFiveDayView = false;
        }
    }

    /**
     * Mirror of showFenshiView: removeAllViews detaches the FenshiView before the five-day chart
     * is added.
     */
    public void showFiveDayFenshiView() {
        if (!showFiveDayView) {
            viewParent.removeAllViews();
            viewParent.addView(fiveDaysFenshiView);
            showFiveDayView = true;
        }
    }

    /**
     * Fired when the enlarge button is clicked.
     */
    public interface OnSeeLargeKlineViewClickedListener {
        void seeLargeKlineViewClicked();
    }
}
