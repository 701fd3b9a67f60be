/*
 * Forwards every scroll change to an optional listener and detects when a fling ends. When the
 * finger lifts, it polls getScrollY every 50 ms through a runnable that reposts itself. The
 * completion listener fires once two readings in a row are equal.
 */
package com.wellebex.winner.application.base.viewImpl.HomeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change, and reports once the scrolling has come to rest
 * after the finger is lifted (the position no longer changes between two checks).
 */
public class VerticalScrollView extends ScrollView {

    public interface ScrollChangedListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    public interface ScrollCompleteListener {
        void onScrollComplete();
    }

    private static final int CHECK_DELAY_MS = 50;

    private ScrollChangedListener scrollChangedListener;
    private ScrollCompleteListener scrollCompleteListener;
    /**
     * Scroll position at the previous poll; -1 means no poll is running.
     */
    private int lastCheckedY = -1;

    private final Runnable scrollEndCheck = new Runnable() {
        @Override
        public void run() {
            // An unchanged position means the scrolling has stopped, and resetting to -1 ends the
            // polling. Example: lift at Y=300, the poll reads 420 and reposts; the next reads 420
            // and fires.
            if (lastCheckedY == getScrollY()) {
                lastCheckedY = -1;
                if (scrollCompleteListener != null) {
                    scrollCompleteListener.onScrollComplete();
                }
            } else {
                lastCheckedY = getScrollY();
                postDelayed(this, CHECK_DELAY_MS);
            }
        }
    };

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedListener(ScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    public void setScrollCompleteListener(ScrollCompleteListener listener) {
        this.scrollCompleteListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(x, y, oldX, oldY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Removing any pending check first keeps one polling chain per lift, so repeated lifts
            // do not fire the listener several times.
            removeCallbacks(scrollEndCheck);
            // Seeding with the current Y means a view that is still at lift reports completion at
            // the first poll, 50 ms later.
            lastCheckedY = getScrollY();
            postDelayed(scrollEndCheck, CHECK_DELAY_MS);
        }
        // The check is only scheduled here; the event still goes to ScrollView, so scrolling and
        // flinging behave as usual.
        return super.onTouchEvent(event);
    }
}
