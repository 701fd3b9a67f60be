/*
 * Draws a five-day intraday chart: one column per day of price and volume lines, date labels,
 * price and percentage labels, and a crosshair with average price and volume for a chosen minute.
 * Incoming packets, stock changes and selection changes are posted to the view's UI thread and
 * handed to the presenter, which holds the FiveDaysFenshiInfo that drawContentLayer reads on each
 * draw. When there are fewer than five days, the columns are right-aligned by skipping empty ones
 * on the left. drawFenshiAndAmountLines records the layout counters, and drawTopLayer and
 * findCursorIndex reuse them, so touch mapping and the crosshair follow the last drawn layout.
 */
package com.cylelor.quote.fenshi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cylelor.quote.fenshi.model.BaseFenshiItem;
import com.cylelor.quote.fenshi.model.BaseFenshiSelectedItem;
import com.cylelor.quote.fenshi.model.FiveDaysFenshiInfo;
import com.cylelor.quote.fenshi.presenter.FiveDayFenshiPresenter;
import com.cylelor.quote.fenshi.presenter.IFiveDayFenshiPresenter;
import com.cylelor.utilities.theme.ThemeManager;
import com.cylelor.utilities.theme.ThemeColor;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMulitiTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class FiveDaysFenshiView extends BaseFenshiView implements IFiveDaysFenshiView {

    /**
     * Created in initPresenter; every other method here dereferences it without a null check.
     */
    private IFiveDayFenshiPresenter presenter;
    /**
     * Set on each draw to 5 minus the day count, for example 2 when three days are loaded.
     */
    private int skipColumnCount = 0;    // 左侧跳过的无数据的列的数量
    /**
     * Total day count times minutes per day, minus one, so the last minute lands on the right
     * edge.
     */
    private int totalMinutesColumn = 0; // 所有分钟列的数量
    /**
     * Sum of the item counts over all days; findCursorIndex uses it to cap the selectable index.
     */
    private int actualMinutesCount = 0; // 实际有数据的分钟总数

    public FiveDaysFenshiView(Context context) {
        super(context);
    }

    @Override
    public void initDimension() {
        super.initDimension();
        // 五日分时线宽度的尺寸资源
        lineWidth = getResources().getDimensionPixelSize(2131230836);
    }

    @Override
    public void onLongClick(float x, float y) {
        // Long press only starts a selection when none is shown, so a press during an active
        // crosshair does not move it.
        if (presenter.getFenshiInfo().getSelectedItem() == null) {
            int currentIndex = findCursorIndex(x, y);
            presenter.onLineSelected(currentIndex);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new FiveDayFenshiPresenter(this);
    }

    @Override
    public void drawContentLayer(Canvas canvas, Paint paint) {
        // Nothing is drawn until the presenter has data, so an empty chart shows only the base
        // layer.
        if (presenter.hasFenshiInfo()) {
            FiveDaysFenshiInfo fiveDaysFenshiInfo = presenter.getFenshiInfo();
            drawTimeRect(canvas, paint, fiveDaysFenshiInfo.getDateArray());

            // 画分时线和成交量线
            drawFenshiAndAmountLines(canvas, paint, fiveDaysFenshiInfo);

            // 画价格和百分比
            drawFenshiPriceTexts(canvas, paint, fiveDaysFenshiInfo);

            // 画成交量文字
            drawAmountTexts(canvas, fiveDaysFenshiInfo.getTopAmount(), paint);

            // 有选中的点时画十字星和均价、成交量, 否则画最新数据的均价和成交量
            if (presenter.getFenshiInfo().getSelectedItem() != null) {
                drawTopLayer(canvas, presenter.getFenshiInfo(), paint);
            } else {
                drawDefaultTopLayer(canvas, presenter.getFenshiInfo());
            }
        }
    }

    /**
     * 画默认的最上层, 即没有被选中时的均量、均价
     * @param canvas
     * @param fenshiInfo
     */
    private void drawDefaultTopLayer(Canvas canvas, FiveDaysFenshiInfo fenshiInfo) {
        if (fenshiInfo.getItemsArray().size() > 0) {
            BaseFenshiItem latestItem = fenshiInfo.getLatestFenshiItem();
            if(latestItem != null) {
                drawAveragePriceByFenshiItem(canvas, latestItem, paint);
                drawAmountByFenshiItem(canvas, latestItem, paint);
            }
        }
    }

    /**
     * 画最上层的十字星
     * @param canvas
     * @param fenshiInfo
     * @param paint
     */
    private void drawTopLayer(Canvas canvas, FiveDaysFenshiInfo fenshiInfo, Paint paint) {
        BaseFenshiSelectedItem selectedItem = fenshiInfo.getSelectedItem();
        if (selectedItem != null) {
            // 根据选择的时间计算出十字线的位置
            float lineX = fenshiRect.left;
            // Shifts right past the empty day columns, matching the start used when the lines were
            // drawn.
            if (skipColumnCount > 0) {
                lineX += skipColumnCount * fenshiRect.width() / 5f;
            }
            lineX += selectedItem.getIndex() * (fenshiRect.right - lineX) / totalMinutesColumn;

            // 根据选择的点的价格计算出十字点的位置
            float lineY = fenshiRect.top + (float)((fenshiInfo.getUpLimitPrice() - selectedItem.getPrice()) / fenshiInfo.getPriceMaxOffset()) * fenshiRect.height();

            drawCrossLinePoint(canvas, lineX, lineY, paint);
            drawCrossLine(canvas, lineX, lineY, selectedItem, paint);
            drawCrossLineTime(canvas, lineX, lineY, selectedItem, paint);
            drawAmountByFenshiItem(canvas, selectedItem, paint);
            drawAveragePriceByFenshiItem(canvas, selectedItem, paint);
        }
    }

    /**
     * 画均价文字
     * @param canvas
     * @param selectedItem
     * @param paint
     */
    private void drawAveragePriceByFenshiItem(Canvas canvas, BaseFenshiItem selectedItem, Paint paint) {
        String averagePriceStr = "均价:" + presenter.formatPrice(selectedItem.getAveragePrice());
        drawTitleText(canvas, averagePriceStr, paint);
    }

    /**
     * 画分时的价格文字
     * @param canvas
     * @param paint
     * @param fenshiInfo
     */
    private void drawFenshiPriceTexts(Canvas canvas, Paint paint, FiveDaysFenshiInfo fenshiInfo) {
        // Sets the fill style and text size here because earlier drawing steps share this paint.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(defaultTextSize);
        int textHeight = getTextHeight(paint);
        float y;

        // 中间的数据
        float middlePrice = fenshiInfo.getPreClosePrice();
        // With no previous close, every percentage shows "--" because the ratios would divide by
        // zero.
        String middlePriceStr = (middlePrice == 0) ? "--" : presenter.formatPrice(middlePrice);
        // The middle label is centred vertically. textHeight / 2 is integer division before the
        // float divide.
        y = fenshiRect.top + (fenshiRect.height() + textHeight / 2) / 2f;
        drawMiddlePrice(canvas, middlePriceStr, true, textHeight, y, paint);

        // 上面的数据
        double upPercentage = (fenshiInfo.getUpLimitPrice() - fenshiInfo.getPreClosePrice()) / fenshiInfo.getPreClosePrice();
        String upPercentageStr = (middlePrice == 0) ? "--" : Tool.formatPrecent(upPercentage);
        String upStr = presenter.formatPrice(fenshiInfo.getUpLimitPrice());

        y = fenshiRect.top + textHeight;
        drawUpPrice(canvas, upStr, upPercentageStr, textHeight, y, paint);

        String upHalfStr = presenter.formatPrice((fenshiInfo.getUpLimitPrice() + fenshiInfo.getPreClosePrice())/2);
        String upHalfPercentageStr = (middlePrice == 0) ? "--" : Tool.formatPrecent(upPercentage / 2);
        // The half labels sit a quarter of the height from the top, and from the bottom further
        // down, between the limit and the previous close.
        y = fenshiRect.top + fenshiRect.height() / 4f + (float)(textHeight / 2);
        drawUpPrice(canvas, upHalfStr, upHalfPercentageStr, textHeight, y, paint);

        // 下面的数据
        double lowPercentage = (fenshiInfo.getLowLimitPrice() - fenshiInfo.getPreClosePrice()) / fenshiInfo.getPreClosePrice();
        String lowStr = presenter.formatPrice(fenshiInfo.getLowLimitPrice());
        String lowPercentageStr = (middlePrice == 0) ? "--" : Tool.formatPrecent(lowPercentage);
        String lowHalfStr = presenter.formatPrice((fenshiInfo.getLowLimitPrice() + fenshiInfo.getPreClosePrice())/2);
        String lowHalfPercentageStr = (middlePrice == 0) ? "--" : Tool.formatPrecent(lowPercentage/2);
        y = fenshiRect.bottom - fenshiRect.height() / 4f + (float)(textHeight / 2);
        drawLowPrice(canvas, lowHalfStr, lowHalfPercentageStr, textHeight, y, paint);

        // Keeps the bottom label 3 pixels above the edge so the text is not clipped.
        y = fenshiRect.bottom - 3f;
        drawLowPrice(canvas, lowStr, lowPercentageStr, textHeight, y, paint);
    }

    /**
     * 画分时线与成交量线
     * @param canvas
     * @param paint
     * @param fiveDaysFenshiInfo
     */
    private void drawFenshiAndAmountLines(Canvas canvas, Paint paint, FiveDaysFenshiInfo fiveDaysFenshiInfo) {
        List<List<BaseFenshiItem>> itemsArray = fiveDaysFenshiInfo.getItemsArray();
        // Empty columns on the left. Five days gives 0, and the loop below keeps advancing startX
        // from this offset.
        skipColumnCount = 5 - itemsArray.size();
        int tradingMinutesPerDay = presenter.getTradingMinutesPerDay();
        totalMinutesColumn = itemsArray.size() * tradingMinutesPerDay - 1;
        float startX = fenshiRect.left;
        float columnWidth = fenshiRect.width()/5f;
        // Width of one minute step. It is added between days so each new day starts one step after
        // the previous column.
        float minuteWidth = fenshiRect.width() / totalMinutesColumn;
        if (skipColumnCount > 0) {
            startX += skipColumnCount * columnWidth;
        }
        // Reset before summing so repeated draws do not add up across frames.
        actualMinutesCount = 0;

        for (int i = 0; i < itemsArray.size(); i++) {
            List<BaseFenshiItem> items = itemsArray.get(i);
            actualMinutesCount += items.size();
            // 是否为最后一天
            boolean isLastColumn = i == itemsArray.size() - 1;
            float endX = startX + columnWidth;
            // Clamps the last column so the per-minute gap added to startX cannot push drawing
            // past the chart's right edge.
            if (endX > fenshiRect.right) {
                endX = fenshiRect.right;
            }

            // Each day is drawn across its own column range, with tradingMinutesPerDay - 1 as the
            // last minute position. The last day is flagged separately.
            drawFenshiAndAmountLinesByLineX(canvas, startX, endX, tradingMinutesPerDay - 1, items,
                    fiveDaysFenshiInfo.isShowAverageLine(), fiveDaysFenshiInfo.getTopAmount(),
                    fiveDaysFenshiInfo.getPreClosePrice(), fiveDaysFenshiInfo.getUpLimitPrice(), fiveDaysFenshiInfo.getPriceMaxOffset(),
                    paint, isLastColumn);
            startX += columnWidth + minuteWidth;
        }
    }

    /**
     * 画竖线，因为需要画虚线的需要，所以分开画
     *
     * @param canvas
     * @param paint
     */
    @Override
    public void drawVerticalLines(Canvas canvas, Paint paint) {
        // The same x positions go to both the price area and the volume area, so their dashed
        // separators line up.
        List<Integer> xArray = calculateVerticalLinesPosition();
        drawFenshiRectVerticalLines(canvas, xArray, paint);
        drawAmountRectVerticalLines(canvas, xArray, paint);
    }

    private void drawTimeRect(Canvas canvas, Paint paint, List<String> dateArray) {
        if (dateArray != null && dateArray.size() > 0) {
            paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.LEFT_DATA_COLOR));
            paint.setTextSize(defaultTextSize);

            paint.setStrokeWidth(0);
            paint.setTypeface(regularTextType);

            // Uses the same right alignment as the lines, so each date sits centred over its day's
            // column.
            int skipSize = 5 - dateArray.size();
            float columnWidth = fenshiRect.width() / 5f;
            float startX = fenshiRect.left;

            if (skipSize > 0) {
                startX += skipSize * columnWidth;
            }

            for(int i = 0; i < dateArray.size(); i++) {
                drawTextInTimeRect(canvas, dateArray.get(i), Paint.Align.CENTER, startX + columnWidth / 2f, paint);
                startX += columnWidth;
            }
        }
    }

    /**
     * 在分时图画竖线
     * @param canvas
     * @param xArray
     * @param paint
     */
    private void drawFenshiRectVerticalLines(Canvas canvas, List<Integer> xArray, Paint paint) {
        drawVerticalDashLinesByXArray(canvas, fenshiRect, xArray, paint);
    }

    /**
     * 在均量图画竖线
     * @param canvas
     * @param xArray
     * @param paint
     */
    private void drawAmountRectVerticalLines(Canvas canvas, List<Integer> xArray, Paint paint) {
        drawVerticalDashLinesByXArray(canvas, amountRect, xArray, paint);
    }

    /**
     * 计算竖直线的X位置
     *
     * @return
     */
    private List<Integer> calculateVerticalLinesPosition() {
        List<Integer> xArray = new ArrayList<>();
        int offsetWidth;

        float columnWidth = fenshiRect.width()/5f;

        // Four boundaries between five columns, truncated to int. With left 0 and width 500, they
        // fall at 100, 200, 300 and 400.
        for (int i = 1; i < 5; i++) {
            offsetWidth = (int) (fenshiRect.left + i * columnWidth);
            xArray.add(offsetWidth);
        }

        return xArray;
    }

    public void setQuoteFiveTrendPacket(final QuoteMulitiTrendPacket quoteMulitiTrendPacket, final Stock curStock) {
        // Posted so the presenter updates on the UI thread, in order with drawing and other posted
        // calls.
        post(new Runnable() {
            @Override
            public void run() {
                presenter.receiveMultiTrendPacket(quoteMulitiTrendPacket, curStock);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public boolean isSelectedLineVisible() {
        // The presence of a selected item is the only sign that the crosshair is showing.
        return presenter.getFenshiInfo().getSelectedItem() != null;
    }

    @Override
    public void onClearSelectedLine() {
        // The presenter update is posted, but the listener below is notified at once, so it hears
        // of the change before the presenter clears the selection.
        post(new Runnable() {
            @Override
            public void run() {
                presenter.clearSelectedLine();
            }
        });
        if (fenshiCrossLineListener != null) {
            fenshiCrossLineListener.onDisappear();
        }
    }

    @Override
    public void onLineSelected(final int index) {
        // As with clearing, the listener's onShow runs before the posted presenter call applies
        // the index.
        post(new Runnable() {
            @Override
            public void run() {
                presenter.onLineSelected(index);
            }
        });
        if (fenshiCrossLineListener != null) {
            fenshiCrossLineListener.onShow();
        }
    }

    @Override
    public int findCursorIndex(float x, float y) {
        int cursorIndex = 0;
        float startX = fenshiRect.left;

        // Touches left of the first populated column return index 0.
        if (skipColumnCount > 0) {
            startX += skipColumnCount * fenshiRect.width() / 5f;
        }
        if (x < startX){
            return cursorIndex;
        }

        float actualWidth = fenshiRect.right - startX;
        // Highest valid index, floored at 0 when there is no data, so an empty chart still returns
        // 0.
        int maxIndex = actualMinutesCount - 1 > 0 ? actualMinutesCount - 1 : 0;

        if (x < fenshiRect.right && x >= startX) {
            // Past the last real data point, the touch snaps to the last point, since later
            // minutes have no items yet.
            if (x > startX + maxIndex * actualWidth / totalMinutesColumn) {
                // 触点超过最后一个数据时取最后一个
                cursorIndex = maxIndex;
            } else {
                // Scales the offset into minute steps. With startX 200, width 300 and 299 columns,
                // x 350 gives (150 * 299 / 300) = 149.
                cursorIndex = (int)((x - startX) * totalMinutesColumn / actualWidth);
            }
        }

        // 触点在图表末端之外时取最后一个
        if (x >= fenshiRect.right || cursorIndex > maxIndex) {
            cursorIndex = maxIndex;
        }
        return cursorIndex;
    }

    public void receiveAutoData(final QuoteRtdAutoPacket autoPacket, final Stock curStock) {
        post(new Runnable() {
            @Override
            public void run() {
                presenter.receiveAutoData(autoPacket, curStock);
            }
        });
    }

    public void setStock(final Stock stock) {
        post(new Runnable() {
            @Override
            public void run() {
                // Counters are reset before the presenter switches stock, so old layout values are
                // not used for the new stock before its first draw.
                clear();
                presenter.setStock(stock);
            }
        });
    }

    private void clear() {
        skipColumnCount = 0;
        totalMinutesColumn = 0;
        actualMinutesCount = 0;
        // Stops any running flash before the presenter drops its data.
        stopFlashing();
        presenter.clear();
    }
}
