/*
 * A ListView whose rows each hold a horizontally scrollable second child; one horizontal offset,
 * kept in a QuoteBlockAdapter, is applied to every visible row and to a separately supplied title
 * row. Every touch reaches onTouchEvent, where a GestureDetector decides, on the first scroll
 * after a press, whether the gesture is horizontal or vertical. Horizontal drags move the shared
 * offset, and vertical ones go to ListView's own handling. On lift, a fast horizontal velocity
 * starts a Scroller fling that computeScroll steps through. Item clicks are blocked after any
 * horizontal drag or fling, and touch handling expects a QuoteBlockAdapter to have been set first.
 */
package com.cylelor.mystock.view.quoteblockview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.cylelor.app.activitystack.AppResources;
import com.cylelor.app.activitystack.R;

import java.lang.reflect.Field;

public class QuoteBlockListView extends ListView {
    /**
     * Set by horizontal drags and reset on each DOWN; on UP it disables the item click and clears
     * pressed state.
     */
    private boolean hasScrolled = false;
    /**
     * Subtracted from the adapter's maximum offset: with a maximum of 600 and a margin of 100,
     * drags and flings stop at 500.
     */
    private int margin = 0;

    /**
     * Holds the shared horizontal offset; stays null until setAdapter receives a
     * QuoteBlockAdapter.
     */
    private QuoteBlockAdapter scrollAdapter;
    /**
     * Header row whose second child is scrolled to the same offset as the rows.
     */
    LinearLayout titleView;
    /**
     * Obtained lazily on the first event of a gesture, then recycled and nulled on UP.
     */
    VelocityTracker velocityTracker;

    private GestureDetector gestureDetector;

    /**
     * Row under the finger at DOWN, kept until clearPressedState un-highlights it and nulls it.
     */
    private View touchedView;
    private boolean itemClickEnabled = true;

    /**
     * Moves NONE, then DOWN, then SCROLL_X or SCROLL_Y, and returns to NONE on UP or CANCEL,
     * except after a fling, which leaves SCROLL_X until the next DOWN.
     */
    private ScrollState gestureState = ScrollState.NONE;

    /* scroll params */
    Scroller scroller;

    private View footView;
    private final TextView footText;
    private float itemWidth;

