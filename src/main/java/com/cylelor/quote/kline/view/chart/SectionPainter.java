/*
 * Defines the three operations each chart area painter implements: taking its bounds, drawing its
 * borders and drawing a middle line.
 */
package com.cylelor.quote.kline.view.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class SectionPainter {

    abstract void setBounds(float left, float top, float right, float bottom);

    abstract void drawBorders(Canvas canvas, Paint linePaint);

    abstract void drawMidLine(Canvas canvas, Paint linePaint);

}
