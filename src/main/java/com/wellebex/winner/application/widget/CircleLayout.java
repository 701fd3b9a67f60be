package com.wellebex.winner.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out evenly on a circle around its centre, the first one at the top, going
 * clockwise. The home page's function buttons are added to it one by one.
 */
public class CircleLayout extends ViewGroup {

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        int centerX = width / 2;
        int centerY = height / 2;
        int largestChild = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            largestChild = Math.max(largestChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // The children stay inside the layout: the circle's radius leaves room for half a child.
        int radius = Math.max(0, Math.min(width, height) / 2 - largestChild / 2);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            int childCenterX = centerX + (int) Math.round(radius * Math.cos(angle));
            int childCenterY = centerY + (int) Math.round(radius * Math.sin(angle));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            child.layout(childCenterX - childWidth / 2, childCenterY - childHeight / 2,
                    childCenterX + childWidth / 2 + childWidth % 2, childCenterY + childHeight / 2 + childHeight % 2);
        }
    }
}
