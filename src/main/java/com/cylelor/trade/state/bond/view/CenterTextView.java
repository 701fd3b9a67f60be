package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView居中显示
 */
public class CenterTextView extends TextView {

    private TextPaint paint;
    private StaticLayout layout;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a layout as wide as the view, centering each line, from the current text, text size
     * and color. It is rebuilt on every draw, so text and color changes are picked up.
     */
    private void buildLayout() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        layout = new StaticLayout(getText(), paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only the centered layout. TextView's own drawing is skipped because super is not
        // called.
        buildLayout();
        layout.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // TextView在onMeasure后得到宽度
        buildLayout();
    }
}
