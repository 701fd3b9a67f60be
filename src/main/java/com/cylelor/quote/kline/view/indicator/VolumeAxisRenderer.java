/*
 * Volume pane that draws only the bars, scaled to the model's own getScale value. It adds axis
 * labels on the right for that maximum and its half, and a volume reading on the left. Bars go
 * through VolumeMaRenderer.drawVolumeBars with the paint given to the constructor, not the one
 * passed with each call.
 */
package com.cylelor.quote.kline.view.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.util.PaintUtils;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.winner.util.StringUtils2;

public class VolumeAxisRenderer  extends IndicatorRenderer {
    private Paint paint;

    public VolumeAxisRenderer(Paint paint){
        this.paint = paint;
    }

    @Override
    public void drawIndicator(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip) {
        // startX is passed as the bar width and width as the interval, so bars are startX wide and
        // spaced startX + width apart.
        VolumeMaRenderer.drawVolumeBars(model, model.getScale(), canvas, startX, width, this.paint, clip);
    }

    @Override
    public void drawLabels(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip, RectF rect) {

        float max = model.getScale();
        String maxTime = StringUtils2.formatNumber("" + (long) max, 2);
        // The cast applies before the division, so this halves an integer: a scale of 1001.7
        // becomes 1001 and then 500.
        String minTime = StringUtils2.formatNumber("" + (long) max / 2L, 2);
        float textHeight = (float) PaintUtils.getTextHeight(paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        float y = rect.top + textHeight;
        canvas.drawText(maxTime, rect.right, y, paint);
        // Places the half-scale label at the vertical middle of rect, shifted down by half the
        // text height.
        canvas.drawText(minTime, rect.right, rect.top + (rect.height() + textHeight) / 2, paint);

        int index = model.getCurrentIndex() - 1;
        if (model.isFullScreen()) {
            index = model.getCount() - 1;
        }

        paint.setTextAlign(Paint.Align.LEFT);
        float x = rect.left;
        y = rect.top + textHeight;
        if (clip != null && clip.height() > 0) {
            float maxTextY = clip.bottom - (clip.height() - textHeight) / 2;
            y = (maxTextY < clip.bottom) ? maxTextY : clip.bottom;
        }

        IndicatorSeries klineData2 = model.getKlineData(index);
        // Shows getCurrentTurnover by default, and getCurrentVolume when isVisibleAll holds for
        // the visible count.
        long volume = klineData2.getCurrentTurnover();
        if (StringUtils2.isVisibleAll(model.getVisibleCount())) {
            volume = klineData2.getCurrentVolume();
        }
        String title = "量 " + StringUtils2.formatNumber(volume + "", 2);
        canvas.drawText(title, x, y, paint);
    }

}
