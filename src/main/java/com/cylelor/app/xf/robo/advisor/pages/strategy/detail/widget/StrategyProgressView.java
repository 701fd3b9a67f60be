/*
 * Draws a horizontal row of stepCount+1 node drawables joined by stepCount line drawables, with a
 * single label centred above the current node. Label, sizes, drawables, step count and current
 * step come from styled attributes read once in the constructor. The minimum sizes built from them
 * drive onMeasure, and onDraw recomputes the same minimums to centre the row inside the measured
 * bounds. Nodes before the current one are linked with doneLine, the current node with activeLine,
 * and later nodes with inactiveLine.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cylelor.app.activitystack.AppResources;

/**
 * 自定义进度view。
 */
public class StrategyProgressView extends View {

    // 使用自定义绘制，横向排列步骤。

    // ◯ ======◯
    // 第一步 第二步
    //
    // 样式支持自定义，如自定义线条宽度，颜色，步骤点个数，起始步骤等。

    private int stepCount;
    /**
     * Index of the node that gets the label, from 0 to stepCount; values out of that range fall
     * back to 0.
     */
    private int currentStep;
    private Drawable activeNode;
    private Drawable inactiveNode;
    private Drawable doneLine;
    private Drawable activeLine;
    private Drawable inactiveLine;
    private int nodeSize;
    private int lineLength;
    private int lineWidth;
    private int textWidth;
    private int textHeight;
    private String label;
    private TextPaint textPaint;
    private int gap;//文字间隔

    public StrategyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styles = context.obtainStyledAttributes(
                attrs, AppResources.Styleable.StrategyProgressView);
        // Attributes are read by index, so each index must match its position in the
        // AppResources.Styleable.StrategyProgressView array.
        label = styles.getString(5);
        currentStep = styles.getInt(6, 0);
        stepCount = styles.getInt(7, 2);
        // These defaults are raw pixels, not dp, because getDimensionPixelSize returns its default
        // unconverted.
        nodeSize = styles.getDimensionPixelSize(4, 11);
        lineLength = styles.getDimensionPixelSize(3, 71);
        lineWidth = styles.getDimensionPixelSize(2, 2);
        activeNode = styles.getDrawable(8);
        inactiveNode = styles.getDrawable(9);
        doneLine = styles.getDrawable(10);
        activeLine = styles.getDrawable(11);
        inactiveLine = styles.getDrawable(12);
        int textColor = styles.getColor(1, ContextCompat.getColor(context, android.R.color.black));
        int textSize = styles.getDimensionPixelSize(
                0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        styles.recycle();

        // A stepCount of 0 is kept and draws a single node with no line.
        if (stepCount < 0) {
            stepCount = 2;
        }
        // currentStep may equal stepCount and then selects the last node; e.g. stepCount 2 allows
        // 0, 1 and 2.
        if (currentStep < 0 || currentStep > stepCount) {
            currentStep = 0;
        }

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textWidth = (int) textPaint.measureText(label);
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // Converts 11 dp to pixels by hand, densityDpi/160 being the dp scale; e.g. 11*480/160 =
        // 33 px at 480 dpi.
        gap = (11 * context.getResources().getDisplayMetrics().densityDpi) / 160;

    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Label height, gap, then the taller of node and line; e.g. textHeight 17, gap 33,
        // nodeSize 11, lineWidth 2 give 61 plus padding.
        int h = 0;
        h += getPaddingTop();
        h += textHeight + gap;
        h += nodeSize >= lineWidth ? nodeSize : lineWidth;
        h += getPaddingBottom();
        return h;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Sums stepCount+1 nodes and stepCount lines, then swaps the last node for textWidth so
        // the label fits past both ends; e.g. stepCount 2, nodeSize 11, lineLength 71 give 175,
        // then 175-11+40 = 204 for textWidth 40, plus padding.
        int w = 0;
        w += getPaddingLeft();
        for (int i = 0; i <= stepCount; i++) {
            if (i == stepCount) {
                w += nodeSize;
            } else {
                w += nodeSize + lineLength;
            }
        }
        //最小宽度特殊处理，左右边界要放下文本展示
        w = w - nodeSize + textWidth;
        w += getPaddingRight();
        return w;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int paddedWidth = getSuggestedMinimumWidth();
        int paddedHeight = getSuggestedMinimumHeight();

        // Offsets are half of the surplus of measured size over minimum size, which centres the
        // row and label block.
        int left = (viewWidth - paddedWidth) / 2 + getPaddingLeft();
        int maxTop = (viewHeight - paddedHeight) / 2 + getPaddingTop();
        int tmpTop;
        int nodeTop;
        int lineTop;
        // The thinner of node and line is centred on the thicker one; e.g. nodeSize 11 and
        // lineWidth 2 put lines (11-2)/2 = 4 px below the node tops.
        if (nodeSize >= lineWidth) {
            tmpTop = maxTop + textHeight;
            //文字和圆点的区域间有间隙
            tmpTop += gap;
            nodeTop = tmpTop;
            lineTop = tmpTop + (nodeSize - lineWidth) / 2;
        } else {
            tmpTop = maxTop + textHeight;
            //文字和圆点的区域间有间隙
            tmpTop += gap;
            lineTop = tmpTop;
            nodeTop = tmpTop + (lineWidth - nodeSize) / 2;
        }

        // Moves in by half of textWidth minus nodeSize, the margin reserved on each side in the
        // minimum width, so the first node sits under a label centred on it.
        left = left + (textWidth - nodeSize) / 2;
        for (int i = 0; i <= stepCount; i++) {
            Drawable node = null;
            Drawable line = null;
            if (i == currentStep) {
                node = activeNode;
                if (i < stepCount) {
                    line = activeLine;
                }
            } else if (i < currentStep) {
                node = activeNode;
                line = doneLine;
            } else {
                node = inactiveNode;
                line = inactiveLine;
            }
            // The last node never gets a trailing line, whatever the branches above picked.
            if (i == stepCount) {
                line = null;
            }
            // A node drawable is null when its attribute is unset; left then does not advance past
            // it.
            if (node != null) {
                node.setBounds(left, nodeTop, left + nodeSize, nodeTop + nodeSize);
                node.draw(canvas);
                left += nodeSize;
            }
            if (i == this.currentStep) {
                // left already points past the current node, so subtracting half of
                // textWidth+nodeSize centres the label on it; e.g. left 111, textWidth 40,
                // nodeSize 11 give 111-25 = 86 with integer division.
                float leftText = left - (textWidth + nodeSize) / 2;
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // fontMetrics.top is negative, so this baseline puts the top of the text at
                // maxTop.
                float topText = maxTop - fontMetrics.top;
                canvas.drawText(label, leftText, topText, textPaint);
            }

            if (line != null) {
                line.setBounds(left, lineTop, left + lineLength, lineTop + lineWidth);
                line.draw(canvas);
                left += lineLength;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the minimum only for UNSPECIFIED specs; AT_MOST and EXACTLY take the
        // spec size, so wrap_content fills the space the parent offers.
        int measureWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measureHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

}
