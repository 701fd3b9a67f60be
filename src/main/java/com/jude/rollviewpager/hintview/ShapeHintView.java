/*
 * Shows one ImageView dot per page in a horizontal row and highlights the current one, with the
 * dot drawables supplied by subclasses. initView rebuilds the row and must run before setCurrent,
 * which moves the focus drawable from the previously focused dot to the new one.
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Hint View
 *
 */
public abstract class ShapeHintView extends LinearLayout implements com.jude.rollviewpager.HintView {

    private ImageView[] dots;
    private Drawable normalDrawable, focusDrawable;
    private int dotCount = 0;
    private int lastPosition = 0;

    public ShapeHintView(Context context) {
        super(context);
    }


    public abstract Drawable makeFocusDrawable();

    @Override
    public void initView(int count, int current) {
        removeAllViews();
        lastPosition = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        // The second argument selects gravity: 0 is left, 1 is centered, 2 is right, and any other
        // value keeps the previous gravity.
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
        dotCount = count;
        dots = new ImageView[count];
        // One drawable of each kind is made per rebuild and shared by every dot.
        focusDrawable = makeFocusDrawable();
        normalDrawable = makeNormalDrawable();
        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, not dp.
            lp.setMargins(10, 0, 10, 0);
            dots[i].setLayoutParams(lp);
            dots[i].setBackgroundDrawable(normalDrawable);
            addView(dots[i]);
        }
        // With count 0 this call returns at once, because 0 is greater than dotCount - 1, which is
        // -1.
        setCurrent(0);
    }

    public abstract Drawable makeNormalDrawable();

    @Override
    public void setCurrent(int current) {
        // Out-of-range indexes are ignored; lastPosition always holds the last valid index and is
        // reset to 0 on every rebuild.
        if (current < 0 || current > dotCount - 1) return;
        dots[lastPosition].setBackgroundDrawable(normalDrawable);
        dots[current].setBackgroundDrawable(focusDrawable);
        lastPosition = current;
    }

}
