/*
 * Wraps a landscape K-line chart. The constructor inflates a container layout, configures the
 * KlineView inside it, and callers attach getContainer() to their own view hierarchy. Setters
 * forward the adjust type, indicator, set key, stock and listener choices to that view. setPeriod
 * maps a label to a KlinePeriod and, once an UpdateCallback is present, asks the callback to
 * refresh and reloads the chart for that period. A zoom-limit listener shows a short toast once
 * each time a limit is reached, and draw mode is tracked in a flag that is kept in step with the
 * view.
 */
package com.cylelor.quote.kline.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.FqType;
import com.cylelor.quote.kline.model.IndicatorType;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.main.view.UpdateCallback;

public class KlineLandscapeHelper {
    private final short klineSizePerRequest = 240;
    /**
     * Mirrors the view's draw-enable state so toggleDraw can flip it; starts off.
     */
    private boolean drawEnabled = false;
    /**
     * Stays true while onZoomMaxChanged keeps reporting true, so the toast appears once per
     * arrival at that limit rather than on every report.
     */
    private boolean minLimitShown = false;
    private boolean maxLimitShown = false;
    private UpdateCallback updateCallback;
    private Context context;
    private KlineView klineView;
    private View container;
    private Stock stock;
    /**
     * Each flag clears when its callback reports false, so leaving a limit and coming back shows
     * the toast again. Shift-limit changes are ignored.
     */
    private KlineView.OnZoomShiftLimitListener zoomShiftLimitListener = new KlineView.OnZoomShiftLimitListener() {
        @Override
        public void onZoomMaxChanged(boolean isMax) {
            if(isMax && !KlineLandscapeHelper.this.minLimitShown) {
                Toast.makeText(KlineLandscapeHelper.this.context, "\u5df2\u662f\u6700\u5c0fK\u7ebf", Toast.LENGTH_SHORT).show();
            }

            KlineLandscapeHelper.this.minLimitShown = isMax;
        }

        @Override
        public void onZoomMinChanged(boolean isMin) {
            if(isMin && !KlineLandscapeHelper.this.maxLimitShown) {
                Toast.makeText(KlineLandscapeHelper.this.context, "\u5df2\u662f\u6700\u5927K\u7ebf", Toast.LENGTH_SHORT).show();
            }

            KlineLandscapeHelper.this.maxLimitShown = isMin;
        }

        @Override
        public void onShiftLeftLimitChanged(boolean isLimit) {
        }

        @Override
        public void onShiftRightLimitChanged(boolean isLimit) {
        }
    };
    /**
     * Set to DAY in the constructor and otherwise changed only through setPeriod.
     */
    private KlinePeriod period;

    public KlineLandscapeHelper(Context context) {
        // Assigned before the view exists, so the period is valid even if setPeriod is never
        // called.
        this.period = KlinePeriod.DAY;
        this.context = context;
        this.createKlineView();
    }

    /**
     * Does nothing until setUpdateCallback has supplied a callback, so a period chosen earlier is
     * only stored. The callback's refresh runs before the view reloads for the current period.
     */
    private void refreshKlineData() {
        if(this.updateCallback != null) {
            this.updateCallback.refresh();
            this.klineView.setKlineData(this.period);
        }
    }

    public int findIndex(long time) {
        return this.klineView.findIndex(time);
    }

    public long getTimeAt(int index) {
        return this.klineView.getTimeAt(index);
    }

    /**
     * Calling this again replaces container and klineView with new instances. The stock and models
     * passed to the old view are not carried over, and a container obtained earlier no longer
     * holds the live chart.
     */
    public void createKlineView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // No parent is given, so the returned root stays unattached until the caller adds it.
        this.container = inflater.inflate(R.layout.quote_kline_view_container_landscape, null);
        this.klineView = (KlineView)this.container.findViewById(R.id.kline_view);
        this.klineView.setAmountRectVisible(false);
        this.klineView.setZhibiaoTitleHeight(0);
        this.klineView.setZhibiaoTextSize(this.context.getResources().getDimensionPixelSize(R.dimen.kline_zhibiao_landscape_text_size));
        this.klineView.setShowFocusWhenRelease(true);
        this.klineView.setKlineSizePerRequest((short)240);
        // Registers the listener above; its toasts use the context given to the constructor.
        this.klineView.setOnKlineZoomOrShiftToLimitStatusChangedListener(this.zoomShiftLimitListener);
    }

    public void setKlineModel(FqType fqType) {
        if(this.klineView != null) {
            this.klineView.setKlineModel(fqType);
        }

    }

    public void setIndicatorModel(IndicatorType model) {
        if(this.klineView != null) {
            this.klineView.setIndicatorModel(model);
        }

    }

    public void setOnItemSelectedListener(KlineView.OnItemSelectedListener listener) {
        this.klineView.setOnItemSelectedListener(listener);
    }

    public void setKlineSet(KlineSetKeyEnum key) {
        if(this.klineView != null) {
            this.klineView.setKlineSet(key);
        }

    }

    /**
     * Acts only once both setStock and the view are in place; the stock object handed to the view
     * is updated in place.
     */
    public void updateFromMessage(MarketDataMessage msg) {
        if(this.stock != null && this.klineView != null) {
            // Called with the stock's security before any getter, so the name and values read
            // afterwards follow that selection.
            msg.selectKey(this.stock.getSecurity());
            this.stock.setName(msg.getName());
            this.stock.setPrevClose(msg.getChangeRate());
        }

    }

    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
        this.klineView.setStock(this.stock);
    }

    /**
     * Labels are matched exactly, so any other string, including one with extra spaces, falls
     * through to MINUTE15. The chart is reloaded in every case.
     */
    public void setPeriod(String period) {
        switch(period) {
            case "\u65e5K":
                this.period = KlinePeriod.DAY;
                break;
            case "\u6708K":
                this.period = KlinePeriod.MONTH;
                break;
            case "\u5468K":
                this.period = KlinePeriod.WEEK;
                break;
            case "1\u5206":
                this.period = KlinePeriod.MINUTE1;
                break;
            case "5\u5206":
                this.period = KlinePeriod.MINUTE5;
                break;
            case "15\u5206":
                this.period = KlinePeriod.MINUTE15;
                break;
            case "30\u5206":
                this.period = KlinePeriod.MINUTE30;
                break;
            case "60\u5206":
                this.period = KlinePeriod.MINUTE60;
                break;
            default:
                this.period = KlinePeriod.MINUTE15;
        }

        this.refreshKlineData();
    }

    public void setLongPressActive(boolean active) {
        this.klineView.setLongPressActive(active);
    }

    /**
     * Forces draw mode off whatever its previous state, while toggleDraw flips it; both push the
     * new flag to the view.
     */
    public void disableDraw() {
        this.drawEnabled = false;
        this.klineView.setEnableDraw(this.drawEnabled);
    }

    public void toggleDraw() {
        this.drawEnabled = !this.drawEnabled;
        this.klineView.setEnableDraw(this.drawEnabled);
    }

    public View getContainer() {
        return this.container;
    }

    public boolean isDrawEnabled() {
        return this.drawEnabled;
    }
}
