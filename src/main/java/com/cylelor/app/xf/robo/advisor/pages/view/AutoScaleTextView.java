/*
 * Shrinks its own text size on each draw when the measured text is wider than the content area.
 */
package com.cylelor.app.xf.robo.advisor.pages.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutoScaleTextView extends TextView {

    /**
     * Text size in pixels from the most recent scaling pass.
     */
    private float mScaledTextSize;
    private Paint mPaint;

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Skips null text and a non-positive view width. Past that guard, the fit is computed against
     * the width minus left and right padding, not against boxWidth.
     */
    private void autoScale(String text, int boxWidth) {
        if (text == null || boxWidth <= 0) {
            return;
        }
        mPaint = new Paint();
        // Works on a copy of the current paint so measuring leaves the view's own paint unchanged.
        mPaint.set(this.getPaint());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();

        float[] widths = new float[text.length()];
        Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();

        mScaledTextSize = this.getTextSize();
        if (textWidth > width) {
            // Integer division: text 250 px wide in a 100 px area gives ratio 2, so the size is
            // divided by 3. Any overflow below double width gives ratio 1 and halves it.
            int ratio = textWidth / width;
            mScaledTextSize /= (ratio + 1);
        }

        // Pixel units are used because getTextSize returns pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaledTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = this.getText().toString();
        // Scaling runs after super.onDraw, so a new size shows on a later draw.
        autoScale(text, getWidth());
    }
}
