/*
 * Declares what a K-line chart screen can ask of its presenter: read back load, selection and
 * running state, get the underlying KlineModel, and push in listeners, a KlinePeriod, a Stock, a
 * period value, zoom, visible count, cursor position, highlight index and an FqType.
 */
package com.cylelor.quote.kline.presenter;

import com.cylelor.quote.kline.model.FqType;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.view.KlineView;
import com.wellebex.winner.account.Stock;

public interface KlinePresenter {
    void refresh();
    boolean isRunning();
    boolean isLoaded();
    boolean hasSelection();
    KlineModel getModel();

    void setIndicator(KlineModel.OnCursorMovedListener listener);
    void setDataSource(KlinePeriod type);
    void setViewListener(KlineView.OnZoomShiftLimitListener listener);
    void setNotifier(Stock stock);
    void setPeriod(short period);
    void setZoom(float barWidthScale);
    void setVisibleCount(int visibleCount);
    void setCursorPosition(int highlightPosition);
    void setHighlightIndex(int selectedIndex);
    void setFqType(FqType fqType);

}
