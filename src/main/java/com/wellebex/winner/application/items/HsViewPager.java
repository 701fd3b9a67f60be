/*
 * Wraps a ViewPager and a NoticeNum dot indicator, both inflated from one layout, into a single
 * FrameLayout. setPagerList gives the page views to a TabPagerAdapter and sets the dot count. Page
 * selection, whether from a swipe or from setCurrentPager, keeps the dots in step with the visible
 * page. currentPage is shared by the page listener and the list setup, so the selected page can
 * carry over when a new list is set.
 */
package com.wellebex.winner.application.items;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.hsactivity.quote.base.items.NoticeNum;

import java.util.List;

/**
 * 描述:ViewPager封装类
 */
public class HsViewPager extends FrameLayout {

    private TabPagerAdapter pagerAdapter;

    private ViewPager viewPager;

    /**
     * Kept across setPagerList calls so a new list reopens on the same page when it still exists.
     */
    private int currentPage = 0;

    private Context context;

    private NoticeNum noticeNum;

    public HsViewPager(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.item_hs_viewpager, this);
        viewPager = (ViewPager) findViewById(R.id.item_hs_viewpager);
        noticeNum = (NoticeNum) findViewById(R.id.item_notice_num);

        pagerAdapter = new TabPagerAdapter();
        //页面被选中的时候,对下面的滑动提示ui着色
        viewPager.setAdapter(null);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int pos) {
                currentPage = pos;
                noticeNum.selectIndex(pos);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * 设置desc:设置Pager
     */
    public void setPagerList(List<View> list) {
        // A null or empty list leaves the previous pages and dots as they were.
        if (list != null) {
            initViewPagerItem(list);
            // Must run after initViewPagerItem, which clamps currentPage first, so the dot index
            // is valid for the new size.
            initNoticeNumItem(list);
        }
    }


    /**
     * viewpager数据
     */
    private void initViewPagerItem(List<View> list) {
        if (list != null && list.size() > 0) {
            pagerAdapter.setViews(list);
            viewPager.setAdapter(pagerAdapter);
            // Clamps to the new last page, e.g. currentPage 4 with a 3-view list becomes 2.
            currentPage = Math.min(currentPage, list.size() - 1);
            viewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * 小点数据
     */
    private void initNoticeNumItem(List<View> list) {
        if (list != null && list.size() > 0) {
            noticeNum.setNum(list.size());
            noticeNum.selectIndex(currentPage);
        }
    }


    public void setCurrentPager(int pos) {
        // Positions outside 0..count-1 are ignored; the dots are set directly as well as by the
        // page listener.
        if (pagerAdapter != null && pos >= 0 && pos < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(pos);
            noticeNum.selectIndex(pos);
        }
    }


}
