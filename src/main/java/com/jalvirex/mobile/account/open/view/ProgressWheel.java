/*
 * Draws an upload progress ring: a light grey full circle as the track, a white arc over it that
 * starts at the top and runs clockwise by the progress in degrees, and a text centred in the
 * middle. The paints are set up once in the constructor with sizes scaled by screen density. Each
 * setter stores its value and calls invalidate(), so the next onDraw shows the change.
 */
package com.jalvirex.mobile.account.open.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress ring: an arc of 0 to 360 degrees with a text (such as "42%") in its middle.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    /**
     * Degrees of the arc, 0 to 360.
     */
    private int progress;
    private String text = "";

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes are given in dp and turned into pixels; at density 2.0 the 4dp
        // stroke is 8 px and the text 28 px.
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The value is stored as given; a sweep of 360 or more draws the full ring.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        // Null becomes an empty string, so drawText in onDraw never gets null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setBarColor(int barColor) {
        barPaint.setColor(barColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = barPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The ring sits in a square of the shorter side, centred, and inset by the stroke on each
        // side; for a 200 x 100 view with an 8 px stroke, size is 100 and the bounds run from 58
        // to 142 across and from 8 to 92 down.
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        circleBounds.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        // Minus 90 degrees is the top of the circle, and the sweep runs clockwise from there.
        canvas.drawArc(circleBounds, -90, progress, false, barPaint);
        // Ascent is negative and descent positive, so taking half their sum from the middle puts
        // the baseline where the text's height is centred on the view.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, textY, textPaint);
    }
}
