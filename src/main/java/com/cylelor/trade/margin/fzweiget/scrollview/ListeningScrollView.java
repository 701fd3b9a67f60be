/*
 * Passes each vertical scroll position of the ScrollView to one optional listener, so other code
 * can follow how far the page has scrolled.
 */
package com.cylelor.trade.margin.fzweiget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener its vertical scroll position whenever it scrolls.
 */
public class ListeningScrollView extends ScrollView {

    public interface ScrollYViewListener {
        void onScrollY(int y);
    }

    /**
     * There is at most one listener. Setting another replaces it, and setting null stops the
     * reports.
     */
    private ScrollYViewListener scrollYViewListener;

    public ListeningScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollYViewListener(ScrollYViewListener listener) {
        this.scrollYViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The superclass runs first so its scroll handling is done before the listener sees y.
        // With no listener set, the scroll is not reported.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollYViewListener != null) {
            scrollYViewListener.onScrollY(y);
        }
    }
}
