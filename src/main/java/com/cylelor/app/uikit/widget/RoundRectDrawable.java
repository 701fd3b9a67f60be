/*
 * Draws a rectangle with rounded corners as a fill and an optional stroke. The outline path is
 * rebuilt only in setBounds, from the stored corner radii, bounds and stroke width. setStrokeWidth
 * calls setBounds again with the stored bounds so the inset follows the width. draw paints the
 * fill when the fill colour is non-zero, then the stroke when its width is positive, reusing one
 * paint.
 */
package com.cylelor.app.uikit.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {
    private final Paint paint;
    /**
     * When true, the path is pulled in by half the stroke width on each side.
     */
    private final boolean inset;
    private int fillColor;
    private Path path;
    private int strokeColor = Color.CYAN;
    private int strokeWidth = 0;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    /**
     * New radii take effect the next time setBounds builds the path.
     */
    public void setRadius(int radius){
        this.bottomLeftRadius = this.bottomRightRadius =
         this.topLeftRadius = this.topRightRadius = radius;
    }
    private int left;
    private int top;
    private int right;
    private int bottom;

    public RoundRectDrawable(int radius, boolean inset) {
        super();
        this.setRadius(radius);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.inset = inset;
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        setBounds(this.left, this.top, this.right, this.bottom);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }


    @Override
    public void draw(Canvas canvas) {
        if (fillColor != 0) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            // The path is created only in setBounds, so setBounds must have run before drawing.
            canvas.drawPath(path, paint);
        }
        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        // 描边居中绘制，向内缩进半个线宽以免被裁切
        if (inset) {
            // Integer halving: a 3 px stroke on bounds 0 to 100 gives a path from 1 to 99.
            int inset = strokeWidth;
            inset /= 2;
            left += inset;
            top += inset;
            right -= inset;
            bottom -= inset;

        }

        path = new Path();
        // Traced clockwise from the top edge; each arc sweeps 90 degrees inside a box twice the
        // corner radius, starting at -90 for top-right, then 0, 90 and 180 for the other corners.
        path.moveTo(topLeftRadius + left, top);
        path.lineTo(right - topRightRadius, top);
        path.arcTo(new RectF(right - topRightRadius * 2, top, right, top + topRightRadius * 2), -90, 90);
        path.lineTo(right, bottom - bottomRightRadius);
        path.arcTo(new RectF(right - bottomRightRadius * 2, bottom - bottomRightRadius * 2, right, bottom), 0, 90);
        path.lineTo(bottomLeftRadius + left, bottom);
        path.arcTo(new RectF(left, bottom - bottomLeftRadius * 2, left + bottomLeftRadius * 2, bottom), 90, 90);
        path.lineTo(left, topLeftRadius + top);
        path.arcTo(new RectF(left, top, left + topLeftRadius * 2, top + topLeftRadius * 2), 180, 90);
        path.close();
    }

}
