/*
 * Lets pull-to-refresh share gestures with horizontal scrollers inside it. It records the
 * touch-down point and checks each move against it. Once sideways travel passes the touch slop and
 * exceeds vertical travel, it stops intercepting for the rest of that gesture and leaves the
 * events to the child. In every other case the refresh layout's own interception decides.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh for pages holding a horizontal pager (the wealth home banner): a gesture that
 * moves more sideways than down is left to the pager.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The device-scaled distance, in pixels, that a finger must travel before a move counts as a
     * drag.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean pagerDragging;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                pagerDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is handed to the pager it stays there, even if the finger later
                // turns downward.
                if (pagerDragging) {
                    return false;
                }
                float distanceX = Math.abs(event.getX() - startX);
                float distanceY = Math.abs(event.getY() - startY);
                // With a slop of 16px, a move of 30px across and 10px down goes to the pager. A
                // move of 30px across and 40px down stays with the refresh layout.
                if (distanceX > touchSlop && distanceX > distanceY) {
                    pagerDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pagerDragging = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
