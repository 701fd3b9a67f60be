package com.jude.rollviewpager.a;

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
public abstract class a_2 extends PagerAdapter {
    /**
     * Cache of built views keyed by their tag, position modulo a(); a view is reused only while it
     * has no parent.
     */
    private ArrayList<View> b = new ArrayList<>();
    private RollPagerView a;

    public a_2(RollPagerView rollPagerView) {
        this.a = rollPagerView;
        rollPagerView.setHintViewDelegate(new a_3());
    }

    /**
     * Sets ViewPager's private mCurItem by reflection; on failure the trace is printed and the
     * item is unchanged.
     */
    private void a(int item){
        try {
            Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.set(a.getViewPager(),item);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    private View b(ViewGroup container, int position) {
        for (View v : b) {
            if ((int) v.getTag() == position && v.getParent() == null) {
                return v;
            }
        }
        View view = a(container, position);
        view.setTag(position);
        b.add(view);
        return view;
    }

    /**
     * Example with a() = 5: 1073741823 - 1073741823 % 5 = 1073741820, which maps to page 0. Runs
     * only from item 0 and with a() above 0.
     */
    private void b() {
        // 从中间位置开始，使左右都可以循环滑动
        if (a.getViewPager().getCurrentItem() == 0 && a() > 0)
           a(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % a());
    }

    private class a_3 implements RollPagerView.HintViewDelegate {
        @Override
        public void initView(int position, int lastPosition, HintView hintView) {
            if (hintView != null){
                hintView.initView(a_2.this.a(), lastPosition);
            }
        }

        @Override
        public void setCurrentPosition(int position, HintView hintView) {
            if (hintView != null && a_2.this.a() > 0){
                hintView.setCurrent(position % a_2.this.a());
            }

        }
    }

    public abstract View a(ViewGroup container, int position);

    public abstract int a();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 该方法不使用，请使用a()
     */
    @Deprecated
    @Override
    public final int getCount() {
        // Zero or less passes through; otherwise Integer.MAX_VALUE pages make the loop seem
        // endless.
        if(a() <=0 ) return a();
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = b(container, position % a());
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first makes every page be rebuilt from a().
        b.clear();
        b();
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        b();
    }

}
