/*
 * Makes a finite list of pages behave as a nearly endless ViewPager: getCount reports
 * Integer.MAX_VALUE, and each adapter position maps to a real page by position modulo
 * getRealCount. When an observer registers and when data changes, the pager's current item is
 * moved by reflection to a multiple of the real count near the middle, so swiping works in both
 * directions. Pages come from the subclass's getView and are cached per real page. The hint
 * delegate installed in the constructor reduces positions by the same modulo for the indicator
 * dots.
 */
package com.jude.rollviewpager.adapter;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.RollPagerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * LoopPager的适配器
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    /**
     * Cache of built views keyed by their tag, position modulo getRealCount(); a view is reused only
     * while it has no parent.
     */
    private ArrayList<View> viewCache = new ArrayList<>();
    private RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
        rollPagerView.setHintViewDelegate(new LoopHintViewDelegate());
    }

    private void setCurrent(int item){
        try {
            // Writes mCurItem directly instead of calling setCurrentItem, so no scroll or
            // page-change callback is triggered; if reflection fails, the error is only printed
            // and the item stays where it was.
            Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.set(rollPagerView.getViewPager(),item);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    private View findViewByPosition(ViewGroup container, int position) {
        for (View v : viewCache) {
            // A cached view that is still attached is skipped, so with one or two real pages two
            // adapter positions showing the same page get separate views.
            if ((int) v.getTag() == position && v.getParent() == null) {
                return v;
            }
        }
        View view = getView(container, position);
        view.setTag(position);
        viewCache.add(view);
        return view;
    }

    /**
     * Example with getRealCount() = 5: 1073741823 - 1073741823 % 5 = 1073741820, which maps to page
     * 0. Runs only from item 0 and with getRealCount() above 0.
     */
    private void initPosition() {
        // 从中间位置开始，使左右都可以循环滑动
        if (rollPagerView.getViewPager().getCurrentItem() == 0 && getRealCount() > 0)
           setCurrent(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % getRealCount());
    }

    private class LoopHintViewDelegate implements RollPagerView.HintViewDelegate {
        @Override
        public void initView(int position, int lastPosition, HintView hintView) {
            if (hintView != null){
                hintView.initView(LoopPagerAdapter.this.getRealCount(), lastPosition);
            }
        }

        @Override
        public void setCurrentPosition(int position, HintView hintView) {
            if (hintView != null && LoopPagerAdapter.this.getRealCount() > 0){
                // The value passed as lastPosition reaches HintView.initView's second parameter,
                // which ShapeHintView uses to pick its gravity.
                hintView.setCurrent(position % LoopPagerAdapter.this.getRealCount());
            }

        }
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 该方法不使用，请使用getRealCount()
     */
    @Deprecated
    @Override
    public final int getCount() {
        // A real count of zero or less is returned as is, so empty data gives an empty pager, and
        // instantiateItem's modulo is never reached with a zero divisor.
        if(getRealCount() <=0 ) return getRealCount();
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager destroy and re-instantiate every item on each data change, which is what
        // lets the cleared cache be rebuilt.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with getRealCount() = 5, position 1073741822 maps to real page 2.
        View view = findViewByPosition(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first makes every page be rebuilt from getView().
        viewCache.clear();
        // Runs before super.notifyDataSetChanged so the reset position is already in place when
        // observers are notified.
        initPosition();
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // ViewPager registers its observer when this adapter is attached, so this is where the
        // start position first moves to the middle.
        initPosition();
    }

}
