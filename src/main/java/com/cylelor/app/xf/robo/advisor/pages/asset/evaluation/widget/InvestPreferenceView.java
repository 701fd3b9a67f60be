/*
 * Draws a horizontal row of icons joined by separator bars, one icon per label. The icon at
 * selectedIndex uses the selected drawable, and each label is centred over its icon: even-indexed
 * labels sit in a band below the row and odd-indexed ones in a band above it. The constructor
 * reads sizes, drawables, text style, labels and selection from styled attributes and builds the
 * text paint. getSuggestedMinimumWidth and getSuggestedMinimumHeight derive the content size from
 * those values, onMeasure reports it, and onDraw centres that same size inside the view. setItems
 * swaps labels and selection and triggers both relayout and redraw.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.evaluation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.cylelor.app.activitystack.AppResources;

public class InvestPreferenceView extends View {

    /**
     * Side of each square icon in pixels; it is also the height of the icon row between the two
     * label bands.
     */
    private int iconSize;

    /**
     * Width and height of each separator bar drawn between neighbouring icons.
     */
    private int drawableWidth;
    private int drawableHeight;
    /**
     * Vertical gap between each label band and the icon row.
     */
    private int labelPadding;
    /**
     * Horizontal gap on each side of a separator bar.
     */
    private int itemSpacing;

    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    private Drawable separatorDrawable;

    private TextPaint textPaint;

    private CharSequence[] labels;
    private int selectedIndex = 0;
    private int textColor;
    private int textSize;
    /**
     * Height of one text line, taken as font metrics bottom minus top; each label band is this
     * tall.
     */
    private int textHeight;

    public InvestPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Values are read by position in the styleable array, so each index below must match the
        // attribute order declared for this view. Defaults are converted from dp, or sp for text
        // size, to pixels with the current display metrics.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.InvestPreferenceView);

        iconSize = a.getDimensionPixelSize(5,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm));

        drawableWidth = a.getDimensionPixelSize(3,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, dm));

        drawableHeight = a.getDimensionPixelSize(2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));

        labelPadding = a.getDimensionPixelSize(6,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm));

        itemSpacing = a.getDimensionPixelSize(4,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm));

        normalDrawable = a.getDrawable(7);
        selectedDrawable = a.getDrawable(8);
        separatorDrawable = a.getDrawable(9);

        textSize = a.getDimensionPixelSize(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));

        textColor = a.getColor(1, ContextCompat.getColor(context, android.R.color.black));

        labels = a.getTextArray(10);
        selectedIndex = a.getInteger(11, 0);

        // The TypedArray must be recycled after all reads and not touched afterwards.
        a.recycle();

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textHeight = (int) (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width honours the parent's spec through getDefaultSize, but height is always the
        // computed minimum, ignoring heightMeasureSpec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getSuggestedMinimumHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (labels == null || labels.length == 0) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        int sw = getSuggestedMinimumWidth();
        int sh = getSuggestedMinimumHeight();

        // Top-left corner of the centered minimum-size area
        int sx = (width - sw) / 2;
        int sy = (height - sh) / 2 + getPaddingTop();

        int count = labels.length;

        // Top of the lower label band: skip the upper band, a gap, the icon row and another gap.
        int textY = textHeight + sy + labelPadding + iconSize + labelPadding;

        String label0 = labels[0].toString();
        String label1 = labels[count - 1].toString();
        // The first and last labels decide how far the row is inset, so the wider of the two can
        // be centred on an end icon without leaving the area.
        float textMaxXOffset = Math.max(textPaint.measureText(label0), textPaint.measureText(label1));

        // Top-left corner of the first (leftmost) icon
        int cx = sx + getPaddingLeft() + (int) (textMaxXOffset - iconSize) / 2;
        // Icons start just under the upper label band and its gap.
        int cy = textHeight + sy + labelPadding;

        // Centres the separator bar vertically on the icons; with iconSize 16 and drawableHeight 2
        // the bar starts 7 px below the icon top.
        int rectTop = cy + (iconSize - drawableHeight) / 2;

        for (int i = 0; i < count; i++) {
            // An index outside 0..count-1 leaves every icon in the normal state.
            Drawable icon = selectedIndex == i ? selectedDrawable : normalDrawable;
            // No separator follows the last icon.
            Drawable divider = i == count - 1 ? null : separatorDrawable;

            if (icon != null) {
                icon.setBounds(cx, cy, cx + iconSize, cy + iconSize);
                icon.draw(canvas);
                // cx now points at the icon's right edge, which the label centring below relies
                // on.
                cx = cx + iconSize;
            }

            String label = labels[i].toString();
            // Subtracting half of label width plus icon width from the right edge centres the
            // label on the icon: an icon at 100 with size 16 moves cx to 116, and a 40 px label
            // gives offset 28 and textX 88, centred on 108.
            float textXOffset = (textPaint.measureText(label) + iconSize) / 2f;

            float textX = cx - textXOffset;

            // Labels alternate below and above the icons
            if (i % 2 == 0) {
                // Subtracting the negative font-metrics top turns the band's top edge into a
                // baseline, so the text sits fully inside the band.
                canvas.drawText(label, textX, textY - textPaint.getFontMetrics().top, textPaint);
            } else {
                canvas.drawText(label, textX, sy - textPaint.getFontMetrics().top, textPaint);
            }

            if (divider != null) {
                int rectLeft = cx + itemSpacing;
                divider.setBounds(rectLeft, rectTop, rectLeft + drawableWidth, rectTop + drawableHeight);
                divider.draw(canvas);
                // Advances past the bar and the gap after it to the next icon's left edge.
                cx = rectLeft + drawableWidth + itemSpacing;
            }
        }
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        if (labels == null || labels.length == 0) {
            return 0;
        }

        // Sums each icon plus, except after the last, a gap, a separator and a gap; with three
        // labels, iconSize 16, itemSpacing 8 and drawableWidth 26 this is 2 × 58 + 16 = 132.
        int allItemWidth = 0;
        int count = labels.length;

        String label0 = labels[0].toString();
        String label1 = labels[count - 1].toString();
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                allItemWidth += iconSize;
            } else {
                allItemWidth += iconSize + itemSpacing + drawableWidth + itemSpacing;
            }
        }

        int paddingLeft = getPaddingLeft();
        float textMaxXOffset = Math.max(textPaint.measureText(label0), textPaint.measureText(label1));

        // Half the overhang of the wider end label is added on each side; a 60 px widest label
        // with a 16 px icon adds 22 px left and right.
        int margin = (int) (paddingLeft + (textMaxXOffset - iconSize) / 2f);
        return (int) (allItemWidth + margin + (textMaxXOffset - iconSize) / 2f) + getPaddingRight();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        if (labels == null || labels.length == 0) {
            return 0;
        }

        // Upper label band, gap, icon row, gap and lower label band, plus vertical padding.
        return getPaddingTop() + textHeight + labelPadding + iconSize + labelPadding + textHeight + getPaddingBottom();
    }

    /**
     * The minimum size depends on the labels, so layout is requested as well as a redraw.
     */
    public void setItems(CharSequence[] labels, int selectedIndex) {
        this.labels = labels;
        this.selectedIndex = selectedIndex;
        requestLayout();
        invalidate();
    }
}
