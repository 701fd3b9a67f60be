/* Stand-in for RollViewPager (com.jude.rollviewpager, not served by Maven Central; its LoopPagerAdapter and shape hint views stand in the tree under obfuscated names): only the members the app calls. */
package com.jude.rollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/** The looping adapter under its published member names; the tree's com.jude.rollviewpager.a.a_2 does the work. */
public abstract class LoopPagerAdapter extends com.jude.rollviewpager.a.a_2 {
    public LoopPagerAdapter(RollPagerView rollPagerView) {
        super(rollPagerView);
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public View a(ViewGroup container, int position) {
        return getView(container, position);
    }

    @Override
    public int a() {
        return getRealCount();
    }
}
