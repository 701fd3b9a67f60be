package com.cylelor.trade.margin.fzweiget.expand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One node of a vertical timeline: a marker near the top, a line from the top edge down to it
 * (ending in the start point) and a line from it to the bottom edge (ending in the end point).
 * The type says which lines are drawn: 0 both, 1 only the lower (first node), 2 only the upper
 * (last node), 3 neither (a single node).
 */
public class TimelineView extends View {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_BEGIN = 1;
    private static final int TYPE_END = 2;
    private static final int TYPE_ONLY_ONE = 3;

    protected Bitmap marker;
    protected Bitmap roundedMarker;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int markerSize;
    private int timelineType = TYPE_NORMAL;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        markerSize = (int) (12 * density);
        linePaint.setColor(Color.parseColor("#D5D8DC"));
        linePaint.setStrokeWidth(density);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    public void setTimelineType(int timelineType) {
        this.timelineType = timelineType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float markerTop = getPaddingTop();
        float markerBottom = markerTop + markerSize;
        float pointRadius = linePaint.getStrokeWidth() * 2;
        if (timelineType == TYPE_NORMAL || timelineType == TYPE_END) {
            canvas.drawLine(centerX, 0, centerX, markerTop, linePaint);
            drawStartPoint(canvas, linePaint, centerX, pointRadius, pointRadius);
        }
        if (timelineType == TYPE_NORMAL || timelineType == TYPE_BEGIN) {
            canvas.drawLine(centerX, markerBottom, centerX, getHeight(), linePaint);
            drawEndPoint(canvas, linePaint, centerX, getHeight() - pointRadius, pointRadius);
        }
        drawMarker(canvas, centerX - markerSize / 2f, markerTop, markerSize);
    }

    /**
     * Draws the marker with its top left corner at (x, y), size pixels wide.
     */
    protected void drawMarker(Canvas canvas, float x, float y, int size) {
        if (marker != null) {
            canvas.drawBitmap(marker, x, y, null);
        } else {
            canvas.drawCircle(x + size / 2f, y + size / 2f, size / 2f, linePaint);
        }
    }

    public void drawStartPoint(Canvas canvas, Paint paint, float x, float y, float radius) {
    }

    protected void drawEndPoint(Canvas canvas, Paint paint, float x, float y, float radius) {
    }
}
