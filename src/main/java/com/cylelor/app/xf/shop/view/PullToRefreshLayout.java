/*
 * Watches vertical drags passing through this layout without taking them from the list. A drag
 * down past pullDistance, while no visible child can scroll further up and setCanRefresh allows
 * it, marks a refresh. A drag up past it, while no child can scroll further down, shows the
 * FooterControl's footer. The refreshing and loading flags stop either from starting again until
 * finishRefresh or finishLoadMore clears them, and the pull up also needs a FooterControl set.
 */
package com.cylelor.app.xf.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a list whose footer loads more: pulling up at its end shows the footer (the
 * FooterControl loads the next page) until finishLoadMore; pulling down refreshes only where
 * setCanRefresh allows it.
 */
public class PullToRefreshLayout extends LinearLayout {

    private final int pullDistance;
    private FooterControl footerControl;
    private boolean canRefresh = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Three touch slops, so a small jitter is not read as a pull; with a slop of 8 px a drag
        // must go past 24 px.
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setRefreshListener(FooterControl footerControl) {
        this.footerControl = footerControl;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loading = false;
        // loading is cleared first so the next pull up can show the footer again; with no
        // FooterControl set, only the flag changes.
        if (footerControl != null) {
            footerControl.hideFooter();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Measured from the ACTION_DOWN point of the same gesture, so with pullDistance 24 a
            // move to 30 px below that point counts as a pull down. Every later move still past
            // the threshold would count again, which is why the flags are checked.
            float distance = event.getY() - downY;
            if (distance > pullDistance && canRefresh && !refreshing && !childCanScroll(-1)) {
                refreshing = true;
            } else if (distance < -pullDistance && !loading && footerControl != null && !childCanScroll(1)) {
                loading = true;
                footerControl.showFooter();
            }
        }
        // False for every event, so the children keep getting the whole gesture and the list still
        // scrolls.
        return false;
    }

    /**
     * True when any visible child can still scroll that way, -1 toward its top and 1 toward its
     * end; with no children it is false, so any pull past the threshold counts.
     */
    private boolean childCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }
}
