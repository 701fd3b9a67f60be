/*
 * A TextView whose three constructors each apply FontManager's shared typeface right after the
 * superclass constructor, so views built from layout XML and views built in code get the same
 * font.
 */
package com.cylelor.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cylelor.common.font.FontManager;

public class DinMediumTextView extends TextView {
    public DinMediumTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public DinMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public DinMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    private void applyTypeface() {
        super.setTypeface(FontManager.getInstance().getTypeface());
    }
}
