/*
 * Forwards each presenter call, one for one, to a KlineChartModel that it builds itself, and keeps
 * no state beyond that model and the view. The model gets a finish listener that calls
 * view.refresh(), so every finished model load redraws the view. The presenter method names do not
 * match the model calls they make, so the method bodies are the mapping: setVisibleCount scrolls
 * the model, setZoom sets its price scale, setCursorPosition sets its offset and setPeriod sets
 * its refresh type.
 */
package com.cylelor.quote.kline.presenter;

import com.cylelor.quote.kline.model.FqType;
import com.cylelor.quote.kline.model.KlineChartModel;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.quote.kline.view.chart.Refreshable;
import com.wellebex.winner.account.Stock;

public class KlinePresenterImpl implements KlinePresenter {
    private final KlineModel model;
    private Refreshable view;

    /**
     * Built during field initialization, before the constructor body runs, so it already exists
     * when the model is created; it reads the view field each time it fires.
     */
    private KlineModel.OnFinishListener listener = new KlineModel.OnFinishListener() {
        @Override
        public void onFinish() {
            view.refresh();
        }
        
    };
    
    public KlinePresenterImpl(Refreshable view) {
        // Set before the model is created, so no finish callback from the model can find view
        // unassigned.
        this.view = view;
        model = new KlineChartModel(listener);
    }

    @Override
    public void refresh() {
        model.refresh();
    }

    @Override
    public void setZoom(float barWidthScale) {
        model.setPriceScale(barWidthScale);
    }

    @Override
    public void setVisibleCount(int visibleCount) {
        model.scrollTo(visibleCount);
    }

    @Override
    public void setFqType(FqType fqType) {
        model.setFqType(fqType);
    }

    @Override
    public void setIndicator(KlineModel.OnCursorMovedListener listener) {
        model.setOnCursorMovedListener(listener);
    }

    @Override
    public void setDataSource(KlinePeriod type) {
        model.setKlineType(type);
    }

    @Override
    public void setViewListener(KlineView.OnZoomShiftLimitListener listener) {
        model.setOnViewChangeListener(listener);
    }

    @Override
    public void setNotifier(Stock stock) {
        model.setQuoteHandler(stock);
    }

    @Override
    public void setPeriod(short period) {
        model.setRefreshType(period);
    }

    @Override
    public boolean isLoaded() {
        return model.hasData();
    }

    @Override
    public void setCursorPosition(int highlightPosition) {
        model.setOffset(highlightPosition);
    }

    @Override
    public KlineModel getModel() {
        return model;
    }

    @Override
    public void setHighlightIndex(int selectedIndex) {
        model.setSelectedIndex(selectedIndex);
    }

    @Override
    public boolean hasSelection() {
        // Selection here means the model holds a non-null stock code.
        return model.getStockCode() != null;
    }

    @Override
    public boolean isRunning() {
        return model.isFullScreen();
    }
}
