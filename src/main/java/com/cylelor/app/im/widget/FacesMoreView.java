/*
 * Wraps a layout holding a ViewPager and a PointTabsView dot indicator, and moves the highlighted
 * dot with the selected page. The indicator is hidden when there is at most one page. Visibility
 * calls act on the whole wrapped layout.
 */
package com.cylelor.app.im.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cylelor.app.im.R;

public class FacesMoreView implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private PointTabsView pointTabsView;
    private View parent;

    /**
     * parent must contain R.id.viewPager and R.id.tabs. The listener is registered right away, so
     * the dots follow page changes from the start.
     */
    public FacesMoreView(View parent) {
        this.parent = parent;
        viewPager = (ViewPager) parent.findViewById(R.id.viewPager);
        pointTabsView = (PointTabsView) parent.findViewById(R.id.tabs);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Scroll progress and scroll state are not shown in the dots; only onPageSelected changes
     * them.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pointTabsView.setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sizes the indicator before the adapter is attached. With 0 or 1 pages the indicator is
     * hidden and its count is left unchanged.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (adapter.getCount() <= 1) {
            pointTabsView.setVisibility(View.GONE);
        } else {
            pointTabsView.setVisibility(View.VISIBLE);
            pointTabsView.setTabCount(adapter.getCount());
        }
        viewPager.setAdapter(adapter);
    }

    public void setVisibility(int visibility) {
        parent.setVisibility(visibility);
    }

    public int getVisibility() {
        return this.parent.getVisibility();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public View getView(){
        return parent;
    }
}
