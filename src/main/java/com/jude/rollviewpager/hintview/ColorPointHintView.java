/*
 * Supplies ShapeHintView with dot drawables: rounded rectangles of 8dp by 8dp with a 4dp corner
 * radius, which makes them circles, filled with the focus or normal color.
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.Util;

public class ColorPointHintView extends ShapeHintView {
    private int focusColor, normalColor;

    /**
     * Both colors are ARGB color values given straight to GradientDrawable.setColor, not resource
     * ids.
     */
    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    /**
     * Drawable for the dots that are not selected, in normalColor; makeFocusDrawable() builds the
     * selected one the same way in focusColor. Each call returns a new instance.
     */
    @Override
    public Drawable makeNormalDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(normalColor);
        gradientDrawable.setCornerRadius( Util.dip2px(getContext(),4));
        gradientDrawable.setSize(Util.dip2px(getContext(),8),Util.dip2px(getContext(),8));
        return gradientDrawable;
    }

    @Override
    public Drawable makeFocusDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(focusColor);
        gradientDrawable.setCornerRadius(Util.dip2px(getContext(), 4));
        gradientDrawable.setSize(Util.dip2px(getContext(), 8), Util.dip2px(getContext(), 8));
        return gradientDrawable;
    }
}
