package com.cylelor.app.xf.robo.advisor.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a list: pulling down at its top asks for a refresh, pulling up at its end asks for the
 * next page. One request runs at a time, until finishLoadMore reports its end.
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private final int pullDistance;
    private OnRefreshListener listener;
    private float downY;
    private boolean loading;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the running request; result is 0 when it succeeded and 1 when it failed.
     */
    public void finishLoadMore(int result) {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !loading && listener != null) {
            float distance = event.getY() - downY;
            if (distance > pullDistance && !childCanScroll(-1)) {
                loading = true;
                listener.onRefresh(this);
            } else if (distance < -pullDistance && !childCanScroll(1)) {
                loading = true;
                listener.onLoadMore(this);
            }
        }
        return false;
    }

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
