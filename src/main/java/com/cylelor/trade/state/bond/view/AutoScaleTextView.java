/*
 * Shrinks its text one pixel at a time until the text fits the width left after padding, stopping
 * at a floor of 8. Each fit starts from the size read at construction, or from 48 when that size
 * is 8 or less. A new fit runs whenever the width changes or the text changes.
 */
package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoScaleTextView extends TextView{
    /**
     * Serves both as the shrink floor and as the threshold below which the initial size is
     * replaced by maxTextSize.
     */
    private static float minTextSize = 8;
    private static float maxTextSize = 48;

    private float currentSize;
    private Paint textPaint;
    private float floorSize;

    public AutoScaleTextView(Context context, AttributeSet attr) {
        super(context, attr);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.set(this.getPaint());
        // For example, an initial size of 6 is at or below 8, so fitting starts at 48.
        currentSize = this.getTextSize();

        //先保存原初始大小
        if (currentSize <= minTextSize) {
            currentSize = maxTextSize;
        }

        floorSize = minTextSize;
    }

    private void fitTextToWidth(String text, int width) {
        if(width <= 0){
            return ;
        }
        int targetTextWidth = width - this.getPaddingLeft()
                - this.getPaddingRight();

        float currentFitSize = this.currentSize;

        textPaint.setTextSize(currentFitSize);
        // For example, width 200 with padding 10 and 10 gives a target of 180. Text measuring 200
        // at size 20 is tried at 19, 18 and so on until it measures 180 or less or reaches 8.
        while (currentFitSize > floorSize && textPaint.measureText(text) > targetTextWidth) {
            currentFitSize --;
            if (currentFitSize <= floorSize) {
                //未找到一个尽量大的大小去适应，则使用MinTextSize
                currentFitSize = floorSize;
                break;
            }
            textPaint.setTextSize(currentFitSize);
        }

        // Applied in pixels, so the size measured on textPaint is used as is.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFitSize);
    }


    //要保证重新顶一个view布局之后text并未与view等宽
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Height-only changes do not refit.
        if (w != oldw) {
            fitTextToWidth(this.getText().toString(), w);
        }
    }

    //对于后续添加的文字，则调整进行控制
    @Override
    protected void onTextChanged(CharSequence text, int start, int before,
                                 int count) {
        super.onTextChanged(text, start, before, count);
        // Before layout getWidth() is 0, so fitTextToWidth returns without changing the size.
        fitTextToWidth(text.toString(), this.getWidth());
    }
}
