package com.jude.rollviewpager.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.Util;

public class a_2 extends c_2 {
    private int a, b;

    public a_2(Context context, int focusColor, int normalColor) {
        super(context);
        this.a = focusColor;
        this.b = normalColor;
    }

    /**
     * Drawable for the dots that are not selected, in normalColor; a() builds the selected one the
     * same way in focusColor. Each call returns a new instance.
     */
    @Override
    public Drawable b() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(b);
        gradientDrawable.setCornerRadius( Util.dip2px(getContext(),4));
        gradientDrawable.setSize(Util.dip2px(getContext(),8),Util.dip2px(getContext(),8));
        return gradientDrawable;
    }

    @Override
    public Drawable a() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(a);
        gradientDrawable.setCornerRadius(Util.dip2px(getContext(), 4));
        gradientDrawable.setSize(Util.dip2px(getContext(), 8), Util.dip2px(getContext(), 8));
        return gradientDrawable;
    }
}
