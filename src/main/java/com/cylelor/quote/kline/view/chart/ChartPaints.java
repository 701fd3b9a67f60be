/*
 * Builds the seven Paint objects the k-line chart draws with. Stroke widths and text size come
 * from dimension resources, and several colours come from the current theme. The constructor loads
 * the pixel sizes first and then calls each init helper. The helpers that need a size get it as an
 * argument, except the grid paint, which reads barMiddleLineWidth from its field. The getters hand
 * out these same Paint instances, so a change a caller makes to one is seen by every later draw
 * that uses it.
 */
package com.cylelor.quote.kline.view.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.util.PaintUtils;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;

public class ChartPaints {


    private Paint borderPaint;
    private Paint backgroundPaint;
    private Paint gridPaint;
    private Paint linePaint;
    private Paint dashBorderPaint;
    private Paint textPaint;
    private Paint crossLinePaint;

    private float lineWidth;
    private float textSize;
    private float focusLineWidth;
    private float barMiddleLineWidth;

    /**
     * Shared by every instance: a normal-weight variant of the default typeface, applied to the
     * text paint.
     */
    private static final Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

    public ChartPaints(Context context) {

        Resources r = context.getResources();
        // getDimensionPixelSize rounds each dimension to whole pixels, so these widths and the
        // text size are always integral floats.
        lineWidth = r.getDimensionPixelSize(R.dimen.kline_zhibiao_line_width);
        focusLineWidth = r.getDimensionPixelSize(R.dimen.kline_focus_line_width);
        barMiddleLineWidth = r.getDimensionPixelSize(R.dimen.kline_bar_middle_line_width);
        textSize = r.getDimensionPixelSize(R.dimen.kline_candle_max_min_text_size);

        // initGridPaint reads the barMiddleLineWidth field instead of taking a parameter, so it
        // must stay after the dimension loads above.
        initBackgroundPaint();
        initBorderPaint();
        initDashBorderPaint();
        initGridPaint();
        initLinePaint(lineWidth);
        initCrossLinePaint(focusLineWidth);
        initTextPaint(textSize);
    }

    private void initTextPaint(float textSize) {
        this.textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
    }

    private void initCrossLinePaint(float focusLineWidth) {
        crossLinePaint = new Paint();
        crossLinePaint.setStyle(Paint.Style.STROKE);
        crossLinePaint.setStrokeWidth(focusLineWidth);
        crossLinePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_COLOR));
        crossLinePaint.setAntiAlias(false);
    }

    private void initLinePaint(float lineWidth) {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);
    }

    private void initDashBorderPaint() {
        dashBorderPaint = new Paint();
        dashBorderPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.BORDER_COLOR));
        dashBorderPaint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 is Android's hairline stroke, one device pixel wide whatever the
        // canvas scale.
        dashBorderPaint.setStrokeWidth(0);
        dashBorderPaint.setAntiAlias(false);
        // The shared PathEffect makes this paint draw dashed lines; ChartRenderer uses it for the
        // mid lines of each area.
        dashBorderPaint.setPathEffect(PaintUtils.DASH_PATH_EFFECT);
    }

    private void initBorderPaint() {
        borderPaint = new Paint();
        borderPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.BORDER_COLOR));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
        borderPaint.setAntiAlias(false);
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint();
        // The background colour is looked up by resource name through ResourceManager, not through
        // ThemeManager like the other themed paints.
        backgroundPaint.setColor(ResourceManager.getColorValue("fenshi_and_kline_background"));
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    private void initGridPaint() {
        // No colour is set here or on the line paint, so both keep Paint's default opaque black
        // unless a renderer sets one before drawing.
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(barMiddleLineWidth);
        gridPaint.setAntiAlias(false);
    }

    public Paint getDashBorderPaint() {
        return dashBorderPaint;
    }

    public Paint getBorderPaint() {
        return borderPaint;
    }

    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    public Paint getGridPaint() {
        return gridPaint;
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public Paint getCrossLinePaint() {
        return crossLinePaint;
    }
}
