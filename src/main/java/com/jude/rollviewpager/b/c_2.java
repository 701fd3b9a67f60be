package com.jude.rollviewpager.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Hint View
 *
 */
public abstract class c_2 extends LinearLayout implements com.jude.rollviewpager.HintView {

    private ImageView[] a;
    private Drawable d, e;
    private int b = 0;
    private int c = 0;

    public c_2(Context context) {
        super(context);
    }


    public abstract Drawable a();

    @Override
    public void initView(int count, int current) {
        removeAllViews();
        c = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        // current only picks the gravity: 0 left, 1 centered, 2 right; other values keep the
        // previous gravity.
        switch (current) {
            case 0:
                setGravity(Gravity.LEFT | Gravity.CENTER);
                break;
            case 2:
                setGravity(Gravity.RIGHT | Gravity.CENTER);
                break;
            case 1:
                setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                break;
        }
        b = count;
        a = new ImageView[count];
        e = a();
        d = b();
        for (int i = 0; i < count; i++) {
            a[i] = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 10, 0);
            a[i].setLayoutParams(lp);
            a[i].setBackgroundDrawable(d);
            addView(a[i]);
        }
        // With count 0 the array is empty and setCurrent(0) stops at the range check.
        setCurrent(0);
    }

    public abstract Drawable b();

    @Override
    public void setCurrent(int current) {
        // Out-of-range indexes are ignored; c always holds the last valid index and is reset to 0
        // on every rebuild.
        if (current < 0 || current > b - 1) return;
        a[c].setBackgroundDrawable(d);
        a[current].setBackgroundDrawable(e);
        c = current;
    }

}
