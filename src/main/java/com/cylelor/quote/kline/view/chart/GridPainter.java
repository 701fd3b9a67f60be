/*
 * Draws the volume section below the candles. titleRect holds the whole section, and headerRect is
 * a strip of titleHeight at its top for the legend. Volume bars and volume-MA lines are handed to
 * VolumeMaRenderer, which draws them inside titleRect. updateScale must run before
 * drawVerticalLine, because that method maps its point through the matrices updateScale sets.
 */
package com.cylelor.quote.kline.view.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.quote.kline.view.indicator.VolumeMaRenderer;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;

public class GridPainter extends SectionPainter {
    private static final Typeface typeface = Typeface.create(Typeface.DEFAULT,
            Typeface.NORMAL);
    /**
     * Legend paint passed to the volume label renderer in drawMaIndicator.
     */
    private Paint ma5Paint;
    private float titleHeight;
    private float rightTextSize;
    private RectF titleRect = new RectF();
    private RectF headerRect = new RectF();
    private Matrix scaleMatrix = new Matrix();
    private Matrix translateMatrix = new Matrix();
    private Paint valuePaint;
    /**
     * Only its length is read, which sets one grid line in drawMidLine.
     */
    private String[] labels = new String[1];

    public GridPainter(Context context) {
        Resources res = context.getResources();
        titleHeight = res
                .getDimensionPixelSize(R.dimen.kline_zhibiao_title_height);
        rightTextSize = res
                .getDimensionPixelSize(R.dimen.kline_amount_right_text_size);
        valuePaint = new Paint();
        valuePaint.setColor(ThemeManager.getInstance().getColor(
                ThemeColor.LEFT_DATA_COLOR));
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextSize(rightTextSize);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint.setTypeface(typeface);
        initPaints();
    }

    private void initPaints() {
        ma5Paint = new Paint();
        ma5Paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.FG_MA5));
        ma5Paint.setAntiAlias(true);
        ma5Paint.setStyle(Paint.Style.FILL);
        ma5Paint.setTextSize(rightTextSize);
        ma5Paint.setTextAlign(Paint.Align.LEFT);
        ma5Paint.setTypeface(typeface);
    }

    @Override
    void drawMidLine(Canvas canvas, Paint gridPaint) {
        float span = titleRect.height() / (labels.length + 1);
        float startY = titleRect.top;
        Path midPath = new Path();
        for (int i = 1; i < labels.length + 1; i++) {
            midPath.moveTo(titleRect.left, i * span + startY);
            midPath.lineTo(titleRect.right, i * span + startY);
        }
        canvas.drawPath(midPath, gridPaint);
    }

    /**
     * Maps a volume to a y offset of titleRect.height() / maxVolume per unit, then shifts it by
     * the section top.
     */
    public void updateScale(float maxVolume) {
        translateMatrix.reset();
        translateMatrix.setTranslate(0, titleRect.top);
        scaleMatrix.reset();
        scaleMatrix.setScale(1, titleRect.height() / maxVolume);
    }

    @Override
    void setBounds(float left, float top, float right, float bottom) {
        titleRect.set(left, top, right, bottom);
        headerRect.set(left, top, right, top + titleHeight);
    }

    /**
     * Maps (x, 0) through the matrices, which keeps x and moves y to titleRect.top, then draws the
     * line from there to the section bottom.
     */
    public void drawVerticalLine(float x, Canvas canvas, Paint crossGridPaint) {
        float pointsF[] = new float[4];
        pointsF[0] = x;
        pointsF[1] = 0;
        pointsF[2] = x;
        pointsF[3] = 0;
        scaleMatrix.mapPoints(pointsF);
        translateMatrix.mapPoints(pointsF);
        canvas.drawLine(pointsF[0], pointsF[1], pointsF[2], titleRect.bottom,
                crossGridPaint);
    }

    @Override
    void drawBorders(Canvas canvas, Paint gridPaint) {
        canvas.drawLine(titleRect.left, titleRect.top, titleRect.right,
                titleRect.top, gridPaint);
        canvas.drawLine(titleRect.left, titleRect.bottom, titleRect.right,
                titleRect.bottom, gridPaint);
    }

    public void drawIndicator(KlineModel klineModel, float defaultPadding,
                              Canvas canvas, float maxVolume, float rectHeight, Paint defaultPen) {
        VolumeMaRenderer.drawVolumeBars(klineModel, defaultPadding, canvas,
                maxVolume, rectHeight, defaultPen, titleRect);
    }

    /**
     * Builds a new renderer on every call. The moving-average lines are drawn with bollMaPaint
     * inside the whole section.
     */
    public void drawBollIndicator(KlineModel klineModel, Canvas canvas,
                                  float xPadding, float padding, Paint ma5Paint, Paint bollMaPaint) {
        VolumeMaRenderer maLineRenderer = new VolumeMaRenderer(ma5Paint);
        maLineRenderer.drawIndicator(klineModel, canvas, xPadding, padding, bollMaPaint, titleRect);
    }

    /**
     * The ma5Paint parameter only configures the new renderer; the labels are drawn with this
     * painter's own ma5Paint field, in headerRect.
     */
    public void drawMaIndicator(KlineModel klineModel, Canvas canvas, float padding, float fontTopOffset, Paint ma5Paint) {
        VolumeMaRenderer maChart = new VolumeMaRenderer(ma5Paint);
        maChart.drawLabels(klineModel, canvas, padding, fontTopOffset, this.ma5Paint, headerRect, titleRect);
    }

}
