/* Stand-in for RollViewPager (com.jude.rollviewpager, not served by Maven Central; its LoopPagerAdapter and shape hint views stand in the tree): only the members the app calls. */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Dots drawn from two drawables: the current page's and the others'; the tree's ShapeHintView lays them out. */
public class IconHintView extends ShapeHintView {
    private final int focusResId;
    private final int normalResId;

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
    }

    @Override
    public Drawable makeFocusDrawable() {
        return getContext().getResources().getDrawable(focusResId);
    }

    @Override
    public Drawable makeNormalDrawable() {
        return getContext().getResources().getDrawable(normalResId);
    }
}
