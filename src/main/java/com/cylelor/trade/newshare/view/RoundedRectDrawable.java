/*
 * Draws a rectangle with separately set corner radii, filled and optionally outlined. setBounds
 * rebuilds the cached path from the current radii, stroke width and inset mode, and it remembers
 * the bounds so setStrokeWidth can rebuild the path. setRadius and setRadii only store values,
 * which take effect at the next setBounds. draw uses the path, so bounds must be set before the
 * first draw.
 */
package com.cylelor.trade.newshare.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedRectDrawable extends Drawable {

    private int strokeWidth = 0;
    private int strokeColor = Color.CYAN;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    /**
     * Defaults to 0, which equals Color.TRANSPARENT, so nothing is filled until a colour is set.
     */
    private int fillColor;
    private Path path;

    private int boundLeft;
    private int boundTop;
    private int boundRight;
    private int boundBottom;

    final private Paint paint;

    /**
     * When true, the path is pulled in by half the stroke width so the outline stays within the
     * bounds.
     */
    final private boolean insetStroke;

    public RoundedRectDrawable(int radius, boolean insetStroke) {
        setRadius(radius);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.insetStroke = insetStroke;
    }

    public RoundedRectDrawable(boolean insetStroke) {
        this(0, insetStroke);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBounds(boundLeft, boundTop, boundRight, boundBottom);
    }

    public void setRadii(int top_left, int top_right, int bottom_left, int bottom_right) {
        this.topLeftRadius = top_left;
        this.topRightRadius = top_right;
        this.bottomLeftRadius = bottom_left;
        this.bottomRightRadius = bottom_right;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }


    public void setRadius(int radius) {
        this.bottomRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.topRightRadius = radius;
        this.topLeftRadius = radius;
    }

    public void draw(Canvas canvas) {

        // The fill is drawn first and the stroke after it, so the outline sits on top of the fill.
        if (fillColor != Color.TRANSPARENT) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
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
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        boundLeft = left;
        boundTop = top;
        boundRight = right;
        boundBottom = bottom;
        // Example: bounds 0,0,100,50 with a strokeWidth of 4 give an offset of 2 and a path on
        // 2,2,98,48; an odd width such as 3 rounds down to an offset of 1.
        int strokeOffset = strokeWidth / 2;
        if (insetStroke) {
            left += strokeOffset;
            top += strokeOffset;
            right -= strokeOffset;
            bottom -= strokeOffset;
        }
        path = new Path();
        // The path runs clockwise from the end of the top-left arc. Each corner arc uses a square
        // twice its radius wide and sweeps 90 degrees; for example, a top-right radius of 10 uses
        // the square from right-20 to right and top to top+20, going from -90 to 0 degrees.
        path.moveTo(left + topLeftRadius, top);

        // Top-right corner radius.
        path.lineTo(right - topRightRadius, top);
        path.arcTo(new RectF(right - (topRightRadius * 2), top, right, top + (topRightRadius * 2)), -90, 90);

        // Bottom-right corner radius.

        path.lineTo(right, bottom - bottomRightRadius);
        path.arcTo(new RectF(right - (bottomRightRadius * 2),
                bottom - (bottomRightRadius * 2), right, bottom), 0, 90);

        // Bottom-left corner radius.
        path.lineTo(left + bottomLeftRadius, bottom);
        path.arcTo(new RectF(left, bottom - (bottomLeftRadius * 2), left + (bottomLeftRadius * 2), bottom), 90, 90);

        // Top-left corner radius.
        path.lineTo(left, top + topLeftRadius);
        path.arcTo(new RectF(left, top, left + (topLeftRadius * 2), top + (topLeftRadius * 2)), 180, 90);

        path.close();
    }
}
