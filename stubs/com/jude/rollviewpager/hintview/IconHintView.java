/* Stand-in for RollViewPager (com.jude.rollviewpager, not served by Maven Central; its LoopPagerAdapter and shape hint views stand in the tree under obfuscated names): only the members the app calls. */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Dots drawn from two drawables: the current page's and the others'; the tree's shape hint view (com.jude.rollviewpager.b.c_2) lays them out. */
public class IconHintView extends com.jude.rollviewpager.b.c_2 {
    private final int focusResId;
    private final int normalResId;

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
    }

    @Override
    public Drawable a() {
        return getContext().getResources().getDrawable(focusResId);
    }

    @Override
    public Drawable b() {
        return getContext().getResources().getDrawable(normalResId);
    }
}
