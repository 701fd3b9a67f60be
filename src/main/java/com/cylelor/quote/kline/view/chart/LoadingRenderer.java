/*
 * Draws one centred line of text over the chart, either a fixed loading message or a
 * caller-supplied string, with a theme-coloured paint built once in the constructor.
 */
package com.cylelor.quote.kline.view.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;

public class LoadingRenderer {

    private Paint textPaint;
    private final String loadingText = "加载中...";
    public LoadingRenderer(Context context) {

        Resources r = context.getResources();
        this.textPaint = new Paint();
        textPaint.setStrokeWidth(0);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.LEFT_DATA_COLOR));
        // Centre alignment makes x the middle of the text, while y is its baseline, so the text
        // sits slightly above the vertical centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(r.getDimensionPixelSize(R.dimen.kline_view_loading_text_size));
    }

    public void drawLoading(Canvas canvas, RectF bounds) {
        // The position uses only width and height, not bounds.left or bounds.top, so it is centred
        // relative to the canvas origin.
        canvas.drawText(loadingText, bounds.width() / 2, bounds.height() / 2, textPaint);
    }

    public void drawText(Canvas canvas, RectF bounds, String text) {
        canvas.drawText(text, bounds.width() / 2, bounds.height() / 2, textPaint);
    }
}
