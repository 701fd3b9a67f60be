/*
 * Custom view that draws a spinner of 12 rounded bars around its center and cycles their
 * transparency. A ValueAnimator counts from 0 to 12 every 1500 ms forever, and each update stores
 * the frame and invalidates. onDraw then picks, for each bar, one of 8 alpha shades that setColor
 * built from the base color. onMeasure fixes the square size that onDraw relies on. The started
 * flag lets the animation resume when the view is attached again after onDetachedFromWindow
 * cancelled it.
 */
package com.cylelor.trade.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingView extends View {
    private static final int BAR_NUMBER = 12;
    private static final int COLOR_NUMBER = 8;
    private static final double BAR_SCALE_ASPECT = 3.8;
    private int size;
    private int measuredHeight;
    private int barLength;
    private int barWidth;
    private Paint paint;
    private RectF rect;
    private int currentFrame = 0;
    /**
     * 30 degrees, one twelfth of a full turn per bar.
     */
    private int rotationAngle = 360 / BAR_NUMBER;
    private int defaultSize = 200;
    private int[] colors = new int[COLOR_NUMBER];
    private ValueAnimator animator;
    private boolean started = false;


    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rotationAngle = Math.round(360 / BAR_NUMBER);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setColor("#ffffff");
        animator = ValueAnimator.ofInt(0, BAR_NUMBER);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentFrame = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * With "#ffffff" the alpha is 255 and step is 85, so shade i gets round(85 + 85/8 * i): i=1
     * gives 96 ("60") and i=8 gives 170 ("aa"). Any length other than 7 or 9 leaves theRGB empty,
     * and parseColor then throws IllegalArgumentException.
     */
    private void setColor(String color) {
        int alpha = Integer.parseInt("FF", 16);
        String theRGB = "";
        if (color.length() == 7) {
            theRGB = color.substring(1);
        } else if (color.length() == 9) {
            alpha = Integer.parseInt(color.substring(1, 3), 16);
            theRGB = color.substring(3);
        }
        int step =  (alpha / 3);
        for (int i = 1; i <= COLOR_NUMBER; i++) {
            String theAlpha = Integer.toHexString(Math.round(step + step * (1f / (COLOR_NUMBER)) * i));
            // Pads to two hex digits so the string stays in #AARRGGBB form.
            if (theAlpha.length() == 1) theAlpha = "0" + theAlpha;
            colors[i - 1] = Color.parseColor("#" + theAlpha + theRGB);
        }
    }

    public void setColor(int color) {
        // Always 8 hex digits, so it takes the "#AARRGGBB" branch.
        setColor(String.format("#%08X", color));
    }

    public void start() {
        started = true;
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built on the first draw, once onMeasure has set size and barWidth; the bar stands at top
        // center from y=0 down to barLength.
        if (rect == null) {
            rect = new RectF((size - barWidth) / 2, 0, (size + barWidth) / 2, barLength);
        }
        int theCurrentFrame;
        for (int i = 0; i < BAR_NUMBER; i++) {
            // offset = i - currentFrame, plus 12 when the bar is at or before the frame. With
            // currentFrame 3, bars 4 to 10 get shades 1 to 7, and every other bar (offset 8 or
            // more) uses the last, most opaque shade.
            if (i > currentFrame) {
                theCurrentFrame = 0;
            } else {
                theCurrentFrame = BAR_NUMBER;
            }
            if (i - currentFrame + theCurrentFrame >= COLOR_NUMBER) {
                paint.setColor(colors[COLOR_NUMBER - 1]);
            } else {
                paint.setColor(colors[(i - currentFrame + theCurrentFrame) % COLOR_NUMBER]);
            }
            canvas.drawRoundRect(rect, barWidth, barWidth, paint);
            // Rotates about the center by 30 degrees after each bar, so the 12 bars cover the full
            // circle.
            canvas.rotate(rotationAngle, size / 2, size / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // A wrap_content side (AT_MOST) falls back to the 200 px default; otherwise the smaller of
        // width and height is used. With size 200, barWidth is 16 and barLength is (int)(3.8 * 16)
        // = 60.
        if (widthSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.AT_MOST) {
            size = defaultSize;
        } else {
            size = MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            size = measuredHeight > size ? size : measuredHeight;
        }
        barWidth = size / BAR_NUMBER;
        barLength = (int) ((BAR_SCALE_ASPECT * barWidth));
        setMeasuredDimension(size, size);
    }
}
