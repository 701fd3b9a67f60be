/* Stand-in for RollViewPager (com.jude.rollviewpager, not served by Maven Central; its LoopPagerAdapter and shape hint views stand in the tree): only the members the app calls. */
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** A view pager with a page indicator laid over its bottom edge. */
public class RollPagerView extends FrameLayout {
    /** Lets an adapter decide how the indicator counts and marks pages. */
    public interface HintViewDelegate {
        void initView(int length, int gravity, HintView hintView);

        void setCurrentPosition(int position, HintView hintView);
    }

    private static final int GRAVITY_CENTER = 1;

    private final ViewPager viewPager;
    private PagerAdapter adapter;
    private View hintView;
    private OnItemClickListener onItemClickListener;
    private HintViewDelegate hintViewDelegate = new HintViewDelegate() {
        @Override
        public void initView(int length, int gravity, HintView hintView) {
            hintView.initView(length, gravity);
        }

        @Override
        public void setCurrentPosition(int position, HintView hintView) {
            hintView.setCurrent(position);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        // Layout attributes go only to FrameLayout here. RollViewPager's own RollPagerView reads
        // its hint gravity and play delay from them, while this stub always gives the hint center
        // gravity.
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintViewDelegate.setCurrentPosition(position, (HintView) hintView);
                }
            }
        });
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null && adapter != null && adapter.getCount() > 0) {
                    onItemClickListener.onItemClick(realPosition(viewPager.getCurrentItem()));
                }
                return false;
            }
        });
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });
    }

    private int realPosition(int position) {
        if (adapter instanceof com.jude.rollviewpager.adapter.LoopPagerAdapter) {
            int realCount = ((com.jude.rollviewpager.adapter.LoopPagerAdapter) adapter).getRealCount();
            return realCount > 0 ? position % realCount : position;
        }
        return position;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setHintViewDelegate(HintViewDelegate delegate) {
        this.hintViewDelegate = delegate;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                initHint();
            }
        });
        initHint();
    }

    public void setHintView(HintView hint) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = (View) hint;
        if (hintView != null) {
            addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            initHint();
        }
    }

    private void initHint() {
        if (hintView != null && adapter != null) {
            hintViewDelegate.initView(adapter.getCount(), GRAVITY_CENTER, (HintView) hintView);
            hintViewDelegate.setCurrentPosition(viewPager.getCurrentItem(), (HintView) hintView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