    public QuoteBlockListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.HListView);
        // Styled attribute index 2, default 18; it is later handed to the adapter as its text
        // size.
        itemWidth = typedArray.getFloat(2, 18.0F);
        typedArray.recycle();

        footView = LayoutInflater.from(context).inflate(R.layout.market_c_listview_footview, null);
        footText = (TextView) footView.findViewById(R.id.market_CListView_FootView_Tv);
        // The footer is added as non-selectable, so it is not clickable as an item.
        addFooterView(footView, null, false);
        /* init scroll params */
        scroller = new Scroller(context);

        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // Marks a fresh gesture so the next onScroll picks its axis.
                gestureState = ScrollState.DOWN;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                boolean isScroll = false;

                if (scrollAdapter != null) {
                    int currentScrollX = scrollAdapter.getScrollX();

                    if (gestureState == ScrollState.DOWN) {
                        // The axis is chosen once per gesture from the first scroll step:
                        // distanceX 12 and distanceY -5 give SCROLL_X, because 12 >= 5; a tie also
                        // counts as horizontal.
                        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                            gestureState = ScrollState.SCROLL_X;
                        } else {
                            gestureState = ScrollState.SCROLL_Y;
                        }
                    }

                    if (gestureState == ScrollState.SCROLL_X) {
                        clearPressedState(e2);
                        // distanceX is the previous X minus the current X, so moving the finger
                        // left gives a positive distance and a larger offset.
                        int sx = currentScrollX + (int) distanceX;

                        // Dragging past the left edge pins the adapter offset at zero and
                        // reports the gesture as handled.
                        if (sx < 0) {
                            scrollAdapter.setScrollX(0);
                            syncChildrenScroll();
                            isScroll = true;
                        } else {
                            // Upper clamp: offset 480 plus distance 40 against a limit of 500
                            // gives 500.
                            if (sx > scrollAdapter.getMaxScrollX() - margin) {
                                sx = scrollAdapter.getMaxScrollX() - margin;
                            }

                            // Stops a running fling so computeScroll no longer writes offsets that
                            // would fight the drag.
                            if (!scroller.isFinished()) {
                                scroller.abortAnimation();
                                scrollAdapter.setScrollX(scroller.getFinalX());
                                syncChildrenScroll();
                            }

                            scrollAdapter.setScrollX(sx);
                            syncChildrenScroll();

                            hasScrolled = true;
                            invalidate();

                            isScroll = true;
                        }
                    }
                }
                // True only for horizontal drags; this makes handledTouch false, so ListView's own
                // handling is skipped for that event.
                return isScroll;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Always returns false; horizontal flings are started in ACTION_UP from the
                // VelocityTracker instead.
                if (getFirstVisiblePosition() != 0) {
                }

                return false;
            }
        });
    }

    /**
     * 计算当前位置的绘制情况
     */
    @Override
    public void computeScroll() {
        // 若scroller滚动未结束，computerScrollOffset则返回 true
        if (scroller.computeScrollOffset()) {
            // Called while the view draws; the postInvalidate inside syncChildrenScroll requests
            // the next frame until the fling ends. The upper bound comes from the fling's maxX.
            int currentX = scroller.getCurrX();

            if (currentX < 0) {
                currentX = 0;
            }

            scrollAdapter.setScrollX(currentX);
            syncChildrenScroll();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event sends all touches here, so child views inside the rows never
        // get touch events themselves.
        return true;
    }

    /**
     * 将所有行及表头同步到适配器记录的横向滚动位置
     */
    private void syncChildrenScroll() {

        if (scrollAdapter != null) {
            boolean hasScrollX = false;
            for (int i = 0; i < getChildCount(); i++) {
                // Every child is cast to ViewGroup, and its child at index 1 is the part that is
                // scrolled horizontally.
                ViewGroup child = (ViewGroup) getChildAt(i);
                View scroller = child.getChildAt(1);
                if (scroller != null) {
                    // Records whether any row was out of step, which decides whether the header is
                    // updated too.
                    if (scroller.getScrollX() != scrollAdapter.getScrollX()) {
                        hasScrollX = true;
                    }
                    scroller.scrollTo(scrollAdapter.getScrollX(), 0);
                }
            }

                   /* 更新表头scroller */
            if ((hasScrollX || scrollAdapter.getCount() == 0)
                    && titleView != null) {
                // The header is moved only when a row was out of step or the adapter is empty, and
                // only if its second child is a ViewGroup.
                View headerScroller = titleView.getChildAt(1);

                if (headerScroller instanceof ViewGroup) {
                    headerScroller.scrollTo(scrollAdapter.getScrollX(), 0);
                }
            }

            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean consumed = false, isUp = false;
        // Fed to the detector first so that onDown and onScroll update gestureState before the
        // switch reads it.
        boolean onGestureResult = gestureDetector.onTouchEvent(ev);

     /* 当只手势未被识别时，需要将事件交付给父类处理 */
        boolean handledTouch = !onGestureResult;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is horizontal, ListView never sees its moves, so the list cannot
                // also scroll vertically.
                if (gestureState != ScrollState.SCROLL_X) {
                    consumed = super.onTouchEvent(ev);
                    return consumed;
                }
                return true;

            case MotionEvent.ACTION_DOWN:
                gestureState = ScrollState.DOWN;
                hasScrolled = false;
                itemClickEnabled = true;
                // A touch that stops a fling snaps the offset to the fling's end; isUp then clears
                // pressed state so the stopping touch leaves no highlighted row.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    scrollAdapter.setScrollX(scroller.getFinalX());
                    isUp = true;
                }
                syncChildrenScroll();

                // pointToPosition gives INVALID_POSITION off the rows, so getChildAt yields null
                // and touchedView stays null.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (touchedView == null) {
                    touchedView = getChildAt(position - getFirstVisiblePosition());
                }

                // With no data, DOWN is reported as consumed and ListView's handling is skipped
                // below.
                if (scrollAdapter.getCount() == 0) {
                    consumed = true;
                }
                break;

            case MotionEvent.ACTION_UP:

                // Velocities are in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);

                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;

                if (hasScrolled) {
                    isUp = true;
                    itemClickEnabled = false;
                }

                if (gestureState == ScrollState.SCROLL_X) {
                            /* 抬起手指时，有一个速度，使得ListView能惯性滑动*/
                    if (Math.abs(velocityX) > 50 && Math.abs(velocityY) < Math.abs(velocityX)) {

                        // Example: velocityX -800 and velocityY 200 pass both checks, so the fling
                        // starts at velocity +800 (finger moving left) within 0 to max minus
                        // margin. Returning early skips ListView's handling of this UP.
                        scroller.fling(scrollAdapter.getScrollX(), 0, (int) -velocityX, 0, 0, scrollAdapter.getMaxScrollX() - margin, 0, 0);
                        postInvalidate();
                        itemClickEnabled = false;
                        return true;
                    }
                }

                // Reached only when no fling starts.
                gestureState = ScrollState.NONE;
                break;

            case MotionEvent.ACTION_CANCEL:
                gestureState = ScrollState.NONE;
                break;
        }

        // ListView's own handling runs only for non-empty data when the detector did not claim the
        // event; exceptions from it are printed and leave consumed false.
        if (scrollAdapter.getCount() != 0 && handledTouch) {
            try {
                consumed = super.onTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isUp) {
            clearPressedState(ev);
        }

        return consumed;
    }

    /**
     * Clears pressed and selected state on the list, on the row under the event, on the selected
     * view and on the row remembered at DOWN.
     */
    private void clearPressedState(MotionEvent ev) {

        setPressed(false);
        setSelected(false);

        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View _touchedView = getSelectedView();
        View positionView = getChildAt(position - getFirstVisiblePosition());

        if (positionView != null) {
            positionView.setPressed(false);
            positionView.setSelected(false);
        }

        if (_touchedView != null) {
            _touchedView.setSelected(false);
            _touchedView.setPressed(false);
        }

        if (touchedView != null) {
            touchedView.setPressed(false);
            touchedView.setSelected(false);
            touchedView = null;
        }

        try {
            // Reads AbsListView's private pending-tap runnable and removes it so the row is not
            // highlighted after the tap delay; any reflection failure is printed and the method
            // simply ends.
            Field f = AbsListView.class.getDeclaredField("mPendingCheckForTap");
            f.setAccessible(true);
            Runnable mPendingCheckForTap = (Runnable) f.get(this);
            if (mPendingCheckForTap != null) {
                removeCallbacks(mPendingCheckForTap);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Short-circuits, so when clicks are disabled the parent's click handling and listener are
        // not invoked at all.
        return itemClickEnabled && super.performItemClick(view, position, id);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        // Other adapter types go straight to ListView and leave scrollAdapter unchanged.
        if (adapter instanceof QuoteBlockAdapter) {
            scrollAdapter = (QuoteBlockAdapter) adapter;
            scrollAdapter.setTextSize(itemWidth);
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            // New data starts at offset 0 with any fling cancelled.
            scrollAdapter.setScrollX(0);
            syncChildrenScroll();
        }

        super.setAdapter(adapter);

    }

    /**
     * 设置从最大横向滑动距离中扣除的宽度
     * param margin
     */
    public void setMargin(int margin) {
        // Takes effect from the next drag or fling; the current offset is not clamped again.
        this.margin = margin;
    }

    public void setTitle(LinearLayout titleView) {
        this.titleView = titleView;
    }

    public enum ScrollState {
        NONE, DOWN, SCROLL_X, SCROLL_Y;
    }

}
