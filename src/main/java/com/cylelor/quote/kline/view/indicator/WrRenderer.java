/*
 * Draws two lines over the visible candles, one for each period in
 * KlineIndexSettings.getWrIndexes, on a fixed range of 0 to 100 rather than one taken from the
 * data. It adds a label row with the title and both values at the selected candle. The shared base
 * matrices are set once per draw, and both point lists go through drawSegments in their own theme
 * colours.
 */
package com.cylelor.quote.kline.view.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.util.PaintUtils;
import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.indicator.WilliamsIndicator;
import com.wellebex.armo.sdk.common.report.CodeTable;

import java.util.ArrayList;
import java.util.List;

public class WrRenderer extends IndicatorRenderer {

    private List<Float> wr1Points = new ArrayList<Float>();
    private List<Float> wr2Points = new ArrayList<Float>();

    @Override
    public void drawIndicator(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip) {

        int startIndex = model.getStartIndex();
        int endIndex = startIndex + model.getEndIndex() - 1;
        int[] params = KlineIndexSettings.getWrIndexes();
        wr1Points.clear();
        wr2Points.clear();

        float gap = width + startX;
        // With a fixed range, 100 sits at clip.top and 0 at the bottom. For example, clip top 10
        // and height 150 put a value of 30 at y (100-30)*1.5+10 = 115. Values outside 0 to 100
        // land outside the clip.
        updateMatrices(100, clip);
        WilliamsIndicator wr = model.getSpecialData();
        float x = (width + startX) / 2;
        float lastwr1 = 0;
        float lastwr2 = 0;
        for (int i = startIndex; i <= endIndex; ++i) {
            float wr1 = wr.getValue(params[0], i);
            float wr2 = wr.getValue(params[1], i);
            // Segments join the previous candle's centre to this one; the first candle only seeds
            // lastwr1 and lastwr2.
            if (i != startIndex) {
                wr1Points.add(x - gap);
                wr1Points.add(100 - lastwr1);
                wr1Points.add(x);
                wr1Points.add(100 - wr1);

                wr2Points.add(x - gap);
                wr2Points.add(100 - lastwr2);
                wr2Points.add(x);
                wr2Points.add(100 - wr2);
            }

            lastwr1 = wr1;
            lastwr2 = wr2;
            x += gap;
        }
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        drawSegments(canvas, paint, wr1Points);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        drawSegments(canvas, paint, wr2Points);
    }

    @Override
    public void drawLabels(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip, RectF rect) {
        // Labels use the candle before getCurrentIndex, or the last one when full screen.
        int index = model.getCurrentIndex() - 1;
        if (model.isFullScreen()) {
            index = model.getCount() - 1;
        }
        paint.setTextAlign(Paint.Align.LEFT);
        float textHeight = (float) PaintUtils.getTextHeight(paint);
        float x = rect.left;
        float y = rect.top + textHeight;
        float maxTextY;
        if (clip != null && clip.height() > 0) {
            maxTextY = clip.bottom - (clip.height() - textHeight) / 2;
            y = (maxTextY < clip.bottom) ? maxTextY : clip.bottom;
        }
        // drawIndicator and drawLabels both read getWrIndexes and index params[0] and params[1],
        // so it needs at least two entries.
        int[] params = KlineIndexSettings.getWrIndexes();

        String title = formatTitle("WR", params);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        canvas.drawText(title, x, y, paint);
        float split = ZhibiaoSplitConfig.getSplitWidth();
        x = paint.measureText(title) + split + x;

        WilliamsIndicator indicator = model.getSpecialData();
        // The values are labelled WR1 and WR2, not with the period numbers used in the title.
        title = "WR1:" + CodeTable.twoDecimalFormat.format(indicator.getValue(params[0], index));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        canvas.drawText(title, x, y, paint);
        split = ZhibiaoSplitConfig.getSplitWidth();
        x = paint.measureText(title) + split + x;

        title = "WR2:" + CodeTable.twoDecimalFormat.format(indicator.getValue(params[1], index));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        canvas.drawText(title, x, y, paint);
    }
}
