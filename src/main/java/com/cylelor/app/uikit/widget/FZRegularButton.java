/*
 * A platform button that defaults to the system button style and centres its text at 20dp.
 */
package com.cylelor.app.uikit.widget;

import android.content.Context;
import android.widget.Button;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

public class FZRegularButton extends Button {

    public FZRegularButton(Context context) {
        this(context, null);
    }

    public FZRegularButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public FZRegularButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultStyle();
    }

    private void applyDefaultStyle() {
        setGravity(Gravity.CENTER);
        // Dip units keep the size fixed regardless of the user's font scale setting.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }
}
